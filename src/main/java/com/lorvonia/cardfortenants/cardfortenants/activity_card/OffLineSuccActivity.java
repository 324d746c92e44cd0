package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;

/**
 * Success screen after a deposit top-up (from = "chargeyck": charge_amount is the new deposit
 * balance, with Deal_No and Time) or a card recharge (charge_amount loaded onto the card, Amount
 * its new balance, with ChargeID and Time).
 */
public class OffLineSuccActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_succ);
        Intent intent = getIntent();
        boolean deposit = "chargeyck".equals(intent.getStringExtra("from"));
        setText((TextView) findViewById(R.id.tv_title), deposit ? "押金充值成功" : "交通卡充值成功");
        setText((TextView) findViewById(R.id.tv_amount), deposit ? intent.getStringExtra("charge_amount") : "+" + intent.getStringExtra("charge_amount"));
        setText((TextView) findViewById(R.id.tv_balance), deposit ? intent.getStringExtra("charge_amount") : intent.getStringExtra("Amount"));
        setText((TextView) findViewById(R.id.tv_deal_no), intent.getStringExtra(deposit ? "Deal_No" : "ChargeID"));
        setText((TextView) findViewById(R.id.tv_time), intent.getStringExtra("Time"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        finish();
        overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

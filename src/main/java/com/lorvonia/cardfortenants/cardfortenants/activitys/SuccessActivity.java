/*
 * Shows the result of one payment, read as strings from a Bundle stored under the "bundle" intent
 * extra, and closes with a slide animation from either the close icon or the back key. The views
 * must be bound before onCreate fills them.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;

public class SuccessActivity extends BaseActivity {
    @Bind(R.id.img_close)
    ImageView imgClose;
    @Bind(R.id.text_yue)
    TextView textYue;
    @Bind(R.id.text_pay_no)
    TextView textPayNo;
    @Bind(R.id.text_card_no)
    TextView textCardNo;
    @Bind(R.id.text_pay_type)
    TextView textPayType;
    @Bind(R.id.text_pay_time)
    TextView textPayTime;
    @Bind(R.id.activity_succ)
    LinearLayout activity_succ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        ButterKnife.bind(this);
        AppUtils.setupStatusBar(this,activity_succ,R.color.white,R.color.black);
        // getBundleExtra gives null when the extra is absent, and the getString calls below would
        // then throw.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing amount key makes getString return null, which the concatenation turns into
        // "+null".
        textYue.setText("+"+bundle.getString("amount"));
        textPayNo.setText(bundle.getString("order_no"));
        textPayTime.setText(bundle.getString("pay_time"));
        textPayType.setText(bundle.getString("pay_type"));
        // The card number is shown after a fixed "***" prefix exactly as passed in.
        textCardNo.setText("***"+bundle.getString("card_no"));
    }

    @OnClick(R.id.img_close)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
    }

    /**
     * Back finishes with the same slide animation as the close icon; other keys go straight to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}

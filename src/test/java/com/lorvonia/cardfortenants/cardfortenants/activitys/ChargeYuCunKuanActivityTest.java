/*
 * Drives topping up the merchant's deposit through WeChat Pay. topUp opens the top-up screen from
 * the deposit screen and types an amount on its keypad. The pay button then hands off to WeChat,
 * and weChatAnswers launches the entry activity that WeChat's answer starts.
 * WXApiStandIn.answerNextPaid, given the stub server's notify address, makes a payment count as
 * paid; tests without that call expect nothing to be charged. Deposit balances start from the
 * seed's 5000.00 unless the server is restarted with edited data.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.activity_card.OffLineSuccActivity;
import com.lorvonia.cardfortenants.cardfortenants.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import org.junit.Test;

public class ChargeYuCunKuanActivityTest extends AppTestSupport {

    /** The deposit screen's top-up button, then the amount typed on the keypad (keys 1-9, ".", "0"). */
    private static ChargeYuCunKuanActivity topUp(YuCunKuanActivity deposit, String amount) {
        click(deposit.btn_charge);
        ChargeYuCunKuanActivity charge = launch(ChargeYuCunKuanActivity.class, nextStarted());
        GridView keys = (GridView) charge.findViewById(R.id.gv_keybord);
        for (char c : amount.toCharArray()) {
            // Digits 1-9 sit at positions 0-8, the point at 9 and zero at 10; for example, "2000"
            // presses 1, 10, 10, 10.
            int position = c == '0' ? 10 : c == '.' ? 9 : c - '1';
            keys.performItemClick(null, position, position);
        }
        return charge;
    }

    /** WeChat hands its answer back: the host starts the entry activity WeChat asked for. */
    private static void weChatAnswers() {
        // The answer may come from work on other threads, so this waits for it. settleAnimations
        // then lets the entry activity's delayed posts run.
        Intent answer = awaitStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        launch(WXPayEntryActivity.class, answer);
        settleAnimations();
    }

    @Test
    public void aCancelledWeChatPaymentChargesNothingAndThePayButtonWorksAgain() {
        YuCunKuanActivity deposit = YuCunKuanActivityTest.deposit();
        ChargeYuCunKuanActivity charge = topUp(deposit, "2000");
        click(charge.vorcher);
        weChatAnswers();
        // The cancelled payment starts no further screen. Paying again must reach WeChat once
        // more, and the deposit stays at 5000.00.
        assertNull(nextStarted());

        click(charge.vorcher);
        weChatAnswers();
        assertEquals("5000.00", launch(YuCunKuanActivity.class).txMoney.getText().toString());
    }

    @Test
    public void aPaidWeChatTopUpRaisesTheDepositAndAddsABill() throws Exception {
        // replaceFirst changes only the first 5000.00 balance in the seed.
        restartServerWith(seed -> seed.replaceFirst("\"balance\": \"5000.00\"", "\"balance\": \"3456.78\""));
        YuCunKuanActivity deposit = YuCunKuanActivityTest.deposit();
        ChargeYuCunKuanActivity charge = topUp(deposit, "1234.50");
        WXApiStandIn.answerNextPaid("http://127.0.0.1:" + server.port() + "/wxpay/notify");
        click(charge.vorcher);
        weChatAnswers();

        Intent success = awaitStarted();
        assertEquals(OffLineSuccActivity.class.getName(), success.getComponent().getClassName());
        OffLineSuccActivity done = launch(OffLineSuccActivity.class, success);
        // 3456.78 + 1234.50 = 4691.28, shown as both the amount and the balance.
        assertEquals("4691.28", ((TextView) done.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("4691.28", ((TextView) done.findViewById(R.id.tv_balance)).getText().toString());

        YuCunKuanActivity after = launch(YuCunKuanActivity.class);
        settleAnimations();
        assertEquals("4691.28", after.txMoney.getText().toString());
        TextView newest = (TextView) after.recyclerList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_amount);
        // The new bill is listed first, with a plus sign.
        assertEquals("+1234.50", newest.getText().toString());
    }

    @Test
    public void aStatusQueryLostOnTheNetworkEndsPollingAndThePayButtonWorksAgain() {
        YuCunKuanActivity deposit = YuCunKuanActivityTest.deposit();
        ChargeYuCunKuanActivity charge = topUp(deposit, "2000");
        WXApiStandIn.answerNextPaid("http://127.0.0.1:" + server.port() + "/wxpay/notify");
        click(charge.vorcher);
        // The network goes after the pay request but before WeChat answers, so the status query
        // that follows fails. Polling must end with no screen started; once the server is
        // reachable again, the pay button must reach WeChat.
        loseNetwork();
        weChatAnswers();
        assertNull(nextStarted());

        reachServer();
        click(charge.vorcher);
        assertEquals(WXPayEntryActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void amountsUnderTheMinimumAreRefused() {
        YuCunKuanActivity deposit = YuCunKuanActivityTest.deposit();
        ChargeYuCunKuanActivity charge = topUp(deposit, "");
        click(charge.vorcher);
        assertEquals("请输入金额", lastToast());
        // Empty, zero and 999.99 (just under 1000) are each refused with their own toast, and none
        // of them starts a screen.
        charge.editMoney.setText("0");
        click(charge.vorcher);
        assertEquals("金额不能为0", lastToast());
        charge.editMoney.setText("999.99");
        click(charge.vorcher);
        assertEquals("充值金额不能低于1000元", lastToast());
        assertNull(nextStarted());
    }
}

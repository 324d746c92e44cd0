/*
 * Checks the offline amount screen's rules. The screen is reached directly, after a login, with a
 * card number and a balance as extras. The amount is kept as a count of tens: at least 2 (20), and
 * the balance plus the amount may not pass 999.
 */
package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OffLineRechargeActivityTest extends AppTestSupport {

    private OffLineRechargeActivity amountFor(String cardBalance) {
        logIn("M10001", "abc123");
        nextStarted();
        return launch(OffLineRechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OffLineRechargeActivity.class)
                .putExtra("card_no", CheckCardActivityTest.CARD_NO).putExtra("balance", cardBalance));
    }

    @Test
    public void theAmountStaysInTensFromTwentyUpToTheCardLimit() {
        OffLineRechargeActivity screen = amountFor("960");
        // The hundred preset puts 10 in the count field, so the field counts tens.
        click(screen.tvHundred);
        assertEquals("10", screen.editCount.getText().toString());
        screen.editCount.setText("2");
        click(screen.imgMinusNum);
        assertEquals("充值金额是10的倍数,且不少于20元", lastToast());
        // From 3 (30), one more step would give 960 + 40 = 1000, over the limit, so the second
        // press gets the limit toast.
        click(screen.imgAddNum);
        assertEquals("3", screen.editCount.getText().toString());
        click(screen.imgAddNum);
        assertEquals("金额已至上限", lastToast());

        GridView keys = (GridView) screen.findViewById(R.id.gv_keybord);
        // Position 9 is the point key, which leaves the count at 3; position 8 appends 9, giving
        // 39.
        keys.performItemClick(null, 9, 9);
        keys.performItemClick(null, 8, 8);
        assertEquals("39", screen.editCount.getText().toString());
        View five = keys.getAdapter().getView(4, keys.getAdapter().getView(9, null, keys), keys);
        assertEquals("a digit key in the point key's recycled cell is white", Color.WHITE,
                ((ColorDrawable) five.findViewById(R.id.btn_keys).getBackground()).getColor());
        click(screen.btnToPay);
        // 960 + 390 = 1350 passes the limit. A count of 1 (10) is under the minimum of 20, and
        // neither starts a screen.
        assertEquals("卡内金额不能超过999.00元", lastToast());
        screen.editCount.setText("1");
        click(screen.btnToPay);
        assertEquals("充值金额是10的倍数,且不少于20元", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void aTotalOfExactly999IsAllowedAndOnlyBackLeaves() {
        // 949 + 50 = 999 sits exactly on the limit and is allowed. The volume key pressed first
        // must not close the screen.
        OffLineRechargeActivity screen = amountFor("949");
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(screen.isFinishing());
        click(screen.tvFifty);
        click(screen.btnToPay);
        assertEquals(ToCardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

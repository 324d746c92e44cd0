/*
 * Tests of YuCunKuanActivity, which shows a balance in txMoney and a paged bill list in
 * recyclerList; deposit() logs in and launches it. The tests cover a load that starts offline,
 * paging by an upward drag that is asked again after failing, a bill's detail popup closed by the
 * back key, and the rows shown after a pull-down.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;

import org.junit.Test;

public class YuCunKuanActivityTest extends AppTestSupport {

    /**
     * Static and package-private, so other tests in this package can open the same screen.
     */
    static YuCunKuanActivity deposit() {
        logIn("M10001", "abc123");
        nextStarted();
        YuCunKuanActivity screen = launch(YuCunKuanActivity.class);
        settleAnimations();
        return screen;
    }

    private static String popupText(YuCunKuanActivity screen, int id) {
        return ((TextView) screen.popupView.findViewById(id)).getText().toString();
    }

    @Test
    public void billsLoadWhenTheBalanceComesAfterTheAutomaticRefresh() {
        logIn("M10001", "abc123");
        nextStarted();
        loseNetwork();
        YuCunKuanActivity screen = launch(YuCunKuanActivity.class);
        settleAnimations();
        // After loseNetwork, not one bill is listed.
        assertEquals(0, screen.recyclerList.getAdapter().getItemCount());

        reachServer();
        // With the server reachable again, leaving and coming back fills in the balance and the
        // first 10 bills. The test name ties the bill load to the balance reply that follows the
        // screen's automatic refresh.
        leaveAndComeBack(screen);
        assertEquals("5000.00", screen.txMoney.getText().toString());
        assertEquals(10, screen.recyclerList.getAdapter().getItemCount());
    }

    @Test
    public void balanceBillsAndABillsDetailInThePopup() {
        YuCunKuanActivity screen = deposit();
        assertEquals("5000.00", screen.txMoney.getText().toString());
        assertEquals(10, screen.recyclerList.getAdapter().getItemCount());
        screen.recyclerList.scrollToPosition(9);
        settle();
        loseNetwork();
        drag(screen.superrefreshlayout, 100, 400, 100, 50);
        assertEquals(10, screen.recyclerList.getAdapter().getItemCount());
        reachServer();
        drag(screen.superrefreshlayout, 100, 400, 100, 50);
        assertEquals("the page that failed is asked again", 12, screen.recyclerList.getAdapter().getItemCount());

        screen.recyclerList.scrollToPosition(0);
        settle();
        click(screen.recyclerList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_content));
        assertTrue(screen.popupView.isAttachedToWindow());
        assertEquals("NFC交通卡充值", popupText(screen, R.id.tx_type));
        assertEquals("-50.00", popupText(screen, R.id.tx_amount));
        assertEquals(screen.getResources().getColor(R.color.text_red), ((TextView) screen.popupView.findViewById(R.id.tx_amount)).getCurrentTextColor());
        assertEquals("31049000000012345678", popupText(screen, R.id.tx_pay_type_name));

        // Back closes the popup and, as the isFinishing check shows, does not finish the activity
        // while the popup is up.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.popupView.isAttachedToWindow());
        assertFalse(screen.isFinishing());

        drag(screen.superrefreshlayout, 100, 50, 100, 400);
        // Only the rows attached after the pull-down are checked, and only the 微信充值 rows among
        // them must have an empty tv_type_info.
        for (int i = 0; i < screen.recyclerList.getChildCount(); i++) {
            android.view.View row = screen.recyclerList.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_type)).getText().toString().equals("微信充值")) {
                assertEquals("", ((TextView) row.findViewById(R.id.tv_type_info)).getText().toString());
            }
        }
    }
}

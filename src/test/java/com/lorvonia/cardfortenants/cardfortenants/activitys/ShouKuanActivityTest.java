/*
 * Tests of ShouKuanActivity's payment list. Each test starts through receipts(), which logs in and
 * launches the screen with companyStatus and companyOnline as boolean extras. The tests check the
 * adapter's row count across paging and filter tabs, the filter label in tvSecondStep, a row's
 * revoke text and the toasts of a revoke tap.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShouKuanActivityTest extends AppTestSupport {

    /** The receipt list as the home screen opens it, with the company flags it passes. */
    private ShouKuanActivity receipts(boolean companyStatus, boolean companyOnline) {
        logIn("M10001", "abc123");
        nextStarted();
        // Only companyStatus is ever set false here: revokingIsRefusedWhenTheCompanyIsOffline uses
        // it to get the offline toast on a revoke tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShouKuanActivity.class)
                .putExtra("companyStatus", companyStatus).putExtra("companyOnline", companyOnline);
        ShouKuanActivity screen = launch(ShouKuanActivity.class, intent);
        settleAnimations();
        return screen;
    }

    private static View row(ShouKuanActivity screen, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws unless the row is on screen.
        return screen.recyclerList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(ShouKuanActivity screen) {
        return screen.recyclerList.getAdapter().getItemCount();
    }

    @Test
    public void paymentsPageAndTheFilterReloadsWithItsType() {
        ShouKuanActivity screen = receipts(true, true);
        assertEquals(5, count(screen));

        // The drags below go from y 400 to y 50, an upward swipe made after scrolling to the fifth
        // and last loaded row. Offline it leaves 5 rows; back online the page is asked again and
        // adds 2, for 7.
        screen.recyclerList.scrollToPosition(4);
        settle();
        loseNetwork();
        drag(screen.superrefreshlayout, 100, 400, 100, 50);
        assertEquals(5, count(screen));
        reachServer();
        drag(screen.superrefreshlayout, 100, 400, 100, 50);
        assertEquals("the page that failed is asked again", 7, count(screen));

        click(screen.tvSecondStep);
        assertEquals(View.VISIBLE, screen.reSpinnerContent.getVisibility());
        click(screen.txChexiaoSuc);
        assertEquals(2, count(screen));
        assertEquals("撤销成功", screen.tvSecondStep.getText().toString());
        assertEquals(View.GONE, screen.reSpinnerContent.getVisibility());
    }

    @Test
    public void aReplyForAFilterNoLongerChosenIsNotShown() throws Exception {
        ShouKuanActivity screen = receipts(true, true);
        // The stub's inFlight count drops as soon as the reply reaches okhttp's thread, before its
        // callbacks are posted to the main looper. Nothing settles the looper until after 撤销失败 is
        // chosen, so the 撤销成功 reply is still unhandled at the switch.
        screen.txChexiaoSuc.performClick();
        while (com.lzy.okgo.request.BaseRequest.inFlight() > 0) Thread.sleep(10);
        Thread.sleep(100);
        loseNetwork();
        screen.onClick(screen.txChexiaoFail); // within the click debounce of the tab before
        settle();
        assertEquals("撤销失败", screen.tvSecondStep.getText().toString());
        assertEquals("the rows shown before, not those of 撤销成功", 5, count(screen));
    }

    @Test
    public void aPaidRowIsRevokedAfterConfirming() {
        ShouKuanActivity screen = receipts(true, true);
        click(row(screen, 0).findViewById(R.id.tx_chexiao));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤销");

        assertEquals("撤销成功", lastToast());
        assertEquals("撤销成功", ((TextView) row(screen, 0).findViewById(R.id.tx_chexiao)).getText().toString());
        click(screen.tvSecondStep);
        click(screen.txChexiaoSuc);
        // 3, against 2 for the same filter in paymentsPageAndTheFilterReloadsWithItsType, where no
        // row was revoked first.
        assertEquals(3, count(screen));
    }

    @Test
    public void aPaymentInAnotherStateOffersNoRevoke() throws Exception {
        // Rewrites the seed as plain text, turning one payment's status from "1" to "0". The match
        // needs the seed's exact spacing and newline, and that payment then sits in row 0 with an
        // empty revoke text.
        restartServerWith(seed -> seed.replace("\"created\": \"2026-11-07 10:07:00\",\n   \"status\": \"1\"",
                "\"created\": \"2026-11-07 10:07:00\",\n   \"status\": \"0\""));
        ShouKuanActivity screen = receipts(true, true);
        assertEquals("T202611071007", ((TextView) row(screen, 0).findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals("", ((TextView) row(screen, 0).findViewById(R.id.tx_chexiao)).getText().toString());
    }

    @Test
    public void revokingIsRefusedWhenTheCompanyIsOffline() {
        ShouKuanActivity screen = receipts(false, true);
        click(row(screen, 0).findViewById(R.id.tx_chexiao));
        assertEquals("签约公司已下线，如需帮助请联系客服!", lastToast());
    }
}

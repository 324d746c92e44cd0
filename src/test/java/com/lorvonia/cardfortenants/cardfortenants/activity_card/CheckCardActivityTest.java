/*
 * Drives the card-checking and offline card-recharge screens end to end against the stub server
 * and a simulated TransitCard, handed to each screen with AppTestSupport.tap. The helpers build on
 * each other. checkCard logs in and turns NFC on. rechargeFifty carries a card from checking,
 * through the amount screen, to the write screen. pendingCharge plants a paid but unsettled charge
 * both on the server and in the phone's offline tables, so that resume can pick it up. How far a
 * charge got is read, through pendingRecords, from which of the tables resetrequestfist,
 * resetrequest and resetcommit holds a row with a charge_id.
 */
package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.activitys.YuCunKuanActivity;
import com.lorvonia.cardfortenants.cardfortenants.db.OfflineDbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import stubcard.TransitCard;

public class CheckCardActivityTest extends AppTestSupport {
    /**
     * Shared with OffLineRechargeActivityTest. pendingCharge also puts this number into the
     * server's charge, so the server and the phone's rows name the same card.
     */
    static final String CARD_NO = "31049000000012345678";
    static final String PHONE = "13812345678";

    /** Logged in, with NFC hardware present and on (the host's part). */
    static CheckCardActivity checkCard() {
        logIn("M10001", "abc123");
        // Drains the home screen's intent that logIn leaves queued, so later nextStarted calls
        // only see what the screen under test starts.
        nextStarted();
        nfcHardware(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        return launch(CheckCardActivity.class);
    }

    /** The host's part: the device has NFC hardware, or has none. */
    static void nfcHardware(boolean present) {
        // Sets both the package manager's feature flag and the adapter's hardware flag, so the two
        // agree.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, present);
        ShadowNfcAdapter.setNfcHardwareExists(present);
    }

    static int pendingRecords(String table) {
        // Counts rows with a non-null charge_id. The table name is spliced into the SQL, so only
        // the fixed table names used in these tests are passed.
        return OfflineDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select * from " + table + " where charge_id is not null", null).getCount();
    }

    /** Check the card, recharge offline for the preset 50 and reach the write screen. */
    static ToCardActivity rechargeFifty(TransitCard card) {
        CheckCardActivity check = checkCard();
        tap(check, card.tap());
        click(check.vorcher);
        OffLineRechargeActivity amount = launch(OffLineRechargeActivity.class, nextStarted());
        click(amount.tvFifty);
        click(amount.btnToPay);
        // The amount screen must already have stored exactly one first-stage row before the write
        // screen opens.
        assertEquals(1, pendingRecords("resetrequestfist"));
        return launch(ToCardActivity.class, nextStarted());
    }

    /** The server holds a paid charge for the card that has not been settled, and the phone its pending row. */
    private void pendingCharge(String table, String amount, String cardBalanceBefore) throws Exception {
        // replace only takes effect if the seed holds an empty nfc_charges list written with
        // exactly this spacing; otherwise the server starts with no charge.
        restartServerWith(seed -> seed.replace("\"nfc_charges\": []", "\"nfc_charges\": [{\"charge_id\": \"N-9\", \"mid\": \"M10001\", "
                + "\"card_no\": \"" + CARD_NO + "\", \"amount\": \"" + amount + "\", \"status\": \"1\"}]"));
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("phone", PHONE);
        row.put("type", "1");
        row.put("charge_id", "N-9");
        row.put("card_no", CARD_NO);
        // A resetrequestfist row keeps the card's earlier balance under balance, the other tables
        // under card_balance; only resetcommit rows also get write_card_status.
        row.put(table.equals("resetrequestfist") ? "balance" : "card_balance", cardBalanceBefore);
        if (table.equals("resetcommit")) row.put("write_card_status", "00");
        OfflineDbHelper.getInstance(RuntimeEnvironment.getApplication()).insertRecord(table, row);
    }

    /** Check the card and take up the pending charge the screen offers. */
    private static Intent resume(TransitCard card) {
        CheckCardActivity check = checkCard();
        tap(check, card.tap());
        // The card's pending charge brings up a dialog. clickText presses the last view whose text
        // matches the button label, and the intent that button starts is returned for the caller
        // to launch.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值");
        return nextStarted();
    }

    @Test
    public void aChargeWithCentsLoadsItAll() throws Exception {
        // The card holds 1000 cents (10.00), as the planted row records. 10.00 + 50.50 = 60.50, so
        // all of it, cents included, must reach the card: 6050 cents.
        pendingCharge("resetrequestfist", "50.50", "10.00");
        TransitCard card = new TransitCard(CARD_NO, 1000, 0x1A);
        ToCardActivity write = launch(ToCardActivity.class, resume(card));
        tap(write, card.tap());
        assertEquals("60.50", nextStarted().getStringExtra("Amount"));
        assertEquals(6050, card.getBalanceCents());
    }

    @Test
    public void aLoadWrittenBeforeItsReportShowsTheCardsBalanceOnce() throws Exception {
        // Here the card already holds 6000 cents (the 10.00 before plus the 50.00 load) and the
        // row sits in resetcommit. The report must give 60.00, not add 50.00 a second time.
        pendingCharge("resetcommit", "50.00", "10.00");
        TransitCard card = new TransitCard(CARD_NO, 6000, 0x1B);
        SuppleValueActivity report = launch(SuppleValueActivity.class, resume(card));
        tap(report, card.tap());
        assertEquals("60.00", nextStarted().getStringExtra("Amount"));
    }

    @Test
    public void anInitThatGetsNoAnswerKeepsThePendingRecordAndSaysTapAgain() {
        TransitCard card = new TransitCard(CARD_NO, 1000, 0x1A);
        ToCardActivity write = rechargeFifty(card);
        // takeAwayBefore makes this tap fail partway through. The second tap below then succeeds
        // from the same screen.
        card.takeAwayBefore(0x50);
        tap(write, card.tap());
        assertEquals("请再次将卡片放到NFC感应区！", resultDialogMessage());
        // The failed tap keeps the first-stage row, so the charge is not lost.
        assertEquals(1, pendingRecords("resetrequestfist"));

        tap(write, card.tap());
        // 1000 + 5000 = 6000 cents once the retry loads the 50.00.
        assertEquals(OffLineSuccActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(6000, card.getBalanceCents());
    }

    @Test
    public void aTappedCardShowsItsNumberBalanceAndRecords() {
        TransitCard card = new TransitCard(CARD_NO, 1234, 0x1A);
        // Amounts 300 and 250 cents. The record added second, with the later timestamp, is
        // expected at position 0 as -2.50; the other kind shows 3.00 with no sign.
        card.addRecord(0x05, 300, "20261201090000");
        card.addRecord(0x06, 250, "20261202181500");
        CheckCardActivity check = checkCard();
        tap(check, card.tap());

        assertEquals(View.VISIBLE, check.relayout_content.getVisibility());
        // 1234 cents is shown in yuan with two decimals.
        assertEquals("12.34元", check.yue.getText().toString());
        assertEquals(CARD_NO, check.text_card_no.getText().toString());
        assertEquals(2, check.recyclerList.getAdapter().getItemCount());
        TextView amount = (TextView) check.recyclerList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_amount);
        assertEquals("-2.50", amount.getText().toString());
        TextView other = (TextView) check.recyclerList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_amount);
        assertEquals("a trade of another kind shows its own amount", "3.00", other.getText().toString());
    }

    @Test
    public void anOfflineRechargeWritesTheAmountOntoTheCard() {
        TransitCard card = new TransitCard(CARD_NO, 1000, 0x1A);
        ToCardActivity write = rechargeFifty(card);
        tap(write, card.tap());

        Intent success = nextStarted();
        assertEquals(OffLineSuccActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("60.00", success.getStringExtra("Amount"));
        assertEquals("50.00", success.getStringExtra("charge_amount"));
        assertEquals(6000, card.getBalanceCents());
        // After success, no table keeps a row with a charge_id.
        assertEquals(0, pendingRecords("resetrequestfist") + pendingRecords("resetrequest") + pendingRecords("resetcommit"));
        // The 50.00 comes out of the merchant's deposit: the seed's 5000.00 minus 50.00 gives
        // 4950.00.
        assertEquals("4950.00", text(launch(YuCunKuanActivity.class), R.id.tx_money));
    }

    @Test
    public void aCardTakenAwayBeforeTheWriteIsFinishedOnTheNextTap() {
        TransitCard card = new TransitCard(CARD_NO, 1000, 0x1A);
        ToCardActivity write = rechargeFifty(card);
        // Losing the card at this earlier point leaves its balance at 1000 and moves the pending
        // row on to resetrequest.
        card.takeAwayBefore(0x52);
        tap(write, card.tap());
        assertEquals("请再次将卡片放到NFC感应区！", resultDialogMessage());
        assertEquals(1000, card.getBalanceCents());
        assertEquals(1, pendingRecords("resetrequest"));

        // A fresh check screen, as when the user comes back later; tapping the same card raises
        // the prompt to finish the load.
        CheckCardActivity check = launch(CheckCardActivity.class);
        tap(check, card.tap());
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(prompt, "充值");
        SuppleValueActivity resume = launch(SuppleValueActivity.class, nextStarted());
        tap(resume, card.tap());

        assertEquals(OffLineSuccActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(6000, card.getBalanceCents());
        assertEquals(0, pendingRecords("resetrequest") + pendingRecords("resetcommit"));
    }

    @Test
    public void aResumedLoadThatReachedTheCardUnansweredIsReportedWithTheCardsBalance() {
        TransitCard card = new TransitCard(CARD_NO, 1000, 0x1A);
        ToCardActivity write = rechargeFifty(card);
        card.takeAwayBefore(0x52);
        tap(write, card.tap());
        CheckCardActivity check = launch(CheckCardActivity.class);
        tap(check, card.tap());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值");
        SuppleValueActivity resume = launch(SuppleValueActivity.class, nextStarted());

        // This time the card goes after the step, so the load lands (6000 cents) but the app gets
        // no answer. The next tap must report the card's own balance, 60.00, and leave it at 6000
        // rather than loading again.
        card.takeAwayAfter(0x52);
        tap(resume, card.tap());
        assertEquals(6000, card.getBalanceCents());
        tap(resume, card.tap());
        Intent success = nextStarted();
        assertEquals(OffLineSuccActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("60.00", success.getStringExtra("Amount"));
        assertEquals(6000, card.getBalanceCents());
    }

    @Test
    public void aSettledChargeLeftInTheLocalRecordsIsJustDeleted() {
        TransitCard card = new TransitCard(CARD_NO, 1000, 0x1A);
        ToCardActivity write = rechargeFifty(card);
        tap(write, card.tap());
        // The id of a charge that has already succeeded is planted again in resetcommit, as a row
        // left behind.
        String chargeId = nextStarted().getStringExtra("ChargeID");
        android.content.ContentValues left = new android.content.ContentValues();
        left.put("phone", PHONE);
        left.put("charge_id", chargeId);
        left.put("card_no", CARD_NO);
        OfflineDbHelper.getInstance(RuntimeEnvironment.getApplication()).insertRecord("resetcommit", left);

        CheckCardActivity check = launch(CheckCardActivity.class);
        tap(check, card.tap());
        // Checking the card only removes the leftover row; nothing is written, so the balance
        // stays 6000.
        assertEquals(0, pendingRecords("resetcommit"));
        assertEquals(6000, card.getBalanceCents());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCardPlaceholderIsDrawnAndStandsOutOnTheBlueScreen() {
        CheckCardActivity check = checkCard();
        // Native graphics mode makes draw() paint real pixels that getPixel can read.
        Bitmap shot = Bitmap.createBitmap(check.gifView.getWidth(), check.gifView.getHeight(), Bitmap.Config.ARGB_8888);
        long end = System.currentTimeMillis() + 5000;
        int centre;
        // The placeholder may need animation time before it shows, so the view is redrawn after
        // each settle, for up to five seconds, until its centre pixel is opaque.
        do {
            settleAnimations();
            check.gifView.draw(new Canvas(shot));
            centre = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
        } while (Color.alpha(centre) < 255 && System.currentTimeMillis() < end);
        assertEquals(255, Color.alpha(centre));
        // The centre must also differ from 0xFF1E90FF, so a drawn placeholder cannot match the
        // blue background the test name describes.
        assertNotEquals(0xFF1E90FF, centre);
    }

    @Test
    public void withoutNfcTheScreenSaysSoAndWithNfcOffItOffersTheSettings() {
        logIn("M10001", "abc123");
        nextStarted();
        // Without NFC hardware, the screen shows a toast and finishes itself.
        nfcHardware(false);
        CheckCardActivity none = launch(CheckCardActivity.class);
        assertEquals("您的手机不支持NFC功能，无法查询余额/交易记录", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        nfcHardware(true);
        // With the hardware present but switched off, the screen instead shows a dialog whose
        // button opens the system NFC settings.
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(false);
        launch(CheckCardActivity.class);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置");
        assertEquals(android.provider.Settings.ACTION_NFC_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void aCardTheServerRejectsShowsTheWrongCardDialogAndAnOnlineOnlyCardCannotRechargeOffline() {
        CheckCardActivity check = checkCard();
        // The server rejects this card number: the wrong-card dialog appears and the card details
        // stay hidden.
        tap(check, new TransitCard("31049000000099999999", 500, 1).tap());
        assertEquals("卡错误，请更换交通卡", resultDialogMessage());
        assertEquals(View.GONE, check.relayout_content.getVisibility());

        // This card is accepted and shows 50 cents as 0.50元, but offline recharge is refused with
        // a toast; after that, the recharge button must be clickable again.
        tap(check, new TransitCard("31049000000087654321", 50, 1).tap());
        assertEquals(View.VISIBLE, check.relayout_content.getVisibility());
        assertEquals("0.50元", check.yue.getText().toString());
        click(check.vorcher);
        assertEquals("该卡暂不支持此功能，请选择其他卡。", lastToast());
        assertTrue("the button works again", check.vorcher.isClickable());
    }
}

/*
 * Robolectric tests for the home screen after a login. They cover the redirect when there is no
 * token, the masked takings, the shop name, the date, the notice, the tile navigation and the exit
 * timer. They also cover the gates that server flags close and the version-update offer. Tests
 * that need other server data rewrite the seed with restartServerWith before logging in, then
 * build the home screen with home(). Each navigation check reads one intent with nextStarted, so
 * the intents are consumed in the order the clicks start them.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.activity_card.CheckCardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivityTest extends AppTestSupport {

    /** Logs in and opens the home screen, with storage permission granted by the host. */
    private MainActivity home(String mid) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn(mid, "abc123");
        // MainActivity is launched from the intent that login started, so it gets whatever that
        // intent carries.
        return launch(MainActivity.class, nextStarted());
    }

    @Test
    public void withoutATokenTheHomeScreenSendsTheUserToLogin() {
        // With no login, prefs hold no token, so the screen must send the user to login and finish
        // itself.
        MainActivity main = launch(MainActivity.class);

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * java.util.Timer names its thread "Timer-" plus a number, so this counts live timer threads.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void homeShowsTakingsShopDateNoticeAndUnreadMessages() throws Exception {
        MainActivity main = home("M10001");

        // Takings stay masked until the checkbox is ticked; the seeded account has 0.00.
        assertEquals("*****", main.txMoney.getText().toString());
        main.cbMoney.setChecked(true);
        assertEquals("0.00", main.txMoney.getText().toString());
        assertEquals("鹿城便利店", main.txUserName.getText().toString());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; for example, the fifth of March gives
        // "3月5日".
        assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日", main.tx_main_monthday.getText().toString());
        // The "yes" notice icon is expected because this account has unread messages.
        assertEquals(R.drawable.ic_main_notice_yes, shadowOf(main.imgNotice.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.scrolltextview.getVisibility());

        click(main.scrolltextview);
        Intent detail = nextStarted();
        // The "from" extra of "main" makes the detail screen show the pinned-notice title checked
        // below.
        assertEquals("main", detail.getStringExtra("from"));
        MessageDetailActivity notice = launch(MessageDetailActivity.class, detail);
        assertEquals("置顶公告", notice.tvFirstStep.getText().toString());
        assertEquals(main.scrolltextview.getText().toString(), notice.mTvContent.getText().toString());
        // The expected time is formatted in the default time zone from the same fixed millis, so
        // the check holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1764547200000L)), notice.mTvTime.getText().toString());

        // The timer count is taken before the back press, which starts a timer for the press-again
        // window.
        long timers = timerThreads();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", lastToast());
        // Sleeping 2.5 s gives the timer time to fire; an equal count afterwards shows its thread
        // has ended.
        Thread.sleep(2500);
        assertEquals("the exit timer's thread ends once it has fired", timers, timerThreads());
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = home("M10001");
        // tiles and screens are parallel arrays: tile i must open screen i, so any new tile needs
        // an entry at the same index in both.
        View[] tiles = {main.reScan, main.reShoukuan, main.reMingxi, main.reYucunkuan, main.reNfcRecharge, main.reSetting, main.reSc, main.imgNotice};
        Class<?>[] screens = {SaoYiSaoActivity.class, PayForActivity.class, ShouKuanActivity.class, YuCunKuanActivity.class,
                CheckCardActivity.class, SettingActivity.class, ShoppingMallActivity.class, MessageActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each click's intent is read at once, so the next turn of the loop sees only its own
            // intent.
            click(tiles[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void theGatesRefuseWhatTheServersFlagsClose() {
        // The test expects M10003's feature flags to be off on the server.
        MainActivity main = home("M10003");

        click(main.reScan);
        assertEquals("暂不支持此功能，如需帮助请联系客服!", lastToast());
        click(main.reYucunkuan);
        assertEquals("请联系通卡公司开通此业务", lastToast());
        // Neither refused tile may start a screen.
        assertNull(nextStarted());
    }

    @Test
    public void theCompanyFlagsCloseTheirTiles() throws Exception {
        // replaceFirst changes only the first match in the seed. The text must match the seed's
        // spacing exactly, or nothing changes.
        restartServerWith(seed -> seed.replaceFirst("\"company_status\": true", "\"company_status\": false"));
        MainActivity main = home("M10001");
        click(main.reShoukuan);
        assertEquals("签约公司已下线，如需帮助请联系客服!", lastToast());
        // Settings stays reachable while the company status is off.
        click(main.reSetting);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        restartServerWith(seed -> seed.replaceFirst("\"company_offline\": true", "\"company_offline\": false"));
        main = home("M10001");
        click(main.reNfcRecharge);
        assertEquals("暂不支持此功能，如需帮助请联系客服!", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The server now reports 1.1.0, higher than the 1.0.0 in the seed.
        restartServerWith(seed -> seed.replace("\"app_version\": \"1.0.0\"", "\"app_version\": \"1.1.0\""));

        MainActivity main = home("M10001");
        // Request code 123 with empty arrays; the test expects this callback to lead to the update
        // dialog.
        main.onRequestPermissionsResult(123, new String[0], new int[0]);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // awaitStarted rather than nextStarted, since the installer intent comes only after the
        // download.
        Intent installer = awaitStarted();

        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The standard MIME type of an Android package archive, so the system installer handles
        // it.
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void theSameVersionOffersNothing() {
        home("M10001");

        // With equal versions, no dialog of any kind may appear.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

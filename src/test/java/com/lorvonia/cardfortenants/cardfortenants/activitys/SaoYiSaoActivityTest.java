/*
 * Robolectric tests for the collect-payment screen. collect() logs in and grants permissions as
 * the host. It also sends the location answer with request code 2. press() taps keypad cells by
 * label, and scan() runs ScanActivity as a separate activity and passes its result back. The tests
 * check the discounted amount, the receipt, and the takings on the home screen. They also check
 * the refusal of an unknown payer code, the handling of a status-query error, the keypad's amount
 * rules, and whether the screen has a location.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.z_xing.QrCodeHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SaoYiSaoActivityTest extends AppTestSupport {
    /**
     * The labels are in grid order, so a label's index is its grid position; for example, "00" is
     * 9 and "." is 11.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "."};

    /** The home screen's scan tile as a logged-in merchant, with the host granting location. */
    private SaoYiSaoActivity collect() {
        logIn("M10001", "abc123");
        nextStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SaoYiSaoActivity screen = launch(SaoYiSaoActivity.class);
        // Request code 2 is the location request; the answer is sent as if the user granted it.
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        return screen;
    }

    private static void press(SaoYiSaoActivity screen, String keys) {
        GridView grid = (GridView) screen.findViewById(R.id.gv_keybord);
        // Keys are split on spaces so "00" stays one key; "2 0 0" taps positions 1, 10 and 10.
        for (String key : keys.split(" ")) {
            int position = java.util.Arrays.asList(KEYS).indexOf(key);
            grid.performItemClick(null, position, position);
        }
        settle();
    }

    /** Taps scan, grants the camera as the host, shows the payer's code to the scanner and returns its result. */
    private static void scan(SaoYiSaoActivity screen, String payerCode) {
        click(screen.findViewById(R.id.layout_goto_scan));
        // Request code 1 is the camera request, granted here by hand.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The scanner's intent is taken from the shadow and run as its own activity.
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        ScanActivity scanner = launch(ScanActivity.class, forResult.intent);
        ScanActivityTest.showToCamera(scanner, QrCodeHelper.createQrCode(payerCode, 240, 240, null));
        // receiveResult hands the scanner's result code and intent back to the screen, as
        // returning from that activity would.
        shadowOf(screen).receiveResult(forResult.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settleAnimations();
    }

    @Test
    public void aScannedPayerPaysTheDiscountedAmountAndTheReceiptShowsIt() {
        SaoYiSaoActivity screen = collect();
        press(screen, "2 0 0");
        // 200 is keyed in, and the test expects 190.00 after the account's discount, 10.00 off.
        assertEquals("190.00元", screen.tx_jmmoney.getText().toString());

        // The test expects the server to know this payer code.
        scan(screen, "134567890123456789");

        Intent success = nextStarted();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        SuccessActivity receipt = launch(SuccessActivity.class, success);
        assertEquals("+190.00", receipt.textYue.getText().toString());
        assertEquals("微信", receipt.textPayType.getText().toString());
        assertEquals("***6688", receipt.textCardNo.getText().toString());
        assertFalse(receipt.textPayNo.getText().toString().isEmpty());
        assertFalse(receipt.textPayTime.getText().toString().isEmpty());
        // A successful payment closes the collect screen.
        assertTrue(screen.isFinishing());
        destroy(screen);
        // progressValue is read after destroy; if it still equals this after settling, the ring
        // stopped with the screen.
        int ring = screen.progressValue;
        settleAnimations();
        assertEquals("the progress ring stops with the screen", ring, screen.progressValue);

        MainActivity home = launch(MainActivity.class);
        // Home takings rise from 0.00 to the 190.00 just collected.
        home.cbMoney.setChecked(true);
        assertEquals("190.00", home.txMoney.getText().toString());
    }

    @Test
    public void anUnknownPayerCodeIsRefused() {
        SaoYiSaoActivity screen = collect();
        press(screen, "5 0");
        scan(screen, "999999999999999999");

        assertEquals("无效二维码", lastToast());
        // This drains every started intent and checks that none is the receipt screen.
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            assertFalse(String.valueOf(started.getComponent()).contains("SuccessActivity"));
        }
    }

    @Test
    public void aStatusQueryErrorClosesThePaymentPopupAndTheScreen() {
        SaoYiSaoActivity screen = collect();
        press(screen, "5 0");
        // onSuccess is fed a canned reply to the pay call, with status 2 and an unknown charge id.
        // The status query that follows is expected to fail, show the error toast and close the
        // screen.
        screen.onSuccess("/api/charge/pay", "{\"Retcode\":0,\"Data\":{\"status\":2,\"charge_id\":\"C-unknown\"}}");
        settle();
        assertEquals("订单不存在", lastToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theKeypadKeepsAmountsWellFormed() {
        SaoYiSaoActivity screen = collect();
        // A point on an empty amount becomes "0.", and scan stays unclickable.
        press(screen, ".");
        assertEquals("0.", screen.editAmount.getText().toString());
        assertFalse(screen.findViewById(R.id.layout_goto_scan).isClickable());
        // After "0.", the keys give 0.56: the 7 is dropped, so only two decimals are kept.
        press(screen, "5 6 7");
        assertEquals("0.56", screen.editAmount.getText().toString());
        assertTrue(screen.findViewById(R.id.layout_goto_scan).isClickable());
        click(screen.findViewById(R.id.layout_goto_scan));
        // An amount under 1 is refused at click time, even though scan is clickable.
        assertEquals("输入金额需为1元以上", lastToast());

        screen.editAmount.setText("");
        // Zeros on an empty amount collapse to a single "0", which cannot be scanned.
        press(screen, "0 00 0");
        assertEquals("0", screen.editAmount.getText().toString());
        assertFalse(screen.findViewById(R.id.layout_goto_scan).isClickable());
        // From "0", a 3 replaces the zero and a point gives "3."; a trailing point keeps scan
        // unclickable.
        press(screen, "3 .");
        assertEquals("3.", screen.editAmount.getText().toString());
        assertFalse(screen.findViewById(R.id.layout_goto_scan).isClickable());
    }

    @Test
    public void theLocationStandInReportsTheHostsFixOrNone() {
        SaoYiSaoActivity without = collect();
        // 4.9E-324 is how Double.MIN_VALUE prints; the test expects longitude to stay at it with
        // no location.
        assertEquals("4.9E-324", String.valueOf(without.longitude));
        // Empty arrays model an interrupted request, which must give the refusal dialog.
        without.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals("an interrupted request counts as refused", "请授予演示应用使用定位权限！步骤如下：设置-应用-演示应用-权限设置",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        click(without.imgBack);
        destroy(without);

        // A last known GPS location is set on the shadow LocationManager before the second screen
        // starts.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.404);
        fix.setLatitude(39.915);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SaoYiSaoActivity with = launch(SaoYiSaoActivity.class);
        with.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(116.404, with.longitude, 1e-9);
        assertEquals(39.915, with.latitude, 1e-9);
        settleAnimations();
        // The destroyed first screen's longitude is unchanged after animations run, so it no
        // longer gets location updates.
        assertEquals("a screen left stops locating", "4.9E-324", String.valueOf(without.longitude));
    }
}

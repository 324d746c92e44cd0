/*
 * Robolectric tests for the receive-money QR screen. One test decodes the drawn bitmap with ZXing
 * to check the encoded text and the shop name. The other tests drive the save action through the
 * storage-permission callback. The success path is checked by the result dialog, its fade-out and
 * one jpg in the "nfcb" folder. A blocked folder and a refused permission are each checked to show
 * the failure dialog.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class PayForActivityTest extends AppTestSupport {

    private PayForActivity qrScreen() {
        logIn("M10001", "abc123");
        // This drops the home intent from login before the QR screen is launched.
        nextStarted();
        return launch(PayForActivity.class);
    }

    @Test
    public void theMerchantsCodeIsDrawnAsAQrCodeAndSaved() throws Exception {
        PayForActivity screen = qrScreen();
        // The drawn bitmap's pixels are read back as ARGB ints for ZXing's RGBLuminanceSource.
        Bitmap code = ((BitmapDrawable) screen.imgScan.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white, and QRCodeReader decodes the
        // code from that.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://pay.example/q/10001", read);
        assertEquals("鹿城便利店", screen.tvUserName.getText().toString());

        // tvSecondStep starts the save; the permission answer is sent by hand with request code 1.
        click(screen.tvSecondStep);
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals("保存成功", resultDialogMessage());
        // After settle, a decor alpha of 0 means the result dialog's fade-out has finished.
        assertEquals("the dialog has faded out", 0f, ShadowDialog.getLatestDialog().getWindow().getDecorView().getAlpha(), 0f);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "nfcb").listFiles();
        // Exactly one saved file is expected.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
    }

    @Test
    public void aFolderThatCannotBeMadeShowsTheFailureDialog() throws Exception {
        PayForActivity screen = qrScreen();
        // A plain file named "nfcb" means the folder cannot be made, which drives the failure
        // path.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "nfcb").createNewFile());
        click(screen.tvSecondStep);
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals("保存失败，请检查相册权限", resultDialogMessage());
    }

    @Test
    public void aRefusedPermissionShowsTheFailureDialog() {
        PayForActivity screen = qrScreen();
        click(screen.tvSecondStep);
        // A denied permission must give the same failure message as the blocked folder.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("保存失败，请检查相册权限", resultDialogMessage());
        assertEquals("the dialog has faded out", 0f, ShadowDialog.getLatestDialog().getWindow().getDecorView().getAlpha(), 0f);
    }
}

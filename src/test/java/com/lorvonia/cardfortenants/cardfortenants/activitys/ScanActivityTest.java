/*
 * Robolectric test of the scanner screen that feeds it one camera frame built from a bitmap.
 * showToCamera is shared with the collect-payment tests. It raises the preview surface's callbacks
 * so the scanner opens the camera. Then it converts the picture to an NV21 frame at the camera's
 * preview size and delivers the frame through the shadow camera. The test checks that the scanner
 * finishes with RESULT_OK and the decoded text in its result extras.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.z_xing.CameraManager;
import com.lorvonia.cardfortenants.cardfortenants.z_xing.QrCodeHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

public class ScanActivityTest extends AppTestSupport {

    /** The host's part: the preview surface appears, and the camera delivers one NV21 frame. */
    static void showToCamera(Activity scan, Bitmap picture) {
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Calling surfaceCreated on each registered callback makes the scanner start the camera,
        // as a real surface would.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = CameraManager.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap scaled = Bitmap.createScaledBitmap(picture, size.width, size.height, false);
        // NV21 holds width×height luma bytes followed by half as many chroma bytes; for example,
        // 640×480 needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the chroma half stays grey; the loop below rewrites only the
        // luma half.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int pixel = scaled.getPixel(x, y);
                // Luma is taken as the plain average of R, G and B, which is enough for a
                // black-and-white code.
                frame[y * size.width + x] = (byte) ((Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3);
            }
        }
        // The frame goes to the registered preview callback, and settle lets the decode result
        // post back.
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
    }

    @Test
    public void aQrCodeMadeByTheAppIsReadBackFromACameraFrame() {
        ScanActivity scan = launch(ScanActivity.class);
        Bitmap code = QrCodeHelper.createQrCode("134567890123456789", 240, 240, null);

        showToCamera(scan, code);

        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The test expects result_type 1 and the scanned text under result_string.
        assertEquals(1, shadowOf(scan).getResultIntent().getExtras().getInt("result_type"));
        assertEquals("134567890123456789", shadowOf(scan).getResultIntent().getExtras().getString("result_string"));
    }
}

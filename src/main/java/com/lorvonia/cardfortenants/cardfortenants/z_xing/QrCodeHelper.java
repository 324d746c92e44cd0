/*
 * Holds the scan callback used by CaptureFragment and two separate helpers. One stores a layout id
 * in a CaptureFragment's arguments for it to inflate; the other draws text as a black-and-white QR
 * bitmap with an optional centred logo.
 */
package com.lorvonia.cardfortenants.cardfortenants.z_xing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeHelper {

    /** What a CaptureFragment reports. */
    public interface ScanCallback {
        void onScanSuccess(Bitmap bmp, String result);

        void onScanFailed();
    }

    /** The layout the fragment shows around the camera preview. */
    public static void setCameraLayout(CaptureFragment captureFragment, int layoutId) {
        // Replaces any arguments the fragment already had, so call this before the fragment is
        // added.
        Bundle arguments = new Bundle();
        arguments.putInt(CaptureFragment.LAYOUT_ID, layoutId);
        captureFragment.setArguments(arguments);
    }

    /** A QR code of text, width x height, with logo (if any) in its middle; null if it cannot be drawn. */
    public static Bitmap createQrCode(String text, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text be encoded, and a margin of 1 keeps the quiet zone to one
        // module instead of the wider default.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order puts pixel (x, y) at y*width+x; set modules are black and the
                // rest white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            // A bitmap made from a pixel array is immutable, so a mutable copy is made before
            // drawing the logo onto it.
            Bitmap mutable = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The logo is scaled into the middle fifth. For 500x500, that is a 100x100 box from
            // 200 to 300 on both axes.
            int w = width / 5, h = height / 5;
            new Canvas(mutable).drawBitmap(logo, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
            bitmap = mutable;
        }
        return bitmap;
    }
}

/*
 * Ties the shared camera to the fragment's lifecycle: the camera opens once the preview surface
 * exists and the fragment is resumed, and it closes on pause. Frames are requested one at a time
 * and each is decoded as a QR code. A failed decode requests the next frame, so scanning loops
 * until a code is read. After a success no further frame is requested, and the callback receives a
 * thumbnail and the text.
 */
package com.lorvonia.cardfortenants.cardfortenants.z_xing;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorvonia.cardfortenants.cardfortenants.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the camera preview in the layout it was given (with a SurfaceView preview_view), reads QR
 * codes from the preview frames and reports the first one it reads through the ScanCallback.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * The argument key under which QrCodeHelper.setCameraLayout stores the layout id.
     */
    public static final String LAYOUT_ID = "layout_id";

    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private QrCodeHelper.ScanCallback scanCallback;
    private SurfaceHolder surfaceHolder;
    /**
     * Tracks whether the preview surface currently exists, because the camera can only preview
     * onto a live surface.
     */
    private boolean hasSurface;

    public void setScanCallback(QrCodeHelper.ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments or without the key, the my_camera layout is used. Any layout passed in
        // must contain a SurfaceView with id preview_view.
        int layoutId = getArguments() == null ? R.layout.my_camera : getArguments().getInt(LAYOUT_ID, R.layout.my_camera);
        View view = inflater.inflate(layoutId, container, false);
        surfaceHolder = ((SurfaceView) view.findViewById(R.id.preview_view)).getHolder();
        // TRY_HARDER makes the reader spend more effort on each frame.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the surface already exists on resume, the camera opens at once; otherwise opening
        // waits for surfaceCreated.
        if (hasSurface) {
            openCamera();
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera each time the fragment leaves the foreground; onResume opens it
        // again.
        CameraManager.get().closeDriver();
    }

    private void openCamera() {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            CameraManager.get().requestPreviewFrame(this);
        } catch (Exception e) {
            // Any failure to open, including no camera, releases the camera and reports
            // onScanFailed.
            CameraManager.get().closeDriver();
            if (scanCallback != null) scanCallback.onScanFailed();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is the scan area. Only the luminance plane is read, and the image is not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result = null;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            // No code was found in this frame, so the next one is requested; this keeps the scan
            // loop going.
            CameraManager.get().requestPreviewFrame(this);
        } finally {
            // The reader is reset after every attempt, successful or not.
            reader.reset();
        }
        // A success does not request another frame, so scanning stops until the camera is opened
        // again.
        if (result != null && scanCallback != null) {
            // The thumbnail is a reduced greyscale picture of the frame, passed to the callback
            // along with the decoded text.
            Bitmap frame = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            scanCallback.onScanSuccess(frame, result.getText());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops the camera from being opened a second time while the surface is already
        // known.
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for a new surface before opening the camera.
        hasSurface = false;
    }
}

package com.lorvonia.cardfortenants.cardfortenants.z_xing;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the one open camera: opens it onto a preview surface, asks it for preview frames and
 * releases it.
 */
public class CameraManager {
    private static CameraManager instance;
    private Camera camera;

    public static CameraManager get() {
        // Created on first use and shared by every caller.
        if (instance == null) instance = new CameraManager();
        return instance;
    }

    /** The open camera, or null when none is open. */
    public Camera getCamera() {
        return camera;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A second open keeps the same camera and only rebinds the surface and restarts the
        // preview.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open gives null when the device has no back-facing camera.
            if (camera == null) throw new IOException("no camera");
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    /** The next preview frame goes to callback. */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        // One-shot: each frame needs a new request. It does nothing while the camera is closed.
        if (camera != null) camera.setOneShotPreviewCallback(callback);
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview stops before release, and the field is cleared so a later open gets a
            // new camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}

/*
 * Shows a Camera's live preview on a SurfaceView. The view registers itself for its own surface
 * callbacks: it starts the preview when the surface appears, restarts it when the surface changes,
 * and stops it when the surface goes. The camera is passed in already opened, and it is never
 * opened or released here. setCameraDisplayOrientation is separate: it sets the picture's rotation
 * from a camera id and the screen's rotation.
 */
package com.draralia.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Surface showing a camera's preview; the preview starts when the surface is created and stops
 * when it is destroyed.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Failures are only logged, which leaves the preview blank.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a surface there is nothing to show the preview on.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped first so that the display can be set again before restarting.
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the preview to match the screen's rotation for the camera with that id (mirrored for
     * a front camera).
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera mounted at 270 with the screen at 90 gives (360 - 0) % 360 =
            // 0; taking the sum from 360 undoes the front preview's mirroring.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Example: a back camera at 90 gives 90 with the screen at 0 and 0 with the screen at
            // 90; adding 360 keeps the value non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}

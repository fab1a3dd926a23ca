// Stand-in for CameraManager of the zxing Android sample code the app copied
// (com.google.zxing.client.android.camera; the first commit has it obfuscated as c.b.b.s.a.a.c_2).
// It drives android.hardware.Camera as the sample does, without the sample's per-device
// configuration: preview frames go to the handler that asked for one, as (what, width, height,
// the NV21 bytes).
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private CameraManager(Context context) {
        this.context = context;
    }

    /** Creates the single instance the first time; later calls keep it. */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the camera and shows its preview on holder. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // The first back-facing camera is opened with its parameters left at the device
            // defaults (preview size, focus mode, flash), where the sample sets them up from the
            // screen resolution.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to handler as message (what, width, height, data).
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    Handler target = previewHandler;
                    previewHandler = null;
                    if (target != null && size != null) {
                        target.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
                    } else {
                        Log.d(TAG, "Got preview callback, but no handler for it");
                    }
                }
            });
        }
    }

    /** When focus settles, message is sent to handler. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        Handler target = autoFocusHandler;
                        autoFocusHandler = null;
                        if (target != null) {
                            target.sendMessageDelayed(target.obtainMessage(autoFocusMessage, success), 1500L);
                        }
                    }
                });
            } catch (RuntimeException e) {
                Log.w(TAG, "Unexpected exception while focusing", e);
            }
        }
    }

    /** The square in the middle of the screen where the code is expected, in screen pixels. */
    public Rect getFramingRect() {
        // This rectangle is never null and never cached: it is a centred square, 5/8 of the
        // shorter screen side, so 1080x1920 gives side 675, left 202 and top 622. The sample's
        // rectangle is null while the camera is closed and is clamped to fixed size bounds.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}

// Stand-in for CaptureActivityHandler of the zxing Android sample code the app copied
// (com.google.zxing.client.android.decoding; obfuscated as decoding.a in the first commit). It
// asks CameraManager for preview frames and decodes each with the served zxing core
// (MultiFormatReader); a found code goes to ScanQRCodeActivity.handleDecode. The sample decodes on
// a separate thread; here the frame is decoded on this handler's thread.
package com.google.zxing.client.android.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.draralia.teacher.R;
import com.draralia.teacher.module.teacherdevelop.ScanQRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final ScanQRCodeActivity activity;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private State state;

    public CaptureActivityHandler(ScanQRCodeActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // With no formats given only these eight are tried; the sample's default
            // one-dimensional set also includes others such as ITF and CODE_93.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                    BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focus again while scanning.
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode) {
            if (state == State.PREVIEW) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        } else if (message.what == R.id.decode_failed) {
            // Nothing found in that frame: ask for the next one.
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(this, R.id.decode);
        }
    }

    /** Decodes one NV21 frame, as taken and turned to portrait. */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            try {
                // The whole frame is read, not the framing rectangle mapped into the preview as in
                // the sample. A miss is tried once more on the luma plane turned 90 degrees
                // clockwise, since the camera's orientation is never set. A pixel at (x, y) moves
                // to row x, column height-1-y.
                source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                try {
                    source = new PlanarYUVLuminanceSource(rotate(data, width, height), height, width,
                            0, 0, height, width, false);
                    rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException ignored) {
                    // not found in this frame either way
                }
            } finally {
                multiFormatReader.reset();
            }
        }
        if (rawResult != null) {
            state = State.SUCCESS;
            int[] pixels = source.renderThumbnail();
            Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            activity.handleDecode(rawResult, barcode);
        } else {
            obtainMessage(R.id.decode_failed).sendToTarget();
        }
    }

    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return rotated;
    }

    /** Stops scanning; the handler ignores any frame still on its way. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        removeMessages(R.id.decode);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(this, R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }
}

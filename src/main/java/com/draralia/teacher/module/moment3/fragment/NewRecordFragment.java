/*
 * Records one video from the camera into RECORD_FILE with a TextureView preview. On stop it opens
 * ObservVideoPlayActivity with the clip and the capture context held by MediaToUploadActivity. The
 * camera lives from onResume to onPause, and startRecording hands it to a MediaRecorder.
 * timerHandler chains one message per second to update both clocks and to end the clip at
 * MAX_SECONDS. The recording flag is shared by the press handler, the timer and onPause.
 * currentClass starts from the title bar and follows class events from the event bus.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.infant.ObservVideoPlayActivity;
import com.draralia.teacher.module.moment3.MediaToUploadActivity;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.view.ProgressView;
import com.draralia.teacher.view.wheel.CameraSelectTitleBar;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The record tab of the observation capture screen on devices that record from a TextureView
 * preview (see DeviceUtil; NewRecord2Fragment is the SurfaceView one). A tap on iv_takePhoto starts
 * a video, a second tap ends it and opens ObservVideoPlayActivity with the clip and the class,
 * album and students the capture screen holds. Recording stops by itself after 180 seconds.
 */
public class NewRecordFragment extends BaseFragment {

    /**
     * Every clip goes to this one path, as in NewRecord2Fragment.
     */
    private static final File RECORD_FILE = new File(App.getInstance().getExternalFilesDir(""), "/diilight/rec/rec.mp4");
    /**
     * Sets both when the timer stops and the progress bar's step width.
     */
    private static final int MAX_SECONDS = 180;

    @BindView(R.id.title_bar)
    CameraSelectTitleBar titleBar;
    @BindView(R.id.tv_recording_time)
    TextView tv_recording_time;
    @BindView(R.id.textureView)
    TextureView mTextureView;
    @BindView(R.id.progressView)
    ProgressView mProgressView;
    @BindView(R.id.iv_takePhoto)
    ImageView ivTakePhoto;
    @BindView(R.id.rl_takePhoto)
    RelativeLayout rlTakePhoto;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_balanceTime)
    TextView tvBalanceTime;
    @BindView(R.id.iv_lightOn)
    ImageView ivLightOn;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private boolean recording = false;
    /**
     * Mirrors the torch; releaseCamera clears it, so the first switchLight after reopening turns
     * the torch on.
     */
    private boolean lightOn = false;
    private long recordStartTime = 0;
    /**
     * Sent on to the preview screen as the "class" extra.
     */
    private com.draralia.teacher.model.Class currentClass;

    // Elapsed and remaining time, once a second; msg.what counts the seconds.
    private final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!recording) {
                return;
            }
            // Message 0 shows 00:00:00 and three minutes left.
            showTime(msg.what);
            if (msg.what < MAX_SECONDS) {
                sendEmptyMessageDelayed(msg.what + 1, 1000);
            } else {
                stopRecording();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_record;
    }

    @Override
    protected void initViews() {
        // The folder and an empty file are made before the first recording, so the fixed path
        // always exists.
        if (!RECORD_FILE.exists()) {
            File folder = RECORD_FILE.getParentFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            try {
                RECORD_FILE.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        titleBar.setTitleClicklistener(true);
        titleBar.setLeftTextWithClick(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setLeftIconWithClick(0, null);
        titleBar.setBackGroundColor(R.color.color_bg);
        // Read once at setup; later class picks arrive through getClassData.
        currentClass = titleBar.getCurrentClass();
        // Assumes the host is MediaToUploadActivity; any other host fails the cast with
        // ClassCastException.
        MediaToUploadActivity host = (MediaToUploadActivity) activity;
        if (host.isFromAlbum() || host.isFromOther()) {
            titleBar.hideClassText();
        }
        showTime(0);
        // The bar fills the width in MAX_SECONDS.
        mProgressView.setEachProgressWidth(getResources().getDisplayMetrics().widthPixels * 5 / MAX_SECONDS);
        ivTakePhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts, and returning true consumes the rest of the gesture, so
                // each press toggles once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (recording) {
                        stopRecording();
                    } else {
                        startRecording();
                    }
                }
                return true;
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ivLightOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLight();
            }
        });
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Covers a texture that becomes ready after the camera; openCamera covers the
                // other order through isAvailable.
                startPreview(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Messages are removed first, so the timer cannot run stopRecording during teardown.
        timerHandler.removeCallbacksAndMessages(null);
        if (recording) {
            // Unlike stopRecording, a recording cut short by pause is released without stop(), no
            // preview screen opens and the progress bar is cleared.
            recording = false;
            releaseRecorder();
            mProgressView.reset();
        }
        releaseCamera();
    }

    private void showTime(int seconds) {
        // 75 seconds shows "00:01:15" elapsed and, with 105 left, "01:45" remaining.
        tv_recording_time.setText(String.format("00:%02d:%02d", seconds / 60, seconds % 60));
        int left = MAX_SECONDS - seconds;
        tvBalanceTime.setText(String.format("%02d:%02d", left / 60, left % 60));
    }

    private void openCamera() {
        try {
            // Camera.open() with no id opens the first back-facing camera and throws
            // RuntimeException when it is busy or unavailable.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
            showToast(R.string.toast_cannot_connect_to_camera);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus only where supported; otherwise the camera's default focus mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.setParameters(parameters);
        }
        camera.setDisplayOrientation(90);
        // A texture that is already ready gets the preview here, since its listener fired before
        // the camera existed.
        if (mTextureView.isAvailable()) {
            startPreview(mTextureView.getSurfaceTexture());
        }
    }

    private void startPreview(SurfaceTexture surface) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surface);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        lightOn = false;
    }

    /**
     * Turns the torch on or off where the camera has one.
     */
    private void switchLight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Without torch support, the flag and the camera are left unchanged.
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        lightOn = !lightOn;
        parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    private void startRecording() {
        if (camera == null) {
            showToast(R.string.toast_cannot_connect_to_camera);
            return;
        }
        EventTracker.trackTakeVideo();
        // unlock must come before setCamera; releaseRecorder locks the camera again afterwards.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoEncodingBitRate(3000000);
        mediaRecorder.setVideoSize(1280, 720);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setOutputFile(RECORD_FILE.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // releaseRecorder locks the camera again, so the preview continues; recording stays
            // false and the UI is unchanged.
            releaseRecorder();
            return;
        }
        recording = true;
        recordStartTime = System.currentTimeMillis();
        ivTakePhoto.setBackgroundResource(R.drawable.ic_start_record);
        mProgressView.setIsStart(true);
        // Message 0 updates both clocks right away; each later one comes 1000 ms after the one
        // before.
        timerHandler.sendEmptyMessage(0);
    }

    /**
     * Ends the recording and opens the preview. A clip of 1.5 s or less is not stopped (stop()
     * throws on a recorder with no data), only released.
     */
    private void stopRecording() {
        if (!recording) {
            return;
        }
        // Cleared first, so a second call returns at once and late timer messages are ignored.
        recording = false;
        timerHandler.removeCallbacksAndMessages(null);
        ivTakePhoto.setBackgroundResource(R.drawable.ic_start_take_photo);
        mProgressView.setIsStart(false);
        mProgressView.reset();
        // The bound is strict: a clip of exactly 1500 ms is also only released.
        if (System.currentTimeMillis() - recordStartTime > 1500) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        releaseRecorder();
        MediaToUploadActivity host = (MediaToUploadActivity) activity;
        Intent intent = new Intent(getActivity(), ObservVideoPlayActivity.class);
        // The clip path and the capture context go as extras; the students list is sent with
        // putParcelableArrayListExtra.
        intent.putExtra("videoPath", RECORD_FILE.getAbsolutePath());
        intent.putExtra("class", currentClass);
        intent.putExtra("hide", true);
        intent.putExtra("isFromOther", host.isFromOther());
        intent.putExtra("isFromAlbum", host.isFromAlbum());
        intent.putExtra("album", host.getAlbum());
        intent.putParcelableArrayListExtra("student", host.getStudents());
        // This fragment stays underneath; its onPause then releases the camera while the preview
        // screen is shown.
        getActivity().startActivity(intent);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Takes the camera back from the recorder so the preview can continue or the camera can be
        // freed.
        if (camera != null) {
            camera.lock();
        }
    }

    /**
     * Another class picked in the title bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class klass) {
        // A null class event is ignored, keeping the current class.
        if (klass != null) {
            currentClass = klass;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPageEvent(MessageEvent messageEvent) {
        if ("recordPage".equals(messageEvent.getMessage()) && tv_recording_time != null) {
            // Resets both clocks, to "00:00:00" elapsed and "03:00" left; skipped while
            // tv_recording_time is null.
            showTime(0);
        }
    }
}

/*
 * Records one video at a time from the camera into RECORD_FILE, with a SurfaceView preview. The
 * camera is opened in onResume and released in onPause. startRecording unlocks the camera and
 * hands it to a MediaRecorder. stopRecording stops and releases the recorder, locks the camera
 * again and posts "videoPlayPage" on the event bus. The recording flag, shared by the press
 * handler, the timer and onPause, decides whether a press starts or stops. timerHandler's chain of
 * once-a-second messages drives the clock and ends the clip at MAX_SECONDS.
 */
package com.draralia.teacher.module.moment.fragment;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.AlbumsActivity;
import com.draralia.teacher.util.EventTracker;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The record tab of MediaToUploadActivity: a tap on img_record starts a video, a second tap ends
 * it and hands over to VideoPlayFragment ("videoPlayPage"), which plays RECORD_FILE back and sends
 * it on. Recording stops by itself after 180 seconds.
 */
public class RecordFragment extends BaseFragment {

    /**
     * The same file VideoPlayFragment plays and sends.
     */
    private static final File RECORD_FILE = new File(App.getInstance().getExternalFilesDir(""), "/diilight/rec/rec.mp4");
    /**
     * The timer stops the recording when message 180 arrives, i.e. after three minutes.
     */
    private static final int MAX_SECONDS = 180;

    @BindView(R.id.surface_recorder)
    SurfaceView surfaceRecorder;
    @BindView(R.id.text_record_time)
    TextView textRecordTime;
    @BindView(R.id.img_record)
    ImageView imgRecord;
    @BindView(R.id.rel_recorder_video)
    RelativeLayout relRecorderVideo;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * True only from a successful start until stopRecording; a failed start leaves it false.
     */
    private boolean recording = false;
    /**
     * Wall-clock start time, read only by the 1.5 s check in stopRecording.
     */
    private long recordStartTime = 0;
    /**
     * 0 means the screen was not opened from an album; img_back reads it.
     */
    private long albumId = 0;

    // Shows the elapsed time once a second; msg.what counts the seconds.
    private final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message still queued after a stop is ignored instead of updating the clock.
            if (!recording) {
                return;
            }
            // Message 75 shows "00:01:15"; the hour field is always 00, since the clip ends at
            // 180, shown as "00:03:00".
            int minute = msg.what / 60;
            int second = msg.what % 60;
            textRecordTime.setText(String.format("00:%02d:%02d", minute, second));
            // Each message schedules the next one, so removeCallbacksAndMessages breaks the chain
            // and stops the clock.
            if (msg.what < MAX_SECONDS) {
                sendEmptyMessageDelayed(msg.what + 1, 1000);
            } else {
                stopRecording();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    protected void initViews() {
        // Without arguments, albumId stays 0.
        if (getArguments() != null) {
            albumId = getArguments().getLong("albumId");
        }
        // The folder and an empty file exist before the first recording.
        if (!RECORD_FILE.exists()) {
            File folder = RECORD_FILE.getParentFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            try {
                // If creating the file fails, it still has length 0, which img_send treats as no
                // clip yet.
                RECORD_FILE.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        textRecordTime.setText("00:00:00");
        surfaceRecorder.setKeepScreenOn(true);
        surfaceRecorder.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface and the camera can become ready in either order: startPreview
                // returns while the camera is null, and openCamera starts the preview itself when
                // the surface is already valid.
                startPreview(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (holder.getSurface() == null || camera == null) {
                    return;
                }
                // The preview is stopped before the display is set again for the new surface size.
                camera.stopPreview();
                startPreview(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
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
        // The clock's messages are removed first, so it cannot fire a stop during teardown; a
        // running recording is then stopped, which relocks the camera before releaseCamera frees
        // it.
        timerHandler.removeCallbacksAndMessages(null);
        if (recording) {
            stopRecording();
        }
        releaseCamera();
    }

    private void openCamera() {
        try {
            // Camera.open() with no id opens the first back-facing camera and throws
            // RuntimeException when the camera is busy or unavailable.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
            showToast(R.string.toast_cannot_connect_to_camera);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only where the camera supports it; otherwise its default
        // focus mode is kept.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.setParameters(parameters);
        }
        // Portrait preview; the recorder gets the same hint.
        camera.setDisplayOrientation(90);
        if (surfaceRecorder.getHolder().getSurface() != null && surfaceRecorder.getHolder().getSurface().isValid()) {
            startPreview(surfaceRecorder.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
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
    }

    private void startRecording() {
        if (camera == null) {
            showToast(R.string.toast_cannot_connect_to_camera);
            return;
        }
        // Counted before the recorder is set up, so a failed start is still tracked.
        EventTracker.trackTakeVideo();
        // The recorder takes the camera over while it records.
        camera.unlock();
        // unlock must come before setCamera; releaseRecorder locks the camera again when the
        // recorder is done.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 3,000,000 bit/s for the longest clip of 180 s is about 3000000 × 180 / 8 = 67.5 MB of
        // video data.
        mediaRecorder.setVideoEncodingBitRate(3000000);
        mediaRecorder.setVideoSize(1280, 720);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setOutputFile(RECORD_FILE.getAbsolutePath());
        // The recorder keeps drawing to the same surface the camera previews on.
        mediaRecorder.setPreviewDisplay(surfaceRecorder.getHolder().getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // releaseRecorder locks the camera again, so the preview carries on; recording stays
            // false and the UI is unchanged.
            releaseRecorder();
            return;
        }
        recording = true;
        recordStartTime = System.currentTimeMillis();
        imgRecord.setBackgroundResource(R.drawable.ic_start_record);
        // Message 0 shows the time right away; later ones follow every 1000 ms.
        timerHandler.sendEmptyMessage(0);
    }

    /**
     * Ends the recording and shows it in VideoPlayFragment. A clip of 1.5 s or less is not
     * stopped (stop() throws on a recorder with no data), only released.
     */
    private void stopRecording() {
        if (!recording) {
            return;
        }
        // The flag is cleared first, so a second call returns at once and any late timer message
        // is ignored.
        recording = false;
        timerHandler.removeCallbacksAndMessages(null);
        imgRecord.setBackgroundResource(R.drawable.ic_start_take_photo);
        // The bound is strict: a clip of exactly 1500 ms is also only released.
        if (System.currentTimeMillis() - recordStartTime > 1500) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        releaseRecorder();
        // Posted even for a clip that was only released; the file keeps whatever the recorder
        // wrote.
        postEvent(new MessageEvent("videoPlayPage"));
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset before release; camera.lock takes the camera back from the recorder so the
            // preview can continue or the camera can be freed.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    /**
     * Each press on img_record starts or ends a recording; the whole gesture is consumed.
     */
    boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN acts, and returning true consumes the move and up events, so a long
        // press counts as a single press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (recording) {
                stopRecording();
            } else {
                startRecording();
            }
        }
        return true;
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // From an album the album list is opened again, as VideoPlayFragment does.
                if (albumId != 0) {
                    // albumId is non-zero only when the arguments carried one.
                    startActivity(new Intent(activity, AlbumsActivity.class));
                }
                getActivity().finish();
                break;
            case R.id.img_send:
                if (recording) {
                    stopRecording();
                } else if (RECORD_FILE.length() > 0) {
                    postEvent(new MessageEvent("videoPlayPage"));
                } else {
                    showToast(R.string.toast_record_must_take);
                }
                break;
        }
    }

    /**
     * VideoPlayFragment's reset comes back here with a cleared clock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPageEvent(MessageEvent messageEvent) {
        // Skipped while textRecordTime is null.
        if ("recordPage".equals(messageEvent.getMessage()) && textRecordTime != null) {
            textRecordTime.setText("00:00:00");
        }
    }
}

/*
 * Records a video of the current class from the back camera into one fixed file, then opens a
 * playback screen for it. onResume opens the camera and builds a MediaRecorder, and the surface
 * callback attaches both to the preview. A tap on the record button either prepares and starts the
 * recorder or stops it, and onPause stops a running recording the same way before releasing the
 * camera. The touch handler, the error listener, the timer and the save path share the recording
 * and recorderReleased flags, which decide whether a new recorder must be built before the next
 * start. The students of the chosen class come from the signed-in user's classes plus a schedule
 * request, and an empty result shows a dialog that closes the screen.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnTouch;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.InterestingClass;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.infant.ObservVideoPlayActivity;
import com.draralia.teacher.module.moment3.MediaToUploadActivity;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.wheel.CameraSelectTitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRecord2Fragment extends BaseFragment {

    @BindView(R.id.surface_recorder)
    SurfaceView surfaceRecorder;
    /**
     * Opened in onResume and left unlocked so the MediaRecorder can use it; released in onPause.
     */
    private Camera camera;
    /**
     * Rebuilt by setupRecorder whenever recorderReleased is true; it is reset and released after
     * every stop, error or failed start.
     */
    private MediaRecorder mediaRecorder;
    @BindView(R.id.tv_recording_time)
    TextView textRecordTime;
    @BindView(R.id.iv_takePhoto)
    ImageView iv_takePhoto;

    @BindView(R.id.title_bar)
    CameraSelectTitleBar titleBar;
    /**
     * Set before the recorder is prepared and cleared on stop, error or failed start; the timer
     * stops updating as soon as it turns false.
     */
    private volatile boolean recording = false;
    /**
     * True once the current MediaRecorder has been released, which tells the next start tap to
     * build a new one with setupRecorder.
     */
    private volatile boolean recorderReleased = false;
    /**
     * Every recording goes to this one path, so each new recording replaces the previous file;
     * initViews creates the file and its folders when they are missing.
     */
    private static final File RECORD_FILE = new File(App.getInstance().getExternalFilesDir(""), "/diilight/rec/rec.mp4");
    /**
     * Wall-clock milliseconds taken when the recorder starts and when it is stopped; their
     * difference decides whether stop() is called.
     */
    private long recordStartTime = 0;
    private long recordStopTime = 0;
    private com.draralia.teacher.model.Class currentClass;
    /**
     * Students of currentClass, rebuilt by loadStudents and then appended to by the schedule
     * response.
     */
    private ArrayList<Student> students = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_fragment2;
    }

    // Updates the recording time label once per second, up to 180 seconds.
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once recording ends, the chain stops here because no next message is posted.
            if (!recording) {
                return;
            }
            if (msg.what < 60) {
                if(msg.what > 9) {
                    textRecordTime.setText("00:00:" + msg.what);
                }else {
                    textRecordTime.setText("00:00:0" + msg.what);
                }
            } else {
                if (msg.what == 60) {
                    textRecordTime.setText("00:01:00");
                } else {
                    // Each message's what holds the elapsed seconds: for 75, minute is 1 and
                    // second is 15, giving 00:01:15, and for 62 the zero-padding branch gives
                    // 00:01:02.
                    int minute = msg.what / 60;
                    int second = msg.what % 60;
                    if(second>9){
                        textRecordTime.setText("00:0"+minute + ":"+second);
                    }else {
                        textRecordTime.setText("00:0"+minute + ":0"+second);
                    }
                }
            }
            // Reposts the next second one second later, so a chain that onTouch starts at 0 counts
            // up and last shows 180 as 00:03:00.
            if (msg.what < 180) {
                msg.what++;
                sendEmptyMessageDelayed(msg.what, 1000);
            }
        }
    };

    /**
     * Only recordings longer than 1500 ms have stop() called on them in saveAndOpenPreview; for
     * example, 1600 ms qualifies, while 1500 ms is reset without stopping.
     */
    private boolean isRecordLongEnough() {
        return recordStopTime - recordStartTime > 1500;
    }

    /**
     * Fetches the teacher's class schedule and appends the students of the entry whose class id
     * equals currentClass's id, after the students that loadStudents took from the local classes.
     */
    private void loadClassSchedule(){
        String url = AppPaths.baseUrl + "/api/accounts/teacher/klass_schedule/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", String.valueOf(1));
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        // A cookie lookup failure is only logged, and the request is then sent without a Cookie
        // header.
        try {
            String cookie = HttpClient.getCookie(activity, url);
            headerMap.put("Cookie", cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, headerMap, params, this, new HttpClient.ResponseCallback<InterestingClass>() {

            @Override
            public void onFinish() {
                // When students is still empty at this point, the dialog's only button finishes
                // the hosting activity.
                if(students.size() == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getActivity().getResources().getString(R.string.text_class_is_null));
                    builder.setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onError(int errno, String detailMessage, String data) {
                super.onError(errno, detailMessage, data);
            }

            @Override
            public InterestingClass parseResponse(String res) {
                return JsonUtils.fromJsonString(res, InterestingClass.class);
            }

            @Override
            public void onSuccess(InterestingClass interestingClass) {
                // A missing body or data list leaves students as loadStudents built it.
                if (interestingClass == null || interestingClass.getData() == null){
                    return;
                }
                for (InterestingClass.DataBean dataBean : interestingClass.getData()) {
                    // Only entries for the selected class that have a student list are used, and
                    // each student gets the entry's class name.
                    if(dataBean.getClass_id() != currentClass.getId())continue;
                    if (dataBean.getStudents() == null) continue;
                    ArrayList<Student> newStudents = new ArrayList<>();
                    for (InterestingClass.DataBean.StudentsBean studentsBean : dataBean.getStudents()) {
                        Student student = new Student();
                        student.setStudentId(studentsBean.getId());
                        student.setClassName(dataBean.getClass_name());
                        student.setAvatar(studentsBean.getAvatar());
                        student.setStudentName(studentsBean.getFullname());
                        newStudents.add(student);
                    }
                    students.addAll(newStudents);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Sorts sizes by width, widest first.
     */
    Comparator<Camera.Size> previewSizeComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size o1, Camera.Size o2) {
            return o2.width - o1.width;
        }
    };

    private void openCamera() {
        // Camera.open() with no argument opens the first back-facing camera.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only when the device lists it; otherwise the default focus
        // mode stays.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes != null && previewSizes.size() > 0) {
            Collections.sort(previewSizes, previewSizeComparator);
            // Picks the size one fifth of the way down the widest-first list: with 12 sizes the
            // index is 12 / 5 = 2, the third widest, and with fewer than 5 it is 0, the widest.
            // The surface is then fixed to that size.
            Camera.Size previewSize = previewSizes.get(Math.max(0, previewSizes.size() / 5));
            surfaceRecorder.getHolder().setFixedSize(previewSize.width, previewSize.height);
        }
        // Rotates the preview 90 degrees for portrait display; setupRecorder applies the same
        // rotation to the file through setOrientationHint.
        camera.setDisplayOrientation(90);
        camera.setParameters(parameters);
        // Unlocking hands the camera to MediaRecorder, which setupRecorder attaches right after
        // this in onResume.
        camera.unlock();
    }

    /**
     * Needs the camera opened by openCamera. The setters follow the order MediaRecorder requires:
     * sources, then output format, then encoders and their settings, then the output file;
     * prepare() is left to the start tap.
     */
    private void setupRecorder() {
        textRecordTime.setText("00:00:00");
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // On a recorder error the recorder is freed, the flags are set so the next tap builds a
        // new one, and the button shows its start image again.
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                if (mr != null) {
                    mr.reset();
                    mr.release();
                }
                recording = false;
                recorderReleased = true;
                iv_takePhoto.setBackground(getResources().getDrawable(R.drawable.ic_start_take_photo));
            }
        });

        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncodingBitRate(44100);
        mediaRecorder.setAudioSamplingRate(16000);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoEncodingBitRate(3000000);
        mediaRecorder.setVideoSize(1280, 720);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setOutputFile(RECORD_FILE.getAbsolutePath());
        // Marks this new recorder as usable, so the next start tap prepares it instead of
        // rebuilding it.
        recorderReleased = false;
    }

    private void setupSurfaceCallback() {
        // Keeps the display awake while the preview surface is shown.
        surfaceRecorder.setKeepScreenOn(true);
        surfaceRecorder.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // The same holder feeds the camera preview and, when a recorder exists, the
                    // recorder's preview.
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mediaRecorder != null) {
                    mediaRecorder.setPreviewDisplay(holder.getSurface());
                }
                // Relocks the camera, which openCamera left unlocked, so this process can start
                // the preview.
                camera.lock();
                camera.startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Without a surface there is nothing to attach, so the preview is left as it is.
                if (holder.getSurface() == null) {
                    return;
                }
                // The preview is stopped before the display is reattached and restarted
                // afterwards.
                camera.stopPreview();
                try {
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mediaRecorder != null) {
                    mediaRecorder.setPreviewDisplay(holder.getSurface());
                }
                camera.startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    /**
     * Rebuilds students for currentClass from the signed-in user's stored classes, then calls
     * loadClassSchedule to add more; currentClass must be set before this runs.
     */
    private void loadStudents() {
        if (students.size() > 0) {
            students.clear();
        }
        List<ClassBean> classBeans = GlobalData.currentUser.getClasses();
        for (ClassBean classBean : classBeans) {
            if (classBean.getClassId() == currentClass.getId()) {
                List<StudentBean> studentBeans = classBean.getStudents();
                for (StudentBean studentBean : studentBeans) {
                    Student student = new Student();
                    student.setStudentId(studentBean.getStudentId());
                    student.setClassName(classBean.getName());
                    student.setAvatar(studentBean.getAvatar());
                    student.setStudentName(studentBean.getFullName());
                    students.add(student);
                }
            }
        }
        loadClassSchedule();
    }

    /**
     * Stops the preview and releases the camera; a null camera, as when openCamera never ran, is
     * skipped.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            try {
                camera.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless a recording is running, so onPause and the stop tap can both call it.
     * Otherwise it ends and frees the recorder and clears the flags so the next start builds a new
     * one. It then opens the playback screen with the file path, the class, and the upload
     * settings read from the host, which must be a MediaToUploadActivity.
     */
    private void saveAndOpenPreview() {
        if (mediaRecorder == null || !recording) {
            return;
        }
        if (isRecordLongEnough()) {
            mediaRecorder.stop();
        }
        mediaRecorder.reset();
        mediaRecorder.release();
        recording = false;
        recorderReleased = true;
        Intent intent = new Intent(getActivity(), ObservVideoPlayActivity.class);
        intent.putExtra("videoPath", RECORD_FILE.getAbsolutePath());
        intent.putExtra("class", currentClass);
        intent.putExtra("hide", true);
        intent.putExtra("isFromOther",((MediaToUploadActivity)activity).isFromOther());
        intent.putExtra("isFromAlbum",((MediaToUploadActivity)activity).isFromAlbum());
        intent.putExtra("album",((MediaToUploadActivity)activity).getAlbum());
        intent.putParcelableArrayListExtra("student",((MediaToUploadActivity)activity).getStudents());
        getActivity().startActivity(intent);
    }

    private void stopRecordTiming() {
        // The stop time is recorded before saveAndOpenPreview, which compares it with
        // recordStartTime.
        recordStopTime = System.currentTimeMillis();
        saveAndOpenPreview();
        isRecordLongEnough();
    }

    @Override
    protected void initViews() {
        String albumName = "";
        long albumId = 0;
        if (getArguments() != null) {
            albumId = getArguments().getLong("albumId");
            albumName = getArguments().getString("albumName");
        }

        // Creates the output file and any missing parent folders up front; a creation failure is
        // only logged.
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
        // The title bar supplies the initial class; later changes arrive through getClassData.
        currentClass = titleBar.getCurrentClass();
        loadStudents();
        // The class label is hidden when the host was opened from an album or from elsewhere.
        if (((MediaToUploadActivity)activity).isFromAlbum()||((MediaToUploadActivity)activity).isFromOther()){
            titleBar.hideClassText();
        }
        // The surface callbacks use the camera that onResume opens.
        setupSurfaceCallback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class klass) {
        if (klass != null) {
            currentClass = klass;
        }
        loadStudents();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending timer messages are dropped first so no label update runs after pause; then any
        // running recording is saved and opened, and the camera is released.
        timerHandler.removeCallbacksAndMessages(null);
        stopRecordTiming();
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is opened first because setupRecorder attaches it to the new recorder.
        openCamera();
        setupRecorder();
    }

    @OnTouch({R.id.iv_takePhoto})
    boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping saves the file and opens the playback screen through stopRecordTiming.
                if (recording) {
                    iv_takePhoto.setBackground(getResources().getDrawable(R.drawable.ic_start_take_photo));
                    stopRecordTiming();
                    recording = false;
                } else {
                    EventTracker.trackTakeVideo();
                    iv_takePhoto.setBackground(getResources().getDrawable(R.drawable.ic_start_record));
                    recording = true;
                    // After a stop or an error the old recorder has been released, so a new one is
                    // built.
                    if (recorderReleased) {
                        setupRecorder();
                    }
                    try {
                        // Locks and unlocks the camera again to hand it to the recorder before
                        // prepare().
                        camera.lock();
                        camera.unlock();
                        mediaRecorder.prepare();
                        // The start time is taken and the timer is started from second 0 just
                        // before start().
                        recordStartTime = System.currentTimeMillis();
                        timerHandler.sendEmptyMessage(0);
                        mediaRecorder.start();
                    }catch (Exception e){
                        e.printStackTrace();
                        recording = false;
                        mediaRecorder.reset();
                        mediaRecorder.release();
                        recorderReleased = true;
                        iv_takePhoto.setBackground(getResources().getDrawable(R.drawable.ic_start_take_photo));
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    @Subscribe
    public void switchPageEvent(MessageEvent messageEvent){
        if(messageEvent.getMessage().equals("recordPage")){
            textRecordTime.setText("00:00:00");
        }
    }

}

/*
 * Runs an in-app camera screen that captures up to 30 photos for the current class and passes them
 * on to the observation screen. The camera is opened in onResume, or when the preview surface
 * appears, and released in onPause. Each shutter press writes the JPEG on a worker thread, which
 * posts to messageHandler to show a thumbnail and refresh the count. uploadPhotos is the list that
 * capture, the preview screen's result (request 101) and the finish button all read or replace.
 * The student list for the chosen class is built from the logged-in user's classes and then
 * extended from the server's class schedule. The host activity must be a MediaToUploadActivity,
 * because several paths cast to it.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.InterestingClass;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.AlbumsActivity;
import com.draralia.teacher.module.moment.LocalPhotoActivity;
import com.draralia.teacher.module.moment3.MediaToUploadActivity;
import com.draralia.teacher.module.moment3.NewUploadPhotoPreviewActivity;
import com.draralia.teacher.module.observation.ObservationActivity;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.view.Dialog.GroupManagerDialog;
import com.draralia.teacher.view.wheel.CameraSelectTitleBar;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the long-click listener so a long press on a list position opens that captured photo
 * in LocalPhotoActivity.
 */
public class NewCameraFragment extends BaseFragment implements AdapterView.OnItemLongClickListener {
    @BindView(R.id.ib_done)
    ImageView     mdoneIb;

    @BindView(R.id.surface_take_photo)
    SurfaceView   surfaceTakePhoto;
    @BindView(R.id.tv_photo_count)
    TextView      mCountTv;
    @BindView(R.id.iv_preview)
    ImageView     mPreviewIv;
    @BindView(R.id.btn_capture)
    ImageView     mCameraIb;
    @BindView(R.id.rl_title)
    CameraSelectTitleBar titleBar;

    /**
     * Holds the open camera, or null while paused or when Camera.open returned none; the preview,
     * capture and release paths check for null before using it.
     */
    private Camera       camera;
    private ArrayList<RecordMedia>   recordMedia    = new ArrayList<>();
    /**
     * Photos captured or returned by the preview screen; its size drives the count badge and the
     * 30-photo limit.
     */
    private ArrayList<UploadPhoto> uploadPhotos  = new ArrayList<>();
    /**
     * Read from the fragment arguments; 0 means no album was given, and any nonzero id makes the
     * back button open the albums screen instead of just finishing.
     */
    private long                   albumId       = 0;
    private String                 albumName     = "";

    // 1: refresh the photo count and restart the preview; 2: show the saved photo as thumbnail
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With three photos the badge shows "3"; with none it is hidden but still
                    // takes up layout space.
                    if (uploadPhotos.size() > 0) {
                        mCountTv.setVisibility(View.VISIBLE);
                        mCountTv.setText(uploadPhotos.size() + "");
                    } else {
                        mCountTv.setVisibility(View.INVISIBLE);
                    }
                    // Restarts the preview, which the camera stops after takePicture.
                    if (camera != null) {
                        camera.startPreview();
                    }
                    break;
                case 2:
                    mPreviewIv.setVisibility(View.VISIBLE);
                    // msg.obj is the saved file path; the file is shown as a 130 by 130 thumbnail
                    // and a media-scan broadcast is sent so the system indexes it.
                    ImageLoader.loadFileWithOverride(activity, new File((String) msg.obj),
                            mPreviewIv, 130, 130);
                    getActivity().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File((String) msg.obj))));
                    break;
                default:
            }
            return false;
        }
    });

    /**
     * Students of currentClass, rebuilt by loadStudents and extended by fetchClassSchedule.
     */
    private ArrayList<Student>    students      = new ArrayList<>();

    private com.draralia.teacher.model.Class currentClass;

    private ArrayList<LocalMedia>    selectedMedia = new ArrayList<>();
    /**
     * Sorts sizes by descending width, so index 0 is the widest: widths 640, 1920 and 1280 sort to
     * 1920, 1280, 640.
     */
    Comparator<Camera.Size> previewSizeComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size o1, Camera.Size o2) {
            return o2.width - o1.width;
        }
    };

    /**
     * Requests the teacher's class schedule and appends the students of every schedule entry whose
     * class id equals currentClass's id to students, after the ones loadStudents added.
     */
    private void fetchClassSchedule() {
        String url = AppPaths.baseUrl + "/api/accounts/teacher/klass_schedule/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", String.valueOf(1));
        ArrayMap<String, String> LazyHeader = new ArrayMap<>();
        String cookie="";
        // If reading the cookie throws, the request still goes out without a Cookie header.
        try {
            cookie = HttpClient.getCookie(activity,url);
            LazyHeader.put("Cookie", cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, LazyHeader, params, this,
                new HttpClient.ResponseCallback<InterestingClass>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(int code, String body, String url) {
                        super.onError(code, body, url);
                    }

                    @Override
                    public InterestingClass parseResponse(String json) {
                        return JsonUtils.fromJsonString(json,InterestingClass.class);
                    }

                    @Override
                    public void onSuccess(InterestingClass interestingClass) {
                        if (interestingClass != null && interestingClass.getData() != null) {
                            List<InterestingClass.DataBean> dataBeans = interestingClass.getData();
                            for (InterestingClass.DataBean dataBean : dataBeans) {
                                // A class can appear in several schedule entries, and each
                                // matching entry adds its students again.
                                if (dataBean.getClass_id() == currentClass.getId()
                                        && dataBean.getStudents() != null) {

                                    List<Student> studentList = new ArrayList<>();
                                    List<InterestingClass.DataBean.StudentsBean> beans = dataBean.getStudents();

                                    for (InterestingClass.DataBean.StudentsBean bean : beans) {

                                        Student student = new Student();
                                        student.setStudentId(bean.getId());
                                        student.setClassName(dataBean.getClass_name());
                                        student.setAvatar(bean.getAvatar());
                                        student.setStudentName(bean.getFullname());
                                        studentList.add(student);
                                    }

                                    students.addAll(studentList);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        // When no student was collected by either source, a dialog tells the user
                        // and closes the host activity on confirm.
                        if (students.size() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(getActivity().getResources()
                                    .getString(R.string.text_class_is_null));
                            builder.setPositiveButton(
                                    getActivity().getResources().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().finish();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * Rebuilds students from the logged-in user's cached classes, taking only the class whose id
     * matches currentClass, then starts the server fetch that adds to the same list.
     */
    private void loadStudents() {
        if (students.size() > 0) {
            students.clear();
        }
        for (ClassBean classBean : GlobalData.currentUser.getClasses()) {
            if (classBean.getClassId() == currentClass.getId()) {
                for (StudentBean studentBean : classBean.getStudents()) {
                    Student student = new Student();
                    student.setStudentId(studentBean.getStudentId());
                    student.setClassName(classBean.getName());
                    student.setAvatar(studentBean.getAvatar());
                    student.setStudentName(studentBean.getFullName());
                    students.add(student);
                }
            }
        }
        fetchClassSchedule();
    }

    /**
     * 添加图片到集合
     *
     * @param path
     * @param imageName
     */
    private void addUploadPhoto(String path, String imageName) {
        UploadPhoto uploadPhoto = new UploadPhoto();
        uploadPhoto.setPhotoName(imageName);
        uploadPhoto.setPhotoUri(path);
        // A random UUID gives each photo its own id even if two share a file name.
        uploadPhoto.setUuid(UUID.randomUUID().toString());
        // The photo is broadcast as "photo_selected" with its path and name, then message 1
        // updates the count.
        uploadPhoto.setFailed(true);
        uploadPhotos.add(uploadPhoto);
        Intent broadCast = new Intent();
        broadCast.setAction("photo_selected");
        broadCast.putExtra("medio_info_checked", true);
        broadCast.putExtra("medio_info_url", uploadPhoto.getPhotoUri());
        broadCast.putExtra("medio_info_name", uploadPhoto.getPhotoName());
        activity.sendBroadcast(broadCast);
        // Runs on the worker thread from savePhoto, so the count update goes through the handler
        // to reach the UI thread.
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_new;
    }

    @Override
    protected void initViews() {
        titleBar.setLeftIconVisible(false, 0);
        titleBar.setTitleClicklistener(true);
        titleBar.setBackGroundColor(R.color.color_bg);
        titleBar.setClassColorWhiteArrow(R.color.white);
        titleBar.setLeftTextColor(getActivity().getResources().getColor(R.color.white));
        titleBar.setLeftTextWithClick(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setRightTextWithClick(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing requires at least one photo; otherwise it rebuilds both media lists
                // from uploadPhotos and opens ObservationActivity with them and the host's album
                // and student data.
                if (uploadPhotos.size() <= 0) {
                    showToast(R.string.toast_photo_must_take);
                } else {
                    selectedMedia.clear();
                    recordMedia.clear();
                    for (int i = 0; i < uploadPhotos.size(); i++) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(uploadPhotos.get(i).getPhotoUri());
                        localMedia.setCompressPath(uploadPhotos.get(i).getPhotoUri());
                        selectedMedia.add(localMedia);
                    }
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        LocalMedia media = selectedMedia.get(i);
                        RecordMedia recordPicture = new RecordMedia();
                        recordPicture.setPath(media.getPath());
                        recordPicture.setCompressed(media.isCompressed());
                        recordPicture.setCompressPath(media.getCompressPath());
                        // The tag is the list index, so with two photos the records get tags 0 and
                        // 1 in capture order.
                        recordPicture.setTag(i);
                        recordMedia.add(recordPicture);
                    }
                    Intent intent = new Intent(activity, ObservationActivity.class);
                    intent.putParcelableArrayListExtra("selectPics", selectedMedia);
                    intent.putParcelableArrayListExtra("pictures", recordMedia);
                    intent.putExtra("class", currentClass);
                    intent.putExtra("isFromOther", ((MediaToUploadActivity) activity).isFromOther());
                    intent.putExtra("isFromAlbum", ((MediaToUploadActivity) activity).isFromAlbum());
                    intent.putExtra("album", ((MediaToUploadActivity) activity).getAlbum());
                    intent.putParcelableArrayListExtra("student",
                            ((MediaToUploadActivity) activity).getStudents());
                    startActivity(intent);
                }
            }
        });

        titleBar.setRightTextColor(getActivity().getResources().getColor(R.color.white));

        currentClass = titleBar.getCurrentClass();
        loadStudents();

        // Coming from an album or another screen, the class name is hidden in the title bar.
        if (((MediaToUploadActivity) activity).isFromAlbum()
                || ((MediaToUploadActivity) activity).isFromOther()) {
            titleBar.hideClassText();
        }
        surfaceTakePhoto.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (holder == null) {
                    return;
                }
                // onResume usually opened the camera already; this covers a surface created
                // without it, and gives up if opening still fails.
                if (camera == null) {
                    openCamera();
                }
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

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (holder == null) {
                    return;
                }
                if (camera == null) {
                    return;
                }
                // A size or format change needs the preview stopped, rebound to the holder and
                // started again.
                camera.stopPreview();
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // albumName stays "" and albumId stays 0 when no arguments were supplied.
        if (getArguments() != null) {
            albumId = getArguments().getLong("albumId");
            albumName = getArguments().getString("albumName");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class cls) {
        if (cls != null) {
            currentClass = cls;
        }
        loadStudents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request 101 is the preview screen launched from the thumbnail; its returned list
            // replaces uploadPhotos, so deletions made there take effect here.
            if (requestCode == 101) {
                uploadPhotos.clear();
                uploadPhotos = (ArrayList<UploadPhoto>) data.getExtras().getSerializable("uploadPhotos");
                if (uploadPhotos.size() > 0) {
                    // The thumbnail shows the last photo in the returned list.
                    ImageLoader.loadFileWithOverride(activity,
                              new File(uploadPhotos.get(uploadPhotos.size() - 1).getPhotoUri()),
                              mPreviewIv, 130, 130);
                    mCountTv.setText("" + uploadPhotos.size());
                } else {
                    mPreviewIv.setVisibility(View.GONE);
                    mCountTv.setVisibility(View.GONE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the JPEG bytes to a timestamped file in the image cache folder on a worker thread,
     * then shows it as the thumbnail, adds it to uploadPhotos and inserts it into the gallery; any
     * write error is only printed and the photo is not added.
     */
    private void savePhoto(final byte[] data) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.createDir(AppPaths.imageCacheDir);
                // The millisecond timestamp makes names unique for captures in different
                // milliseconds.
                String name = "Taidii" + System.currentTimeMillis() + ".jpeg";
                String filePath = AppPaths.imageCacheDir + name;
                File file = new File(filePath);
                File fileParent = file.getParentFile();
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(data);
                    fos.flush();
                    fos.close();

                    // Posted before addUploadPhoto so the thumbnail appears without waiting for
                    // the broadcast.
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = filePath;
                    messageHandler.sendMessage(msg);

                    addUploadPhoto(filePath, name);

                    ImageLoader.insertImageToGallery(App.getInstance(), filePath);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({ R.id.ib_back, R.id.ib_done, R.id.btn_capture, R.id.iv_preview })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                if (albumId != 0) {
                    launchActivity(AlbumsActivity.class, true);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.btn_capture:
                EventTracker.trackTakePhoto();
                // At 30 photos the capture is refused with a hint dialog.
                if (uploadPhotos.size() >= 30) {
                    showMaxPhotosDialog();
                } else if (camera != null) {
                    // The button stays disabled until the picture callback runs, so a second press
                    // cannot start another takePicture meanwhile.
                    mCameraIb.setEnabled(false);
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            savePhoto(data);
                            mCameraIb.setEnabled(true);
                            // Saving continues in the background while the preview restarts at
                            // once.
                            camera.startPreview();
                        }
                    });
                }
                break;
            case R.id.iv_preview:
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putSerializable("uploadPhotos", uploadPhotos);
                bundle.putParcelable("class", currentClass);
                bundle.putBoolean("isFromOther",
                        ((MediaToUploadActivity) activity).isFromOther());
                bundle.putBoolean("isFromAlbum",
                        ((MediaToUploadActivity) activity).isFromAlbum());
                bundle.putParcelable("album",
                        ((MediaToUploadActivity) activity).getAlbum());
                bundle.putParcelableArrayList("student",
                        ((MediaToUploadActivity) activity).getStudents());
                bundle.putLong("albumId", albumId);
                bundle.putString("albumName", albumName);
                // Request code 101 is matched in onActivityResult to take back the edited photo
                // list.
                launchActivityInternal(NewUploadPhotoPreviewActivity.class, bundle, true,
                        101, false);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("loadPhotoType", "typeUpload");
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("schoolDetailPhotoList",
                uploadPhotos);
        launchActivity(LocalPhotoActivity.class, bundle);
        return false;
    }
    //Open camera
    private void openCamera() {
        // Camera.open() opens the first back-facing camera and returns null when the device has
        // none.
        camera = Camera.open();
        if (camera == null) {
            showToast(R.string.toast_cannot_connect_to_camera);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> parameterStrings = parameters.getSupportedFlashModes();
        // Auto flash and continuous-picture focus are applied only when the device lists them as
        // supported.
        if (parameterStrings != null && parameterStrings.contains(
                Camera.Parameters.FLASH_MODE_AUTO)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
        parameterStrings = parameters.getSupportedFocusModes();
        if (parameterStrings != null
                && parameterStrings.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && sizes.size() > 0) {
            // After the descending-width sort the first entry is the largest preview size.
            Collections.sort(sizes, previewSizeComparator);
            Camera.Size realSize = sizes.get(0);
            if (sizes.size() >= 2) {
                sizes.get(1);
            }
            parameters.setPreviewSize(realSize.width, realSize.height);
        }

        sizes = parameters.getSupportedPictureSizes();
        if (sizes != null && sizes.size() > 0) {
            // The same sort picks the largest still-picture size.
            Collections.sort(sizes, previewSizeComparator);
            Camera.Size realSize = sizes.get(0);
            if (sizes.size() >= 2) {
                sizes.get(1);
            }
            parameters.setPictureSize(realSize.width, realSize.height);
        }
        // A 90-degree display orientation and JPEG rotation match a portrait screen with a sensor
        // mounted in landscape.
        camera.setDisplayOrientation(90);
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        parameters.setZoom(0);
        parameters.setRotation(90);
        camera.setParameters(parameters);
        // Binds the preview to the surface when it already exists; otherwise surfaceCreated binds
        // it later.
        if (surfaceTakePhoto != null && surfaceTakePhoto.getHolder() != null) {
            try {
                camera.setPreviewDisplay(surfaceTakePhoto.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        // Stops the preview, frees the camera for other apps and clears the field so onResume or
        // surfaceCreated can reopen it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void showMaxPhotosDialog() {
        GroupManagerDialog.Builder builder = new GroupManagerDialog.Builder(activity);
        builder.setMessage(R.string.string_photo_hint);
        builder.setPositiveButton(R.string.confirm_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onPause() {
        releaseCamera();
        messageHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        openCamera();
        super.onResume();
    }
}

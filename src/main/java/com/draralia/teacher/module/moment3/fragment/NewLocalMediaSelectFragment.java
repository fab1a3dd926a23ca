/*
 * Keeps the list of photos or a video chosen for upload and loads the students of the class picked
 * in the title bar, hosting a child NewPhotoFragment. The selection changes through two app-local
 * broadcasts, "photo_selected" and "video_selected", and through PhotoSelection events on the main
 * thread. Photo changes publish a PhotoListState carrying the list and its size. Students come
 * first from the current user's cached classes, then from a server request whose matches are
 * appended. If none are found, a dialog closes the activity. Receivers live from onResume to
 * onPause, and a Class event swaps the current class and reloads students.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.InterestingClass;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment3.MediaToUploadActivity;
import com.draralia.teacher.module.moment3.event.PhotoListState;
import com.draralia.teacher.module.moment3.event.PhotoSelection;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.wheel.CameraSelectTitleBar;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLocalMediaSelectFragment extends BaseFragment implements NewPhotoFragment.OnPhotoSelectedListener, NewPhotoFragment.OnVideoSelectedListener {
    @BindView(R.id.rl_title)
    CameraSelectTitleBar titleBar;

    private NewPhotoFragment photoFragment;

    private Fragment currentFragment;

    private String mediaType;

    /**
     * Shared by both receivers and checkEvent; onResume empties it unless keepSelection is set.
     */
    private ArrayList<UploadPhoto> selectedPhotos = new ArrayList<>();

    private com.draralia.teacher.model.Class currentClass;

    /**
     * Static, so one value is shared by every instance; onResume sets it to true whenever it
     * clears the selection.
     */
    public static boolean selectionReset = true;
    public static boolean keepSelection = false;

    /**
     * Treats video as a single-choice toggle: with A selected, a broadcast for A leaves the list
     * empty, while one for B leaves only B.
     */
    BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("medio_info_name");
            String path = intent.getStringExtra("medio_info_url");

            UploadPhoto photo = new UploadPhoto();
            photo.setPhotoUri(path);
            photo.setPhotoName(title);
            photo.setUuid(UUID.randomUUID().toString());

            // only one video can be selected: picking the same one again deselects it
            if(selectedPhotos.size() > 0){
                UploadPhoto checkPhoto = selectedPhotos.get(0);
                if(path.equals(checkPhoto.getPhotoUri())){
                    selectedPhotos.remove(0);
                }else{
                    selectedPhotos.clear();
                    selectedPhotos.add(photo);
                }
            }else{
                selectedPhotos.add(photo);
            }

            // Marks the selection as video on every broadcast, whether it added or removed an
            // entry.
            mediaType = "typeRecord";
        }
    };

    /**
     * Adds or removes one photo by path, then publishes the new list state.
     */
    BroadcastReceiver photoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("medio_info_name");
            String path = intent.getStringExtra("medio_info_url");

            UploadPhoto photo = new UploadPhoto();
            photo.setPhotoUri(path);
            photo.setPhotoName(title);
            photo.setUuid(UUID.randomUUID().toString());

            // A broadcast without the checked extra counts as a selection, since the default is
            // true.
            boolean checked = intent.getBooleanExtra("medio_info_checked", true);
            if(checked){
                // Each checked broadcast appends a new entry with a fresh UUID.
                selectedPhotos.add(photo);
            }else{
                // Deselection matches entries by the path string in the broadcast.
                for(int i = 0; i < selectedPhotos.size(); i++) {
                    UploadPhoto myPhoto = selectedPhotos.get(i);
                    if (path.equals(myPhoto.getPhotoUri())) {
                        selectedPhotos.remove(myPhoto);
                        Log.e("mcl", "remove");
                    }
                }
            }
            mediaType = "typeImage";

            PhotoListState photoListState = new PhotoListState();
            // Position carries the count after the change, e.g. 3 once a third photo is added.
            photoListState.setPosition(selectedPhotos.size());
            photoListState.setPhotos(selectedPhotos);
            postEvent(photoListState);
        }
    };

    /**
     * Fetches the teacher's class schedule and appends the students of the current class to those
     * loaded from the cache.
     */
    private void requestClassStudents(){
        final String classTodayUrl =
                AppPaths.baseUrl + "/api/accounts/teacher/klass_schedule/";

        ArrayMap<String,String> headParams = new ArrayMap<>();
        // Sent as the is_app=1 parameter.
        headParams.put("is_app", String.valueOf(1));
        ArrayMap<String,String> headerMap = new ArrayMap<>();
        try {
            String token = HttpClient.getCookie(activity,classTodayUrl);
            headerMap.put("Cookie", token);

        } catch (Exception e) {

            // If the cookie lookup throws, the request still goes out without a Cookie header.
            e.printStackTrace();
        }
        HttpClient.get(classTodayUrl, headerMap,headParams,this, new HttpClient.ResponseCallback<InterestingClass>() {
            @Override
            public InterestingClass parseResponse(String responseString) {
                return JsonUtils.fromJsonString(responseString,InterestingClass.class);
            }

            @Override
            public void onSuccess(InterestingClass data) {
                if(data != null && data.getData() != null){
                    for(InterestingClass.DataBean bean : data.getData()){
                        // Only schedule entries for the current class contribute students; each
                        // gets that entry's class name.
                        if(bean.getClass_id() == currentClass.getId()){
                            if(bean.getStudents() != null){
                                ArrayList<Student> students1 = new ArrayList<>();
                                for(InterestingClass.DataBean.StudentsBean studentsBean : bean.getStudents()){
                                    Student student = new Student();
                                    student.setStudentId(studentsBean.getId());
                                    student.setClassName(bean.getClass_name());
                                    student.setAvatar(studentsBean.getAvatar());
                                    student.setStudentName(studentsBean.getFullname());
                                    students1.add(student);
                                }
                                // Appended after the cached students that loadStudents added, so
                                // both sources end up in one list.
                                students.addAll(students1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // The dialog appears only when neither the cache nor the server produced a
                // student; its Yes button closes the host activity.
                if(students.size() == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getActivity().getResources().getString(R.string.text_class_is_null));
                    builder.setPositiveButton(getActivity().getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();

                                    getActivity().finish();

                                }
                            });

                    builder.create().show();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String errMsg, String rawData) {
                super.onError(code, errMsg, rawData);
            }
        });

    }

    /**
     * Rebuilds the student list for currentClass, which must be set first, and then asks the
     * server for more.
     */
    private void loadStudents() {
        if(students.size() > 0){
            students.clear();
        }

        // Reads the classes cached on GlobalData.currentUser and copies the students of the class
        // whose id matches.
        for (ClassBean classBean : GlobalData.currentUser.getClasses()) {
            if(classBean.getClassId() == currentClass.getId()){
                for(StudentBean studentBean : classBean.getStudents()){
                    Student student = new Student();
                    student.setStudentId(studentBean.getStudentId());
                    student.setClassName(classBean.getName());
                    student.setAvatar(studentBean.getAvatar());
                    student.setStudentName(studentBean.getFullName());
                    students.add(student);
                }
            }


        }
        // Runs after the cached fill, so the empty check in onFinish counts students from both
        // sources.
        requestClassStudents();
    }

    private ArrayList<Student> students = new ArrayList<>();
    public com.draralia.teacher.model.Class getCurrentClass() {
        return currentClass;
    }

    protected void readAlbumArguments() {
        if (getArguments() != null) {
            getArguments().getLong("albumId");
            getArguments().getString("albumName");
        }
    }

    /**
     * Does nothing when dst is already current. Otherwise it adds dst to content_frame under the
     * tag desc, or shows it if it is already added, hiding src when src is not null.
     */
    public void switchFragment(Fragment src, Fragment dst, String desc, boolean needAnim) {
        // currentFragment changes before the transaction commits, so a repeat call with the same
        // dst is skipped.
        if (currentFragment != dst) {
            currentFragment = dst;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            // On the first call from initViews, currentFragment is null, so photoFragment is added
            // with the tag "PHOTO" and nothing is hidden.
            if (src == null) {
                if (!dst.isAdded()) {
                    transaction.add(R.id.content_frame, dst,desc).commit();
                } else {
                    transaction.show(dst).commit();
                }
            } else {
                if (!dst.isAdded()) {
                    transaction.hide(src).add(R.id.content_frame, dst,desc).commit();
                } else {
                    transaction.hide(src).show(dst).commit();
                }
            }
        }
    }

    /**
     * Does the same work as photoReceiver for selections sent over EventBus, taking the name from
     * the file path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkEvent(PhotoSelection photoSelection){
        if(photoSelection.isChecked()){
            UploadPhoto photo = new UploadPhoto();
            photo.setPhotoUri(photoSelection.getPath());
            String title = FileUtils.getFileNameFromPath(photoSelection.getPath());
            photo.setPhotoName(title);
            photo.setUuid(UUID.randomUUID().toString());
            selectedPhotos.add(photo);
        }else{
            for(int i = 0; i < selectedPhotos.size(); i++){
                UploadPhoto photo = selectedPhotos.get(i);
                // Removal matches on the event's path against each stored URI.
                if(photoSelection.getPath().equals(photo.getPhotoUri())){
                    selectedPhotos.remove(photo);
                }

            }
        }

        // Publishes the updated list after every add or remove.
        PhotoListState photoListState = new PhotoListState();
        photoListState.setPosition(selectedPhotos.size());
        photoListState.setPhotos(selectedPhotos);
        postEvent(photoListState);
    }

    @Override
    public void onVideoSelectionChanged(int position) {

    }

    @Override
    public void onPhotoSelectionChanged(int position) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_media_select_new;
    }

    /**
     * The order matters: the child fragment and title bar are set up, then currentClass is read
     * from the title bar before loadStudents uses it.
     */
    @Override
    protected void initViews() {
        photoFragment = new NewPhotoFragment();
        switchFragment(currentFragment, photoFragment, "PHOTO", true);

        readAlbumArguments();
        titleBar.setTitleClicklistener(true);
        titleBar.setBackGroundColor(R.color.white);
        titleBar.setClassColor(R.color.color_666666);
        titleBar.setLeftTextWithClick(R.string.cancel,
                new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });

        titleBar.setLeftTextColor(getActivity().getResources().getColor(R.color.color_666666));
        titleBar.setLeftIconClick(null);
        // Must come before loadStudents, which compares cached class ids with this class.
        currentClass = titleBar.getCurrentClass();
        loadStudents();

        // Assumes the host is a MediaToUploadActivity; the class label is hidden when the screen
        // is opened from an album or another source.
        if(((MediaToUploadActivity)activity).isFromAlbum() ||
                ((MediaToUploadActivity)activity).isFromOther()) {
            titleBar.hideClassText();
        }

    }

    /**
     * A null event keeps the previous class but still reloads its students.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class _sizeEvent){
        if(_sizeEvent != null){
            currentClass = _sizeEvent;
        }
        loadStudents();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so each receiver is registered only while the
        // fragment is resumed.
        activity.unregisterReceiver(photoReceiver);
        activity.unregisterReceiver(videoReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // With keepSelection false, returning to the fragment starts from an empty selection.
        if (!keepSelection) {
            selectedPhotos.clear();
            selectionReset = true;
        }
        IntentFilter videoFilter = new IntentFilter("video_selected");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        activity.registerReceiver(videoReceiver, videoFilter, Context.RECEIVER_NOT_EXPORTED);

        IntentFilter filter = new IntentFilter("photo_selected");
        activity.registerReceiver(photoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        super.onResume();
    }
}

/*
 * Shows one student's details and guardian contacts and lets a teacher replace that student's
 * avatar with a new photo. initViews reads the student id and avatar URL from the launching
 * Intent, fills the guardian list, and fetches the student record, whose allow_update flag decides
 * whether the change-avatar button appears. Tapping that button checks the permissions for the
 * running API level, then offers camera or gallery in a bottom dialog. Both sources pass through a
 * 1:1 crop, and onActivityResult chains the steps by request code: 1 is camera, 2 is gallery, 3 is
 * crop. The cropped file is then uploaded, saved to the local database and shown. avatarPath is
 * shared state across these steps and across recreation.
 */
package com.draralia.teacher.module.home.studentinfo;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean.PostToEditAvatarRsp;
import com.draralia.teacher.model.StudentInfo;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.adapter.GuardianAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentInforActivity extends BaseActivity {

    @BindView(R.id.tv_student_bir)TextView tv_student_bir;
    @BindView(R.id.tv_student_medical)TextView tv_student_medical;
    @BindView(R.id.tv_student_special)TextView tv_student_special;
    @BindView(R.id.tv_student_alle)TextView tv_student_alle;
    @BindView(R.id.tv_student_emer)TextView tv_student_emer;
    @BindView(R.id.tv_student_number)TextView tv_student_number;
    /**
     * The fields below are assigned by StudentInforActivity_ViewBinding, so each name must match
     * the one assigned there.
     */
    @BindView(R.id.rl_avatar)RelativeLayout rl_avatar;
    @BindView(R.id.iv_avatar)ImageView iv_avatar;
    @BindView(R.id.tv_change_url)CustomerTextView tv_change_url;
    @BindView(R.id.rv_contact_person)RecyclerView rv_contact_person;

    /**
     * The dialog is built lazily on first use and then reused for later taps.
     */
    private Dialog photoDialog;

    private long studentId;
    /**
     * Holds the file path that the camera or crop activity writes to. takePhoto and cropImage
     * overwrite it with a new timestamped name each time, and the crop and upload steps read it
     * back.
     */
    private String avatarPath;

    private String avatarUrl;

    /**
     * Permissions for API 23 to 32: legacy storage plus camera.
     */
    private String[] storagePermissions = {WRITE_EXTERNAL_STORAGE, CAMERA};
    /**
     * Permissions for API 33 and above, where READ_MEDIA_* replaced the storage permission; camera
     * is still required.
     */
    private String[] mediaPermissions = {READ_MEDIA_IMAGES, READ_MEDIA_AUDIO, READ_MEDIA_VIDEO, CAMERA};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_info;
    }


    /**
     * The adapter keeps this same list instance, so it is refilled in place rather than
     * reassigned.
     */
    private ArrayList<StudentInfo.GuardiansBean> guardians = new ArrayList<>();

    private GuardianAdapter contactAdapter;

    /**
     * intialization
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Defaults to -1 when the caller supplies no id, and that -1 then goes into both request
        // URLs.
        studentId = intent.getLongExtra("student_select_id", -1);
        avatarUrl = intent.getStringExtra("avatar");
        // The avatar preloads only when the caller passed a URL; otherwise the layout's own image
        // stays.
        if(avatarUrl!=null){
            ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, avatarUrl, iv_avatar, R.drawable.img_place_holder,  R.drawable.img_place_holder);
        }

        // Must run before loadStudentInfo so that contactAdapter exists when the response callback
        // calls notifyDataSetChanged.
        setupContactList();
        loadStudentInfo();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera or crop output path when Android destroys this activity while the
        // external activity runs; otherwise onActivityResult would have no path for request code 1
        // or 3.
        outState.putString("avatar_path", avatarPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        avatarPath = savedInstanceState.getString("avatar_path");
    }

    private void loadStudentInfo(){
        // "%s" is replaced by AppPaths.baseUrl, while the id is concatenated directly; for
        // studentId 42 the URL ends in "child/retrieve/?studentid=42".
        String url = String.format("%s/api/infanttracking/child/retrieve/?studentid=" +studentId,AppPaths.baseUrl);
        HttpClient.get(url, this,new HttpClient.ResponseCallback<StudentInfo>() {
            @Override
            public StudentInfo parseResponse(String bodyString) {
                return JsonUtils.fromJsonString(bodyString, StudentInfo.class);
            }

            @Override
            public void onSuccess(StudentInfo studentInfo) {
                 tv_student_bir.setText(String.valueOf(studentInfo.getDate_of_birth()));
                 tv_student_medical.setText(studentInfo.getMedical_record());
                 tv_student_special.setText(studentInfo.getSpecial_needs());
                 tv_student_number.setText(studentInfo.getEmergency_contact_no());
                 tv_student_alle.setText(studentInfo.getFood_allergies());
                 tv_student_emer.setText(studentInfo.getEmergency_contact());
                 // Only a value of 1 reveals the change-avatar button; any other value leaves it
                 // at the layout's default visibility.
                 if(studentInfo.getAllow_update()==1){
                     tv_change_url.setVisibility(View.VISIBLE);
                 }
                 // A null or empty guardian list leaves the existing list and adapter untouched.
                 if(studentInfo.getGuardians()==null||studentInfo.getGuardians().size()<=0){
                     return;
                 }
                 // Clearing before adding prevents guardians from being duplicated if the callback
                 // runs more than once.
                 guardians.clear();
                 guardians.addAll(studentInfo.getGuardians());
                 contactAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupContactList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        rv_contact_person.setLayoutManager(layoutManager);

        contactAdapter = new GuardianAdapter(R.layout.item_student_contact, guardians, hostActivity);
        rv_contact_person.setAdapter(contactAdapter);
        rv_contact_person.addItemDecoration(new DividerItemDecoration(hostActivity, LinearLayoutManager.VERTICAL, 1));
    }


    /**
     * click response event
     */
    @OnClick({
            R.id.tv_change_url
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_url:
                // On API 33 and above, media permissions are checked. On 23 to 32, storage
                // permissions are checked. Below 23, permissions are granted at install, so the
                // dialog opens directly. Whenever a request is made (code 1088), the dialog is not
                // opened here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    if(!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)){
                        if(!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)){
                            PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                        }
                    }else {
                        //已经授权了相机和存储权限。
                        showPhotoDialog();
                    }
                }else {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&Build.VERSION.SDK_INT<Build.VERSION_CODES.TIRAMISU){
                        if(!PermissionUtils.hasPermissions(storagePermissions, hostActivity)){
                            PermissionUtils.requestPermissionsWithCode(storagePermissions, hostActivity, 1088);
                        }else{
                            showPhotoDialog();
                        }
                    }else {
                        showPhotoDialog();
                    }
                }
                break;
        }
    }

    private void showPhotoDialog() {
        if (null == photoDialog) {
            View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.popup_take_photo, null);
            // The window is anchored to the bottom at full width with wrapped height, so the
            // dialog slides up as a sheet.
            photoDialog = new Dialog(hostActivity, R.style.Theme_Light_Dialog);
            Window window = photoDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            photoDialog.setContentView(contentView);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_take_photo: // take a photo
                            takePhoto();
                            break;
                        case R.id.tv_select_photo:// pick a image from local files
                            pickImage();
                            break;
                    }
                    photoDialog.cancel();
                }
            };

            TextView tvTakePhoto = (TextView) contentView.findViewById(R.id.tv_take_photo);
            TextView tvSelectPhoto = (TextView) contentView.findViewById(R.id.tv_select_photo);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

            tvTakePhoto.setOnClickListener(clickListener);
            tvSelectPhoto.setOnClickListener(clickListener);
            tvCancel.setOnClickListener(clickListener);

        }

        // Guards against calling show on a dialog that is already visible after repeated taps.
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
    }


    private void takePhoto() {
        if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(hostActivity, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
            return;
        }

        // Naming the file by the current millisecond gives a fresh file per capture, for example
        // imagesDir + "1700000000000.jpg".
        avatarPath = AppPaths.imagesDir + System.currentTimeMillis() + ".jpg";
        File file = new File(avatarPath);
        File dir = file.getParentFile();
        // The camera app cannot create missing directories, so the parent directory is created
        // here first.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 routes the result to the camera branch of onActivityResult.
        startActivityForResult(takePhotoIntent, 1);
    }

    private void pickImage() {
        Intent intent = new Intent(
                Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 2 routes the picked image's URI to the gallery branch.
        startActivityForResult(intent, 2);
    }


    /**
     * crop the image getted.
     * @param uri
     */
    private void cropImage(Uri uri) {
        // A missing URI, such as a gallery result without data, ends the flow here with no crop.
        if(uri == null){
            return;
        }
        // The crop gets its own new output file, so avatarPath now points at the cropped image
        // rather than the camera capture.
        avatarPath = AppPaths.imagesDir + System.currentTimeMillis() + ".jpg";
        File file = new File(avatarPath);
        File dir = file.getParentFile();
        if(!dir.exists()){
            dir.mkdirs();
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri,"image/*");
        cropIntent.putExtra("crop","true");
        // Requests a square crop scaled to 200 by 200 pixels.
        cropIntent.putExtra("aspectX",1);
        cropIntent.putExtra("aspectY",1);
        cropIntent.putExtra("outputX",200);
        cropIntent.putExtra("outputY",200);
        cropIntent.putExtra("return-data",true);

        Uri outputUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", file);
        } else{
            outputUri = Uri.fromFile(file);
        }

        // On API 23 and above, the output URI is rebuilt from the same provider authority, and the
        // read-grant flag is added to the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            outputUri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.draralia.teacher"), file);
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Every activity that can handle the crop intent receives read and write access to both
        // the source and output URIs, because the activity the user picks must read the image and
        // write the result.
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(cropIntent,PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        // Request code 3 routes the cropped result to the upload branch.
        startActivityForResult(cropIntent, 3);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the flow stops silently at whichever step
        // the user backed out of.
        if(resultCode == Activity.RESULT_OK){
            Uri uri = null;
            switch (requestCode){
                case 1: // handle data sent by camera
                    // The camera returns no data when EXTRA_OUTPUT is set, so the captured file is
                    // found again through the saved avatarPath.
                    File file = new File(avatarPath);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    cropImage(uri);
                    break;
                case 2: // handle data sent by local image files
                    if(data!=null) {
                        uri = data.getData();
                        cropImage(uri);
                    }
                    break;
                case 3: // handle data sent by crop
                    // avatarPath now names the crop output file set in cropImage.
                    if (avatarPath != null) {
                        uploadAvatar();
                    }
                    break;
            }
        }
    }




    /**
     * upload the avatar will be updated
     */
    private void uploadAvatar() {

        // When no network is available, nothing is uploaded and no message is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> imagePathMap = new ArrayMap<>();
            // The key "avatar" is used as the name of the uploaded file part.
            imagePathMap.put("avatar", avatarPath);
            // "%1$s" is replaced by the student id, for example
            // ".../api/teacher/42/update_student_avatar/".
            String urlEditPersonInfo = String.format(AppPaths.baseUrl +"/api/teacher/%1$s/update_student_avatar/", studentId);
            HttpClient.uploadFile(urlEditPersonInfo, imagePathMap, this,
                    new HttpClient.ResponseCallback<PostToEditAvatarRsp>() {
                        @Override
                        public PostToEditAvatarRsp parseResponse(String response) {
                            PostToEditAvatarRsp rsp = JsonUtils.fromJsonString(response, PostToEditAvatarRsp.class);

                            if (rsp.status == 1) {
                                // Do nothing.
                            }

                            return rsp;
                        }

                        @Override
                        public void onStart() {
                            // The loading indicator is shown when the upload starts and hidden in
                            // onFinish.
                            showLoading();
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                        }


                        @Override
                        public void onSuccess(PostToEditAvatarRsp rsp) {
                            if (rsp.status == 1) {
                                String imageLink = rsp.avatar_url;
                                // A relative link such as "/media/a.jpg" is prefixed with
                                // AppPaths.baseUrl; links already starting with "http" are kept as
                                // they are.
                                if (!imageLink.startsWith("http")) {
                                    imageLink = AppPaths.baseUrl +  imageLink;
                                }
                                try {
                                    // A database failure is only logged, and the new image is
                                    // still displayed and reported as a success.
                                    daoManager.updateStudentAvatarById(studentId, imageLink);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                // reload avatar image
                                ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, imageLink,
                                        iv_avatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
                                // A status other than 1 reports failure and leaves the current
                                // image in place.
                                showToast(R.string.toast_edit_info_success);
                            } else {
                                showToast(R.string.toast_edit_info_failed);
                            }
                        }
                    });
        }
    }
}

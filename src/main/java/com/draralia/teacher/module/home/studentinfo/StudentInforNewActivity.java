/*
 * Shows one student's profile and lets the teacher replace the student's avatar. initViews reads
 * the student id, name and avatar from the launching intent, sets up the guardian list, then
 * requests the profile; the response fills the text fields and refills the shared guardian list. A
 * click on the change-avatar row checks permissions and opens PictureSelector, and the compressed
 * pick is uploaded. The camera, gallery and crop steps chain through onActivityResult by request
 * code, with imagePath carrying the current file between them. A successful upload stores the new
 * URL locally and reloads the image.
 */
package com.draralia.teacher.module.home.studentinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.StudentInfo;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.adapter.GuardianAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StudentInforNewActivity extends BaseActivity {

    @BindView(R.id.tv_student_bir)
    TextView tv_student_bir;
    @BindView(R.id.tv_student_medical)
    TextView tv_student_medical;
    @BindView(R.id.tv_student_special)
    TextView tv_student_special;
    @BindView(R.id.tv_student_alle)
    TextView tv_student_alle;
    @BindView(R.id.tv_student_emer)
    TextView tv_student_emer;
    @BindView(R.id.tv_student_number)
    TextView tv_student_number;
    @BindView(R.id.rl_avatar)
    RelativeLayout rl_avatar;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_student_name)
    TextView tv_student_name;
    @BindView(R.id.tv_change_url)
    CustomerTextView tv_change_url;

    @BindView(R.id.rv_contact_person)
    RecyclerView rv_contact_person;
    /**
     * Created in initContactList over the guardians list. loadStudentInfo's success callback
     * notifies it, so it must exist before that request is sent.
     */
    private GuardianAdapter contactAdapter;

    private String studentName;

    /**
     * File path passed between the avatar steps. takePhoto sets it to the camera output file and
     * cropImage replaces it with the crop output file. The PictureSelector result sets it to the
     * compressed copy, and uploadAvatar sends whatever it holds.
     */
    private String imagePath;

    /**
     * Requested on API 23 to 32; from API 33 the media permissions below are checked instead.
     */
    private String[] legacyPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String[] mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA};


    private String avatarPath;


    /**
     * Backs contactAdapter by reference, so it is cleared and refilled in place rather than
     * replaced. The dial handler indexes it by adapter position.
     */
    private ArrayList<StudentInfo.GuardiansBean> guardians = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_info_new;
    }


    /**
     * Set to -1 when the intent lacks the extra, and used as is in both the retrieve URL and the
     * upload URL.
     */
    private long studentId;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        studentId = intent.getLongExtra("student_select_id", -1L);
        studentName = intent.getStringExtra("student_select_name");
        avatarPath = intent.getStringExtra("avatar");
        if (avatarPath != null) {
            ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, avatarPath, iv_avatar,
                    R.drawable.ic_application_student, R.drawable.ic_application_student);
        }

        if (!TextUtils.isEmpty(studentName)) {
            tv_student_name.setText(studentName);
        }

        // Must run before loadStudentInfo, because the response callback calls
        // notifyDataSetChanged on contactAdapter.
        initContactList();

        loadStudentInfo();


    }

    private void loadStudentInfo() {
        // The student id goes into the query string, for example studentid=42. JsonUtils parses
        // the body into StudentInfo before onSuccess fills the views.
        HttpClient.get(AppPaths.baseUrl +  "/api/infanttracking/child/retrieve/?studentid=" + studentId, this, new HttpClient.ResponseCallback<StudentInfo>() {
            @Override
            public StudentInfo parseResponse(String rspBody) {
                return JsonUtils.fromJsonString(rspBody, StudentInfo.class);
            }

            @Override
            public void onSuccess(StudentInfo rsp) {
                tv_student_bir.setText(String.format(getResources().getString(R.string.string_format_bir), String.valueOf(rsp.getDate_of_birth())));

                // A blank field gets empty text plus a hint string, so the view shows the hint
                // instead of stale text.
                if (StringUtils2.isEmpty(rsp.getMedical_record())) {
                    tv_student_medical.setText("");
                    tv_student_medical.setHint(R.string.string_hint_empty);
                } else {
                    tv_student_medical.setText(rsp.getMedical_record());

                }

                if (StringUtils2.isEmpty(rsp.getSpecial_needs())) {
                    tv_student_special.setText("");
                    tv_student_special.setHint(R.string.string_hint_empty);
                } else {
                    tv_student_special.setText(rsp.getSpecial_needs());
                }
                tv_student_number.setText(rsp.getEmergency_contact_no());
                if (StringUtils2.isEmpty(rsp.getFood_allergies())) {
                    tv_student_alle.setText("");
                    tv_student_alle.setHint(R.string.string_hint_empty);
                } else {
                    tv_student_alle.setText(rsp.getFood_allergies());
                }
                tv_student_emer.setText(rsp.getEmergency_contact());
                // Only the value 1 hides tv_change_url; any other value leaves its visibility as
                // the layout set it.
                if (rsp.getAllow_update() == 1) {
                    tv_change_url.setVisibility(View.GONE);
                }

                // A null or empty guardian list in the response leaves the current rows untouched
                // instead of clearing them.
                if (rsp.getGuardians() != null && rsp.getGuardians().size() > 0) {
                    guardians.clear();
                    guardians.addAll(rsp.getGuardians());
                    contactAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 初始化联系人列表
     *
     */
    private void initContactList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        rv_contact_person.setLayoutManager(layoutManager);
        contactAdapter = new GuardianAdapter(R.layout.item_student_contact, guardians, hostActivity);
        rv_contact_person.setAdapter(contactAdapter);
        // A tap on a child view inside a guardian row dials that guardian's contact number.
        contactAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                dialPhone(guardians.get(position).getContact_no());
            }
        });
    }


    public void dialPhone(String telePhone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms
        // the call and no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + telePhone));
        startActivity(intent);
    }


    final void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image's Uri comes back under REQUEST_CAMERA_ALBUM and is passed on to
        // cropImage.
        startActivityForResult(intent, REQUEST_CAMERA_ALBUM);
    }

    /**
     * These request codes let onActivityResult tell the gallery pick and the crop result apart;
     * the camera code is declared further down.
     */
    private static final int REQUEST_CAMERA_ALBUM = 0x02;
    private static final int REQUEST_CODE_RESULT = 3;


    /**
     * Configured for exactly one image, with a camera entry in the grid and compression on. The
     * result returns under PictureConfig.CHOOSE_REQUEST, where the first item's compressed path is
     * uploaded.
     */
    private void openPictureSelector() {
        PictureSelector.create(hostActivity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)

                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .videoMaxSecond(300)//显示多少秒以内的视频
                .recordVideoSecond(300)//视频秒数录制
                .synOrAsy(true)//同步true或异步false 压缩
                .isGif(false)
                .openClickSound(false) // 是否开启点击声音
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private static final int REQUEST_CAMERA_TAKE = 0x01;

    /**
     * Has the camera write to a new file named imagesDir plus the current millis plus .jpg, so
     * each capture gets its own path. The result returns under REQUEST_CAMERA_TAKE.
     */
    final void takePhoto() {
        // 判断是否有sd卡
        if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(hostActivity, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
            return;
        }
        //note imagePath 代表的是头像路径.
        imagePath = AppPaths.imagesDir + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePath);
        File parent = file.getParentFile();
        // Creates any missing directories so the camera app has somewhere to write.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri cameraUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this,
                "com.draralia.teacher.avatar.provider", file) : Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA_TAKE);
    }


    @OnClick(R.id.rl_change_avatar)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_avatar:
                // Below API 23 permissions are granted at install time, so this branch opens the
                // selector directly. On API 23 to 32 the legacy permissions are requested if
                // PermissionUtils reports them missing; otherwise the selector opens. From API 33
                // the selector opens only when the media set is reported as held, and otherwise
                // that set is requested. A tap that makes a request does not also open the
                // selector.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) || PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(legacyPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithCode(legacyPermissions, hostActivity, 1088);
                    } else {
                        openPictureSelector();
                    }
                } else {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);

                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored and leave
        // imagePath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_TAKE:
                    // imagePath still names the file takePhoto asked the camera to fill, so it is
                    // wrapped in a Uri the same way and sent to cropping.
                    File temp = new File(imagePath);
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this,
                            "com.draralia.teacher.avatar.provider", temp) : Uri.fromFile(temp);
                    cropImage(uri);
                    break;
                case REQUEST_CAMERA_ALBUM:
                    // A pick result without data is skipped, and a null Uri would also stop at the
                    // start of cropImage.
                    if (data != null) {
                        Uri uri1 = data.getData();
                        cropImage(uri1);
                    }

                    break;
                case REQUEST_CODE_RESULT:
                    // cropImage pointed imagePath at the crop output file, so this uploads the
                    // cropped square image.
                    if (imagePath != null) {
                        uploadAvatar();
                    }
                    break;
                default:
                    break;
            }
        }

        // Handled after the switch because the selector returns its own request code. Only the
        // first selected item is used, and a null compressed path means no upload.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && !selectList.isEmpty()) {
                imagePath = selectList.get(0).getCompressPath();
                if (imagePath != null) {
                    uploadAvatar();
                }
            }
        }
    }


    /**
     * Uploads the file at imagePath as the multipart field "avatar". With no network it returns
     * without any message.
     */
    private void uploadAvatar() {
        if (NetworkUtils.isNetworkAvailable()) {
            ArrayMap<String, String> body = new ArrayMap<>();
            body.put("avatar", imagePath);
            // String.format puts the student id into the path; for example, id 42 gives baseUrl
            // plus /api/teacher/42/update_student_avatar/.
            HttpClient.uploadFile(String.format(AppPaths.baseUrl + "/api/teacher/%1$s/update_student_avatar/", studentId), body, this, new HttpClient.ResponseCallback<NetworkBean.PostToEditAvatarRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }

                // onStart and onFinish show and hide the loading indicator around the request.
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public NetworkBean.PostToEditAvatarRsp parseResponse(String rspBody) {
                    NetworkBean.PostToEditAvatarRsp rsp = JsonUtils.fromJsonString(rspBody, NetworkBean.PostToEditAvatarRsp.class);
                    int status = rsp.status;
                    return rsp;
                }

                @Override
                public void onSuccess(NetworkBean.PostToEditAvatarRsp rsp) {
                    // Status 1 means the server accepted the avatar; any other status only shows
                    // the failure toast.
                    if (rsp.status == 1) {
                        String avatarUrl = rsp.avatar_url;
                        // A relative path such as /media/a.jpg gets AppPaths.baseUrl in front.
                        // Anything starting with http, including https, is kept as it is.
                        if (!avatarUrl.startsWith("http")) {
                            avatarUrl = AppPaths.baseUrl
                                    + avatarUrl;
                        }

                        // A database error is only printed; the image view and the success toast
                        // are still updated.
                        try {
                            daoManager.updateStudentAvatarById(studentId, avatarUrl);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, avatarUrl, iv_avatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
                        showToast(R.string.toast_edit_info_success);
                    } else {
                        showToast(R.string.toast_edit_info_failed);
                    }
                }
            });
        }
    }


    private void cropImage(Uri uri) {
        // With a null Uri nothing is started and imagePath keeps its earlier value.
        if (uri == null) {
            return;
        }
        // A new file is chosen for the crop output and imagePath now points at it. The
        // REQUEST_CODE_RESULT branch therefore uploads the cropped image, not the source.
        imagePath = AppPaths.imagesDir
                + System.currentTimeMillis() + ".jpg";
        File temp = new File(imagePath);
        File parent = temp.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Asks the crop activity for a 1:1 selection scaled to 200 by 200 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);

        Uri cropUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this,
                "com.draralia.teacher.avatar.provider", temp) : Uri.fromFile(temp);
        // From API 23 the output Uri is rebuilt through the same FileProvider authority and read
        // access is added to the intent. Below 23 the output is therefore a file Uri, and from 23
        // it is a content Uri.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            cropUri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.draralia.teacher"), temp);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Every activity that can handle the crop intent gets read and write access to both the
        // source and output Uris, since the cropper reads one and writes the other.
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                cropUri);
        startActivityForResult(intent, REQUEST_CODE_RESULT);
    }


    /**
     * PhotoDialogClickListener cancels this after every tap, so it must be assigned before that
     * listener handles a click.
     */
    Dialog dialog;

}

/*
 * Shows the signed-in user's profile, lets the user replace the avatar, and handles logout.
 * onResume fills the name, email, avatar and nickname views from GlobalData.currentUser, and
 * initViews fetches an attendance QR code and sets row visibility from stored preferences. Avatar
 * changes go through startActivityForResult with request codes 1 (camera), 2 (gallery) and 3
 * (crop), or through the picture selector's CHOOSE_REQUEST. Each of these paths leaves a file path
 * in imagePath, and uploadAvatar sends that path. Logout posts to the server, then fetches the
 * push token, and either on token failure or when the unregister call finishes it clears local
 * data and opens the login screen.
 */
package com.draralia.teacher.module.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.binding_phone.AccountSecurityActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.home.LoginActivity;
import com.draralia.teacher.module.home.SwichActivity;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.QrCodeUtils;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.text_username)
    TextView textUsername;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.text_email)
    TextView textEmail;
    @BindView(R.id.text_last_name)
    TextView textLastName;
    @BindView(R.id.text_first_name)
    TextView textFirstName;
    @BindView(R.id.iv_oc_code)
    ImageView iv_oc_code;
    @BindView(R.id.text_modify_password)
    CustomerTextView textModifyPassword;
    @BindView(R.id.rl_modify_password)
    LinearLayout rlModifyPassword;
    @BindView(R.id.text_nickname)
    CustomerTextView textNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.tv_mobile_phone)
    CustomerTextView tv_mobile_phone;
    @BindView(R.id.btn_bind)
    TextView btn_bind;
    @BindView(R.id.tv_upload)
    CustomerTextView tv_upload;
    @BindView(R.id.tv_new_message)
    TextView tv_new_message;
    /**
     * Written by takePhoto, startCrop and the picture-selector result. Read back when the camera
     * returns and again by uploadAvatar, so it must name the newest target file before each
     * upload.
     */
    private String imagePath; // 头像图片的路径
    /**
     * Built on first use by showLogoutDialog and reused after that.
     */
    private DiilightDialog logoutDialog;
    /**
     * PhotoSourceClickListener cancels this dialog after each choice.
     */
    Dialog dialog;

    /**
     * Hands the image at uri to a system crop activity. It asks for a square 200x200 result
     * written to a new file and waits for request code 3. A null uri does nothing, so imagePath
     * keeps its previous value.
     */
    private void startCrop(Uri uri) {
        if (uri == null) {
            return;
        }

        // A new millisecond-stamped name means every crop writes to a fresh file. From here on
        // imagePath names the crop output, not the source image.
        imagePath = AppPaths.imagesDir + System.currentTimeMillis() + ".jpg";

        File croppedFile = new File(imagePath);
        File parentFile = croppedFile.getParentFile();
        // Creates the images folder on first use, because the crop activity cannot write into a
        // missing directory.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);

        Uri outputUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", croppedFile);
        } else {
            outputUri = Uri.fromFile(croppedFile);// 根据目标文件生成一个Uri
        }
        // On M and later the output Uri is always the provider Uri. The format gives
        // "com.draralia.teacher.avatar.provider", the same authority as above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            outputUri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.draralia.teacher"), croppedFile);
            // The crop activity runs in another app and has to be allowed to read the content Uri
            // it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Grants read and write on both the source and the output Uri to every activity that
        // answers the crop intent. Without this, the crop app could neither open the input nor
        // write the result.
        List<ResolveInfo> resInfoList =
                getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // 裁剪结果的输出位置
        intent.putExtra("output", outputUri);
        // The result arrives in onActivityResult case 3, which uploads the file at imagePath.
        startActivityForResult(intent, 3);
    }

    /**
     * Posts an empty JSON body to end the server session. The answer is ignored: parseResponse
     * returns null and onSuccess is empty. Local cleanup is done separately by
     * unregisterPushAndLogout.
     */
    private void logout() {
        HttpClient.postJson("/api/app/logout/", new JsonObject(), this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public Object parseResponse(String rsp) {
                return null;
            }

            @Override
            public void onSuccess(Object res) {

            }
        });
    }

    /**
     * Fetches the attendance QR payload, draws it as a 400x400 bitmap into iv_oc_code and caches
     * the text under "attendance_qrcode". onError is empty, so a failed request leaves the image
     * as the layout set it.
     */
    private void loadQrCode() {
        HttpClient.get("/api/attendance/qrcode/", this, new HttpClient.ResponseCallback<String>() {

            @Override
            public String parseResponse(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
                // Only a body with status 1 and a qrcode field yields a payload. Anything else
                // returns null, which onSuccess treats as nothing to show.
                if (jsonObject.has("status") && jsonObject.has("qrcode") && jsonObject.get("status").getAsInt() == 1) {
                    return jsonObject.get("qrcode").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String res) {
                // Both a null from parseResponse and an empty payload leave the image and the
                // cached preference unchanged.
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                Bitmap bitmap = QrCodeUtils.createQrCode(res, 400, 400);
                iv_oc_code.setImageBitmap(bitmap);
                PreferenceFacade.putString("attendance_qrcode", res);
            }

            @Override
            public void onError(int code, String message, String response) {
            }
        });
    }

    /**
     * Opens the gallery with request code 2. onActivityResult passes the returned Uri to
     * startCrop.
     */
    final void pickFromGallery() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK); // 从相册里面取照片
        intentFromGallery.setType("image/*"); //设置数据类型
        startActivityForResult(intentFromGallery, 2);
    }

    /**
     * Lets the user pick exactly one image (minimum and maximum are both 1), with a camera tile
     * and compression on and cropping off. The result returns as CHOOSE_REQUEST, and the
     * compressed path is uploaded directly without going through startCrop.
     */
    private void openPictureSelector() {
        PictureSelector.create(hostActivity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.getInstance())
            .theme(R.style.picture_default_style)
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .previewVideo(true)
            .enablePreviewAudio(false)
            .isCamera(true)
            .isZoomAnim(true)
            .enableCrop(false)
            .compress(true)
            .videoMaxSecond(300)
            .recordVideoSecond(300)
            .synOrAsy(true)
            .isGif(false)
            .openClickSound(false)
            .minimumCompressSize(100)
            .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Called from onResume, so values changed on other screens show when the user comes back.
     * Requires GlobalData.currentUser to be non-null.
     */
    private void showUserInfo() {
        UserBean userBean = GlobalData.currentUser;
        String avatarUrl = userBean.getAvatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Relative avatar paths get the server prefix, so "/media/a.jpg" becomes
            // AppPaths.baseUrl + "/media/a.jpg". Values starting with "http" are kept as they are.
            // An empty avatar leaves the current image in place.
            if (!avatarUrl.startsWith("http")) {
                avatarUrl = AppPaths.baseUrl + avatarUrl;
            }
            ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, avatarUrl, imgAvatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
        }
        textUsername.setText(userBean.getUserName());
        textEmail.setText(userBean.getEmail());
        textLastName.setText(userBean.getLastName());
        textFirstName.setText(userBean.getFirstName());
        // This check reads getType, while the avatar checks elsewhere read getUserTitle. For
        // non-principals the nickname row is shown, and its text comes from preferences rather
        // than from UserBean.
        if (!GlobalData.currentUser.getType().equalsIgnoreCase("Principal")) {
            rlNickname.setVisibility(View.VISIBLE);
            textNickname.setText(PreferenceFacade.getString("nick_name"));
        }

    }

    private void showLogoutDialog() {
        // Built once and then reused, so each tap on logout shows the same dialog object.
        if (logoutDialog == null) {
            DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
            builder.setMessage(R.string.if_sure_log_out);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the dialog, then starts the logout request and the push
                    // unregistration without waiting for the logout answer. The two run
                    // independently of each other.
                    logoutDialog.cancel();
                    logout();
                    unregisterPushAndLogout();
                }
            });
            logoutDialog = builder.create();
        }
        // Returning here stops a second show while the dialog is already on screen.
        if (logoutDialog.isShowing()) {
            return;
        }
        logoutDialog.show();
    }

    //判断sdcard
    final void takePhoto() {
        // Shows a toast and stops when external storage is not mounted. Otherwise it points
        // imagePath at a new timestamped file and asks the camera app (request code 1) to write
        // the full photo there. On return, onActivityResult case 1 turns the same path into a Uri
        // and crops it, and startCrop then replaces imagePath with the crop file.
        if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(hostActivity, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
            return;
        }
        imagePath = AppPaths.imagesDir + System.currentTimeMillis() + ".jpg";

        File avatarFile = new File(imagePath);
        File parentFile = avatarFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri avatarUri;
        // Uses the same authority as onActivityResult case 1, so the Uri rebuilt there names the
        // same file.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            avatarUri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", avatarFile);
        } else {
            avatarUri = Uri.fromFile(avatarFile);// 根据目标文件生成一个Uri
        }
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri); //指定图片输出地址
        startActivityForResult(intentFromCapture, 1);

    }

    /**
     * The new thread only starts the token fetch. The listener runs when the Firebase task
     * completes, and Tasks delivers listeners on the main thread when no executor is given.
     */
    private void unregisterPushAndLogout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // If the token cannot be fetched, the server call is skipped but the
                            // same local cleanup as in onFinish below still runs. A token error
                            // therefore still logs the user out, and the two cleanup blocks must
                            // be kept in step.
                            if (!task.isSuccessful()) {
                                Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                                daoManager.deleteAllData();
                                PreferenceFacade.putBoolean("autoLogin", false);
                                PreferenceFacade.putString("Properties_token", "");
                                GlobalData.token = "";
                                GlobalData.nickname = "";
                                ActivityStack.getInstance().finishAllOf(HomeActivity.class);
                                startActivity(new Intent(hostActivity, LoginActivity.class));
                                finish();
                                return;
                            }

                            // Get new FCM registration token
                            String mDeviceToken = task.getResult();

                            // The request body identifies this installation by its FCM token,
                            // together with fixed app and push-service values.
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("push_service", "GFCM");
                            jsonObject.addProperty("app_name", "diilight");
                            jsonObject.addProperty("app_type", 2);
                            jsonObject.addProperty("device_id", mDeviceToken);
                            jsonObject.addProperty("language", 1);
                            jsonObject.addProperty(" version_name", 1);
                            jsonObject.addProperty(" version_code", 4.7);

                            HttpClient.postJson("/api/android/unregister/", jsonObject, this, new HttpClient.ResponseCallback<Object>() {

                                // Cleanup sits in onFinish rather than onSuccess, and
                                // parseResponse returns null, so the server's answer is never
                                // checked.
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Wipes the local database, turns off auto login, and clears
                                    // the stored token, the in-memory token and the nickname. It
                                    // then finishes screens through ActivityStack, starts
                                    // LoginActivity and closes this screen.
                                    daoManager.deleteAllData();
                                    PreferenceFacade.putBoolean("autoLogin", false);
                                    PreferenceFacade.putString("Properties_token", "");
                                    GlobalData.token = "";
                                    GlobalData.nickname = "";
                                    ActivityStack.getInstance().finishAllOf(HomeActivity.class);
                                    startActivity(new Intent(hostActivity, LoginActivity.class));
                                    finish();
                                }

                                @Override
                                public Object parseResponse(String rsp) {
                                    return null;
                                }

                                @Override
                                public void onSuccess(Object res) {
                                }
                            });
                        }
                    });
            }
        }).start();
    }

    /**
     * Returns silently when there is no network. Otherwise it uploads the file at imagePath as the
     * "avatar" part, and the loading indicator shows between onStart and onFinish.
     */
    private void uploadAvatar() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        ArrayMap<String, String> fileMap = new ArrayMap<>();
        fileMap.put("avatar", imagePath);
        // For user id 42 this gives AppPaths.baseUrl + "/api/account/42/update_avatar/".
        String url = String.format(AppPaths.baseUrl + "/api/account/%1$s/update_avatar/", GlobalData.currentUser.getUserId());

        HttpClient.uploadFile(url, fileMap, this, new HttpClient.ResponseCallback<NetworkBean.PostToEditAvatarRsp>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.PostToEditAvatarRsp parseResponse(String rsp) {
                NetworkBean.PostToEditAvatarRsp postEditUserRsp = JsonUtils.fromJsonString(rsp, NetworkBean.PostToEditAvatarRsp.class);
                // On status 1 the new URL is stored in currentUser and in the local database
                // before onSuccess runs. A database error is only printed, so the in-memory user
                // still holds the new URL. Any other status leaves the user unchanged.
                if (postEditUserRsp.status == 1) {
                    GlobalData.currentUser.setAvatar(postEditUserRsp.avatar_url);
                    try {
                        daoManager.updateUser(GlobalData.currentUser);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                return postEditUserRsp;
            }

            @Override
            public void onSuccess(NetworkBean.PostToEditAvatarRsp res) {
                if (res.status == 1) {
                    String avatarUrl = res.avatar_url;
                    // Applies the same relative-path prefixing as showUserInfo.
                    if (!avatarUrl.startsWith("http")) {
                        avatarUrl = AppPaths.baseUrl + avatarUrl;
                    }
                    ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, avatarUrl, imgAvatar,
                        R.drawable.icon_avatar, R.drawable.icon_avatar);
                    showToast(R.string.toast_edit_info_success);
                } else {
                    showToast(R.string.toast_edit_info_failed);
                }
            }
        });
    }

    /**
     * Starts the QR fetch and hides the upload hint for principals. The new-message marker stays
     * visible until the "virify_eamil" preference is true. The phone number comes from
     * preferences, with "" as the default.
     */
    @Override
    protected void initViews() {
        EventTracker.trackPageProfile();
        loadQrCode();
        if ("Principal".equals(GlobalData.currentUser.getUserTitle())) {
            tv_upload.setVisibility(View.GONE);
        } else {
            tv_upload.setVisibility(View.VISIBLE);
        }
        if (PreferenceFacade.getBoolean("virify_eamil")) {
            tv_new_message.setVisibility(View.GONE);
        } else {
            tv_new_message.setVisibility(View.VISIBLE);
        }
        tv_mobile_phone.setText(PreferenceFacade.getString("phone_number", ""));
    }

    /**
     * Both switches act only on RESULT_OK, so a cancelled camera, gallery, crop or selector does
     * nothing. The first switch runs the camera or gallery, then crop, then upload chain. The
     * second handles the picture selector.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // CAPTURE_PICTURE 打开了相机, 照完照之后要做的事情
                    // Rebuilds the Uri from the path takePhoto stored, and it must use the same
                    // authority so that the crop reads the photo the camera wrote.
                    File avatarFile = new File(imagePath);
                    Uri uri;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", avatarFile);
                    } else {
                        uri = Uri.fromFile(avatarFile);// 根据目标文件生成一个Uri
                    }
                    startCrop(uri); // 裁剪
                    break;
                case 2: // PICK_PICTURE 打开了相册, 选完照片之后要做的事情
                    if (data != null) {
                        startCrop(data.getData()); // 裁剪
                    }
                    break;
                case 3:
                    // At this point imagePath is the crop output file that startCrop set.
                    if (imagePath != null) {
                        uploadAvatar();
                    }
                    break;
            }
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: // 图片选择器返回
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && !selectList.isEmpty()) {
                        // Compression is enabled in openPictureSelector, so the compressed copy is
                        // what gets uploaded. A null path skips the upload.
                        imagePath = selectList.get(0).getCompressPath();
                        if (imagePath != null) {
                            uploadAvatar();
                        }
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.rl_modify_password, R.id.rl_nickname, R.id.rl_avatar, R.id.rl_email, R.id.rl_last_name,
        R.id.rl_first_name, R.id.rl_binding_phone, R.id.ll_switch, R.id.btn_logout})
    void onClick(View view) {
        // All handled rows share this bundle. ChangeUserInfoActivity gets changeUserInfoType 256
        // for last name, 257 for nickname and 258 for first name, plus the current text under
        // "changeInfo".
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_modify_password:
                startActivityWithBundle(ChangePasswordActivity.class, bundle);
                break;
            case R.id.rl_nickname:
                bundle.putInt("changeUserInfoType", 257);
                bundle.putString("changeInfo", textNickname.getText().toString());
                startActivityWithBundle(ChangeUserInfoActivity.class, bundle);
                break;
            case R.id.rl_avatar:
                // Principals cannot change the avatar, so the tap is ignored. This matches the
                // upload hint that initViews hides for them.
                if ("Principal".equals(GlobalData.currentUser.getUserTitle())) {
                    return;
                }
                openPictureSelector();
                break;
            case R.id.rl_email:
                Intent intent = new Intent(hostActivity, EmailVerifyActivity.class);
                // The extra key is spelled "emial", and a receiver has to read that exact key.
                intent.putExtra("emial", textEmail.getText().toString().trim());
                startActivity(intent);
                break;

            case R.id.rl_last_name:
                bundle.putInt("changeUserInfoType", 256);
                bundle.putString("changeInfo", textLastName.getText().toString());
                startActivityWithBundle(ChangeUserInfoActivity.class, bundle);
                break;
            case R.id.rl_first_name:
                bundle.putInt("changeUserInfoType", 258);
                bundle.putString("changeInfo", textFirstName.getText().toString());
                startActivityWithBundle(ChangeUserInfoActivity.class, bundle);
                break;
            case R.id.rl_binding_phone:
                bundle.putBoolean("bind_profile", true);
                bundle.putString("phoneNumber", tv_mobile_phone.getText().toString().trim());
                startActivityWithBundle(AccountSecurityActivity.class, bundle);
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.ll_switch:
                startActivityWithBundle(SwichActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the profile views each time the screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    /**
     * Routes taps in a photo-source chooser: tv_select_photo opens the gallery and tv_take_photo
     * opens the camera. Any other id starts neither. The activity's dialog is cancelled in every
     * case. The class is static and reaches the activity through the stored reference.
     */
    static class PhotoSourceClickListener
        implements View.OnClickListener
    {
        ProfileActivity activity;

        PhotoSourceClickListener(ProfileActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            if (id != R.id.tv_select_photo)
            {
                if (id == R.id.tv_take_photo) {
                    this.activity.takePhoto();
                }
            }
            else {
                this.activity.pickFromGallery();
            }
            this.activity.dialog.cancel();
        }
    }
}

/*
 * Shows the new-album screen, where back closes the screen and the upload button leads to
 * MediaToUploadActivity. initViews first copies the album id and name from the launching intent,
 * then sets the title. An upload tap first checks runtime permissions that depend on the platform
 * level. While any are missing, the tap only sends a permission request; a later tap that passes
 * the check opens the upload screen with the album id and name.
 */
package com.draralia.teacher.module.moment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.PermissionUtils;

public class NewAlbumUploadActivity extends BaseActivity {

    @BindView(R.id.t_service)
    TextView mServiceTitle;

    /**
     * Checked only on API levels M through the level just below TIRAMISU.
     */
    private String[] legacyPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * On TIRAMISU and later, the per-type media read permissions plus camera are checked instead
     * of storage write.
     */
    private String[] mediaPermissions = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA
    };

    /**
     * Stays 0 (and albumName null) when the intent has no extras, and is forwarded as is.
     */
    private long albumId;
    private String albumName;

    @OnClick({R.id.iv_upload_photo, R.id.b_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.iv_upload_photo:
                // The tap goes down one of three paths: API 33+ with media permissions missing,
                // API 23–32 with legacy permissions missing, or navigation (below 23, or
                // everything granted).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                        !PermissionUtils.hasPermissions(legacyPermissions, hostActivity)) {
                    PermissionUtils.requestPermissionsWithCode(legacyPermissions, hostActivity, 1088);
                } else {
                    // These keys match the ones loadAlbumExtras reads, so the album identity
                    // passes through unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putLong("albumId", albumId);
                    bundle.putCharSequence("albumName", albumName);
                    startActivityWithOptions(MediaToUploadActivity.class, bundle, true);
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        // Extras are loaded before anything else, so the fields are set before any upload tap can
        // read them.
        loadAlbumExtras();
        mServiceTitle.setText(R.string.title_new_album);
    }

    protected void loadAlbumExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            albumId = extras.getLong("albumId");
            albumName = extras.getString("albumName");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_album_upload;
    }
}

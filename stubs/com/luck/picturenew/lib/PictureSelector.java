// Stand-in for PictureSelector of the app's fork (com.github.LuckSiege:PictureSelector 2.5.x,
// renamed com.luck.picturenew), which is not served here. openGallery() builds the picker options
// and forResult() opens PictureSelectorActivity, which lists the device's local files and returns
// the chosen ones as LocalMedia; obtainMultipleResult() reads them back in onActivityResult.
package com.luck.picturenew.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * @param chooseMode PictureMimeType.ofAll(), ofImage(), ofVideo() or ofAudio()
     */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    /** The files chosen in the picker, from the result Intent (empty when there is none). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            List<LocalMedia> result = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (result != null) {
                return result;
            }
        }
        return new ArrayList<>();
    }

    /** The result Intent the picker returns for the chosen files. */
    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                data instanceof ArrayList ? (ArrayList<LocalMedia>) data : new ArrayList<>(data));
    }

    /** Opens a full-screen pager over medias, starting at position. */
    public void externalPicturePreview(int position, List<LocalMedia> medias, int enterAnimation) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putParcelableArrayListExtra(PictureConfig.EXTRA_SELECT_LIST, new ArrayList<>(medias));
        intent.putExtra(PictureConfig.EXTRA_POSITION, position);
        activity.startActivity(intent);
        if (enterAnimation != 0) {
            activity.overridePendingTransition(enterAnimation, 0);
        }
    }

    /** Plays the video at path full-screen. */
    public void externalPictureVideo(String path) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureVideoPlayActivity.class);
        intent.putExtra(PictureConfig.EXTRA_VIDEO_PATH, path);
        activity.startActivity(intent);
    }

    void startForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    Activity getActivity() {
        return activity;
    }
}

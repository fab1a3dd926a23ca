/*
 * Wraps uCrop's builder in one call that fixes the aspect ratio and largest size of a crop.
 */
package com.draralia.teacher.util;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucropnew.UCrop;

/**
 * 图片裁剪 (uCrop). The result comes back to onActivityResult with UCrop.REQUEST_CROP (69); the
 * cropped image is written to the output URI.
 */
public class CropUtils {

    /**
     * Crops to the aspect ratio aspectX:aspectY, at most maxWidth x maxHeight pixels, e.g. a
     * 620 x 620 square written back over a taken photo.
     */
    public static void cropPhoto(Activity activity, Uri source, Uri output, int aspectX, int aspectY,
                                 int maxWidth, int maxHeight) {
        // start launches the crop screen from the activity given, and that activity's
        // onActivityResult receives the result.
        UCrop.of(source, output)
                .withAspectRatio(aspectX, aspectY)
                .withMaxResultSize(maxWidth, maxHeight)
                .start(activity);
    }
}

// Stand-in for MediaUtils of the app's PictureSelector fork (PictureSelector 2.5.x renamed
// com.luck.picturenew), which is not served here.
package com.luck.picturenew.lib.tools;

public final class MediaUtils {

    /** A long picture is more than three times as tall as it is wide. */
    public static boolean isLongImg(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        return height > width * 3;
    }
}

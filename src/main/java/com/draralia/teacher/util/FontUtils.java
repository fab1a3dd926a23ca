/*
 * Maps between the app's eight shared Typeface instances held in GlobalData and their asset font
 * paths. getFontPath and getFontByPath are inverses over the same eight pairs, so a chosen font
 * can be stored as a path string and restored as the identical shared Typeface.
 */
package com.draralia.teacher.util;

import android.graphics.Typeface;

import com.draralia.teacher.GlobalData;

public class FontUtils {

    /**
     * Compares against each GlobalData font in turn, and the first match wins. A typeface that is
     * not one of the eight, or a null, yields a null path.
     */
    public static String getFontPath(Typeface typeface) {
        String path = null;
        if (GlobalData.numberFont.equals(typeface)) {
            path = "fonts/heiti.ttf";
        } else if (GlobalData.digitFont.equals(typeface)) {
            path = "fonts/huakangshaonv.ttf";
        } else if (GlobalData.symbolFont.equals(typeface)) {
            path = "fonts/fzchaoxihei.ttf";
        } else if (GlobalData.boldFont.equals(typeface)) {
            path = "fonts/GothamRnd-Book.otf";
        } else if (GlobalData.mediumFont.equals(typeface)) {
            path = "fonts/GothamRnd-Light.otf";
        } else if (GlobalData.regularFont.equals(typeface)) {
            path = "fonts/GothamRnd-Medium.otf";
        } else if (GlobalData.lightFont.equals(typeface)) {
            path = "fonts/RTWSYueGoTrial-Light.otf";
        } else if (GlobalData.italicFont.equals(typeface)) {
            path = "fonts/RTWSYueGoTrial-Regular.otf";
        }
        return path;
    }

    /**
     * Returns the GlobalData instance itself rather than loading a new Typeface. An unknown path
     * returns null, and a null path throws NullPointerException because a String switch calls
     * hashCode.
     */
    public static Typeface getFontByPath(String path) {
        Typeface typeface = null;
        switch (path) {
            case "fonts/heiti.ttf":
                typeface = GlobalData.numberFont;
                break;
            case "fonts/huakangshaonv.ttf":
                typeface = GlobalData.digitFont;
                break;
            case "fonts/fzchaoxihei.ttf":
                typeface = GlobalData.symbolFont;
                break;
            case "fonts/GothamRnd-Book.otf":
                typeface = GlobalData.boldFont;
                break;
            case "fonts/GothamRnd-Light.otf":
                typeface = GlobalData.mediumFont;
                break;
            case "fonts/GothamRnd-Medium.otf":
                typeface = GlobalData.regularFont;
                break;
            case "fonts/RTWSYueGoTrial-Light.otf":
                typeface = GlobalData.lightFont;
                break;
            case "fonts/RTWSYueGoTrial-Regular.otf":
                typeface = GlobalData.italicFont;
                break;
        }

        return typeface;

    }

}

/*
 * Small helpers that read device and app state: whether a connection is up, the locale's language,
 * whether a centre's menu list hides an entry, the number a notice highlights, dp and sp converted
 * to pixels, and the soft keyboard height. Connectivity goes through the App singleton, so callers
 * need no Context. The keyboard height is kept in PreferenceFacade, so a call made while the
 * keyboard is hidden still gets the last measured value.
 */
package com.draralia.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;

import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.module.base.App;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络、语言与菜单工具
 */
public class NetworkUtils {

    // Menu names in the centre's stored menu list ("diilightMenu"); a name in the list hides that
    // entry of the app.
    public static final String ATTENDANCE = "attendance";
    public static final String STUDENT_APPLICATION = "student_application";
    public static final String STUDENT_INFO = "student_info";
    public static final String HAPPENING = "happening";
    public static final String WEEKLY_UPDATE = "weekly_update";
    public static final String SURVEY = "survey";
    public static final String PORTFOLIO = "portfolio";
    public static final String FEEDBACK = "feedback";
    public static final String ENROLLMENT_MENU = "enrollment";
    public static final String LEAVE_MENU = "leave";
    public static final String MENU_FOOD = "food";
    public static final String MENU_NAP = "sleep";
    public static final String MENU_POTTY = "toilet";
    public static final String MENU_MEDICATION = "medicine";
    /**
     * The string values, not the Java names, are compared with MenuBean.getName() in isMenuHidden,
     * so changing a value changes which stored entry hides the item.
     */
    public static final String menuStudy = "study";
    public static final String menuParentCenter = "parent_center";
    public static final String menuHomework = "homework";
    public static final String menuFamilyTask = "family_task";
    public static final String menuCreateGroup = "create_group";

    /**
     * Compiled once. Without UNICODE_CHARACTER_CLASS, \d matches only ASCII digits, so full-width
     * digits are not found.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /**
     * True when a network connection is up.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is present but still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Language code of the device locale, e.g. "zh" or "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChineseLocale(Context context) {
        // Reads the resources' configuration rather than Locale.getDefault() as getLanguage does,
        // so the two can disagree if the app's configuration locale is changed without the
        // default.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /**
     * True when the menu list names the code, i.e. the centre hides that entry.
     */
    public static boolean isMenuHidden(List<MenuResp.MenuBean> menus, String code) {
        if (menus == null || code == null) {
            return false;
        }
        for (MenuResp.MenuBean menu : menus) {
            // The match is exact and case-sensitive; null entries in the list are skipped rather
            // than failing.
            if (menu != null && code.equals(menu.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first number in the text, the part a notice highlights ("3 new enquiries" gives "3");
     * the whole text when it holds no number.
     */
    public static String getHighlightText(String content) {
        if (content == null) {
            return null;
        }
        Matcher m = NUMBER.matcher(content);
        // Only the first run of digits is returned: "12 of 30" gives "12".
        return m.find() ? m.group() : content;
    }

    public static int dpToPx(float dp) {
        // Uses the system display metrics, not an activity's. On a density-3 screen 100dp gives
        // 300 pixels, rounded to the nearest whole pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int sp2px(float sp) {
        // Scales by density and the user's font size, so 14sp is 42 pixels at density 3 with
        // normal text but more with large text.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Height of the soft keyboard in pixels. Measured while it shows and remembered under
     * "keyboard_height"; before the first measurement 260dp.
     */
    public static int getKeyboardHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Root height minus the bottom of the visible frame is the strip the keyboard or
        // navigation bar covers: a root of 2400 with a visible bottom of 1500 gives 900.
        int height = decor.getRootView().getHeight() - visible.bottom;
        // Less than 100dp is the navigation bar, not a keyboard
        if (height > dpToPx(100)) {
            // Only real keyboard measurements are saved, so a later call with the keyboard hidden
            // returns this value.
            PreferenceFacade.putInt("keyboard_height", height);
            return height;
        }
        // The fallback is computed on each call, e.g. 780 pixels at density 3.
        return PreferenceFacade.getInt("keyboard_height", dpToPx(260));
    }
}

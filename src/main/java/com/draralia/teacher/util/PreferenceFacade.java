/*
 * Reads and writes single strings, booleans and ints in one private SharedPreferences file through
 * the App singleton, so callers need no Context. Every put uses apply, so the next get sees the
 * new value at once while the disk write runs in the background.
 */
package com.draralia.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralia.teacher.module.base.App;

/**
 * 应用配置存取
 * <p>
 * Backed by its own file "Diilight", not the "Diilight_Properties" file that LoginActivity clears
 * on every start, so autoLogin and the stored account survive that clear.
 */
public class PreferenceFacade {
    private static final String PREFS_NAME = "Diilight";

    private static SharedPreferences prefs() {
        // Fetched on each call; the platform keeps one instance per file name, so the file is not
        // reloaded.
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "", so callers can chain string calls without a null check.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // A key read with a getter of a type other than the one it was written with fails with
        // ClassCastException, so keep each key to one type.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}

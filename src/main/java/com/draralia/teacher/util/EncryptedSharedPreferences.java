package com.draralia.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the app. LoginActivity only opens it to clear what an older
 * release stored there; values in it are never read.
 */
public class EncryptedSharedPreferences {
    private final SharedPreferences prefs;

    private EncryptedSharedPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns null when there is no context to open the file with.
     */
    public static EncryptedSharedPreferences open(Context context, String name, int mode) {
        if (context == null) {
            return null;
        }
        return new EncryptedSharedPreferences(context.getSharedPreferences(name, mode));
    }

    public EncryptedEditor edit() {
        return new EncryptedEditor(prefs.edit());
    }

    public static class EncryptedEditor {
        private final SharedPreferences.Editor editor;

        EncryptedEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public EncryptedEditor clear() {
            editor.clear();
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }
    }
}

package com.draralia.teacher.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Helpers for showing and hiding the software keyboard for a specific
 * {@link EditText}.
 */
public class KeyboardUtil {

    /**
     * Hides the software keyboard for the given view.
     *
     * @param ctx  context used to access the {@link InputMethodManager}
     * @param view the view that currently owns the keyboard
     */
    public static void hideKeyboard(Context ctx, EditText view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the view's window, so the view must be attached to a window for the
        // keyboard to be hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the software keyboard for the given view.
     *
     * @param ctx  context used to access the {@link InputMethodManager}
     * @param view the view that should receive the input
     */
    public static void showKeyboard(Context ctx, EditText view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks that the keyboard stay open until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        // toggleSoftInput flips the current state, so its effect depends on whether the call above
        // already opened the keyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}

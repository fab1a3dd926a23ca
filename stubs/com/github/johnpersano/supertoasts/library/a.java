// Stand-in for SuperToasts 2.x (com.github.johnpersano:supertoasts:2.0): the toast queue.
// The app calls it only under its obfuscated name: a.a() cancels every toast still showing.
package com.github.johnpersano.supertoasts.library;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class a {

    private static final List<Toast> toasts = new ArrayList<>();

    static void add(Toast toast) {
        toasts.add(toast);
    }

    /** cancel all toasts */
    public static void a() {
        for (Toast toast : toasts) {
            toast.cancel();
        }
        toasts.clear();
    }
}

// Stand-in for SuperToasts 2.x (com.github.johnpersano:supertoasts:2.0): SuperActivityToast.
// It shows the text as a plain android.widget.Toast.
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.widget.Toast;

public class SuperActivityToast {

    private final Context context;
    private final Style style;
    private final int type;
    private String text = "";
    private int duration = 2000;
    private int textColor;
    private int color;
    private int frame;
    private int animations;

    public SuperActivityToast(Context context, Style style, int type) {
        this.context = context;
        this.style = style;
        this.type = type;
    }

    public static SuperActivityToast create(Context context, Style style, int type) {
        return new SuperActivityToast(context, style, type);
    }

    public SuperActivityToast setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SuperActivityToast setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /** duration in milliseconds */
    public SuperActivityToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SuperActivityToast setFrame(int frame) {
        this.frame = frame;
        return this;
    }

    public SuperActivityToast setColor(int color) {
        this.color = color;
        return this;
    }

    public SuperActivityToast setAnimations(int animations) {
        this.animations = animations;
        return this;
    }

    public void show() {
        // Only text and duration are used; color, frame, animations, style and type are ignored.
        // Over 2000 ms gives LENGTH_LONG, else LENGTH_SHORT, not the library's exact time.
        Toast toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        a.add(toast);
        toast.show();
    }
}

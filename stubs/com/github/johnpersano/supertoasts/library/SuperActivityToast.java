// Stand-in for SuperToasts 2.x (com.github.johnpersano:supertoasts:2.0): SuperActivityToast.
// The app calls its members only under their obfuscated names (v = create, A = setTextColor, r = setText,
// p = setDuration, q = setFrame, o = setColor, n = setAnimations, t = show), so the stand-in carries those.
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

    /** create */
    public static SuperActivityToast v(Context context, Style style, int type) {
        return new SuperActivityToast(context, style, type);
    }

    /** setTextColor */
    public SuperActivityToast A(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** setText */
    public SuperActivityToast r(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /** setDuration, in milliseconds */
    public SuperActivityToast p(int duration) {
        this.duration = duration;
        return this;
    }

    /** setFrame */
    public SuperActivityToast q(int frame) {
        this.frame = frame;
        return this;
    }

    /** setColor */
    public SuperActivityToast o(int color) {
        this.color = color;
        return this;
    }

    /** setAnimations */
    public SuperActivityToast n(int animations) {
        this.animations = animations;
        return this;
    }

    /** show */
    public void t() {
        Toast toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        a.add(toast);
        toast.show();
    }
}

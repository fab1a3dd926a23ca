/*
 * Connects RecordContentEditActivity's annotated fields to views found under a root view and
 * routes taps on the speech icon to the activity's onClick. The one-argument constructor searches
 * the window's decor view, so the content view must already be set. unbind clears the fields and
 * the icon's listener and throws if called again.
 */
package com.draralia.teacher.module.observation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class RecordContentEditActivity_ViewBinding implements Unbinder {
    private RecordContentEditActivity target;

    private View speechView;

    @UiThread
    public RecordContentEditActivity_ViewBinding(RecordContentEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordContentEditActivity_ViewBinding(final RecordContentEditActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // The speech icon is both the ivSpeech field and a click target, so the found view is cast
        // for the field and kept as speechView for unbind.
        view = Utils.findRequiredView(source, R.id.iv_speech, "field 'ivSpeech' and method 'onClick'");
        target.ivSpeech = Utils.castView(view, R.id.iv_speech, "field 'ivSpeech'", ImageView.class);
        speechView = view;
        // Debounced: a rapid second tap is ignored until the first click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSpeakHint = Utils.findRequiredViewAsType(source, R.id.tv_speak_hint, "field 'tvSpeakHint'", TextView.class);
        target.llSpeak = Utils.findRequiredViewAsType(source, R.id.ll_speak, "field 'llSpeak'", LinearLayout.class);
        target.edtSpeak = Utils.findRequiredViewAsType(source, R.id.edt_speak, "field 'edtSpeak'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecordContentEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivSpeech = null;
        target.tvSpeakHint = null;
        target.llSpeak = null;
        target.edtSpeak = null;

        // Removing the listener drops the icon's reference back to the activity held by the
        // anonymous listener.
        speechView.setOnClickListener(null);
        speechView = null;
    }
}

/*
 * Binds EditRecordActivity to its layout: the constructor finds each required view under the given
 * root, assigns it to the matching activity field, and sends clicks on four rows to the activity's
 * onClick through debouncing listeners. unbind reverses this by nulling the fields and removing
 * the listeners. It can run only once, since a second call finds target null and throws.
 */
package com.draralia.teacher.module.record;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class EditRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private EditRecordActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View viewRlTheme;
    private View viewRlAlbumDate;
    private View viewRlClass;
    private View viewIvSpeech;

    /**
     * Uses the window's decor view as the root, so views are found anywhere in the activity's
     * layout.
     */
    @UiThread
    public EditRecordActivity_ViewBinding(EditRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditRecordActivity_ViewBinding(final EditRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has another type; the
        // description string names the field in that error.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
        target.linear_all = Utils.findRequiredViewAsType(source, R.id.linear_all, "field 'linear_all'", LinearLayout.class);

        target.tv_album_date = Utils.findRequiredViewAsType(source, R.id.tv_album_date, "field 'tv_album_date'", CustomerTextView.class);
        target.tv_album_theme = Utils.findRequiredViewAsType(source, R.id.tv_album_theme, "field 'tv_album_theme'", CustomerTextView.class);
        target.tv_album_class = Utils.findRequiredViewAsType(source, R.id.tv_album_class, "field 'tv_album_class'", CustomerTextView.class);

        target.rb_special = Utils.findRequiredViewAsType(source, R.id.rb_special, "field 'rb_special'", AppCompatRadioButton.class);
        target.rb_wonderfull = Utils.findRequiredViewAsType(source, R.id.rb_wonderfull, "field 'rb_wonderfull'", AppCompatRadioButton.class);
        target.rb_my = Utils.findRequiredViewAsType(source, R.id.rb_my, "field 'rb_my'", AppCompatRadioButton.class);
        target.edt_speak = Utils.findRequiredViewAsType(source, R.id.edt_speak, "field 'edt_speak'", EditText.class);

        // Each listener ignores repeat clicks that arrive too quickly and forwards the rest to the
        // activity, which switches on the view id.
        viewRlTheme = Utils.findRequiredView(source, R.id.rl_theme, "method 'onClick'");
        viewRlTheme.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewRlAlbumDate = Utils.findRequiredView(source, R.id.rl_album_date, "method 'onClick'");
        viewRlAlbumDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewRlClass = Utils.findRequiredView(source, R.id.rl_class, "method 'onClick'");
        viewRlClass.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewIvSpeech = Utils.findRequiredView(source, R.id.iv_speech, "method 'onClick'");
        viewIvSpeech.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditRecordActivity target = this.target;
        // A second unbind fails here instead of dereferencing the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.recyclerView = null;
        target.scrollview = null;
        target.linear_all = null;

        target.tv_album_date = null;
        target.tv_album_theme = null;
        target.tv_album_class = null;

        target.rb_special = null;
        target.rb_wonderfull = null;
        target.rb_my = null;
        target.edt_speak = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // listeners.
        viewRlTheme.setOnClickListener(null);
        viewRlTheme = null;
        viewRlAlbumDate.setOnClickListener(null);
        viewRlAlbumDate = null;
        viewRlClass.setOnClickListener(null);
        viewRlClass = null;
        viewIvSpeech.setOnClickListener(null);
        viewIvSpeech = null;
    }
}

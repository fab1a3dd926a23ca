/*
 * Wires the AI-description screen's views into MomentAIDetailActvity. The constructor finds ten
 * views in a source view, casts each to its declared type and stores it in the matching field. The
 * regenerate label and the use-AI label also get debouncing click listeners that call the
 * activity's onClick. unbind releases everything once, nulling the ten fields and detaching both
 * listeners.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class MomentAIDetailActvity_ViewBinding implements Unbinder {
  private MomentAIDetailActvity target;

  private View refuseDetailView;

  private View useAiView;

  @UiThread
  public MomentAIDetailActvity_ViewBinding(MomentAIDetailActvity target) {
    // Binds against the decor view, so the activity's layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentAIDetailActvity_ViewBinding(final MomentAIDetailActvity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of a different class, stops binding with an exception that names the
    // field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
    target.rlDescription = Utils.findRequiredViewAsType(source, R.id.rl_description, "field 'rlDescription'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvList'", RecyclerView.class);
    // This label is both a field and a click source. So it is looked up once, then cast, kept for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_refuse_detail, "field 'tvRefuseDetail' and method 'onClick'");
    target.tvRefuseDetail = Utils.castView(view, R.id.tv_refuse_detail, "field 'tvRefuseDetail'", TextView.class);
    refuseDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etAiDescription = Utils.findRequiredViewAsType(source, R.id.et_ai_description, "field 'etAiDescription'", EditText.class);
    target.aiEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.ai_editor_detail_font_count, "field 'aiEditorDetailFontCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_use_ai, "field 'tvUseAi' and method 'onClick'");
    target.tvUseAi = Utils.castView(view, R.id.tv_use_ai, "field 'tvUseAi'", TextView.class);
    useAiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The activity makes this container visible once a generation response arrives.
    target.rl_ai_description = Utils.findRequiredViewAsType(source, R.id.rl_ai_description, "field 'rl_ai_description'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentAIDetailActvity target = this.target;
    // Because the first call cleared target, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etDescription = null;
    target.idEditorDetailFontCount = null;
    target.rlDescription = null;
    target.rvList = null;
    target.tvRefuseDetail = null;
    target.etAiDescription = null;
    target.aiEditorDetailFontCount = null;
    target.tvUseAi = null;
    target.rl_ai_description = null;

    // The two listener views are held here, so their listeners can still be removed after the
    // activity's fields have been nulled.
    refuseDetailView.setOnClickListener(null);
    refuseDetailView = null;
    useAiView.setOnClickListener(null);
    useAiView = null;
  }
}

/*
 * Binds the views of EditPhotoBeforeUploadActivity's layout to the activity's fields using
 * ButterKnife helpers, and sends clicks from fifteen views to the activity's single onClick
 * method. The constructor looks up each view by id under a root view and casts it to the field's
 * type. For each clickable view it also keeps the untyped view in a private field, so the listener
 * can be removed later. After the views, it copies a gray color and two pixel spacings from
 * resources into the activity. unbind reverses all of this and may run only once per binding: it
 * nulls every bound activity field, detaches each stored listener and drops the activity
 * reference.
 */
package com.draralia.teacher.module.moment;

import android.content.Context;
import android.content.res.Resources;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomGridView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class EditPhotoBeforeUploadActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind; a null here is how unbind detects
   * that it already ran.
   */
  private EditPhotoBeforeUploadActivity target;

  /**
   * This field and the fourteen below hold only the views that got a click listener, so unbind can
   * detach each one; views bound purely to activity fields are not kept here.
   */
  private View ivPreviewPlayView;

  private View ibLeftFuncView;

  private View ibRightFuncView;

  private View ivAiInputView;

  private View tvAiTipsView;

  private View tvLearnView;

  private View tvChoiceTipsView;

  private View rlSpellingView;

  private View rlAiShowView;

  private View rlSpellingAcceptView;

  private View rlSpellingUndoView;

  private View tvAlbumView;

  private View relativeStudentView;

  private View tvDateView;

  private View ivEveryTipsView;

  @UiThread
  public EditPhotoBeforeUploadActivity_ViewBinding(EditPhotoBeforeUploadActivity target) {
    // Searches the whole window's decor view, so it must run after the activity's content view is
    // set; otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPhotoBeforeUploadActivity_ViewBinding(final EditPhotoBeforeUploadActivity target,
      View source) {
    this.target = target;

    // Reused for every clickable view: it holds the untyped view just long enough to cast it,
    // attach a listener and store it in the matching private field.
    View view;
    // Each required lookup throws an IllegalStateException quoting the description string if the
    // id is absent under source or the view is not of the requested type, so binding fails at once
    // instead of leaving a null field.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", CustomGridView.class);
    target.mRecordPreviewRl = Utils.findRequiredViewAsType(source, R.id.rl_preview_video_parent, "field 'mRecordPreviewRl'", RelativeLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.sv_preview_video, "field 'surfaceView'", SurfaceView.class);
    // The description names both the field and the method, so a failure message covers both uses
    // of this one view.
    view = Utils.findRequiredView(source, R.id.iv_preview_play, "field 'mImagePlay' and method 'onClick'");
    target.mImagePlay = Utils.castView(view, R.id.iv_preview_play, "field 'mImagePlay'", ImageView.class);
    ivPreviewPlayView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable post has run, so a
    // rapid second tap on any debounced view is dropped rather than reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares target.onClick, which therefore has to tell them apart by
        // the view's id.
        target.onClick(v);
      }
    });
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_label_date, "field 'mDateTv'", TextView.class);
    target.mAlbumTv = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'mAlbumTv'", TextView.class);
    target.mStudentTv = Utils.findRequiredViewAsType(source, R.id.tv_student_select, "field 'mStudentTv'", TextView.class);
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleEt'", EditText.class);
    target.mDesEt = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mDesEt'", EditText.class);
    target.mLocationEt = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'mLocationEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_left_func, "field 'mBackIb' and method 'onClick'");
    // castView accepts ImageView or any subclass of it at this id and throws for any other widget
    // type.
    target.mBackIb = Utils.castView(view, R.id.ib_left_func, "field 'mBackIb'", ImageView.class);
    ibLeftFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_right_func, "field 'mDoneIb' and method 'onClick'");
    target.mDoneIb = Utils.castView(view, R.id.ib_right_func, "field 'mDoneIb'", ImageView.class);
    ibRightFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ai_input, "field 'iv_ai_input' and method 'onClick'");
    target.iv_ai_input = Utils.castView(view, R.id.iv_ai_input, "field 'iv_ai_input'", ImageView.class);
    ivAiInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ai_tips, "field 'tv_ai_tips' and method 'onClick'");
    target.tv_ai_tips = Utils.castView(view, R.id.tv_ai_tips, "field 'tv_ai_tips'", TextView.class);
    tvAiTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBackTv = Utils.findRequiredViewAsType(source, R.id.tv_left_func, "field 'mBackTv'", TextView.class);
    target.mDoneTv = Utils.findRequiredViewAsType(source, R.id.tv_right_func, "field 'mDoneTv'", TextView.class);
    target.tv_label_student = Utils.findRequiredViewAsType(source, R.id.tv_label_student, "field 'tv_label_student'", CustomerTextView.class);
    target.tv_label_album = Utils.findRequiredViewAsType(source, R.id.tv_label_album, "field 'tv_label_album'", TextView.class);
    // The tv_learn id is cast to RelativeLayout, so the layout must place a RelativeLayout or
    // subclass at this id whatever the id's prefix.
    view = Utils.findRequiredView(source, R.id.tv_learn, "field 'rl_learn' and method 'onClick'");
    target.rl_learn = Utils.castView(view, R.id.tv_learn, "field 'rl_learn'", RelativeLayout.class);
    tvLearnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_learning_name = Utils.findRequiredViewAsType(source, R.id.tv_learning_name, "field 'tv_learning_name'", TextView.class);
    // Same rule as above: tv_learn_tips must be a RelativeLayout in the layout, or the cast
    // throws.
    target.tv_learn_tips = Utils.findRequiredViewAsType(source, R.id.tv_learn_tips, "field 'tv_learn_tips'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_choice_tips, "field 'tv_choice_tips' and method 'onClick'");
    target.tv_choice_tips = Utils.castView(view, R.id.tv_choice_tips, "field 'tv_choice_tips'", TextView.class);
    tvChoiceTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
    target.llSurveyDetail = Utils.findRequiredViewAsType(source, R.id.ll_survey_detail, "field 'llSurveyDetail'", LinearLayout.class);
    target.rl_gexing = Utils.findRequiredViewAsType(source, R.id.rl_gexing, "field 'rl_gexing'", RelativeLayout.class);
    target.tv_gexing = Utils.findRequiredViewAsType(source, R.id.tv_gexing, "field 'tv_gexing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_spelling, "field 'rl_spelling' and method 'onClick'");
    target.rl_spelling = Utils.castView(view, R.id.rl_spelling, "field 'rl_spelling'", LinearLayout.class);
    rlSpellingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ai_spell = Utils.findRequiredViewAsType(source, R.id.ai_spell, "field 'ai_spell'", ImageView.class);
    target.tv_spell_show = Utils.findRequiredViewAsType(source, R.id.tv_spell_show, "field 'tv_spell_show'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ai_show, "field 'rl_ai_show' and method 'onClick'");
    target.rl_ai_show = Utils.castView(view, R.id.rl_ai_show, "field 'rl_ai_show'", LinearLayout.class);
    rlAiShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ai_logo = Utils.findRequiredViewAsType(source, R.id.ai_logo, "field 'ai_logo'", ImageView.class);
    target.tv_ai_show = Utils.findRequiredViewAsType(source, R.id.tv_ai_show, "field 'tv_ai_show'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_spelling_accept, "field 'rl_spelling_accept' and method 'onClick'");
    target.rl_spelling_accept = Utils.castView(view, R.id.rl_spelling_accept, "field 'rl_spelling_accept'", LinearLayout.class);
    rlSpellingAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_spelling_undo, "field 'rl_spelling_undo' and method 'onClick'");
    target.rl_spelling_undo = Utils.castView(view, R.id.rl_spelling_undo, "field 'rl_spelling_undo'", LinearLayout.class);
    rlSpellingUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, views are bound only for their clicks: no activity field receives them, so the
    // private field is the only reference this class keeps.
    view = Utils.findRequiredView(source, R.id.tv_album, "method 'onClick'");
    tvAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_student, "method 'onClick'");
    relativeStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "method 'onClick'");
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_every_tips, "method 'onClick'");
    ivEveryTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Resource values are read after all views, from the source view's context, so they follow
    // that context's theme and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor resolves the color against the context's theme on newer platforms and
    // falls back to the plain resource lookup on older ones.
    target.colorGray = ContextCompat.getColor(context, R.color.gray);
    // Both grid spacings come from the same dimension resource converted to whole pixels, so the
    // horizontal and vertical gaps are always equal.
    target.gridViewHorSpace = res.getDimensionPixelSize(R.dimen.dp7);
    target.gridViewVerSpace = res.getDimensionPixelSize(R.dimen.dp7);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the activity's fields are still
    // reachable below.
    EditPhotoBeforeUploadActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's view fields releases the view hierarchy even if the activity object
    // lives on; any code touching these fields after unbind sees null.
    target.mGridView = null;
    target.mRecordPreviewRl = null;
    target.surfaceView = null;
    target.mImagePlay = null;
    target.mDateTv = null;
    target.mAlbumTv = null;
    target.mStudentTv = null;
    target.mTitleEt = null;
    target.mDesEt = null;
    target.mLocationEt = null;
    target.mBackIb = null;
    target.mDoneIb = null;
    target.iv_ai_input = null;
    target.mTitleTv = null;
    target.tv_ai_tips = null;
    target.mBackTv = null;
    target.mDoneTv = null;
    target.tv_label_student = null;
    target.tv_label_album = null;
    target.rl_learn = null;
    target.tv_learning_name = null;
    target.tv_learn_tips = null;
    target.tv_choice_tips = null;
    target.idEditorDetailFontCount = null;
    target.llSurveyDetail = null;
    target.rl_gexing = null;
    target.tv_gexing = null;
    target.rl_spelling = null;
    target.ai_spell = null;
    target.tv_spell_show = null;
    target.rl_ai_show = null;
    target.ai_logo = null;
    target.tv_ai_show = null;
    target.rl_spelling_accept = null;
    target.rl_spelling_undo = null;

    // Listeners are removed because each anonymous listener captures target, so leaving them
    // attached would keep the activity reachable from the views.
    ivPreviewPlayView.setOnClickListener(null);
    ivPreviewPlayView = null;
    ibLeftFuncView.setOnClickListener(null);
    ibLeftFuncView = null;
    ibRightFuncView.setOnClickListener(null);
    ibRightFuncView = null;
    ivAiInputView.setOnClickListener(null);
    ivAiInputView = null;
    tvAiTipsView.setOnClickListener(null);
    tvAiTipsView = null;
    tvLearnView.setOnClickListener(null);
    tvLearnView = null;
    tvChoiceTipsView.setOnClickListener(null);
    tvChoiceTipsView = null;
    rlSpellingView.setOnClickListener(null);
    rlSpellingView = null;
    rlAiShowView.setOnClickListener(null);
    rlAiShowView = null;
    rlSpellingAcceptView.setOnClickListener(null);
    rlSpellingAcceptView = null;
    rlSpellingUndoView.setOnClickListener(null);
    rlSpellingUndoView = null;
    tvAlbumView.setOnClickListener(null);
    tvAlbumView = null;
    relativeStudentView.setOnClickListener(null);
    relativeStudentView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    ivEveryTipsView.setOnClickListener(null);
    ivEveryTipsView = null;
  }
}

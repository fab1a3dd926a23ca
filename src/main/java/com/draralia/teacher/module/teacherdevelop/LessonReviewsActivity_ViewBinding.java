/*
 * Binds the layout views of LessonReviewsActivity into that activity's package-visible fields and
 * clears them again. The constructor looks up every view once, and unbind() sets the same fields
 * back to null. unbind() may run only once per binding. Each view must exist in the layout and
 * have the stated type, or construction fails.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

/**
 * Butter Knife style binder: it holds a reference to the activity only between construction and
 * unbind().
 */
public class LessonReviewsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind(); a null value means the bindings were
   * already cleared.
   */
  private LessonReviewsActivity target;

  @UiThread
  public LessonReviewsActivity_ViewBinding(LessonReviewsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonReviewsActivity_ViewBinding(LessonReviewsActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view is not of the given
    // class; the quoted field name goes into that error message.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.add_study_tv = Utils.findRequiredViewAsType(source, R.id.add_study_tv, "field 'add_study_tv'", TextView.class);
    target.average_gold = Utils.findRequiredViewAsType(source, R.id.average_gold, "field 'average_gold'", TextView.class);
    target.string_lesson_review_num = Utils.findRequiredViewAsType(source, R.id.string_lesson_review_num, "field 'string_lesson_review_num'", TextView.class);
    // Four separate SimpleRatingBar fields are bound here (average_star and average_star1 to
    // average_star3), each paired below with its own TextView.
    target.average_star = Utils.findRequiredViewAsType(source, R.id.average_star, "field 'average_star'", SimpleRatingBar.class);
    target.average_star1 = Utils.findRequiredViewAsType(source, R.id.average_star1, "field 'average_star1'", SimpleRatingBar.class);
    target.average_star2 = Utils.findRequiredViewAsType(source, R.id.average_star2, "field 'average_star2'", SimpleRatingBar.class);
    target.average_star3 = Utils.findRequiredViewAsType(source, R.id.average_star3, "field 'average_star3'", SimpleRatingBar.class);
    target.star_num1 = Utils.findRequiredViewAsType(source, R.id.star_num1, "field 'star_num1'", TextView.class);
    target.star_num2 = Utils.findRequiredViewAsType(source, R.id.star_num2, "field 'star_num2'", TextView.class);
    target.star_num3 = Utils.findRequiredViewAsType(source, R.id.star_num3, "field 'star_num3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonReviewsActivity target = this.target;
    // A second call throws here instead of running silently, because the first call already nulled
    // the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so a partly finished unbind still counts as
    // done.
    this.target = null;

    target.rvList = null;
    target.titleBar = null;
    target.add_study_tv = null;
    target.average_gold = null;
    target.string_lesson_review_num = null;
    target.average_star = null;
    target.average_star1 = null;
    target.average_star2 = null;
    target.average_star3 = null;
    target.star_num1 = null;
    target.star_num2 = null;
    target.star_num3 = null;
  }
}

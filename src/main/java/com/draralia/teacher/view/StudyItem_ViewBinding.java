/*
 * Finds fifteen child views of a StudyItem by resource id and assigns them directly into its
 * fields, then sets those fields back to null on unbind. The views come in five groups of three: a
 * CustomerTextView, an ImageView and a second CustomerTextView. The constructor does every lookup
 * at once. unbind may follow only once, because it drops its own reference to the StudyItem, and a
 * second call finds that reference gone and throws.
 */
package com.draralia.teacher.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class StudyItem_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects a repeated
   * call.
   */
  private StudyItem target;

  @UiThread
  public StudyItem_ViewBinding(StudyItem target) {
    // Uses the StudyItem itself as the view to search, so every id is looked up among its own
    // descendants, which must already exist at this point.
    this(target, target);
  }

  @UiThread
  public StudyItem_ViewBinding(StudyItem target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent under source or the view is not
    // of the stated class, and the quoted text names the field in that message. The fields are
    // written directly, so they need non-private access in StudyItem.
    target.textStudyItemTimeTitle = Utils.findRequiredViewAsType(source, R.id.text_study_item_time_title, "field 'textStudyItemTimeTitle'", CustomerTextView.class);
    target.imgStudyItemTimeArrowRight = Utils.findRequiredViewAsType(source, R.id.img_study_item_time_arrow_right, "field 'imgStudyItemTimeArrowRight'", ImageView.class);
    target.textStudyItemTimeContent = Utils.findRequiredViewAsType(source, R.id.text_study_item_time_content, "field 'textStudyItemTimeContent'", CustomerTextView.class);
    target.textStudyItemDomainTitle = Utils.findRequiredViewAsType(source, R.id.text_study_item_domain_title, "field 'textStudyItemDomainTitle'", CustomerTextView.class);
    target.imgStudyItemDomainArrowRight = Utils.findRequiredViewAsType(source, R.id.img_study_item_domain_arrow_right, "field 'imgStudyItemDomainArrowRight'", ImageView.class);
    target.textStudyItemDomainContent = Utils.findRequiredViewAsType(source, R.id.text_study_item_domain_content, "field 'textStudyItemDomainContent'", CustomerTextView.class);
    target.textStudyItemBranchTitle = Utils.findRequiredViewAsType(source, R.id.text_study_item_branch_title, "field 'textStudyItemBranchTitle'", CustomerTextView.class);
    target.imgStudyItemBranchArrowRight = Utils.findRequiredViewAsType(source, R.id.img_study_item_branch_arrow_right, "field 'imgStudyItemBranchArrowRight'", ImageView.class);
    target.textStudyItemBranchContent = Utils.findRequiredViewAsType(source, R.id.text_study_item_branch_content, "field 'textStudyItemBranchContent'", CustomerTextView.class);
    target.textStudyItemProgressTitle = Utils.findRequiredViewAsType(source, R.id.text_study_item_progress_title, "field 'textStudyItemProgressTitle'", CustomerTextView.class);
    target.imgStudyItemProgressArrowRight = Utils.findRequiredViewAsType(source, R.id.img_study_item_progress_arrow_right, "field 'imgStudyItemProgressArrowRight'", ImageView.class);
    target.textStudyItemProgressContent = Utils.findRequiredViewAsType(source, R.id.text_study_item_progress_content, "field 'textStudyItemProgressContent'", CustomerTextView.class);
    target.textStudyItemLevelTitle = Utils.findRequiredViewAsType(source, R.id.text_study_item_level_title, "field 'textStudyItemLevelTitle'", CustomerTextView.class);
    target.imgStudyItemLevelArrowRight = Utils.findRequiredViewAsType(source, R.id.img_study_item_level_arrow_right, "field 'imgStudyItemLevelArrowRight'", ImageView.class);
    target.textStudyItemLevelContent = Utils.findRequiredViewAsType(source, R.id.text_study_item_level_content, "field 'textStudyItemLevelContent'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyItem target = this.target;
    // A second unbind ends here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; from this point the binding keeps no reference to the StudyItem.
    this.target = null;

    // Releases every bound view, so any use of these fields after unbind sees null.
    target.textStudyItemTimeTitle = null;
    target.imgStudyItemTimeArrowRight = null;
    target.textStudyItemTimeContent = null;
    target.textStudyItemDomainTitle = null;
    target.imgStudyItemDomainArrowRight = null;
    target.textStudyItemDomainContent = null;
    target.textStudyItemBranchTitle = null;
    target.imgStudyItemBranchArrowRight = null;
    target.textStudyItemBranchContent = null;
    target.textStudyItemProgressTitle = null;
    target.imgStudyItemProgressArrowRight = null;
    target.textStudyItemProgressContent = null;
    target.textStudyItemLevelTitle = null;
    target.imgStudyItemLevelArrowRight = null;
    target.textStudyItemLevelContent = null;
  }
}

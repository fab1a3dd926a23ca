/*
 * Vertical LinearLayout that inflates the study item layout into itself, binds its views with
 * ButterKnife, and shows the five values of one StudyDetailItem. setDetailItem writes only the
 * content text views. The titles and arrows keep whatever the layout gives them.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.StudyDetailItem;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * One study record: five rows (time, domain, branch, progress, level), each a title, an arrow
 * and the record's value. Views are bound by StudyItem_ViewBinding.
 */
public class StudyItem extends LinearLayout {
    /**
     * Package-private and non-final so that ButterKnife's generated binding can assign them.
     */
    CustomerTextView textStudyItemTimeTitle;
    ImageView imgStudyItemTimeArrowRight;
    CustomerTextView textStudyItemTimeContent;
    CustomerTextView textStudyItemDomainTitle;
    ImageView imgStudyItemDomainArrowRight;
    CustomerTextView textStudyItemDomainContent;
    CustomerTextView textStudyItemBranchTitle;
    ImageView imgStudyItemBranchArrowRight;
    CustomerTextView textStudyItemBranchContent;
    CustomerTextView textStudyItemProgressTitle;
    ImageView imgStudyItemProgressArrowRight;
    CustomerTextView textStudyItemProgressContent;
    CustomerTextView textStudyItemLevelTitle;
    ImageView imgStudyItemLevelArrowRight;
    CustomerTextView textStudyItemLevelContent;

    public StudyItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views as children, so they exist
        // before binding looks them up.
        inflate(context, R.layout.layout_study_item, this);
        // Must come after inflate, because binding finds the views by id in this view's tree.
        ButterKnife.bind(this);
    }

    /**
     * Relies on the views bound in the constructor. A null item throws a NullPointerException on
     * the first getter.
     */
    public void setDetailItem(StudyDetailItem item) {
        textStudyItemTimeContent.setText(item.getTime());
        textStudyItemDomainContent.setText(item.getDomain());
        textStudyItemBranchContent.setText(item.getBranch());
        textStudyItemProgressContent.setText(item.getProgress());
        textStudyItemLevelContent.setText(item.getLevel());
    }
}

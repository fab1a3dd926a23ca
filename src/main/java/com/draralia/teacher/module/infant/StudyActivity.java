/*
 * Shows a study screen whose detail section is filled by building one StudyItem view from each
 * StudyDetailItem in detailItems. Each view is appended to the detail container in list order.
 */
package com.draralia.teacher.module.infant;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.StudyDetailItem;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.StudyItem;

import java.util.ArrayList;
import java.util.List;

public class StudyActivity extends BaseActivity {
    @BindView(R.id.btn_study_add_activity)
    CustomerButton btnStudyAddActivity;
    @BindView(R.id.ll_study_item)
    LinearLayout llStudyItem;
    @BindView(R.id.ll_study_detail_item)
    LinearLayout llStudyDetailItem;
    private List<StudyDetailItem> detailItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    protected void initViews() {
        addDetailItems();
    }

    private void addDetailItems() {
        for (StudyDetailItem item : detailItems) {
            // Each entry gets a new StudyItem, and the container is not cleared first, so running
            // this twice would add the rows twice.
            StudyItem studyItem = new StudyItem(this);
            studyItem.setDetailItem(item);
            llStudyDetailItem.addView(studyItem);
        }
    }
}

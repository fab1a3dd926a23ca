/*
 * Screen for assessing a child, shown with activity_child_assessment and holding bound save and
 * submit buttons and a list; initViews adds nothing beyond the base class.
 */
package com.draralia.teacher.module.assessment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.CustomerButton;

public class ChildAssessmentActivity extends BaseActivity {

    @BindView(R.id.btn_assessment_save)
    CustomerButton btn_assessment_save;

    @BindView(R.id.btn_assessment_submit)
    CustomerButton btn_assessment_submit;

    @BindView(R.id.rv_assessment)
    RecyclerView rv_assessment;

    @Override
    protected int getLayoutId() {
        // The layout must contain views with the three bound ids, or the view binding throws.
        return R.layout.activity_child_assessment;
    }


    @Override
    protected void initViews() {
        super.initViews();

    }
}

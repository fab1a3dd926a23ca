/*
 * Builds one row per item, each holding a column of checkboxes, one per entry in the separately
 * supplied options list. The first time an item is bound, the checkboxes are inflated into the
 * row's container, and that container is remembered on the item with setMuiti. In read-only mode
 * each box is disabled and ticked when that option's post_checked list holds true at the row's
 * position. When the item is later bound to a different container, the existing checkboxes are
 * moved over from the remembered one, so their checked state carries across.
 */
package com.draralia.teacher.module.survey.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyWriteDetail;
import com.draralia.teacher.view.CustomerCheckBox;

import java.util.List;

public class SurveyMultiChoiceAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {
    private Context context;
    /**
     * These options supply the checkbox columns, while the adapter's own data supplies the rows.
     */
    private List<SurveyWriteDetail.Option> options;
    private boolean readOnly;

    public SurveyMultiChoiceAdapter(int layoutResId, @Nullable List<SurveyWriteDetail.Option> options, List<SurveyWriteDetail.Option> data, boolean readOnly, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.options = options;
        this.readOnly = readOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, SurveyWriteDetail.Option item) {
        helper.setIsRecyclable(false);
        helper.setText(R.id.teacher_name, item.getName());
        LinearLayout view = helper.getView(R.id.ll_multi_option);
        if (item.getMuiti() == null) {
            for (int i = 0; i < options.size(); i++) {
                SurveyWriteDetail.Option option = options.get(i);
                CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.layout_new_multi_choice_option, view, false);
                // Exceptions from the lookup are logged, and the checkbox is still added
                // unchecked.
                try {
                    if (readOnly) {
                        checkBox.setEnabled(false);
                        // For each option, post_checked is looked up at this row's layout
                        // position, e.g. row 2 gets a tick from an option whose list holds true at
                        // index 2.
                        if (option.getPost_checked().get(helper.getLayoutPosition())) {
                            checkBox.setChecked(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Padding is in pixels: 16 left and right, 40 top and 20 bottom.
                checkBox.setPadding(16, 40, 16, 20);
                view.addView(checkBox);
            }
            item.setMuiti(view);
        }else if (item.getMuiti() != view) {
            // Children are taken one at a time from index 0 until the remembered container is
            // empty. Each one is detached from its parent first because a view cannot be added
            // while it still has a parent.
            while (true) {
                try {
                    CustomerCheckBox checkBox = (CustomerCheckBox) item.getMuiti().getChildAt(0);
                    LinearLayout lv = (LinearLayout) checkBox.getParent();
                    if(lv != null){
                        lv.removeView(checkBox);
                    }
                    view.addView(checkBox);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (item.getMuiti().getChildCount() > 0) {

                } else {
                    break;
                }
            }
            // The current container becomes the remembered one, so the next bind compares against
            // it.
            item.setMuiti(view);
        }
    }
}

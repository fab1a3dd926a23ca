/*
 * Builds, for each survey row, a radio group holding one button per shared option, and keeps those
 * buttons across rebinds by storing the group on the row's item. On first bind it inflates the
 * buttons and, in post mode, enables or checks them from posted answers. It also wires clicks:
 * options that need a remark open a dialog for entering it, and the others clear any remark. When
 * an item is later bound into a different group, its existing buttons are moved across rather than
 * recreated. The dialog writes the remark onto the item; cancelling outside post mode clears the
 * item's recorded button and remark.
 */
package com.draralia.teacher.module.survey.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyWriteDetail;
import com.draralia.teacher.module.survey.widget.PurchaseApplyDialog;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.CustomerRadioButton;

import java.util.List;

public class NewSingleChoiceAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option,BaseViewHolder> {

    /**
     * When true, the adapter shows answers already posted. Buttons are enabled or checked from
     * per-row lists held on each option, and the remark dialog starts with the posted remark.
     */
    private boolean postMode;
    /**
     * Option list shared by every row: each row gets one button per entry, while the adapter's own
     * data supplies the rows themselves.
     */
    private List<SurveyWriteDetail.Option> options;
    public NewSingleChoiceAdapter(int layoutResId, @Nullable List<SurveyWriteDetail.Option> options, List<SurveyWriteDetail.Option> data, boolean postMode, Context context) {
        super(layoutResId, data);
        this.options = options;
        this.postMode = postMode;
    }

    /**
     * Shows a remark entry dialog titled from the option. Confirm keeps the dialog open with a
     * toast when the remark is blank, and otherwise stores the text on the option and closes.
     * Cancel outside post mode unchecks the last option's remembered button, clears its group and
     * empties its remark.
     */
    private void showRemarkDialog(final SurveyWriteDetail.Option option, final String reason, final SurveyWriteDetail.Option lastOption) {

        final PurchaseApplyDialog purchaseApplyDialog = new PurchaseApplyDialog(mContext);

        final PurchaseApplyDialog dialog = purchaseApplyDialog;
        dialog.setMessage("");
        dialog.setIconRes(-1);
        dialog.setTitle(option.getRemark_title());

        // Post mode seeds the text box with the posted remark. Otherwise it shows the remark
        // already stored on the option, so reopening continues the earlier entry.
        if (postMode){
            dialog.setReasonText(reason);
        }else {
            dialog.setReasonText(option.getOption_answer_remark());
        }
        dialog.setNegativeText(mContext.getResources().getString(R.string.cancel));
        dialog.setPositiveText(mContext.getResources().getString(R.string.purchase_confirm));
        dialog.setHideNegative(false);

        dialog.setListener(new PurchaseApplyDialog.ButtonListener() {
            @Override
            public void onPositiveClick() {
                if (StringUtils2.isBlank(dialog.getReason())) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.string_beizhu_hint), Toast.LENGTH_SHORT).show();
                } else {
                    option.setOption_answer_remark(dialog.getReason());
                    dialog.dismiss();
                }
            }

            @Override
            public void onNegativeClick() {
                if (!postMode) {
                    if (lastOption.getChoiceRemark() != null) {
                        lastOption.getChoiceRemark().setText("");
                        lastOption.getChoiceRemark().setChecked(false);
                        ((RadioGroup) lastOption.getChoiceRemark().getParent()).clearCheck();
                    }
                    lastOption.setOption_answer_remark("");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void convert(BaseViewHolder holder, SurveyWriteDetail.Option item) {

        // Recycling is turned off because each item caches its radio group and buttons, and those
        // are moved into whichever view binds the item.
        holder.setIsRecyclable(false);
        holder.setText(R.id.teacher_name,item.getName());

        RadioGroup radioGroup = (RadioGroup) holder.getView(R.id.rg_single_option);

        //第一次加载
        if (item.getRadioGroup() == null) {

            for (int i = 0; i < options.size(); i++) {

                final SurveyWriteDetail.Option option = options.get(i);
                final RadioButton childView = (RadioButton) LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_new_single_choice_option, radioGroup, false);
                try {

                    if (postMode){
                        // In post mode, only options that need a remark and were checked for this
                        // row stay enabled, and they show the view-remark label. The posted lists
                        // are indexed by layout position, so a missing or short list throws into
                        // the catch and leaves the button as inflated.
                        if (option.isRemark_is_required() && option.isShow_remark() && option.getPost_checked().get(holder.getLayoutPosition())){
                            childView.setEnabled(true);
                            childView.setText(mContext.getResources().getString(R.string.string_beizhu_newlook));
                        }else {
                            childView.setEnabled(false);
                        }
                        if (option.getPost_checked().get(holder.getLayoutPosition())){
                            childView.setChecked(true);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                final RadioButton finalChildView = childView;

                //备注是否必填
                if (option.isRemark_is_required() && option.isShow_remark()) {
                    // For an option that needs a remark, a click relabels the button and records
                    // it on the row item so a cancel can reset it. It then opens the dialog,
                    // passing this row's posted remark in post mode.
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            finalChildView.setText(mContext.getResources().getString(R.string.string_beizhu_newlook));
                            item.setChoiceRemark(finalChildView);
                            String reason = "";
                            if (postMode) {
                                reason = option.getPost_remark().get(holder.getLayoutPosition());
                            }
                            showRemarkDialog(item, reason, item);
                        }
                    });

                } else {
                    // Picking an option without a required remark clears the text of the button
                    // that last asked for a remark and drops the stored remark.
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getChoiceRemark() != null) {
                                item.getChoiceRemark().setText("");
                            }
                            item.setOption_answer_remark("");
                        }

                    });

                }
                //设置边距离
                childView.setPadding(16, 40, 16, 0);

                //添加到 Group 里面
                radioGroup.addView(childView);

            }

            //设置选项
            item.setRadioGroup(radioGroup);

        } else if (item.getRadioGroup() != radioGroup) {
            //把已有的选项移到当前的 RadioGroup
            do {
                try {
                    // Each pass takes the first child of the cached group, detaches it and adds it
                    // to the current group, so the cached group shrinks to empty. An already empty
                    // cached group makes the first pass throw, which is caught, and the loop then
                    // ends.
                    final CustomerRadioButton finalChildView = (CustomerRadioButton)item.getRadioGroup().getChildAt(0);
                    //删除 RadioButton 原来的父，就是老 RedioGroup
                    RadioGroup parent1 = (RadioGroup) finalChildView.getParent();
                    if (parent1 != null) {
                        parent1.removeView(finalChildView);
                    }

                    //添加到现在的 RadioGroup
                    radioGroup.addView(finalChildView);
                }catch (Exception e){
                    e.printStackTrace();
                }

            } while (item.getRadioGroup().getChildCount() > 0);

            //设置选项
            item.setRadioGroup(radioGroup);
        }

    }
}

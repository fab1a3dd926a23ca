/*
 * Binds one DailyInfoModel.GuardiansBean per row: a name label with the relationship in brackets,
 * the temperature, editable location and symptom text, and tick icons for the symptom answers.
 * Boolean answers are nullable, and null means unanswered. Edits travel from watchers kept in each
 * EditText's tag to the EpidemicTextListener with the row position. Taps on the choice rows and
 * the temperature go to the item-child click listener. No report is sent on focus loss, so the
 * last edit arrives with whatever focus the field had then.
 */
package com.draralia.teacher.module.epidemic_clock.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.epidemic.DailyInfoModel;

import java.util.List;

/**
 * One row per person of the daily temperature report: temperature, location and symptoms. Taps go
 * to the OnItemChildClickListener (the screen changes the bean and notifies), typed text to the
 * EpidemicTextListener.
 */
public class EpidemicRefreshAdapter extends BaseQuickAdapter<DailyInfoModel.GuardiansBean, BaseViewHolder> {

    /**
     * Reports text typed into a row's location or symptom field, with the row's position.
     */
    public interface EpidemicTextListener {
        void onTextChanged(View view, int position, String str, boolean isFocused);
    }

    /**
     * Null until set; edits are dropped while it is null.
     */
    private EpidemicTextListener textListener;

    public EpidemicRefreshAdapter(int layoutResId, @Nullable List<DailyInfoModel.GuardiansBean> data, Context context) {
        super(layoutResId, data);
    }

    public void setEpidemicTextListener(EpidemicTextListener listener) {
        this.textListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DailyInfoModel.GuardiansBean item) {
        // Name X with relationship Y shows as "X (Y)". A null or empty relationship leaves the
        // name alone, and a null name shows as empty.
        String name = item.getName() == null ? "" : item.getName();
        if (item.getRelationship() != null && !item.getRelationship().isEmpty()) {
            name = name + " (" + item.getRelationship() + ")";
        }
        helper.setText(R.id.tv_name, name);
        // The temperature is text: "36.5" shows as "36.5℃" and null shows empty. It has no
        // watcher; the screen changes it after a tap on tv_temperature.
        helper.setText(R.id.tv_temperature, item.getTemperature() == null ? "" : item.getTemperature() + "℃");
        bindText(helper, (EditText) helper.getView(R.id.tv_daily_address), item.getLocation());
        bindText(helper, (EditText) helper.getView(R.id.et_other_info), item.getOther_symptom_desc());

        // A null answer ticks neither choice.
        Boolean symptom = item.getHas_symptom();
        // False ticks iv_pass_no; true ticks iv_pass_yes and also opens ll_symptoms.
        tick(helper, R.id.iv_pass_no, symptom != null && !symptom);
        tick(helper, R.id.iv_pass_yes, symptom != null && symptom);
        helper.getView(R.id.ll_symptoms).setVisibility(symptom != null && symptom ? View.VISIBLE : View.GONE);
        // Each symptom is ticked only when explicitly true; null counts as unticked.
        tick(helper, R.id.iv_fire, isTrue(item.getIs_fever()));
        tick(helper, R.id.iv_cough, isTrue(item.getHas_cough()));
        tick(helper, R.id.iv_breath, isTrue(item.getHas_dyspnea()));
        tick(helper, R.id.iv_other, isTrue(item.getHas_other_symptom()));
        // The description is bound above even when hidden, so the model's text reappears when
        // "other" is ticked again.
        helper.getView(R.id.et_other_info).setVisibility(isTrue(item.getHas_other_symptom()) ? View.VISIBLE : View.GONE);

        // The row position travels with each tap, which is how the screen knows which bean to
        // change.
        helper.addOnClickListener(R.id.ll_pass_no, R.id.ll_pass_yes, R.id.rl_breath, R.id.rl_cough, R.id.rl_fire,
                R.id.rl_other, R.id.tv_temperature);
    }

    /**
     * Unboxes without risk: null gives false instead of a NullPointerException.
     */
    private static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    private static void tick(BaseViewHolder helper, int iconId, boolean selected) {
        ((ImageView) helper.getView(iconId)).setImageResource(selected ? R.drawable.ic_selected : R.drawable.ic_unselect);
    }

    /**
     * Shows the bean's text without reporting it back, then reports what the user types. The
     * watcher is kept in the field's tag so a recycled row does not get a second one.
     */
    private void bindText(final BaseViewHolder helper, final EditText editText, String text) {
        // Removing the old watcher before setText keeps the bean's own text from being reported as
        // an edit. It also keeps a recycled row from gaining extra watchers.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.setText(text == null ? "" : text);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read at change time because the holder may have been rebound; -1 means no row,
                // and the edit is dropped.
                int position = helper.getAdapterPosition();
                if (textListener != null && position >= 0) {
                    textListener.onTextChanged(editText, position, s.toString(), editText.hasFocus());
                }
            }
        };
        editText.addTextChangedListener(watcher);
        // Stored so the next bind of this field can find and remove this watcher.
        editText.setTag(watcher);
    }
}

/*
 * Fills the common questions of a profile row from an EpidemicInfoModel. Each yes/no pair of icons
 * reflects an int answer, each detail block shows only for the answer that needs it, and text
 * fields get watchers that report edits. Subclasses call bindText for their own fields and
 * bindQuestions from convert, and implement onFieldText to pass edits on. Taps on the choice and
 * time rows go to the adapter's item-child click listener, so the screen changes the model and
 * rebinds.
 */
package com.draralia.teacher.module.epidemic_clock.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.epidemic.EpidemicInfoModel;

import java.util.List;

/**
 * The questions the household health profile asks of everyone (high-risk travel, contact with a
 * case, vaccination, recent whereabouts), shared by ChildInfoAdapter and HomeGroupAdapter. Answers
 * are ints: -1 not answered, 0 no, 1 yes.
 */
abstract class EpidemicFormAdapter extends BaseQuickAdapter<EpidemicInfoModel, BaseViewHolder> {

    EpidemicFormAdapter(int layoutResId, @Nullable List<EpidemicInfoModel> data) {
        super(layoutResId, data);
    }

    /**
     * Called with the field, the row's position, the text and whether the field still has focus:
     * once for every change and once more when the field loses focus.
     */
    abstract void onFieldText(View view, int position, String content, boolean hasFocus);

    /**
     * Every tick is computed from the model alone, so a recycled row never keeps an earlier row's
     * choice. With -1 both icons of a pair are unticked and the detail block is hidden.
     */
    void bindQuestions(BaseViewHolder helper, EpidemicInfoModel item) {
        tick(helper, R.id.iv_pass_yes, item.getHasPass() == 1);
        tick(helper, R.id.iv_pass_no, item.getHasPass() == 0);
        // The travel detail shows only for 1; both 0 and -1 hide it.
        helper.getView(R.id.ll_pass_detail).setVisibility(item.getHasPass() == 1 ? View.VISIBLE : View.GONE);
        bindText(helper, R.id.et_city, item.getPassCity());
        // Times are plain text changed by the screen after a tap on rl_in_time or rl_out_time, so
        // they get no watcher.
        helper.setText(R.id.tv_in_time, item.getPassStartTime());
        helper.setText(R.id.tv_out_time, item.getPassEndTime());
        bindText(helper, R.id.et_transportation, item.getTransportation());
        bindText(helper, R.id.et_transportation_number, item.getTransportationNumber());

        tick(helper, R.id.iv_touch_y, item.getHasTouch() == 1);
        tick(helper, R.id.iv_touch_n, item.getHasTouch() == 0);
        helper.getView(R.id.ll_touch_detail).setVisibility(item.getHasTouch() == 1 ? View.VISIBLE : View.GONE);
        bindText(helper, R.id.et_name, item.getTouchName());
        bindText(helper, R.id.et_touch_address, item.getTouchAddress());
        bindText(helper, R.id.et_touch_phone, item.getTouchPhone());

        tick(helper, R.id.iv_inoculation_yes, item.getHasVaccinated() == 1);
        tick(helper, R.id.iv_inoculation_no, item.getHasVaccinated() == 0);
        // Unlike the other questions, this detail field shows for 0 (not vaccinated) to take the
        // reason; 1 and -1 hide it.
        helper.getView(R.id.et_inoculation_detail).setVisibility(item.getHasVaccinated() == 0 ? View.VISIBLE : View.GONE);
        bindText(helper, R.id.et_inoculation_detail, item.getNot_vaccinated_reason());

        // 1 at home, 2 saw a doctor, 3 isolated
        tick(helper, R.id.iv_recent_home, item.getRecentDoctorStatus() == 1);
        tick(helper, R.id.iv_recent_doctor, item.getRecentDoctorStatus() == 2);
        tick(helper, R.id.iv_recent_isolate, item.getRecentDoctorStatus() == 3);

        // This only registers the ids. The tap itself reaches the adapter's
        // OnItemChildClickListener along with the row position.
        helper.addOnClickListener(R.id.ll_pass_yes, R.id.ll_pass_no, R.id.rl_in_time, R.id.rl_out_time,
                R.id.ll_touch_yes, R.id.ll_touch_no, R.id.ll_inoculation_yes, R.id.ll_inoculation_no,
                R.id.ll_recent_home, R.id.ll_recent_doctor, R.id.ll_recent_isolate);
    }

    /**
     * Callers pass false for both icons of a pair when there is no answer, so neither shows
     * ic_selected.
     */
    private static void tick(BaseViewHolder helper, int iconId, boolean selected) {
        ((ImageView) helper.getView(iconId)).setImageResource(selected ? R.drawable.ic_selected : R.drawable.ic_unselect);
    }

    /**
     * Shows the model's text without reporting it back, then reports what the user types. The
     * watcher is kept in the field's tag so a recycled row does not get a second one.
     */
    void bindText(final BaseViewHolder helper, int fieldId, String text) {
        final EditText editText = helper.getView(fieldId);
        // The previous watcher must go first. Otherwise setText below would fire it and report the
        // new model's text as a user edit, and a recycled row would pile up watchers that each
        // report.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // A null value shows as an empty field.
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
                // Position is read when the text changes, not at bind time, because the holder may
                // have moved or been rebound since.
                int position = helper.getAdapterPosition();
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
                // tied to a row, such as during removal; such edits are dropped.
                if (position >= 0) {
                    // While typing, hasFocus is true: typing "ab" reports "a" and then "ab", both
                    // with true.
                    onFieldText(editText, position, s.toString(), editText.hasFocus());
                }
            }
        };
        editText.addTextChangedListener(watcher);
        // The tag is what the next bind of this field reads to remove this watcher.
        editText.setTag(watcher);
        // Setting the focus listener replaces the previous one, so each field keeps one. On
        // leaving the field it sends the whole text once more with hasFocus false.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int position = helper.getAdapterPosition();
                if (!hasFocus && position >= 0) {
                    onFieldText(editText, position, editText.getText().toString(), false);
                }
            }
        });
    }
}

/*
 * Binds each survey option to a row that shows its name and a free-text answer box. In read-only
 * mode the box is disabled and the length counter hidden. Otherwise a text watcher copies every
 * edit back into the option's content and updates the counter, so the answers travel out of the
 * adapter inside the list's own option objects.
 */
package com.draralia.teacher.module.survey.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyWriteDetail;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.List;

public class SurveyAnswerAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {
    private boolean readOnly;

    public SurveyAnswerAdapter(int layoutResId, @Nullable List<SurveyWriteDetail.Option> data, boolean readOnl, Context context) {
        super(layoutResId, data);
        this.readOnly = readOnl;
    }

    @Override
    protected void convert(BaseViewHolder helper, SurveyWriteDetail.Option option) {
        // Turning off recycling keeps this holder from being rebound to another option, which
        // would leave the watcher added below writing into the wrong option.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_blog_content, option.getName());
        EditText editText = helper.getView(R.id.edit_question_answer);
        CustomerTextView customerTextView = helper.getView(R.id.text_current_length);
        // Stored content is restored only when it is non-empty, so an empty answer leaves the box
        // with whatever text it already holds.
        if (!TextUtils.isEmpty(option.getContent())) {
            editText.setText(option.getContent());
        }
        // The mode is fixed at construction and applies to every row alike.
        if (readOnly) {
            editText.setEnabled(false);
            customerTextView.setVisibility(View.GONE);
        } else {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    option.setContent(editable.toString());
                    // The counter shows the character count over a fixed 500, e.g. "12/500" after
                    // twelve characters are typed.
                    customerTextView.setText(editable.toString().length() + "/" + "500");
                }
            });
        }
    }
}

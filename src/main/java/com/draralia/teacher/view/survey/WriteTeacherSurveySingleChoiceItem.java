/*
 * Builds one RadioButton per option inside a RadioGroup on each bind and tags it with the option
 * id. The chosen button's tag is read back as the answer.
 */
package com.draralia.teacher.view.survey;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.draralia.teacher.model.SurveyWriteDetail;

import java.util.List;

/**
 * Survey question answered by choosing one option.
 */
public class WriteTeacherSurveySingleChoiceItem extends WriteSurveyItemBase {
    private final RadioGroup group;

    public WriteTeacherSurveySingleChoiceItem(Context context) {
        super(context);
        group = new RadioGroup(context);
        group.setOrientation(RadioGroup.VERTICAL);
        addView(group);
    }

    @Override
    protected void bindBody() {
        // Clearing the check before removing the buttons resets the group's checked id, so no id
        // from the old set lingers.
        group.clearCheck();
        group.removeAllViews();
        List<SurveyWriteDetail.Option> options = detail.getOptions();
        if (options == null) {
            return;
        }
        for (SurveyWriteDetail.Option option : options) {
            RadioButton button = new RadioButton(getContext());
            // Each button gets its own view id, which the group uses to keep one button checked
            // and to report which one it is.
            button.setId(generateViewId());
            button.setTag(option.getId());
            button.setText(option.getName());
            button.setEnabled(!done);
            // A filled survey shows the saved choice (the option's one post_checked entry).
            button.setChecked(done && option.getPost_checked() != null && !option.getPost_checked().isEmpty()
                    && Boolean.TRUE.equals(option.getPost_checked().get(0)));
            group.addView(button);
        }
    }

    /**
     * Id of the chosen option, -1 when none is chosen.
     */
    public int getCheckedOptionId() {
        int checked = group.getCheckedRadioButtonId();
        if (checked == -1) {
            return -1;
        }
        // Finds the checked button by its view id and returns its tag, e.g. 7 when the second of
        // options 5 and 7 is chosen. A tag that is not an Integer also gives -1.
        Object tag = group.findViewById(checked).getTag();
        return tag instanceof Integer ? (Integer) tag : -1;
    }

    @Override
    protected boolean hasAnswer() {
        return getCheckedOptionId() >= 0;
    }
}

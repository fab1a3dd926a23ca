/*
 * Builds one CheckBox per option on each bind and tags it with the option id. The ticked tags are
 * read back in display order when the answers are collected.
 */
package com.draralia.teacher.view.survey;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.draralia.teacher.model.SurveyWriteDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Survey question answered by ticking any number of options.
 */
public class WriteTeacherSurveyMultiChoiceItem extends WriteSurveyItemBase {
    private final LinearLayout boxes;

    public WriteTeacherSurveyMultiChoiceItem(Context context) {
        super(context);
        boxes = new LinearLayout(context);
        boxes.setOrientation(VERTICAL);
        addView(boxes);
    }

    @Override
    protected void bindBody() {
        // Old boxes are removed first so a rebind never stacks a second set. With no options there
        // are no boxes, and the question never counts as answered.
        boxes.removeAllViews();
        List<SurveyWriteDetail.Option> options = detail.getOptions();
        if (options == null) {
            return;
        }
        for (SurveyWriteDetail.Option option : options) {
            CheckBox box = new CheckBox(getContext());
            box.setTag(option.getId());
            box.setText(option.getName());
            // Boxes are ticked only for a filled survey; an open one starts with none ticked.
            box.setEnabled(!done);
            // A filled survey shows the saved choice (the option's one post_checked entry).
            box.setChecked(done && option.getPost_checked() != null && !option.getPost_checked().isEmpty()
                    && Boolean.TRUE.equals(option.getPost_checked().get(0)));
            boxes.addView(box);
        }
    }

    /**
     * Ids of the ticked options in the order shown; empty when none is ticked.
     */
    public ArrayList<Integer> getCheckedOptionIdList() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) boxes.getChildAt(i);
            // Boxes whose tag is not an Integer are left out. E.g. boxes for ids 4 and 9, both
            // ticked, yield [4, 9].
            if (box.isChecked() && box.getTag() instanceof Integer) {
                ids.add((Integer) box.getTag());
            }
        }
        return ids;
    }

    @Override
    protected boolean hasAnswer() {
        return !getCheckedOptionIdList().isEmpty();
    }
}

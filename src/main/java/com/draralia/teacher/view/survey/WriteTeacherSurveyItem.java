/*
 * Adds a multi-line text field under the heading. A filled survey shows the saved text read-only;
 * an open one starts empty and editable.
 */
package com.draralia.teacher.view.survey;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Survey question answered with free text.
 */
public class WriteTeacherSurveyItem extends WriteSurveyItemBase {
    private final EditText answerView;

    public WriteTeacherSurveyItem(Context context) {
        super(context);
        answerView = new EditText(context);
        answerView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        answerView.setGravity(Gravity.TOP | Gravity.START);
        answerView.setMinLines(3);
        addView(answerView);
    }

    @Override
    protected void bindBody() {
        answerView.setEnabled(!done);
        // A filled survey shows the saved answer (post_answer's one entry).
        if (done && detail.getPost_answer() != null && !detail.getPost_answer().isEmpty()
                && detail.getPost_answer().get(0).getContent() != null) {
            answerView.setText(detail.getPost_answer().get(0).getContent());
        } else {
            // Clearing matters when the view is bound again, so an earlier answer is not carried
            // over.
            answerView.setText("");
        }
    }

    /**
     * The typed text as it is (not trimmed).
     */
    public String getAnswer() {
        return answerView.getText().toString();
    }

    @Override
    protected boolean hasAnswer() {
        // Whitespace-only text does not count, so "  " leaves a required question unfilled.
        return getAnswer().trim().length() > 0;
    }
}

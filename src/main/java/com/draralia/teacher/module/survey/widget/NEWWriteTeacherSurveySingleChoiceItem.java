/*
 * Shows one single-choice survey question as a RadioGroup built from the question's options.
 * Picking an option clears the remarks on the other options. If the picked option needs a remark,
 * the remark dialog opens, and the remark entered there is stored on the option. The screen that
 * submits the survey reads getCheckedOptionId and isRequiredFilled. When a required answer is
 * missing it calls startBlink, which flashes the title through a Handler. isRequiredFilled reads
 * the question kept by bindData, so bindData must run first.
 */
package com.draralia.teacher.module.survey.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyWriteDetail;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.List;

/**
 * 问卷单选Item: a single-choice question answered once (no persons evaluated). An option whose
 * remark is required and shown asks for the remark when picked; the remark is kept on the option.
 */
public class NEWWriteTeacherSurveySingleChoiceItem extends RelativeLayout {

    private TextView requireIndicator;
    private CustomerTextView indexText;
    private CustomerTextView titleText;
    private RadioGroup optionGroup;
    private SurveyWriteDetail detail;
    /**
     * Both colours are resolved once in the constructor and reused on every blink.
     */
    private final int warnColor;
    private final int blackColor;

    /**
     * Counts the warn-and-black rounds finished in the current blink and goes back to 0 after the
     * third round.
     */
    private int blinkCount = 0;

    public NEWWriteTeacherSurveySingleChoiceItem(Context context) {
        this(context, null);
    }

    public NEWWriteTeacherSurveySingleChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NEWWriteTeacherSurveySingleChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final Resources resources = context.getResources();
        warnColor = resources.getColor(R.color.color_survey_warn);
        blackColor = resources.getColor(android.R.color.black);

        // Inflates the layout into this view, so the findViewById calls below search its children.
        inflate(context, R.layout.layout_newsurvey_item_single_choice, this);
        requireIndicator = (TextView) findViewById(R.id.text_require_indicator);
        indexText = (CustomerTextView) findViewById(R.id.text_question_index);
        titleText = (CustomerTextView) findViewById(R.id.text_item_title);
        optionGroup = (RadioGroup) findViewById(R.id.rg_single_option);
    }

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    /**
     * index is zero-based and shown one higher ("1."). With isDone the buttons are disabled and
     * the saved choice (the option's first post_checked entry) is checked.
     */
    public void bindData(int index, boolean isDone, SurveyWriteDetail question) {
        detail = question;
        if (question.isRequired()) {
            requireIndicator.setVisibility(VISIBLE);
        } else {
            requireIndicator.setVisibility(INVISIBLE);
        }
        indexText.setText((index + 1) + ".");
        titleText.setText(question.getTitle());

        // Clears the old buttons so binding again, for example after recycling, does not add the
        // options twice.
        optionGroup.removeAllViews();
        List<SurveyWriteDetail.Option> options = question.getOptions();
        // When there are no options the group stays empty, but detail is already stored.
        if (options == null) {
            return;
        }
        for (final SurveyWriteDetail.Option option : options) {
            final RadioButton button = (RadioButton) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_new_single_choice_option, optionGroup, false);
            // Each button needs its own id so the RadioGroup can keep only one checked and
            // getCheckedRadioButtonId can report which one.
            button.setId(generateViewId());
            button.setText(option.getName());
            // The tag links a checked id back to its option in getCheckedOptionId and
            // isRequiredFilled.
            button.setTag(option);
            if (isDone) {
                button.setEnabled(false);
                // Only the first post_checked entry is read, because this question has a single
                // answer and no persons evaluated.
                if (option.getPost_checked() != null && !option.getPost_checked().isEmpty()
                        && Boolean.TRUE.equals(option.getPost_checked().get(0))) {
                    button.setChecked(true);
                }
            } else {
                // A RadioButton is checked before its click listener runs, so the group already
                // shows this option as chosen here.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Another option picked drops the remarks of the others.
                        for (SurveyWriteDetail.Option other : detail.getOptions()) {
                            if (other != option) {
                                // The picked option keeps its own remark, and showRemarkDialog
                                // puts that remark back in the text field when it opens again.
                                other.setOption_answer_remark("");
                            }
                        }
                        if (option.isRemark_is_required() && option.isShow_remark()) {
                            // Runs on every tap of such an option, including a tap on an option
                            // that is already checked.
                            showRemarkDialog(option);
                        }
                    }
                });
            }
            optionGroup.addView(button, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The remark is required: a blank one keeps the dialog open with a hint, and cancelling
     * clears the choice.
     */
    private void showRemarkDialog(final SurveyWriteDetail.Option option) {
        final PurchaseApplyDialog dialog = new PurchaseApplyDialog(getContext());
        dialog.setMessage("");
        dialog.setIconRes(-1);
        dialog.setTitle(option.getRemark_title());
        // Starts the dialog with the remark already entered, or empty after another option was
        // picked.
        dialog.setReasonText(option.getOption_answer_remark());
        dialog.setNegativeText(getResources().getString(R.string.cancel));
        dialog.setPositiveText(getResources().getString(R.string.purchase_confirm));
        dialog.setHideNegative(false);
        dialog.setListener(new PurchaseApplyDialog.ButtonListener() {
            @Override
            public void onPositiveClick() {
                // On a blank reason the dialog stays open and the stored remark is left unchanged.
                if (StringUtils2.isBlank(dialog.getReason())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.string_beizhu_hint), Toast.LENGTH_SHORT).show();
                } else {
                    option.setOption_answer_remark(dialog.getReason());
                    dialog.dismiss();
                }
            }

            @Override
            public void onNegativeClick() {
                option.setOption_answer_remark("");
                // Unchecking means a required question now fails isRequiredFilled at its checked
                // == -1 test.
                optionGroup.clearCheck();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Id of the checked option, -1 when none is checked.
     */
    public int getCheckedOptionId() {
        // -1 is the value RadioGroup returns when no button is checked.
        int checked = optionGroup.getCheckedRadioButtonId();
        if (checked == -1) {
            return -1;
        }
        // A checked button with a tag that is not an Option also gives -1.
        Object tag = optionGroup.findViewById(checked).getTag();
        return tag instanceof SurveyWriteDetail.Option ? ((SurveyWriteDetail.Option) tag).getId() : -1;
    }

    /**
     * Optional questions always pass; a required one needs a checked option, and a remark when
     * that option asks for one.
     */
    public boolean isRequiredFilled() {
        if (!detail.isRequired()) {
            return true;
        }
        int checked = optionGroup.getCheckedRadioButtonId();
        if (checked == -1) {
            return false;
        }
        // The cast relies on bindData having tagged every button with its Option.
        SurveyWriteDetail.Option option = (SurveyWriteDetail.Option) optionGroup.findViewById(checked).getTag();
        // For example, a checked option whose remark is required and shown, with an empty remark,
        // gives false; once the remark is filled in, it gives true.
        return !(option.isRemark_is_required() && option.isShow_remark()
                && TextUtils.isEmpty(option.getOption_answer_remark()));
    }

    /**
     * Three flashes of the warn colour; a call during a blink is ignored.
     */
    public void startBlink() {
        if (blinkCount > 0) {
            return;
        }
        // Message 0 starts the first warn phase at once; the handler schedules the rest.
        blinkHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending blink messages so the handler stops changing colours once the view is off
        // screen.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Message 0 shows the warn colour, message 1 black again; three rounds of 300 ms each.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    titleText.setTextColor(warnColor);
                    indexText.setTextColor(warnColor);
                    sendEmptyMessageDelayed(1, 300L);
                    break;
                case 1:
                    titleText.setTextColor(blackColor);
                    indexText.setTextColor(blackColor);
                    // Trace: after the first black phase the count is 1 and a second round starts,
                    // at 2 a third round starts, and at 3 the count resets. That gives three warn
                    // phases, and the last black comes 1500 ms after the start.
                    blinkCount++;
                    if (blinkCount <= 2) {
                        sendEmptyMessageDelayed(0, 300L);
                    } else {
                        blinkCount = 0;
                    }
                    break;
            }
        }
    };
}

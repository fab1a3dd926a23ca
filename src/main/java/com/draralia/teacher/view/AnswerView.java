/*
 * Shows one survey question's results as a title line plus rows inflated from a single item layout
 * into an inner container. bindDetail first clears rows left from an earlier bind, then writes the
 * title. For free-text questions (type 2) it builds one row per answer, capped by maxAnswerNum,
 * with the last visible row turned into a "more" link. For other types it builds a row per option
 * with its percentage and count, plus a closing row with the total answer count. Background
 * drawables mark each row as top, middle or bottom.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.SurveyDetail;

import java.util.ArrayList;
import java.util.List;

public class AnswerView extends LinearLayout{
    private TextView titleView;
    private LinearLayout answerContainer;
    /**
     * Maximum number of free-text rows shown, counting the "more" row that replaces the last one
     * when the list is longer.
     */
    private int maxAnswerNum = 3;

    public AnswerView(Context context) {
        this(context, null);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The layout is inflated into this view before the title and
     * container lookups, which would otherwise return null.
     */
    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.layout_survey_question_answer, this);
        titleView = (TextView) findViewById(R.id.text_survey_title);
        answerContainer = (LinearLayout) findViewById(R.id.ll_root);
    }

    /**
     * Binds with the plain title style and two-line truncated answers; the listener only receives
     * clicks on the "more" row.
     */
    public void setDetail(SurveyDetail detail,OnClickListener moreClickListener){
        bindDetail(detail, moreClickListener, false, false);
    }

    /**
     * forTask selects the title format and hasRadio lets every free-text answer use unlimited
     * lines. Calling it again on the same view replaces the earlier rows.
     */
    public void bindDetail(SurveyDetail detail, View.OnClickListener listener, boolean forTask, boolean hasRadio){
        // remove child view
        int i = answerContainer.getChildCount();
        // Removes children from the end down to index 1 and keeps index 0; with four children it
        // removes indices 3, 2 and 1, so rebinding does not stack rows.
        while (i > 1){
            answerContainer.removeViewAt(i-1);
            i--;
        }
        // Task format is "index.title(total)", with only the bracketed total in grey. The other
        // format is "index.title", followed by a grey multi-choice hint when the type is 1.
        if(forTask) {
            int grayColor = getContext().getResources().getColor(R.color.color_333333);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(String.valueOf(detail.getIndex())).append(".");
            builder.append(detail.getTitle());
            int totalCount = detail.getTotalAnswerCount();
            SpannableString spannableString = new SpannableString("(" + totalCount + ")");
            ForegroundColorSpan span = new ForegroundColorSpan(grayColor);
            spannableString.setSpan(span, 0, spannableString.length(), 0);
            builder.append(spannableString);
            titleView.setText(builder, TextView.BufferType.SPANNABLE);
        }else {
            // title
            int index = detail.getIndex();
            String title = detail.getTitle();
            SpannableStringBuilder sb = new SpannableStringBuilder(index + "." + title);
            if (detail.getType() == 1) {
                String multHint = getResources().getString(R.string.survey_multi_choice_hint);
                SpannableString ss = new SpannableString(multHint);
                int grayColor = getContext().getResources().getColor(R.color.color_808080);
                ForegroundColorSpan span = new ForegroundColorSpan(grayColor);
                ss.setSpan(span, 0, multHint.length(), 0);
                sb.append(ss);
            }
            titleView.setText(sb, TextView.BufferType.SPANNABLE);
        }

        // options
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if(detail.getType() == 2){
            // 填空题
            ArrayList<String> answers = detail.getAnswers();
            // With no answers, only the title is updated and the rows cleared above stay removed.
            if(null == answers){
                return;
            }
            for(int i1 = 0; i1 < answers.size(); i1++){
                // Inflating with this as parent but not attached gives the row matching layout
                // params; it is added to the inner container below instead.
                View itemView = inflater.inflate(R.layout.layout_answer_item_with_num, this, false);
                TextView answerTv = (TextView) itemView.findViewById(R.id.text_answer);
                TextView perTv = (TextView) itemView.findViewById(R.id.text_percent);
                TextView numTv = (TextView) itemView.findViewById(R.id.text_num);

                answerTv.setText(answers.get(i1));
                if(hasRadio){
                    answerTv.setMaxLines(Integer.MAX_VALUE);
                }else{
                    answerTv.setMaxLines(2);
                    answerTv.setEllipsize(TextUtils.TruncateAt.END);
                }
                perTv.setVisibility(View.GONE);
                numTv.setVisibility(View.GONE);

                answerContainer.addView(itemView);
                // Rows are added before their background or text is settled, so the branches below
                // can still turn an added row into the bottom or "more" row.
                if(i1 == 0){
                    // 第一个设置为整个item的顶部
                    if(answers.size() <= maxAnswerNum){
                        answerTv.setMaxLines(Integer.MAX_VALUE);
                    }
                    itemView.setBackgroundResource(R.drawable.bg_survey_choice_top);
                }else{
                    itemView.setBackgroundResource(R.drawable.bg_survey_choice_common);
                    // Worked case with the cap at 3 and 5 answers: row 0 is the top row with two
                    // lines. Row 1 is a middle row and the loop continues because 1 < 2. Row 2 has
                    // its text replaced by the "more" link and the loop breaks. That shows two
                    // answers plus the link, and rows 3 and 4 are never built.
                    if(answers.size() > maxAnswerNum){
                        if(i1 < maxAnswerNum - 1){
                            continue;
                        }else{
                            answerTv.setText(R.string.survey_option_more);
                            answerTv.setTextColor(getContext().getResources().getColor(R.color.color_007bff));
                            itemView.setBackgroundResource(R.drawable.bg_survey_choice_bottom);
                            // The clicked view carries the question in its R.id.tag tag, so one
                            // listener can serve many AnswerView instances.
                            answerTv.setTag(R.id.tag, detail);
                            answerTv.setOnClickListener(listener);
                            break;
                        }
                    }else {
                        // When every answer fits under the cap, no row is truncated. With exactly
                        // 3 answers, row 1 continues and row 2 gets the bottom background and ends
                        // the loop.
                        answerTv.setMaxLines(Integer.MAX_VALUE);
                        if(i1 >= (answers.size() - 1)){
                            // 最后一个设置为底部
                            itemView.setBackgroundResource(R.drawable.bg_survey_choice_bottom);
                            break;
                        }else{
                            continue;
                        }
                    }
                }
            }

        }else {
            List<SurveyDetail.Option> options = detail.getOptions();
            // Runs one step past the last option (<=), and that extra pass builds the summary row.
            // Three options give a top row, two middle rows and a bottom "total" row; an empty
            // list gives only the total row.
            for (int i1 = 0; i1 <= options.size(); i1++) {
                View itemView = inflater.inflate(R.layout.layout_answer_item_with_num, this, false);
                TextView answerTv = (TextView) itemView.findViewById(R.id.text_answer);
                TextView perTv = (TextView) itemView.findViewById(R.id.text_percent);
                TextView numTv = (TextView) itemView.findViewById(R.id.text_num);
                if (i1 == options.size()) {
                    // 最后一行显示填写人数
                    answerTv.setTextColor(getResources().getColor(R.color.color_808080));
                    answerTv.setText(R.string.fill_num);
                    perTv.setVisibility(View.GONE);
                    numTv.setText(String.valueOf(detail.getTotalAnswerCount()));
                    itemView.setBackgroundResource(R.drawable.bg_survey_choice_bottom);
                } else {
                    SurveyDetail.Option o = options.get(i1);
                    answerTv.setText(o.getName());
                    // The percentage is shown as given by the model, with no rounding here.
                    perTv.setText(o.getAnswerProportion() + "%");
                    numTv.setText(String.valueOf(o.getAnswerCount()));
                    if (i1 == 0) {
                        itemView.setBackgroundResource(R.drawable.bg_survey_choice_top);
                    } else {
                        itemView.setBackgroundResource(R.drawable.bg_survey_choice_common);
                    }
                }
                answerContainer.addView(itemView);
            }
        }
    }

    public int getShowMaxAnswerNum() {
        return maxAnswerNum;
    }

    /**
     * Only affects the next bind, since rows already built are not rebuilt.
     */
    public void setShowMaxAnswerNum(int maxAnswerNum) {
        this.maxAnswerNum = maxAnswerNum;
    }
}

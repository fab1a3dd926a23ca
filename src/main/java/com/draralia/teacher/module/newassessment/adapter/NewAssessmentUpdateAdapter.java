/*
 * Shows one student's assessment as a list of title rows and choice rows, and lets the teacher
 * rate each row and add remarks. Each item's isType and isTeacherWord flags choose the row kind.
 * Title rows show a heading, an optional sub-domain table and a domain remark icon; all other rows
 * show up to five rating choices, the selected mark and an activity remark icon. Rating taps are
 * reported to the hosting context through RatingSelectListener and ScoreChangeListener. Remark
 * edits are written into the shared item beans from a bottom dialog and redrawn with a full
 * refresh, and the readOnly flag blocks both kinds of change.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AssessmentDataBean;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class NewAssessmentUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so remark edits change the caller's beans. The
     * caller must notify the adapter after changing the list's size.
     */
    private List<AssessmentDataBean.DomainsBean.StudentStructuresBean> items = new ArrayList<>();

    /**
     * Read when a row is bound and when a rating or remark is used. setReadOnly does not refresh
     * the list, so rows already on screen keep their remark icons until they are next bound.
     */
    private boolean readOnly;

    public NewAssessmentUpdateAdapter(List<AssessmentDataBean.DomainsBean.StudentStructuresBean> items, int viewType) {
        this.items = items;
    }

    /**
     * Type 0 is a title row (isType true), type 1 has neither flag, and type 2 is a non-title row
     * with isTeacherWord set. For example, isType false with isTeacherWord true gives 2.
     * onCreateViewHolder only separates 0 from the rest, so types 1 and 2 both get a content
     * holder but are recycled in separate pools.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isType()) {
            return 0;
        } else if (!items.get(position).isType() && !items.get(position).isTeacherWord()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, picks the bind method, which matches the split
        // made in onCreateViewHolder.
        if (holder instanceof AssessmentTitleHolder) {
            ((AssessmentTitleHolder) holder).bindTitle(items.get(position));
        } else {
            ((AssessmentContentHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // Inflating with no parent means the root's layout_ attributes in the XML are not
            // applied to the item.
            View view = View.inflate(parent.getContext(), R.layout.item_new_assessment_content_title, null);
            return new NewAssessmentUpdateAdapter.AssessmentTitleHolder(view);
        }

        View view = View.inflate(parent.getContext(), R.layout.item_new_assessment_content_choice, null);
        return new NewAssessmentUpdateAdapter.AssessmentContentHolder(view);

    }

    /**
     * Holder for a domain heading. The context comes from the item view and is passed to the
     * remark dialog.
     */
    class AssessmentTitleHolder extends RecyclerView.ViewHolder {

        private Context context;

        public AssessmentTitleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();
        }

        @BindView(R.id.tv_title)
        CustomerTextView tv_title;
        @BindView(R.id.linear_point)
        LinearLayout linear_point;
        @BindView(R.id.tablelayout02)
        TableLayout tablelayout02;
        @BindView(R.id.tv_sub_title)
        CustomerTextView tv_sub_title;

        @BindView(R.id.main_child_line)
        ImageView main_child_line;
        @BindView(R.id.main_remarks)
        ImageView main_remarks;

        public void bindTitle(AssessmentDataBean.DomainsBean.StudentStructuresBean bean) {

            tv_title.setText(bean.getTitle());

            // Only the value 1 shows the sub-domain table, the divider line and the subtitle text.
            // Any other value hides the first two and leaves the subtitle text from an earlier
            // bind unchanged.
            if (bean.getHas_sub_domain() == 1) {
                tablelayout02.setVisibility(View.VISIBLE);
                main_child_line.setVisibility(View.VISIBLE);
                tv_sub_title.setText(bean.getChildSay());
            } else {
                tablelayout02.setVisibility(View.GONE);
                main_child_line.setVisibility(View.GONE);
            }

            // In read-only mode the remark icon appears only when a domain remark exists, and it
            // uses the read drawable. In edit mode it always appears: read if a remark exists,
            // unread if the remark is empty or null. Without per-domain remarks the icon is
            // hidden.
            if (bean.isHas_remarks_for_each_domain()) {
                if (readOnly) {
                    if (TextUtils.isEmpty(bean.getDomainRemarks())) {

                        main_remarks.setVisibility(View.GONE);
                        main_remarks.setImageResource(R.drawable.ic_assessment_msg_unread);

                    } else {
                        main_remarks.setVisibility(View.VISIBLE);
                        main_remarks.setImageResource(R.drawable.ic_assessment_msg_read);
                    }
                } else {
                    main_remarks.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(bean.getDomainRemarks())) {

                        main_remarks.setImageResource(R.drawable.ic_assessment_msg_unread);

                    } else {
                        main_remarks.setImageResource(R.drawable.ic_assessment_msg_read);
                    }
                }
            } else {
                main_remarks.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so it captures the bean now shown; otherwise
            // a recycled holder would open the dialog for its previous item. Type 1 makes the
            // dialog read and write DomainRemarks.
            main_remarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int type = 1;
                    showRemarkDialog(type, bean, context);
                }
            });

        }

    }

    /**
     * Holder for a rating row. Its five choice layouts are wired once in the constructor, while
     * bind decides which choices appear and which one is marked.
     */
    class AssessmentContentHolder extends RecyclerView.ViewHolder {

        private Context context;

        public AssessmentContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();

            // Taps are ignored in read-only mode. Otherwise the host is told that a rating was
            // picked, then the value is marked and reported. The choices map as follows:
            // linear_perfect to 3, linear_good to 2, linear_commom to 1, linear_four to 4 and
            // linear_five to 5, the same numbers showRating uses for the images.
            linear_perfect.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(readOnly){
                        return;
                    }
                    // The item view's context must implement RatingSelectListener, and for
                    // showRating also ScoreChangeListener. If it does not, the cast throws
                    // ClassCastException on the first tap.
                    RatingSelectListener listener = ((RatingSelectListener) context);
                    LogKt.logMessage("zkf click");
                    listener.onRatingSelected(true);
                    showRating(3, true);
                }
            });

            linear_commom.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(readOnly){
                        return;
                    }
                    RatingSelectListener listener = ((RatingSelectListener) context);
                    LogKt.logMessage("zkf click");
                    listener.onRatingSelected(true);
                    showRating(1, true);
                }
            });

            linear_good.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(readOnly){
                        return;
                    }
                    RatingSelectListener listener = ((RatingSelectListener) context);
                    LogKt.logMessage("zkf click");
                    listener.onRatingSelected(true);
                    showRating(2, true);
                }
            });

            linear_four.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(readOnly){
                        return;
                    }
                    RatingSelectListener listener = ((RatingSelectListener) context);
                    LogKt.logMessage("zkf click");
                    listener.onRatingSelected(true);
                    showRating(4, true);
                }
            });

            linear_five.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(readOnly){
                        return;
                    }
                    RatingSelectListener listener = ((RatingSelectListener) context);
                    LogKt.logMessage("zkf click");
                    listener.onRatingSelected(true);
                    showRating(5, true);
                }
            });
        }

        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_perfect)
        ImageView iv_perfect;
        @BindView(R.id.iv_good)
        ImageView iv_good;
        @BindView(R.id.iv_commom)
        ImageView iv_commom;
        @BindView(R.id.iv_four)
        ImageView iv_four;
        @BindView(R.id.iv_five)
        ImageView iv_five;
        @BindView(R.id.linear_perfect)
        LinearLayout linear_perfect;
        @BindView(R.id.linear_good)
        LinearLayout linear_good;
        @BindView(R.id.linear_commom)
        LinearLayout linear_commom;
        @BindView(R.id.linear_four)
        LinearLayout linear_four;
        @BindView(R.id.linear_five)
        LinearLayout linear_five;

        @BindView(R.id.main_remarks)
        ImageView main_remarks;

        /**
         * Shows the first starNum choices in the order commom, good, perfect, four, five; for
         * example, starNum 3 shows commom, good and perfect. Values outside 1 to 5 change nothing,
         * so the row keeps the visibility left by the item this holder showed before.
         */
        public void bind(AssessmentDataBean.DomainsBean.StudentStructuresBean bean) {
            if (bean.getStarNum() == 1) {
                linear_commom.setVisibility(View.VISIBLE);
                linear_good.setVisibility(View.GONE);
                linear_perfect.setVisibility(View.GONE);
                linear_four.setVisibility(View.GONE);
                linear_five.setVisibility(View.GONE);
            } else if (bean.getStarNum() == 2) {
                linear_commom.setVisibility(View.VISIBLE);
                linear_good.setVisibility(View.VISIBLE);
                linear_perfect.setVisibility(View.GONE);
                linear_four.setVisibility(View.GONE);
                linear_five.setVisibility(View.GONE);
            } else if (bean.getStarNum() == 3) {
                linear_commom.setVisibility(View.VISIBLE);
                linear_good.setVisibility(View.VISIBLE);
                linear_perfect.setVisibility(View.VISIBLE);
                linear_four.setVisibility(View.GONE);
                linear_five.setVisibility(View.GONE);
            } else if (bean.getStarNum() == 4) {
                linear_commom.setVisibility(View.VISIBLE);
                linear_good.setVisibility(View.VISIBLE);
                linear_perfect.setVisibility(View.VISIBLE);
                linear_four.setVisibility(View.VISIBLE);
                linear_five.setVisibility(View.GONE);
            } else if (bean.getStarNum() == 5) {
                linear_commom.setVisibility(View.VISIBLE);
                linear_good.setVisibility(View.VISIBLE);
                linear_perfect.setVisibility(View.VISIBLE);
                linear_four.setVisibility(View.VISIBLE);
                linear_five.setVisibility(View.VISIBLE);
            }

            tv_content.setText(bean.getLastSay());

            // notify is false, so rebinding only redraws the stored result and never reports a
            // score change back to the host.
            showRating(bean.getResult(), false);

            // Uses the same icon rules as the title row, applied to ObjRemarks and the
            // per-activity flag.
            if (bean.isHas_remarks_for_each_activity()) {

                if (readOnly) {
                    if (TextUtils.isEmpty(bean.getObjRemarks())) {

                        main_remarks.setVisibility(View.GONE);
                        main_remarks.setImageResource(R.drawable.ic_assessment_msg_unread);

                    } else {
                        main_remarks.setVisibility(View.VISIBLE);
                        main_remarks.setImageResource(R.drawable.ic_assessment_msg_read);
                    }

                } else {

                    main_remarks.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(bean.getObjRemarks())) {
                        main_remarks.setImageResource(R.drawable.ic_assessment_msg_unread);
                    } else {
                        main_remarks.setImageResource(R.drawable.ic_assessment_msg_read);
                    }
                }
            } else {
                main_remarks.setVisibility(View.GONE);
            }

            // The listener is rebound on each bind for the same reason as in bindTitle. Type 2
            // makes the dialog read and write ObjRemarks.
            main_remarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int type = 2;
                    showRemarkDialog(type, bean, context);
                }
            });

        }


        /**
         * Hides all five marks, then shows exactly one. A count outside 1 to 5 is treated as 5, so
         * a result of 0 shows iv_five. For example, count 7 becomes 5, shows iv_five and, when
         * notify is true, reports 5.
         */
        private void showRating(int count, boolean notify) {

            iv_commom.setVisibility(View.GONE);
            iv_good.setVisibility(View.GONE);
            iv_perfect.setVisibility(View.GONE);
            iv_four.setVisibility(View.GONE);
            iv_five.setVisibility(View.GONE);

            if (count < 1 || count > 5) {
                count = 5;
            }

            switch (count) {
                case 1:
                    iv_commom.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    iv_good.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    iv_perfect.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    iv_four.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    iv_five.setVisibility(View.VISIBLE);
                    break;
            }

            // Reports the layout position together with the clamped count. The position is -1 if
            // the holder is not laid out at that moment.
            if (notify) {
                ScoreChangeListener listener = (ScoreChangeListener) context;
                if (listener != null) {
                    listener.onScoreChanged(getLayoutPosition(), count);
                }
            }
        }

    }


    /**
     * Opens a bottom dialog showing the remark of a title row (type 1) or of a rating row (any
     * other type), for viewing or editing. Saving trims the text into the bean, copies a domain
     * remark to matching title rows, and then refreshes the whole list.
     */
    private void showRemarkDialog(int type, AssessmentDataBean.DomainsBean.StudentStructuresBean bean, Context context) {
        final Dialog dialog = new Dialog(context, R.style.AlertPopDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_assesment_add_remarks, null);

        TextView add_study_tv = contentView.findViewById(R.id.add_study_tv);
        TextView remarks_info = contentView.findViewById(R.id.remarks_info);
        TextView tv_commit_comment = contentView.findViewById(R.id.tv_commit_comment);
        TextView id_editor_detail_font_count = contentView.findViewById(R.id.id_editor_detail_font_count);
        EditText comment_input = contentView.findViewById(R.id.comment_input);

        //设置内容
        if (type == 1) {
            // The input and counter are filled only when a remark already exists, with the cursor
            // placed at the end. For example, a 12-character remark sets the selection to 12 and
            // the count to 12.
            add_study_tv.setText(context.getResources().getString(R.string.assement_remark_domain));
            remarks_info.setText(bean.getTitle());
            if (!TextUtils.isEmpty(bean.getDomainRemarks())) {
                comment_input.setText(bean.getDomainRemarks());
                comment_input.setSelection(bean.getDomainRemarks().length());
                id_editor_detail_font_count.setText(String.valueOf(bean.getDomainRemarks().length()));
            }
        } else {
            add_study_tv.setText(context.getResources().getString(R.string.assement_remark_obj));
            remarks_info.setText(bean.getLastSay());
            if (!TextUtils.isEmpty(bean.getObjRemarks())) {
                comment_input.setText(bean.getObjRemarks());
                comment_input.setSelection(bean.getObjRemarks().length());
                id_editor_detail_font_count.setText(String.valueOf(bean.getObjRemarks().length()));
            }
        }

        //设置按钮
        tv_commit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type == 1) {
                    // The stored text is trimmed, so input made only of spaces saves an empty
                    // remark, which then draws the unread icon.
                    bean.setDomainRemarks(comment_input.getText().toString().trim());
                    // A domain with sub-domains has a title row under each; they all keep the one remark.
                    for (AssessmentDataBean.DomainsBean.StudentStructuresBean row : items) {
                        if (row.isType() && !row.isTeacherWord() && row.getId() == bean.getId())
                            row.setDomainRemarks(bean.getDomainRemarks());
                    }
                } else {
                    // Rating rows keep their remark only on their own bean; no other rows are
                    // updated.
                    bean.setObjRemarks(comment_input.getText().toString().trim());
                }

                // A full refresh redraws the icons of the edited rows.
                NewAssessmentUpdateAdapter.this.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        //设置按钮变化
        if (readOnly) {
            // In read-only mode the save button is hidden, so the dialog only displays the remark.
            // The input can still be typed into, but nothing is saved.
            tv_commit_comment.setVisibility(View.GONE);
        } else {
            tv_commit_comment.setVisibility(View.VISIBLE);
        }

        //设置添加评价对话框字数监听
        comment_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters after each change, including spaces that trimming will later
                // drop on save.
                id_editor_detail_font_count.setText(String.valueOf(editable.toString().length()));
            }
        });


        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog to the bottom edge; the width set below stretches it across the full
        // display.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The width uses the display's full pixel width, so the dialog spans the screen regardless
        // of its style's default width.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.measure(0, 0);
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }


    /**
     * Takes effect on the next bind and the next tap. Call notifyDataSetChanged afterwards to
     * redraw remark icons already on screen.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Implemented by the hosting context. It receives the holder's layout position and a rating
     * from 1 to 5, since showRating clamps the value first.
     */
    public interface ScoreChangeListener {
        void onScoreChanged(Integer position, Integer point);
    }


    /**
     * Implemented by the hosting context. It is called with true before each accepted rating tap
     * is marked.
     */
    public interface RatingSelectListener {
        void onRatingSelected(Boolean isClick);
    }


}

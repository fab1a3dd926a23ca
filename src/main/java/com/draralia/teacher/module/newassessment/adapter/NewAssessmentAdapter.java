/*
 * Shows an assessment form as a RecyclerView list of StructuresBean rows: domain title rows that
 * can carry a domain remark, and choice rows where the teacher picks one of up to five levels and
 * can add a remark for each objective. getItemViewType sorts each bean by isType and
 * isTeacherWord, onCreateViewHolder inflates the title or the choice layout, and each holder's
 * bind method redraws its row from the bean. Level taps go to the hosting Context, which must
 * implement both listener interfaces. Remark edits are written straight into the beans from a
 * bottom dialog and followed by notifyDataSetChanged. The readOnly flag, set through setReadOnly,
 * gates both edit paths.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

public class NewAssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list is kept, not a copy, so later changes to it show once a notify call
     * runs. Every position in this adapter indexes into it.
     */
    private List<AssessmentDataBean.DomainsBean.StructuresBean> items;
    /**
     * False by default. Click handlers read the flag at tap time, but rows already on screen keep
     * their remark icons until they are bound again.
     */
    private boolean readOnly;

    public NewAssessmentAdapter(List<AssessmentDataBean.DomainsBean.StructuresBean> items, int marginSize) {
        this.items = new ArrayList<>();
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title row (isType true), and type 1 is a choice row. Type 2 is a non-title
        // bean flagged as a teacher word; for example, isType false with isTeacherWord true gives
        // 2.
        if (items.get(position).isType()) {
            return 0;
        } else if (!items.get(position).isType() && !items.get(position).isTeacherWord()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Only type 0 gets the title layout. Types 1 and 2 both fall to the else branch and share
        // the choice layout and holder.
        if (type == 0) {
            View view = View.inflate(parent.getContext(), R.layout.item_new_assessment_content_title, null);
            return new AssessmentTitleHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_new_assessment_content_choice, null);
            return new AssessmentContentHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which onCreateViewHolder chose from the view type, so a
        // type 2 row is bound by bindContent just like a type 1 row.
        if (holder instanceof AssessmentTitleHolder) {
            AssessmentTitleHolder holder1 = (AssessmentTitleHolder) holder;
            holder1.bindTitle(items.get(position));

        } else {
            AssessmentContentHolder holder2 = (AssessmentContentHolder) holder;
            holder2.bindContent(items.get(position));

        }
    }

    class AssessmentTitleHolder extends RecyclerView.ViewHolder {

        /**
         * Context of the inflated row, passed on to the remark dialog.
         */
        private Context context;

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

        public AssessmentTitleHolder(View itemView) {
            super(itemView);
            // Binding must happen before any field is used. After it, every @BindView field is
            // non-null.
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
        }

        public void bindTitle(final AssessmentDataBean.DomainsBean.StructuresBean bean) {
            tv_title.setText(bean.getTitle());
            // Only the exact value 1 shows the sub-domain table and divider. Any other value hides
            // both and leaves tv_sub_title unchanged.
            if (bean.getHas_sub_domain() == 1) {
                tablelayout02.setVisibility(View.VISIBLE);
                main_child_line.setVisibility(View.VISIBLE);
                tv_sub_title.setText(bean.getChildSay());
            } else {
                tablelayout02.setVisibility(View.GONE);
                main_child_line.setVisibility(View.GONE);
            }
            // In read-only mode the remark icon is only shown when a remark exists
            if (bean.isHas_remarks_for_each_domain()) {
                // In editable mode the icon is always shown, so the teacher can add a remark: the
                // unread image for an empty remark, the read image otherwise. TextUtils.isEmpty
                // treats null and empty text alike.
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
            // The listener is replaced on every bind so that it captures the bean now shown;
            // otherwise a recycled holder would open the dialog for its previous row. Type 1
            // selects the domain remark.
            main_remarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemarksDialog(1, bean, context);
                }
            });
        }
    }

    /**
     * Holder for choice rows: five level buttons (linear_*), each with a marker icon (iv_*), plus
     * the objective text and a remark icon. The level numbers are commom 1, good 2, perfect 3,
     * four 4 and five 5.
     */
    class AssessmentContentHolder extends RecyclerView.ViewHolder {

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

        private Context context;

        public AssessmentContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
            // These listeners are set once here rather than on every bind, because they use only
            // the holder's own position and context, never a captured bean.
            linear_perfect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read-only rows ignore level taps entirely, with no host callback and no icon
                    // change.
                    if (readOnly) return;
                    // The cast requires the row's Context to implement OnAssessmentClickListener;
                    // otherwise it throws ClassCastException on the first tap.
                    OnAssessmentClickListener listener = (OnAssessmentClickListener) context;
                    LogKt.logMessage("zkf click");
                    // The host hears of the tap before the score, which setSelectedLevel reports
                    // next.
                    listener.onAssessmentClick(true);
                    // linear_perfect is level 3, not 5, because levels follow the display order
                    // set in bindContent.
                    setSelectedLevel(3, true);
                }
            });
            linear_commom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (readOnly) return;
                    OnAssessmentClickListener listener = (OnAssessmentClickListener) context;
                    LogKt.logMessage("zkf click");
                    listener.onAssessmentClick(true);
                    setSelectedLevel(1, true);
                }
            });
            linear_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (readOnly) return;
                    OnAssessmentClickListener listener = (OnAssessmentClickListener) context;
                    LogKt.logMessage("zkf click");
                    listener.onAssessmentClick(true);
                    setSelectedLevel(2, true);
                }
            });
            linear_four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (readOnly) return;
                    OnAssessmentClickListener listener = (OnAssessmentClickListener) context;
                    LogKt.logMessage("zkf click");
                    listener.onAssessmentClick(true);
                    setSelectedLevel(4, true);
                }
            });
            linear_five.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (readOnly) return;
                    OnAssessmentClickListener listener = (OnAssessmentClickListener) context;
                    LogKt.logMessage("zkf click");
                    listener.onAssessmentClick(true);
                    setSelectedLevel(5, true);
                }
            });
        }

        /**
         * Hides all five markers and then shows the one for index, so exactly one marker is
         * visible afterwards. With isClick true it also reports the level to the host. The bean is
         * not changed here, so a selection survives a rebind only if the host stores it in point
         * or result.
         */
        private void setSelectedLevel(int index, boolean isClick) {
            iv_commom.setVisibility(View.GONE);
            iv_good.setVisibility(View.GONE);
            iv_perfect.setVisibility(View.GONE);
            iv_four.setVisibility(View.GONE);
            iv_five.setVisibility(View.GONE);
            // Out-of-range results fall back to the highest level
            if (index < 1 || index > 5) index = 5;
            // Worked cases: index 0 is clamped to 5 and shows iv_five, while index 3 shows
            // iv_perfect.
            switch (index) {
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

            if (isClick) {
                // The same Context is cast to a second interface, so the host must implement both
                // listener types.
                OnScoreSelectedListener listener = (OnScoreSelectedListener) context;
                if (listener != null) {
                    // Sends getLayoutPosition, the row's position in the current layout, together
                    // with the clamped level from 1 to 5.
                    listener.onScoreSelected(getLayoutPosition(), index);
                }
            }
        }

        /**
         * starNum 1..5 shows that many buttons, in the order commom, good, perfect, four, five.
         * Other values show none. All buttons are set GONE first, so any button it doesn't show
         * stays hidden.
         */
        public void bindContent(final AssessmentDataBean.DomainsBean.StructuresBean bean) {
            Log.i("ass", "--->>> 1 = " + bean.getTitle());
            // All buttons are hidden first because holders are recycled: a bean with fewer stars
            // must not keep buttons left from a previous bean.
            linear_commom.setVisibility(View.GONE);
            linear_good.setVisibility(View.GONE);
            linear_perfect.setVisibility(View.GONE);
            linear_four.setVisibility(View.GONE);
            linear_five.setVisibility(View.GONE);
            if (bean.getStarNum() == 1) {
                linear_commom.setVisibility(View.VISIBLE);
            } else if (bean.getStarNum() == 2) {
                linear_commom.setVisibility(View.VISIBLE);
                linear_good.setVisibility(View.VISIBLE);
            } else if (bean.getStarNum() == 3) {
                linear_commom.setVisibility(View.VISIBLE);
                linear_good.setVisibility(View.VISIBLE);
                linear_perfect.setVisibility(View.VISIBLE);
            } else if (bean.getStarNum() == 4) {
                linear_commom.setVisibility(View.VISIBLE);
                linear_good.setVisibility(View.VISIBLE);
                linear_perfect.setVisibility(View.VISIBLE);
                linear_four.setVisibility(View.VISIBLE);
            } else if (bean.getStarNum() == 5) {
                linear_commom.setVisibility(View.VISIBLE);
                linear_good.setVisibility(View.VISIBLE);
                linear_perfect.setVisibility(View.VISIBLE);
                linear_four.setVisibility(View.VISIBLE);
                linear_five.setVisibility(View.VISIBLE);
            }
            // getLastSay is also the text the objective remark dialog uses as its heading.
            tv_content.setText(bean.getLastSay());
            // Shows the level chosen here (point), else the saved one, without reporting it back
            // to the host.
            setSelectedLevel(bean.getPoint() > 0 ? bean.getPoint() : bean.getResult(), false);
            // Same icon rules as the title row, but driven by the per-activity flag and
            // getObjRemarks.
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
            main_remarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set again on each bind so the dialog edits this bean's objective remark.
                    showRemarksDialog(2, bean, context);
                }
            });
        }
    }

    /**
     * Builds and shows a bottom dialog for one remark: type 1 reads and writes the bean's domain
     * remark, and every other type uses its objective remark. Text is saved only when the commit
     * view is tapped outside read-only mode; closing the dialog any other way leaves the bean
     * unchanged.
     */
    private void showRemarksDialog(final int type, final AssessmentDataBean.DomainsBean.StructuresBean bean, Context context) {
        final Dialog dialog = new Dialog(context, R.style.AlertPopDialog);
        // The layout is inflated with a null parent and placed in the dialog later by
        // setContentView. Its root must be a LinearLayout for the cast to succeed.
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_assesment_add_remarks, null);
        final TextView add_study_tv = root.findViewById(R.id.add_study_tv);
        final TextView remarks_info = root.findViewById(R.id.remarks_info);
        TextView tv_commit_comment = root.findViewById(R.id.tv_commit_comment);
        final TextView id_editor_detail_font_count = root.findViewById(R.id.id_editor_detail_font_count);
        final EditText comment_input = root.findViewById(R.id.comment_input);
        // type 1 edits the domain remark, any other type the objective remark
        if (type == 1) {
            add_study_tv.setText(context.getResources().getString(R.string.assement_remark_domain));
            remarks_info.setText(bean.getTitle());
            // An existing remark is prefilled, with the cursor placed after its last character and
            // the counter set to its length; for example, a 12-character remark shows 12.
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
        tv_commit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read-only users can open the dialog to read the remark, but commit only closes
                // it.
                if (readOnly) {
                    dialog.dismiss();
                    return;
                }
                if (type == 1) {
                    // The text is stored trimmed, so a whitespace-only entry is saved as empty and
                    // the icon returns to unread after the refresh.
                    bean.setDomainRemarks(comment_input.getText().toString().trim());
                    // A domain with sub-domains has a title row under each; they all keep the one remark.
                    for (AssessmentDataBean.DomainsBean.StructuresBean row : items) {
                        // The loop also matches bean itself and copies the remark to every title
                        // row with the same id. For example, two title rows with id 7 both receive
                        // the remark typed in either one.
                        if (row.isType() && !row.isTeacherWord() && row.getId() == bean.getId())
                            row.setDomainRemarks(bean.getDomainRemarks());
                    }
                } else {
                    bean.setObjRemarks(comment_input.getText().toString().trim());
                }
                // A full refresh redraws every row, so each remark icon switches between read and
                // unread to match the saved text.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        comment_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the characters of the untrimmed text as typed, so the count can exceed
                // the length that is saved.
                id_editor_detail_font_count.setText(String.valueOf(editable.toString().length()));
            }
        });
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // The dialog sits at the bottom of the screen and spans the display's full pixel width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.alpha = 9f;

        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list given to the constructor was null.
        return items.size();
    }

    /**
     * Implemented by the row's host Context. position is the layout position, and result is a
     * level from 1 to 5.
     */
    public interface OnScoreSelectedListener {
        void onScoreSelected(Integer position, Integer result);
    }

    /**
     * Implemented by the host Context. It is called with true on every level tap outside read-only
     * mode, before the score callback.
     */
    public interface OnAssessmentClickListener {
        void onAssessmentClick(Boolean click);
    }

    /**
     * Rows already shown pick up the new flag for their remark icons only when they are next
     * bound.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}

/*
 * Displays comments one text line per row, rendered from small HTML fragments that show the
 * comment text in black after the author name. A reply whose target is found in the same list also
 * names the author it replies to. Row taps go to an ItemClickListener along with the row's layout
 * position.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Comment;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TaskCommentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's own list, so the caller's later changes show
     * up after a notify; a null list makes getItemCount throw.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Handed to each holder when it is created, so setOnItemClickListener must be called before
     * rows are created for taps to reach it.
     */
    private ItemClickListener listener;

    public TaskCommentsListAdapter(List<Comment> list) {
        this.comments = list;

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((ChildrenHolder) holder).bind(comments.get(position));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each new row captures the listener as it stands at this moment.
        return new ChildrenHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_comments, null), listener);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class ChildrenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_comments)
        TextView tv_comments;
        @BindView(R.id.tv_comment_name)
        TextView tv_comment_name;
        /**
         * This holder's own reference, fixed at construction and unaffected by later
         * setOnItemClickListener calls.
         */
        private ItemClickListener listener;

        public ChildrenHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * A reply reads "name 回复 target: text", where the target is found by matching from against
         * comment ids in this list. If nothing matches, it is shown as a plain comment. If several
         * match, the last one wins.
         */
        public void bind(Comment student) {
            // A row counts as a reply only with a non-empty byName and a positive from value;
            // every other row uses the plain format.
            if (!TextUtils.isEmpty(student.getByName()) && student.getFrom() != null && student.getFrom() > 0) {
                // The plain text is set before the search, so the row has content when the loop
                // below finds no match.
                tv_comment_name.setText(Html.fromHtml(student.getByName() + "<font color='#000000'>: " + student.getcText() + "</font>"));
                for (Comment comment1 : comments) {
                    if (comment1.getCommentid() == student.getFrom()) {
                        String content = student.getByName() + "<font color='#000000'>回复</font>" + comment1.getByName() + "<font color='#000000'>: " + student.getcText() + "</font>";
                        tv_comment_name.setText(Html.fromHtml(content));
                    }
                }
            } else {
                String content = student.getByName() + "<font color='#000000'>: " + student.getcText() + "</font>";
                tv_comment_name.setText(Html.fromHtml(content));
            }
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition gives the row's position in the layout as currently drawn.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}

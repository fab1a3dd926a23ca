/*
 * Shows a moment's comments in a RecyclerView: each row has the writer's avatar, name, text with
 * an optional bold @-mention of the comment it answers, a localized relative time and a relation
 * line. Tapping a row that holds the current user's own comment slides a delete icon in or out and
 * flips the comment's showDelete flag, so a later bind restores the same icon state. Tapping the
 * icon hides it and sends a Handler message with what 0 and the row position. The adapter passes
 * its comment list, handler and listener to each ViewHolder, so holders read the same list the
 * adapter binds from.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Comment;
import com.draralia.teacher.util.AnimationUtil;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;

public class MomentCommentAdapter extends RecyclerView.Adapter<MomentCommentAdapter.ViewHolder> {
    /**
     * Read once at construction from NetworkUtils; the Chinese humanized time is used only when
     * this equals "zh", and the English one in every other case, including null.
     */
    private String language;

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Delete-icon tap: the icon slides out and the position goes to the handler; the item
            // listener is not called for this tap.
            if (v.getId() == R.id.iv_delete_comment) {
                AnimationUtil.hideSlideRight(deleteIcon);

                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = getLayoutPosition();
                handler.sendMessage(msg);

            } else {
                // A row tap on the user's own comment toggles the icon and flips showDelete so
                // onBindViewHolder shows the same visibility after recycling; other users'
                // comments skip this and only reach the listener.
                if (isOwnComment(comments.get(getLayoutPosition()))) {
                    if (deleteIcon.getVisibility() == View.GONE) {
                        AnimationUtil.showSlideLeft(deleteIcon);
                    } else {
                        AnimationUtil.hideSlideRight(deleteIcon);
                    }
                    // getLayoutPosition is used as an index into the shared list, so the list must
                    // not change order without a matching notify call.
                    comments.get(getLayoutPosition()).setShowDelete(!comments.get(getLayoutPosition()).isShowDelete());
                }

                if (listener != null) {
                    listener.onItemClick(v, getLayoutPosition());
                }
            }
        }

        private TextView nameText;
        private TextView timeText;
        private ImageView avatar;
        private TextView contentText;
        private ImageView deleteIcon;
        private TextView relationText;
        private TextView replyText;
        private ItemClickListener listener;
        private ArrayList<Comment> comments;

        /**
         * Compares the comment's author id with the signed-in user's id; GlobalData.currentUser
         * must be set before any row is tapped or bound.
         */
        private boolean isOwnComment(Comment comment) {
            return comment.getById() == GlobalData.currentUser.getUserId();
        }

        private Handler handler;

        /**
         * The listener is fixed when the holder is created, so setListener on the adapter reaches
         * only holders created after that call.
         */
        public ViewHolder(View v, ItemClickListener itemClickListener, Handler handler, ArrayList<Comment> comments) {
            super(v);
            this.handler = handler;
            this.comments = comments;
            nameText = (TextView) v.findViewById(R.id.text_username);
            timeText = (TextView) v.findViewById(R.id.text_time);
            avatar = (ImageView) v.findViewById(R.id.img_avatar);
            contentText = (TextView) v.findViewById(R.id.tv_comment);
            deleteIcon = (ImageView) v.findViewById(R.id.iv_delete_comment);
            relationText = (TextView) v.findViewById(R.id.tv_relation);
            replyText = (TextView) v.findViewById(R.id.tv_reply);
            v.setOnClickListener(this);
            deleteIcon.setOnClickListener(this);
            listener = itemClickListener;
        }
    }

    private Context context;
    private ArrayList<Comment> comments = new ArrayList<Comment>();
    private Handler handler;
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public MomentCommentAdapter(Context context, ArrayList<Comment> comments, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
        // A null list becomes an empty one so counting and binding never dereference null;
        // otherwise the caller's list object is kept, and changes to it show after a notify call.
        this.comments = comments == null ? new ArrayList<>() : comments;
        language = NetworkUtils.getLanguage();
    }


    @Override
    public MomentCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(v, listener, handler, comments);
    }

    @Override
    public void onBindViewHolder(final MomentCommentAdapter.ViewHolder holder, int position) {
        Comment item = comments.get(position);
        if (!TextUtils.isEmpty(item.getAvatar())) {
            String avatar = item.getAvatar();
            // A relative path gets AppPaths.baseUrl in front, so "/a.png" becomes baseUrl +
            // "/a.png"; any value starting with "http", https included, is used as it is.
            if (!avatar.startsWith("http")) {
                avatar = AppPaths.baseUrl + avatar;
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_avatar)
                    .error(R.drawable.icon_avatar);

            Glide.with(context)
                    .load(avatar)
                    .apply(options)
                    .into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.icon_avatar);
        }
        // from holds the commentid of the comment being answered; -1 is treated as having no reply
        // target.
        if (item.getFrom() != -1) {
            holder.nameText.setText(item.getByName());
            holder.relationText.setText(item.getcText());
            // Linear scan for the comment whose commentid equals from; on a match the text gets a
            // bold black "@name" prefix, and with no match the plain text set just above stays.
            for (Comment comment : comments) {
                if (comment.getCommentid() == item.getFrom()) {
                    holder.nameText.setText(item.getByName());
                    holder.relationText.setText(Html.fromHtml("<font color='#000000'><b>@" + comment.getByName()
                            + "</b></font> " + item.getcText()));
                    break;
                }
            }
        } else {
            holder.nameText.setText(item.getByName());
            holder.relationText.setText(item.getcText());
        }


        String time = "";
        if ("zh".equals(language)) {
            time = item.getHumanizeZh();
        } else {
            time = item.getHumanizeEn();
        }
        holder.timeText.setText(time);

        if (item.isShowDelete()) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // The reply label is hidden on the current user's own comments and shown on everyone
        // else's.
        if (item.getById() == GlobalData.currentUser.getUserId()) {
            holder.replyText.setVisibility(View.GONE);
        } else {
            holder.replyText.setVisibility(View.VISIBLE);
        }

        // The relation line appears only when the relationship is non-null and its relation text
        // is non-empty, and is formatted from relation and name by the moment_comment_relation
        // string.
        if (item.getRelationship() != null) {
            if (TextUtils.isEmpty(item.getRelationship().relation)) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(String.format(context.getString(R.string.moment_comment_relation), item.getRelationship().relation, item.getRelationship().name));
            }

        } else {
            holder.contentText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor replaces null with an empty list, so in practice this returns the list
        // size.
        return comments!=null?comments.size():1;
    }

}

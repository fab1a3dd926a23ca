/*
 * Binds a RecyclerView list of Happening entries. Each row shows the author's avatar and name, a
 * date, a status or read count, a title, and optionally a first image, detail text and an
 * attachment count. The adapter keeps only a weak reference to the Context, which ViewHolder.bind
 * reads on each bind for strings and image loading. Listeners are handed to each ViewHolder when
 * it is created: a row click goes to an ItemClickListener, and a click on the read-count label
 * goes to an OnHappeningClickListener, both with the row's layout position. Entries of type 2
 * follow announcement rules keyed on the integer status; all others key on the status text.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Happening;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HappeningAdapter extends RecyclerView.Adapter<HappeningAdapter.ViewHolder> {
    /**
     * The constructor overwrites this empty list with its argument, so that list is what
     * getItemCount and binding read; a null argument makes getItemCount throw.
     */
    private ArrayList<Happening> happenings = new ArrayList<>();
    /**
     * A weak reference does not keep the Context alive, so bind can receive null once it has been
     * cleared.
     */
    private WeakReference<Context> contextRef;
    private ItemClickListener itemClickListener;
    private OnHappeningClickListener happeningClickListener;

    public HappeningAdapter(Context context, ArrayList<Happening> happenings) {
        contextRef = new WeakReference<Context>(context);
        this.happenings = happenings;
    }

    @Override
    public int getItemCount() {
        return happenings.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(happenings.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_happening, parent, false);
        // Listeners are copied into the holder at creation, so setters called after holders exist
        // do not reach rows already created.
        return new ViewHolder(contextRef, view, itemClickListener, happeningClickListener);
    }

    /**
     * Reaches only holders created after this call.
     */
    public void setHappeningClickListener(OnHappeningClickListener happeningClickListener) {
        this.happeningClickListener = happeningClickListener;
    }

    /**
     * Like the other setter, this affects only holders created after the call.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private ImageView avatarView;
        private TextView dateView;
        private TextView statusView;
        //发送了多少个人
        private TextView statusCountView;
        private TextView contentView;
        private TextView contentDetailView;
        private TextView titleView;
        private ImageView firstImageView;
        private WeakReference<Context> contextRef;
        private TextView attachmentsView;
        private ItemClickListener itemClickListener;
        private OnHappeningClickListener happeningClickListener;

        public ViewHolder(WeakReference<Context> contextRef, View itemView,
                          ItemClickListener itemClickListener,
                          OnHappeningClickListener happeningClickListener) {
            super(itemView);
            this.contextRef = contextRef;
            rootView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            statusCountView = (TextView) itemView.findViewById(R.id.tv_status_count);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            firstImageView = (ImageView) itemView.findViewById(R.id.iv_first_image);
            contentView = (TextView) itemView.findViewById(R.id.text_content);
            contentDetailView = (TextView) itemView.findViewById(R.id.text_content_detail);
            attachmentsView = (TextView) itemView.findViewById(R.id.tv_attachments);
            this.itemClickListener = itemClickListener;
            this.happeningClickListener = happeningClickListener;
            rootView.setOnClickListener(this);
        }

        /**
         * Compares the lowercased status with known values and replaces a match with its localized
         * string; for example, "Approved" becomes status_approved. Unknown text is returned
         * unchanged and null becomes an empty string.
         */
        private String translateStatus(Context context, String status) {
            if (status != null) {
                if ("shared".equals(status.toLowerCase()) || "share".equals(status.toLowerCase())) {
                    status = context.getString(R.string.status_share);
                } else if ("to be revised".equals(status.toLowerCase())) {
                    status = context.getString(R.string.status_to_be_revised);
                } else if ("draft".equals(status.toLowerCase())) {
                    status = context.getString(R.string.status_draft);
                } else if ("submitted".equals(status.toLowerCase())) {
                    status = context.getString(R.string.status_submitted);
                } else if ("approved".equals(status.toLowerCase())) {
                    status = context.getString(R.string.status_approved);
                }
            } else {
                status = "";
            }
            return status;
        }

        public void bind(Happening happening) {
            Context context = contextRef.get();
            String url = happening.getAvatarUrl();
            // An empty URL sets icon_avatar directly so a recycled row does not keep the previous
            // author's picture.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadCenterInside(context, url, avatarView);
            } else {
                avatarView.setImageResource(R.drawable.icon_avatar);
            }
            // The first-image view is hidden when there is no URL and shown again otherwise, since
            // recycled rows keep their last visibility.
            if (TextUtils.isEmpty(happening.getFirstImageUrl())) {
                firstImageView.setVisibility(View.GONE);
            } else {
                firstImageView.setVisibility(View.VISIBLE);
                ImageLoader.loadCenterCrop(context, happening.getFirstImageUrl(), firstImageView);
            }

            // Parses the stored date and reformats it to yyyy-MM-dd HH:mm:ss before
            // formatDisplayTime turns it into display text.
            String date = DateUtils2.formatDate(DateUtils2.parseDate(happening.getDate()),
                    "yyyy-MM-dd HH:mm:ss");

            date = DateUtils2.formatDisplayTime(date);
            // drop the seconds part
            date = date.substring(0, date.length() - 3);
            dateView.setText(date);

            // Every row gets the translated status here; type 2 rows overwrite it below with the
            // announcement string.
            statusView.setText(translateStatus(context, happening.getStatus()));

            titleView.setText(happening.getAuthorName());
            // Type 2 entries are announcements: statusInt 1 counts as shared and any other value
            // as draft.
            if (happening.getType() == 2) {
                int stringId = R.string.announcement_draft;
                if (happening.getStatusInt() == 1) {
                    stringId = R.string.announcement_shared;
                    // A shared announcement has its kind set to 3 when it differs; kind 3 swaps
                    // the status label for the read count.
                    if (happening.getKind() != 3){
                        happening.setKind(3);
                    }
                    if (happening.getKind()==3){
                        statusView.setVisibility(View.GONE);
                        statusCountView.setVisibility(View.VISIBLE);
                        // Fills read_num and all_num into the string_format_count template.
                        statusCountView.setText(String.format(context.getResources().getString(R.string.string_format_count),happening.getRead_num(),
                                happening.getAll_num()));
                        // A click on the count goes to happeningClickListener with the current
                        // layout position, separate from the whole-row click.
                        statusCountView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (happeningClickListener != null) {
                                    happeningClickListener.onItemClick(view, getLayoutPosition());
                                }
                            }
                        });
                    }else {
                        statusView.setVisibility(View.VISIBLE);
                        statusCountView.setVisibility(View.GONE);
                    }
                }else{
                    statusView.setVisibility(View.VISIBLE);
                    statusCountView.setVisibility(View.GONE);
                }

                // Overrides the text from translateStatus, even when the label is hidden in favour
                // of the count.
                statusView.setText(stringId);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(happening.getTitle());
                // Detail text is cleared as well as hidden so a recycled row cannot show a
                // previous entry's text.
                if (StringUtils2.isEmpty(happening.getText())) {
                    contentDetailView.setVisibility(View.GONE);
                    contentDetailView.setText("");
                } else {
                    contentDetailView.setVisibility(View.VISIBLE);
                    contentDetailView.setText(happening.getText());
                }
                // Fills the attachment list size into the happening_attenance template, so 2
                // attachments fill in 2; a null or empty list hides the label.
                if (happening.getAttachment() != null && !happening.getAttachment().isEmpty()) {
                    attachmentsView.setText(String.format(
                            context.getResources().getString(R.string.happening_attenance),
                            happening.getAttachment().size()));
                    attachmentsView.setVisibility(View.VISIBLE);
                } else {
                    attachmentsView.setVisibility(View.GONE);
                }
            } else {
                // Rows that are not announcements never show attachments or detail text, only the
                // title.
                attachmentsView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(happening.getTitle());

                statusCountView.setVisibility(View.GONE);
                contentDetailView.setVisibility(View.GONE);
                contentDetailView.setText("");
                // A null status is treated as not shared. A shared entry shows the read count
                // instead of the status.
                if (happening.getStatus() != null && ("shared".equals(happening.getStatus().toLowerCase()) || "share".equals(happening.getStatus().toLowerCase()))) {
                    // The shared branch hides the status label and shows the read count with the
                    // same click handling as announcements.
                    statusView.setVisibility(View.GONE);
                    statusCountView.setVisibility(View.VISIBLE);
                    statusCountView.setText(String.format(context.getResources().getString(R.string.string_format_count),happening.getRead_num(),
                            happening.getAll_num()));
                    statusCountView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (happeningClickListener != null) {
                                happeningClickListener.onItemClick(view, getLayoutPosition());
                            }
                        }
                    });
                } else {
                    // Any other status restores the label and hides the count, undoing state left
                    // by a recycled shared row.
                    statusView.setVisibility(View.VISIBLE);
                    statusCountView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the layout position, which can differ from the adapter position while
            // adapter changes are still pending.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Receives clicks on the read-count label of shared rows, with the row's layout position.
     */
    public interface OnHappeningClickListener {
        void onItemClick(View view, int position);
    }
}

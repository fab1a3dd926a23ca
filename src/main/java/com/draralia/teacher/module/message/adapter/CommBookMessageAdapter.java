/*
 * Binds a list of Message objects into a RecyclerView of chat bubbles, putting the current user's
 * messages in a right-hand layout and everyone else's in a left-hand one. getItemViewType picks
 * the side, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands each row
 * to bindItem. bindItem sets the send-time header, the quoted reply line, the recall state and one
 * content form: voice, text, GIF, image, video, announcement, finance card or file card. Taps go
 * out through the constructor's click listeners and four optional callback interfaces, each
 * identified by adapter position. Because holders are recycled, bindItem sets visibility and
 * listeners on the paths it takes instead of relying on inflated defaults.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Message;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.TimeUtils;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.io.File;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatConversionException;
import java.util.List;

public class CommBookMessageAdapter extends RecyclerView.Adapter<CommBookMessageAdapter.MessageViewHolder> {

    /**
     * Held by reference: getItemCount and every bind read the caller's list directly, so the
     * caller changes it and then notifies the adapter. An index here is both the adapter position
     * and the value reported to every callback.
     */
    private List<Message> messages;

    /**
     * Parses server send times that carry milliseconds, while plainTimeFormat below handles the
     * same form without them. bindItem picks one of the two for each string it parses.
     */
    private DateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat plainTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Display formats: timeFormat for sends that fall on today after local conversion,
     * dateTimeFormat for anything older.
     */
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Shared long-press handler. When it is present, bindItem attaches it to every content view
     * and tags each one with the row's position, its text flag and the row's root view, so the
     * handler can recover them.
     */
    private View.OnLongClickListener longClickListener;
    /**
     * The four callback listeners start null and are set only through the setters near the end.
     * The click handlers created in bindItem read these fields when tapped, not when bound, so a
     * listener set after binding still receives taps, and a null one turns the tap into a no-op.
     */
    private FileActionListener fileListener;
    private ImageActionListener imageListener;
    private VideoActionListener videoListener;
    private OnRecallEditListener recallListener;

    /**
     * replyClickListener serves both the quoted audio line and the voice bubble itself, and reads
     * the position from tag R.id.tag. contentClickListener is attached only to text message
     * bodies.
     */
    private View.OnClickListener replyClickListener;
    private View.OnClickListener contentClickListener;
    private Context context;

    /**
     * Voice bubble width bounds in pixels, resolved from dp90 and dp210 on the first voice bind.
     * The value 0 means not yet resolved.
     */
    private int minBubbleWidth = 0;
    private int maxBubbleWidth = 0;

    /**
     * Takes only the handlers wired at construction. The image, file, video and recall callbacks
     * are attached afterwards through their setters. When longClickListener is null, the whole
     * long-press stage is skipped, and replyClickListener is attached only when it is non-null.
     */
    public CommBookMessageAdapter(List<Message> messages,
                                  View.OnLongClickListener longClickListener, View.OnClickListener replyClickListener,
                                  View.OnClickListener contentClickListener, Context context) {
        this.messages = messages;
        this.longClickListener = longClickListener;
        this.replyClickListener = replyClickListener;
        this.contentClickListener = contentClickListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Counts the live list, so the count reflects changes as soon as the caller notifies.
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a message published by the current user and selects commbook_msg_right in
        // onCreateViewHolder. Every other message is type 1 and gets commbook_msg_left.
        // GlobalData.currentUser is read here, so it has to be set before the list is shown.
        Message message = messages.get(position);
        if (GlobalData.currentUser.getUserId() == message.getPublishbyid()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // All binding lives in bindItem. The position passed here is captured by the click
        // handlers created there.
        bindItem(position, holder);
    }

    /**
     * Maps an extension to a file-card icon. Matching is exact and case-sensitive, so "PDF" or
     * "Pdf" falls through to the generic R.drawable.file. A null extension also falls through,
     * because the constants sit on the left of equals.
     */
    private int getFileIconRes(String extension) {
        int resId = R.drawable.file;

        if ("pptx".equals(extension) || "ppt".equals(extension)) {
            resId = R.drawable.file_ppt;
        } else if ("doc".equals(extension) || "docx".equals(extension)) {
            resId = R.drawable.file_word;
        } else if ("pdf".equals(extension)) {
            resId = R.drawable.file_pdf;
        } else if ("xlsx".equals(extension) || "xls".equals(extension)) {
            resId = R.drawable.file_xls;
        } else if ("txt".equals(extension)) {
            resId = R.drawable.file_txt;
        } else if ("zip".equals(extension)) {
            resId = R.drawable.file_zip;
        }

        return resId;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType decides which of the two mirror layouts is inflated.
        // Both must define every id that MessageViewHolder looks up.
        int FileLayout;
        if (viewType == 0) {
            FileLayout = R.layout.commbook_msg_right;
        } else {
            FileLayout = R.layout.commbook_msg_left;
        }

        // Inflating with attachToRoot false lets RecyclerView add the view itself, while the
        // parent still supplies layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(FileLayout, parent, false);

        return new MessageViewHolder(v);
    }

    /**
     * Looks up every sub-view once per inflated row. Both layouts are expected to carry all these
     * ids, because bindItem uses each field without a null check, and a missing id leaves its
     * field null.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView recallHintText;
        TextView recallEditText;
        ImageView avatarImage;
        TextView sendTimeText;
        TextView userNameText;
        TextView msgText;
        TextView replyText;
        TextView voiceReplyText;
        ImageView attachmentImage;
        ImageView videoPlayImage;
        RelativeLayout fileLayout;
        ImageView fileTypeImage;
        TextView fileNameText;
        TextView fileStatusText;
        RelativeLayout contentLayout;
        RelativeLayout voiceContentLayout;
        TextView voiceDurationText;
        View unreadView;
        TextView bgView;
        TextView bgPlayView;


        /**
         * Read-status labels, one beside the voice bubble and one beside the other content.
         * bindItem shows at most one of them, and only for the sender's own messages.
         */
        CustomerTextView voiceReadStatusText;
        CustomerTextView textReadStatusText;


        public MessageViewHolder(View view) {
            super(view);
            recallHintText = view.findViewById(R.id.text_recall_hint);
            recallEditText = view.findViewById(R.id.text_recall_edit);
            avatarImage = view.findViewById(R.id.img_avatar);
            sendTimeText = view.findViewById(R.id.tv_send_time);
            userNameText = view.findViewById(R.id.tv_user_name);
            msgText = view.findViewById(R.id.tv_msg);
            replyText = view.findViewById(R.id.tv_reply);
            voiceReplyText = view.findViewById(R.id.tv_voice_reply);
            attachmentImage = view.findViewById(R.id.iv_attachment);
            videoPlayImage = view.findViewById(R.id.img_video_play_one);
            fileLayout = view.findViewById(R.id.rl_file);
            fileTypeImage = view.findViewById(R.id.iv_file_type);
            fileNameText = view.findViewById(R.id.tv_file_name);
            fileStatusText = view.findViewById(R.id.tv_file_status);
            contentLayout = view.findViewById(R.id.rl_content);
            voiceContentLayout = view.findViewById(R.id.rl_content_voice);
            voiceDurationText = view.findViewById(R.id.text_voice_duration);
            unreadView = view.findViewById(R.id.view_message_not_read);
            bgView = view.findViewById(R.id.text_bg);
            bgPlayView = view.findViewById(R.id.text_bg_play);

            voiceReadStatusText = view.findViewById(R.id.tv_voice_isread);
            textReadStatusText = view.findViewById(R.id.tv_text_isread);

        }
    }

    /**
     * Works through a row in fixed stages: avatar, long-press tags, quoted reply, send-time
     * header, then either the recall notice or the content. Later stages override visibility set
     * by earlier ones; for example, the recall stage hides both content layouts even after the
     * reply stage filled the reply lines. Every click handler created here captures position as it
     * was at bind time, so the caller has to rebind after reordering the list for reported
     * positions to match.
     */
    private void bindItem(int position, final MessageViewHolder holder) {

        final Message message = messages.get(position);

        String LocalUrl = "";
        // With an avatar URL, the loader uses icon_avatar as both the placeholder and the error
        // image. Without one, the default is set directly so that a recycled row does not keep
        // another sender's picture.
        if (!TextUtils.isEmpty(message.getAvatar())) {
            LocalUrl = message.getAvatar();
            ImageLoader.loadCenterInsideWithPlaceholders(context, LocalUrl, holder.avatarImage, R.drawable.icon_avatar, R.drawable.icon_avatar);
        } else {
            holder.avatarImage.setImageResource(R.drawable.icon_avatar);
        }

        // The long-press wiring and its tags are set only when a handler exists. The handler can
        // read tag_boolean to tell text from other types, tag_view for the row and tag_position
        // for the index.
        if (longClickListener != null) {
            holder.bgPlayView.setOnLongClickListener(longClickListener);

            holder.voiceContentLayout.setOnLongClickListener(longClickListener);
            holder.contentLayout.setOnLongClickListener(longClickListener);
            holder.fileLayout.setOnLongClickListener(longClickListener);
            holder.attachmentImage.setOnLongClickListener(longClickListener);
            holder.videoPlayImage.setOnLongClickListener(longClickListener);

            // Only the exact string "text" sets the flag. Every other type, including gif and
            // video, is tagged false.
            boolean isTextType = false;
            if(message.getMsgType().equals("text")) {
                isTextType = true;
            }

            holder.bgPlayView.setTag(R.id.tag_boolean, isTextType);

            holder.voiceContentLayout.setTag(R.id.tag_boolean, isTextType);
            holder.contentLayout.setTag(R.id.tag_boolean, isTextType);
            holder.attachmentImage.setTag(R.id.tag_boolean, isTextType);
            holder.videoPlayImage.setTag(R.id.tag_boolean, isTextType);
            holder.fileLayout.setTag(R.id.tag_boolean, isTextType);
            holder.msgText.setTag(R.id.tag_boolean, isTextType);

            // msgText receives tag_view and tag_position only in the text content branch further
            // down, so here it gets just the boolean.
            holder.bgPlayView.setTag(R.id.tag_view, holder.itemView);

            holder.voiceContentLayout.setTag(R.id.tag_view, holder.itemView);
            holder.contentLayout.setTag(R.id.tag_view, holder.itemView);
            holder.attachmentImage.setTag(R.id.tag_view, holder.itemView);
            holder.videoPlayImage.setTag(R.id.tag_view, holder.itemView);
            holder.fileLayout.setTag(R.id.tag_view, holder.itemView);

            holder.bgPlayView.setTag(R.id.tag_position, position);

            holder.voiceContentLayout.setTag(R.id.tag_position, position);
            holder.contentLayout.setTag(R.id.tag_position, position);
            holder.attachmentImage.setTag(R.id.tag_position, position);
            holder.videoPlayImage.setTag(R.id.tag_position, position);
            holder.fileLayout.setTag(R.id.tag_position, position);
        }

        // The unread marker is hidden, and nothing later in this bind makes it visible again.
        holder.unreadView.setVisibility(View.GONE);

        // A quoting message fills replyText and voiceReplyText identically, because which content
        // layout stays visible is decided further down. The line always reads "|  name: label",
        // where label is the quoted text itself for text replies and a localized type word
        // otherwise.
        if (message.is_replay) {
            holder.replyText.setVisibility(View.VISIBLE);
            holder.voiceReplyText.setVisibility(View.VISIBLE);
            if (message.replay_to_info != null)
                if (!TextUtils.isEmpty(message.replay_to_info.content) && message.replay_to_info.content.endsWith(".aac")) {
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                    holder.replyText.setTag(R.id.tag, position);
                    // This sets the unkeyed default tag, which gives the reply handler direct
                    // access to the same row's voice play view.
                    holder.replyText.setTag(holder.bgPlayView);
                    holder.voiceContentLayout.setTag(R.id.tag, position);
                    holder.bgPlayView.setTag(R.id.tag, position);
                    if (replyClickListener != null) {
                        holder.replyText.setOnClickListener(replyClickListener);
                    }

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                    holder.voiceReplyText.setTag(R.id.tag, position);
                    holder.voiceContentLayout.setTag(R.id.tag, position);
                    holder.bgPlayView.setTag(R.id.tag, position);
                    if (replyClickListener != null) {
                        holder.voiceReplyText.setOnClickListener(replyClickListener);
                    }
                } else if ("text".equals(message.replay_to_info.content_type)) {
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                    try {
                        holder.replyText.setOnClickListener(null);
                        holder.voiceReplyText.setOnClickListener(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("gif".equals(message.replay_to_info.content_type)) {
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_emoji));
                    holder.replyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageReplyClick(position);
                            }
                        }
                    });

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_emoji));
                    holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageReplyClick(position);
                            }
                        }
                    });
                } else if (FileUtils.isImageFile(message.replay_to_info.content)) {
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_image));
                    holder.replyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageReplyClick(position);
                            }
                        }
                    });

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_image));
                    holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageReplyClick(position);
                            }
                        }
                    });
                } else if ("video".equals(message.replay_to_info.content_type)) {
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_video));
                    holder.replyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoListener != null) {
                                videoListener.onVideoReplyClick(position);
                            }
                        }
                    });

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_video));
                    holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoListener != null) {
                                videoListener.onVideoReplyClick(position);
                            }
                        }
                    });
                } else {
                    // Anything unmatched, including an unknown content_type, is treated as a file.
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_file));
                    holder.replyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fileListener != null) {
                                fileListener.onFileClick(position);
                            }
                        }
                    });

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_file));
                    holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fileListener != null) {
                                fileListener.onFileClick(position);
                            }
                        }
                    });
                }
        } else {
            // Rows without a quote hide both lines. Any text or listeners they held from an
            // earlier bind stay on views that are GONE and cannot be tapped.
            holder.replyText.setVisibility(View.GONE);
            holder.voiceReplyText.setVisibility(View.GONE);
        }

        // Two header rules apply. A recalled message or the first row always shows its time, while
        // any other row shows it only after a gap from the row before. The header starts hidden
        // here and is revealed only inside the gap test, so an empty previous time or a parse
        // failure leaves it hidden.
        if (!message.isRecall() && position > 0) {
            holder.sendTimeText.setVisibility(View.GONE);
            // The time is compared against the entry immediately before in the list, whatever its
            // state. For example, a previous send at 10:00:00 and this one at 11:00:00 differ by
            // 3,600,000 ms and show the header, while 10:59:59 does not.
            Message lastMessage = messages.get(position - 1);
            String strLastSendTime = lastMessage.getSendTime();
            if (!TextUtils.isEmpty(strLastSendTime)) {
                try {
                    String strSendTime = message.getSendTime();
                    DateFormat sendTimeFormat = null;
                    // A "." marks the millisecond form, as in ":05.123Z". Without it the form is
                    // ":05Z". The quoted 'Z' is matched as literal text, so the parse uses the
                    // device's default time zone, and TimeUtils.utcToLocal is applied to the
                    // result afterwards.
                    if (strSendTime.contains(".")) {
                        sendTimeFormat = fullTimeFormat;
                    } else {
                        sendTimeFormat = plainTimeFormat;
                    }

                    // Both strings are parsed the same way, so the gap compares like with like.
                    // Only the value that is displayed goes through TimeUtils.utcToLocal.
                    long createTime = sendTimeFormat.parse(strSendTime).getTime();

                    long lastSendTime;
                    DateFormat lastSendTimeFormat = null;
                    if (strLastSendTime.contains(".")) {
                        lastSendTimeFormat = fullTimeFormat;
                    } else {
                        lastSendTimeFormat = plainTimeFormat;
                    }

                    lastSendTime = lastSendTimeFormat.parse(strLastSendTime).getTime();

                    // Show the time only when at least an hour passed since the previous message
                    if (createTime - lastSendTime >= 60 * 60 * 1000) {
                        // DateUtils.isToday checks against the device's current day, choosing
                        // HH:mm for today and the full date form otherwise.
                        long hasPassedTime = TimeUtils.utcToLocal(createTime);
                        if (DateUtils.isToday(hasPassedTime)) {
                            holder.sendTimeText.setText(timeFormat.format(new Date(hasPassedTime)));
                        } else {
                            holder.sendTimeText.setText(dateTimeFormat.format(new Date(hasPassedTime)));
                        }
                        holder.sendTimeText.setVisibility(View.VISIBLE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Recalled and first rows skip the gap check. If parsing fails, the raw server string
            // is shown as it is, unlike the branch above, which keeps the header hidden.
            holder.sendTimeText.setVisibility(View.VISIBLE);
            try {
                String strSendTime = message.getSendTime();
                DateFormat sendTimeFormat = null;
                if (strSendTime.contains(".")) {
                    sendTimeFormat = fullTimeFormat;
                } else {
                    sendTimeFormat = plainTimeFormat;
                }

                long createTime = sendTimeFormat.parse(strSendTime).getTime();

                long hasPassedTime = TimeUtils.utcToLocal(createTime);
                if (DateUtils.isToday(hasPassedTime)) {
                    holder.sendTimeText.setText(timeFormat.format(new Date(hasPassedTime)));

                } else {
                    holder.sendTimeText.setText(dateTimeFormat.format(new Date(hasPassedTime)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                holder.sendTimeText.setText(message.getSendTime());
            }
        }

        // A recalled message hides the avatar, name, both content layouts and read status, and
        // shows only the recall hint. The edit action is offered only when the recalled message
        // was the current user's own text.
        if (message.isRecall()) {
            // Ownership uses publishbyid, the same test as getItemViewType, so an own recall sits
            // in the right-hand layout.
            boolean own = GlobalData.currentUser.getUserId() == message.getPublishbyid();
            holder.avatarImage.setVisibility(View.GONE);
            holder.userNameText.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.voiceContentLayout.setVisibility(View.GONE);

            holder.recallHintText.setVisibility(View.VISIBLE);
            if (own) {
                holder.recallHintText.setText(R.string.hint_you_recall_a_message);
            } else {
                // For another sender, the hint is a format string filled with that sender's
                // display name.
                holder.recallHintText.setText(holder.itemView.getContext().getString(R.string.hint_other_recall_a_message, message.getSendName()));
            }

            holder.textReadStatusText.setVisibility(View.GONE);
            holder.voiceReadStatusText.setVisibility(View.GONE);

            // Only an own text recall offers editing. The tap passes the bind-time position to
            // recallListener, which is read at tap time.
            if (own && "text".equals(message.getMsgType())) {
                holder.recallEditText.setVisibility(View.VISIBLE);
                holder.recallEditText.setTag(R.id.tag, position);
                holder.recallEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (recallListener != null) {
                            recallListener.onRecallEdit(position);
                        }
                    }
                });
            } else {
                holder.recallEditText.setVisibility(View.GONE);
            }
        } else {
            // Rows that are not recalled restore everything the recall branch hides, because the
            // holder may have shown a recall on its last bind. The content branches below then
            // narrow the row down to one layout.
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.userNameText.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.voiceContentLayout.setVisibility(View.VISIBLE);

            holder.recallHintText.setVisibility(View.GONE);
            holder.recallEditText.setVisibility(View.GONE);
            holder.userNameText.setText(message.getSendName());

            // Voice is recognised only by the URL ending in .aac. This test runs before any
            // msgType check, so it takes priority over every content branch below.
            if (!TextUtils.isEmpty(message.getUrl()) && message.getUrl().endsWith(".aac")) {
                // The bounds are looked up once and kept for all later voice rows.
                if (minBubbleWidth == 0) {
                    minBubbleWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp90);
                }
                if (maxBubbleWidth == 0) {
                    maxBubbleWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp210);
                }

                holder.voiceContentLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);

                //设置音频时长
                String duration = message.getAudioLength();

                //设置自己什么时间已读
                if (message.getCreate_by() == GlobalData.currentUser.getUserId()) {
                    holder.voiceReadStatusText.setVisibility(View.VISIBLE);
                    holder.textReadStatusText.setVisibility(View.GONE);

                    // Read status keys on create_by, a different field from the publishbyid used
                    // to choose the layout side. An is_read value of 1 shows the read label, and
                    // any other value shows the unread label in its own colour.
                    if (message.is_read() == 1) {
                        holder.voiceReadStatusText.setText(context.getResources().getString(R.string.text_read));
                        holder.voiceReadStatusText.setTextColor(context.getResources().getColor(R.color.msg_right_has_read));
                    } else {
                        holder.voiceReadStatusText.setText(context.getResources().getString(R.string.text_unread));
                        holder.voiceReadStatusText.setTextColor(context.getResources().getColor(R.color.msg_right_has_not_read));
                    }
                }

                try {
                    // A missing or non-numeric duration throws NumberFormatException here and
                    // skips the resize. The bubble then keeps the width the recycled holder last
                    // had, or the layout's default.
                    int dura = Integer.parseInt(duration);
                    // Bubble width grows linearly with the duration, scaled over 60 seconds
                    int width = (int) (minBubbleWidth + dura * 1.00f / 60 * (maxBubbleWidth - minBubbleWidth));
                    // For example, with bounds resolving to 270 and 630 px, a 30-second clip gives
                    // 270 + 30/60 × 360 = 450, zero seconds gives 270 and 60 seconds gives 630.
                    // The float division keeps 30/60 from becoming 0 before scaling.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.bgView.getLayoutParams();
                    // Views without params get a new RelativeLayout set at full height. Existing
                    // params are resized in place, so their layout rules are kept.
                    if (lp == null) {
                        lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        lp.width = width;
                    }
                    holder.bgView.setLayoutParams(lp);
                    holder.bgView.requestLayout();

                    // The play overlay gets the same width, so both backgrounds stay the same
                    // size.
                    RelativeLayout.LayoutParams lpPlay = (RelativeLayout.LayoutParams) holder.bgPlayView.getLayoutParams();
                    if (lpPlay == null) {
                        lpPlay = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        lpPlay.width = width;
                    }
                    holder.bgPlayView.setLayoutParams(lpPlay);
                    holder.bgPlayView.requestLayout();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The label is the raw string followed by two apostrophes, so "12" reads 12''. An
                // empty duration hides the label.
                if (!TextUtils.isEmpty(duration)) {
                    holder.voiceDurationText.setVisibility(View.VISIBLE);

                    holder.voiceDurationText.setText(duration + "\'\'");
                } else {
                    holder.voiceDurationText.setVisibility(View.GONE);
                }

                // Voice taps use the same handler and R.id.tag position as quoted audio, so one
                // listener serves both.
                holder.voiceContentLayout.setTag(R.id.tag, position);
                holder.bgPlayView.setTag(R.id.tag, position);
                if (replyClickListener != null) {
                    holder.voiceContentLayout.setOnClickListener(replyClickListener);
                    holder.bgPlayView.setOnClickListener(replyClickListener);
                }
            } else {
                holder.voiceContentLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);

                //设置自己什么时间已读
                if (message.getCreate_by() == GlobalData.currentUser.getUserId()) {
                    holder.voiceReadStatusText.setVisibility(View.GONE);
                    holder.textReadStatusText.setVisibility(View.VISIBLE);

                    // The non-voice path shows the text-side read label and hides the voice one,
                    // the reverse of the voice branch.
                    if (message.is_read() == 1) {
                        holder.textReadStatusText.setText(context.getResources().getString(R.string.text_read));
                        holder.textReadStatusText.setTextColor(context.getResources().getColor(R.color.msg_right_has_read));
                    } else {
                        holder.textReadStatusText.setText(context.getResources().getString(R.string.text_unread));
                        holder.textReadStatusText.setTextColor(context.getResources().getColor(R.color.msg_right_has_not_read));
                    }
                }


                // Text is chosen by msgType before the image and video URL tests, so a text
                // message is never shown as an attachment.
                if ("text".equals(message.getMsgType())) {
                    holder.msgText.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(message.getTranslateContent())) {
                        holder.msgText.setText(message.getMsgContent());
                    } else {
                        // A translation is appended after a blank line through the
                        // translation_completed format string. For example, "Hi" with translation
                        // "Hola" becomes "Hi", an empty line, then that string filled with "Hola".
                        holder.msgText.setText(message.getMsgContent() + "\n\n" +
                                String.format(context.getResources().getString(R.string.translation_completed),
                                        message.getTranslateContent()));
                    }

                    holder.attachmentImage.setVisibility(View.GONE);
                    holder.videoPlayImage.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);

                    // These tags let contentClickListener identify the row on a tap.
                    holder.msgText.setOnClickListener(contentClickListener);
                    holder.msgText.setTag(R.id.tag_view, holder.itemView);
                    holder.msgText.setTag(R.id.tag_position, position);
                } else if ("gif".equals(message.getMsgType())) {
                    holder.msgText.setVisibility(View.GONE);
                    holder.attachmentImage.setVisibility(View.VISIBLE);
                    holder.videoPlayImage.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);

                    String url = null;
                    try {
                        url = message.getMsgContent();
                    } catch (IllegalFormatConversionException e) {
                        e.printStackTrace();
                    }

                    // Taps report only the position, so the image listener has to look up the
                    // message itself.
                    holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageClick(position);
                            }
                        }
                    });

                    if (url != null) {
                        ImageLoader.loadCenterCrop(context, url, holder.attachmentImage);
                    }
                } else if (FileUtils.isImageFile(message.getUrl())) {
                    holder.msgText.setVisibility(View.GONE);
                    holder.attachmentImage.setVisibility(View.VISIBLE);
                    holder.videoPlayImage.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);

                    String url = null;
                    try {
                        url = message.getUrl();
                    } catch (IllegalFormatConversionException e) {
                        e.printStackTrace();
                    }

                    holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageClick(position);
                            }
                        }
                    });

                    if (url != null) {
                        ImageLoader.loadCenterCrop(context, url, holder.attachmentImage);
                    }
                } else if ("video".equals(message.getMsgType()) ||
                        FileUtils.isVideoFile(message.getUrl())) {
                    // A video is chosen by type or by a URL that FileUtils.isVideoFile accepts. It
                    // shows its thumbnail with the play icon on top, and both views call
                    // onVideoClick.
                    holder.msgText.setVisibility(View.GONE);
                    holder.attachmentImage.setVisibility(View.VISIBLE);
                    holder.videoPlayImage.setVisibility(View.VISIBLE);
                    holder.fileLayout.setVisibility(View.GONE);

                    String url = null;
                    try {
                        url = message.getThumbnail_img();
                    } catch (IllegalFormatConversionException e) {
                        e.printStackTrace();
                    }

                    holder.attachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoListener != null) {
                                videoListener.onVideoClick(position);
                            }
                        }
                    });

                    holder.videoPlayImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoListener != null) {
                                videoListener.onVideoClick(position);
                            }
                        }
                    });

                    if (url != null) {
                        ImageLoader.loadCenterCrop(context, url, holder.attachmentImage);
                    }

                } else if ("happening".equals(message.getMsgType()) ||
                        "announcement".equals(message.getMsgType())) {
                    // Announcements and happenings reuse the file card with the announce icon. The
                    // status label is INVISIBLE rather than GONE, so it keeps its space in the
                    // card.
                    holder.msgText.setVisibility(View.GONE);
                    holder.attachmentImage.setVisibility(View.GONE);
                    holder.videoPlayImage.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.VISIBLE);

                    holder.fileStatusText.setVisibility(View.INVISIBLE);
                    try {
                        if (!TextUtils.isEmpty(message.getMsgContent())) {
                            holder.fileNameText.setText(message.getMsgContent());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.fileTypeImage.setImageResource(R.drawable.home_menu_announce);

                    // Taps call onAnnounceClick for both message types.
                    holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fileListener != null) {
                                fileListener.onAnnounceClick(position);
                            }
                        }
                    });
                } else if ("finance".equals(message.getMsgType())) {
                    // Finance messages use the same card with their own icon.
                    holder.msgText.setVisibility(View.GONE);
                    holder.attachmentImage.setVisibility(View.GONE);
                    holder.videoPlayImage.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.VISIBLE);

                    holder.fileStatusText.setVisibility(View.INVISIBLE);
                    try {
                        if (!TextUtils.isEmpty(message.getMsgContent())) {
                            holder.fileNameText.setText(message.getMsgContent());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.fileTypeImage.setImageResource(R.drawable.home_menu_finance);

                    // An empty handler replaces any listener left by a recycled holder, so taps
                    // here do nothing.
                    holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else {
                    // Any remaining type is shown as a file card.
                    holder.msgText.setVisibility(View.GONE);
                    holder.attachmentImage.setVisibility(View.GONE);
                    holder.videoPlayImage.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.VISIBLE);

                    // Name precedence: the attachment name first; otherwise the stored filename,
                    // when FileUtils.isAttachmentFile accepts the URL; otherwise the URL's last
                    // path segment, URL-decoded as UTF-8. For example, ".../files/My%20Notes.pdf"
                    // gives "My Notes.pdf".
                    if (message.getAttachmentName() != null) {
                        holder.fileNameText.setText(message.getAttachmentName());
                    } else {
                        String fileName = message.getAttachmentName();
                        if (fileName == null) {
                            String url = message.getUrl();
                            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                        }

                        if (FileUtils.isAttachmentFile(message.getUrl()) && !StringUtils2.isEmpty(message.getFilename())) {
                            holder.fileNameText.setText(message.getFilename());
                        } else {
                            try {
                                holder.fileNameText.setText(URLDecoder.decode(fileName, "utf-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Download state depends on whether a local file exists at AppPaths.rootDir
                    // joined directly with the stored filename. When no filename is stored, the
                    // URL's last segment is used instead, and here it is not URL-decoded.
                    File file = null;
                    if (!StringUtils2.isEmpty(message.getFilename())){
                        file = new File(AppPaths.rootDir + message.getFilename());
                    }else{
                        file = new File(AppPaths.rootDir + message.getUrl()
                                .substring(message.getUrl().lastIndexOf("/") + 1));
                    }

                    if (file.exists()) {
                        holder.fileStatusText.setText(R.string.text_downloaded);
                    } else {
                        holder.fileStatusText.setText(R.string.text_undownload);
                    }

                    // The icon follows the URL's extension through getFileIconRes, even when the
                    // name shown came from another field.
                    holder.fileTypeImage.setImageResource(getFileIconRes(FileUtils.getFileExtension(message.getUrl())));

                    // Taps call onFileDownload whether the status reads downloaded or not.
                    holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fileListener != null) {
                                fileListener.onFileDownload(position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Card taps and quoted-file taps both reach this listener.
     */
    public void setFileListener(FileActionListener fileListener) {
        this.fileListener = fileListener;
    }

    /**
     * Receives GIF and image taps, from both bubbles and quoted lines.
     */
    public void setImageListener(ImageActionListener imageListener) {
        this.imageListener = imageListener;
    }

    /**
     * Receives video taps from the thumbnail, the play icon and quoted video lines.
     */
    public void setVideoListener(VideoActionListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Only the edit action on an own recalled text reaches this listener.
     */
    public void setRecallListener(OnRecallEditListener recallListener) {
        this.recallListener = recallListener;
    }

    /**
     * onImageClick fires from a GIF or image bubble, onImageReplyClick from a quoted GIF or image
     * line. Both receive the adapter position of the tapped row, not of the quoted message.
     */
    public interface ImageActionListener {
        void onImageClick(int position);

        void onImageReplyClick(int position);
    }

    /**
     * onVideoClick fires from the thumbnail or play icon, onVideoReplyClick from a quoted video
     * line, each with the tapped row's position.
     */
    public interface VideoActionListener {
        void onVideoClick(int position);

        void onVideoReplyClick(int position);
    }

    /**
     * onFileClick comes only from a quoted file line, onFileDownload from a file card, and
     * onAnnounceClick from announcement and happening cards.
     */
    public interface FileActionListener {
        void onFileClick(int position);

        void onFileDownload(int position);

        void onAnnounceClick(int position);
    }

    /**
     * Receives the position of the recalled own text message whose edit action was tapped.
     */
    public interface OnRecallEditListener {
        void onRecallEdit(int position);
    }

}

/*
 * Renders a list of GroupMessage items as group chat rows in a RecyclerView, using three row
 * kinds: the current user's own messages, other members' messages, and notices. getItemViewType
 * picks the kind from content type and sender id. onCreateViewHolder inflates the matching layout
 * and MessageViewHolder looks up its views. onBindViewHolder hands each row to bindMessage, which
 * fills the views by message kind: recalled, voice, text, emoji, image, video, file or notice.
 * Clicks are not acted on here; views are tagged with the row position and wired to listeners from
 * the constructor or setters, so the host screen does the work. The message list is kept by
 * reference, so changes the caller makes to it show up on the next bind.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.text.Html;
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
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.GroupMessage;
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

public class CommBookGroupMessageAdapter extends RecyclerView.Adapter<CommBookGroupMessageAdapter.MessageViewHolder> {
    /**
     * Backing list read directly by getItemCount and every bind; bindMessage also reads the entry
     * just before the bound position to decide whether to show a time header.
     */
    private List<GroupMessage> messages;
    /**
     * Shared long-press handler attached by bindMessage to the bubble views of every non-notice
     * row, together with tags naming the row position, its root view and whether the message is
     * text.
     */
    private View.OnLongClickListener longClickListener;
    /**
     * Serves two uses: playing a voice message from its bubble or play view, and taps on a quoted
     * voice message in a reply header. Either way the listener reads the position stored under
     * R.id.tag.
     */
    private View.OnClickListener replyClickListener;
    /**
     * Attached only to the text view of text messages, which also carries tag_view and
     * tag_position so the listener can find its row.
     */
    private View.OnClickListener contentClickListener;
    /**
     * These optional listeners come from setters and are checked for null inside each click
     * handler, so one set after a row was bound still receives that row's clicks.
     */
    private CommBookGroupMessageAdapter.ImageClickListener imageClickListener;
    private CommBookGroupMessageAdapter.FileClickListener fileClickListener;
    private CommBookGroupMessageAdapter.MediaClickListener mediaClickListener;
    /**
     * Unlike the others, this one is checked at bind time, so it must be set before rows bind for
     * their avatars to respond.
     */
    private CommBookGroupMessageAdapter.AvatarClickListener avatarClickListener;
    private CommBookGroupMessageAdapter.RecallEditListener recallEditListener;

    /**
     * Server times come in two shapes, with or without milliseconds; bindMessage uses this one
     * when the string contains a dot. The quoted 'Z' is matched as a literal and no time zone is
     * set, so parsing happens in the default zone and TimeUtils.utcToLocal is applied afterwards.
     */
    private DateFormat utcMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Display formats: timeFormat for times DateUtils.isToday accepts, dateTimeFormat for anything
     * else.
     */
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Voice bubble width bounds in pixels, read from dimension resources on the first voice
     * message bound; 0 means not read yet.
     */
    private int audioMinWidth = 0;
    private int audioMaxWidth = 0;

    /**
     * Takes the list and the three listeners used by plain views. The rest come from setters and
     * may stay null. A null long-press or reply listener is simply not attached; a null content
     * listener clears the text view's handler.
     */
    public CommBookGroupMessageAdapter(List<GroupMessage> messages, View.OnLongClickListener longClickListener, View.OnClickListener replyClickListener, View.OnClickListener contentClickListener) {
        this.longClickListener = longClickListener;
        this.messages = messages;
        this.replyClickListener = replyClickListener;
        this.contentClickListener = contentClickListener;
    }

    /**
     * Maps a file extension to its icon by exact, case-sensitive match. "docx" gives file_word,
     * while "PDF", null or an unknown extension such as "mp3" all fall through to the generic file
     * icon.
     */
    private int fileIconRes(String type) {
        if ("pptx".equals(type) || "ppt".equals(type)) {
            return R.drawable.file_ppt;
        } else if ("doc".equals(type) || "docx".equals(type)) {
            return R.drawable.file_word;
        } else if ("pdf".equals(type)) {
            return R.drawable.file_pdf;
        } else if ("xlsx".equals(type) || "xls".equals(type)) {
            return R.drawable.file_xls;
        } else if ("txt".equals(type)) {
            return R.drawable.file_txt;
        } else if ("zip".equals(type)) {
            return R.drawable.file_zip;
        }
        return R.drawable.file;
    }


    /**
     * Fills one row from the message at position. Notice rows only get their notice text and a
     * time header. Every other row goes through long-press tagging, the reply header, the time
     * header, then either the recalled layout or the content layout picked by message kind.
     * Holders are recycled, so branches set visibility on the views they use and hide competing
     * ones. Click handlers are re-created with the current position captured.
     */
    private void bindMessage(final int position, MessageViewHolder holder) {
        final GroupMessage message = messages.get(position);
        Context context = holder.itemView.getContext();
        // Notice rows use common_book_group_notice, whose holder has only noticeView and
        // sendTimeView, so they skip all of this and take the else branch at the end.
        if (!"notice".equals(message.getContent_type())) {
            // An empty avatar URL sets the default icon directly; a non-empty URL is loaded with
            // that same icon passed for both placeholder arguments.
            if (!TextUtils.isEmpty(message.getAvatar())) {
                ImageLoader.loadCenterInsideWithPlaceholders(context, message.getAvatar(), holder.avatarView, R.drawable.icon_avatar, R.drawable.icon_avatar);
            } else {
                holder.avatarView.setImageResource(R.drawable.icon_avatar);
            }

            // The long-press handler learns everything from tags. tag_boolean says whether the
            // message is text, tag_view is the row's root view and tag_position its position.
            // messageView gets only tag_boolean here; its tag_view and tag_position are set in the
            // text branch below.
            if (longClickListener != null) {
                holder.voiceBgPlayView.setOnLongClickListener(longClickListener);
                holder.voiceLayout.setOnLongClickListener(longClickListener);
                holder.contentLayout.setOnLongClickListener(longClickListener);
                holder.fileLayout.setOnLongClickListener(longClickListener);
                holder.attachmentView.setOnLongClickListener(longClickListener);
                holder.messageView.setOnLongClickListener(longClickListener);

                boolean isText = message.getContent_type().equals("text");
                holder.voiceBgPlayView.setTag(R.id.tag_boolean, isText);
                holder.voiceLayout.setTag(R.id.tag_boolean, isText);
                holder.contentLayout.setTag(R.id.tag_boolean, isText);
                holder.attachmentView.setTag(R.id.tag_boolean, isText);
                holder.fileLayout.setTag(R.id.tag_boolean, isText);
                holder.messageView.setTag(R.id.tag_boolean, isText);

                holder.voiceBgPlayView.setTag(R.id.tag_view, holder.itemView);
                holder.voiceLayout.setTag(R.id.tag_view, holder.itemView);
                holder.contentLayout.setTag(R.id.tag_view, holder.itemView);
                holder.attachmentView.setTag(R.id.tag_view, holder.itemView);
                holder.fileLayout.setTag(R.id.tag_view, holder.itemView);

                holder.voiceBgPlayView.setTag(R.id.tag_position, position);
                holder.voiceLayout.setTag(R.id.tag_position, position);
                holder.contentLayout.setTag(R.id.tag_position, position);
                holder.attachmentView.setTag(R.id.tag_position, position);
                holder.fileLayout.setTag(R.id.tag_position, position);
            }

            // The unread marker is hidden for every row this adapter binds.
            holder.unreadView.setVisibility(View.GONE);
            // Both quote views, replyView and voiceReplyView, are shown and given the same text
            // and click target. The quoted kind is chosen in order: content ending in .aac is
            // audio, then content_type text, then gif, then FileUtils.isImageFile on the content,
            // and anything else counts as a file. For example, a quoted "clip.aac" is treated as
            // audio whatever its content_type says.
            if (message.is_replay) {
                holder.replyView.setVisibility(View.VISIBLE);
                holder.voiceReplyView.setVisibility(View.VISIBLE);
                if (message.replay_to_info != null) {
                    if (!TextUtils.isEmpty(message.replay_to_info.content) && message.replay_to_info.content.endsWith(".aac")) {
                        // A quoted voice clip plays through replyClickListener. That listener
                        // finds the row from R.id.tag and the play view from the plain tag stored
                        // on replyView.
                        holder.replyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                        holder.replyView.setTag(R.id.tag, position);
                        holder.replyView.setTag(holder.voiceBgPlayView);
                        holder.voiceLayout.setTag(R.id.tag, position);
                        holder.voiceBgPlayView.setTag(R.id.tag, position);
                        if (replyClickListener != null) {
                            holder.replyView.setOnClickListener(replyClickListener);
                        }

                        holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                        holder.voiceReplyView.setTag(R.id.tag, position);
                        holder.voiceLayout.setTag(R.id.tag, position);
                        holder.voiceBgPlayView.setTag(R.id.tag, position);
                        if (replyClickListener != null) {
                            holder.voiceReplyView.setOnClickListener(replyClickListener);
                        }
                    } else if ("text".equals(message.replay_to_info.content_type)) {
                        holder.replyView.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                        holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                        try {
                            holder.replyView.setOnClickListener(null);
                            holder.voiceReplyView.setOnClickListener(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("gif".equals(message.replay_to_info.content_type)) {
                        holder.replyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_emoji));
                        holder.replyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mediaClickListener != null) {
                                    mediaClickListener.onReplyClick(position);
                                }
                            }
                        });
                        holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_emoji));
                        holder.voiceReplyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mediaClickListener != null) {
                                    mediaClickListener.onReplyClick(position);
                                }
                            }
                        });
                    } else if (FileUtils.isImageFile(message.replay_to_info.content)) {
                        holder.replyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_image));
                        holder.replyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mediaClickListener != null) {
                                    mediaClickListener.onReplyClick(position);
                                }
                            }
                        });
                        holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_image));
                        holder.voiceReplyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mediaClickListener != null) {
                                    mediaClickListener.onReplyClick(position);
                                }
                            }
                        });
                    } else {
                        holder.replyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_file));
                        holder.replyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (fileClickListener != null) {
                                    fileClickListener.onReplyClick(position);
                                }
                            }
                        });
                        holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_file));
                        holder.voiceReplyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (fileClickListener != null) {
                                    fileClickListener.onReplyClick(position);
                                }
                            }
                        });
                    }
                }

            } else {
                holder.replyView.setVisibility(View.GONE);
                holder.voiceReplyView.setVisibility(View.GONE);
            }


            // The first row always shows its time. If parsing fails, the raw created_time string
            // is shown instead.
            if (position <= 0) {
                holder.sendTimeView.setVisibility(View.VISIBLE);
                try {
                    long time;
                    final String timeValue = message.getCreated_time();
                    // A dot only appears in the millisecond form, as in 08:30:15.123Z, so its
                    // presence picks the parser.
                    if (timeValue.contains(".")) {
                        time = utcMillisFormat.parse(message.getCreated_time()).getTime();
                    } else {
                        time = utcFormat.parse(message.getCreated_time()).getTime();
                    }

                    time = TimeUtils.utcToLocal(time);
                    // Today's messages show only HH:mm; older ones also show the calendar date.
                    if (DateUtils.isToday(time)) {
                        holder.sendTimeView.setText(timeFormat.format(new Date(time)));
                    } else {
                        holder.sendTimeView.setText(dateTimeFormat.format(new Date(time)));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.sendTimeView.setText(message.getCreated_time());
                }
            } else {
                // Later rows show the header only when this message is at least one hour (60 * 60
                // * 1000 = 3,600,000 ms) after the previous one. With the previous at 10:00:00, a
                // message at 10:59:59 stays without a header, while one at 11:00:00 shows it. The
                // gap is measured on parsed values before conversion, so both sides share one
                // frame. An empty previous time or a parse failure leaves the header hidden.
                holder.sendTimeView.setVisibility(View.GONE);
                GroupMessage lastMessage = messages.get(position - 1);
                String lastMsgTimeValue = lastMessage.getCreated_time();
                if (!TextUtils.isEmpty(lastMsgTimeValue)) {
                    try {
                        long lastTime, time;
                        final String timeValue = message.getCreated_time();
                        if (timeValue.contains(".")) {
                            time = utcMillisFormat.parse(message.getCreated_time()).getTime();
                        } else {
                            time = utcFormat.parse(message.getCreated_time()).getTime();
                        }

                        if (lastMsgTimeValue.contains(".")) {
                            lastTime = utcMillisFormat.parse(lastMsgTimeValue).getTime();
                        } else {
                            lastTime = utcFormat.parse(lastMsgTimeValue).getTime();
                        }

                        if ((time - lastTime) >= 60 * 60 * 1000) {
                            time = TimeUtils.utcToLocal(time);
                            if (DateUtils.isToday(time)) {
                                holder.sendTimeView.setText(timeFormat.format(new Date(time)));
                            } else {
                                holder.sendTimeView.setText(dateTimeFormat.format(new Date(time)));
                            }

                            holder.sendTimeView.setVisibility(View.VISIBLE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A recalled message collapses to a hint line. Avatar, name, content and voice views
            // are hidden, and only the current user's own recalled text messages offer the edit
            // action.
            if (message.isRecall()) {    //撤消
                holder.avatarView.setVisibility(View.GONE);
                holder.userNameView.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.recallHintView.setVisibility(View.VISIBLE);

                // relationView, forbidView and avatarHintView are only looked up for other users'
                // rows (viewType 1), so they are null in own rows; hence the checks.
                if (holder.relationView != null) {
                    holder.relationView.setVisibility(View.GONE);
                }

                // viewType 0 is the current user's own row and gets the first-person hint; other
                // rows format the hint with the sender's send name.
                if (holder.viewType == 0) {
                    holder.recallHintView.setText(R.string.hint_you_recall_a_message);
                } else {
                    holder.recallHintView.setText(context.getString(R.string.hint_other_recall_a_message, message.getSend_name()));
                }
                if (holder.forbidView != null) {
                    holder.forbidView.setVisibility(View.GONE);
                }

                if (holder.avatarHintView != null) {
                    holder.avatarHintView.setVisibility(View.GONE);
                }

                // The edit handler passes the captured position to recallEditListener, which is
                // checked when clicked.
                if (holder.viewType == 0 && "text".equals(message.getContent_type())) {
                    holder.recallEditView.setVisibility(View.VISIBLE);
                    holder.recallEditView.setTag(R.id.tag, position);
                    holder.recallEditView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (recallEditListener != null) {
                                recallEditListener.onEditClick(position);
                            }
                        }
                    });
                } else {
                    holder.recallEditView.setVisibility(View.GONE);
                }
            } else {
                // Not recalled: restore the views a recalled bind may have hidden on this recycled
                // holder, then set the sender name.
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.userNameView.setVisibility(View.VISIBLE);
                if (holder.relationView != null) {
                    holder.relationView.setVisibility(View.VISIBLE);
                }
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.recallHintView.setVisibility(View.GONE);
                holder.recallEditView.setVisibility(View.GONE);
                holder.userNameView.setText(message.getSend_name());

                // Only other users' avatars are made clickable, and the handler passes the whole
                // GroupMessage rather than a position.
                if (holder.viewType == 1 && avatarClickListener != null) {
                    holder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            avatarClickListener.onAvatarClick(message);
                        }
                    });
                }

                // Joins getRealtion() into name-relation pairs separated by commas, with no
                // trailing comma: entries A/x and B/y give "A-x,B-y". A null or empty list shows
                // the group-teacher string instead.
                if (holder.relationView != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (message.getRealtion() != null && message.getRealtion().size() != 0) {
                        for (int index = 0; index < message.getRealtion().size(); index++) {
                            GroupMessage.RealtionBean bean = message.getRealtion().get(index);
                            if (index == message.getRealtion().size() - 1) {
                                stringBuilder.append(bean.getName() + "-" + bean.getRelation());
                            } else {
                                stringBuilder.append(bean.getName() + "-" + bean.getRelation() + ",");
                            }
                        }
                    } else {
                        stringBuilder.append(context.getResources().getString(R.string.string_group_teacher));
                    }

                    holder.relationView.setText(stringBuilder.toString());
                }

                // A private message shows forbidView and avatarHintView; both exist together only
                // in other users' rows.
                if (holder.forbidView != null) {
                    if (message.isIs_private()) {
                        holder.forbidView.setVisibility(View.VISIBLE);
                        holder.avatarHintView.setVisibility(View.VISIBLE);
                    } else {
                        holder.forbidView.setVisibility(View.GONE);
                        holder.avatarHintView.setVisibility(View.GONE);
                    }
                }


                // Other users' rows get a gray left bubble when private and the normal left bubble
                // otherwise; own rows get bg_message_right only for non-private messages.
                if (message.isIs_private()) {
                    if (holder.viewType == 1)
                        holder.contentLayout.setBackgroundResource(R.drawable.bg_message_left_gray);
                } else {
                    if (holder.viewType == 1)
                        holder.contentLayout.setBackgroundResource(R.drawable.bg_message_left);
                    else holder.contentLayout.setBackgroundResource(R.drawable.bg_message_right);
                }

                // Voice messages are recognised by content ending in .aac, whatever content_type
                // says. They hide the content bubble and show voiceLayout instead.
                if (!TextUtils.isEmpty(message.getContent()) && message.getContent().endsWith(".aac")) {
                    // Resource lookups happen once per adapter, on the first voice row; later
                    // binds reuse the cached pixel values.
                    if (audioMinWidth == 0) {
                        audioMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp90);
                    }
                    if (audioMaxWidth == 0) {
                        audioMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp210);
                    }

                    holder.voiceLayout.setVisibility(View.VISIBLE);
                    if (message.isIs_private()) {
                        if (holder.viewType == 1)
                            holder.voiceBgView.setBackgroundResource(R.drawable.bg_message_left_gray);
                    } else {
                        if (holder.viewType == 1)
                            holder.voiceBgView.setBackgroundResource(R.drawable.bg_message_left);
                        else
                            holder.voiceBgView.setBackgroundResource(R.drawable.bg_message_right);
                    }

                    holder.contentLayout.setVisibility(View.GONE);
                    String length = message.getAudioLength();
                    try {
                        // The length string must parse as an integer. A null or non-numeric value
                        // throws NumberFormatException, which skips resizing and leaves the width
                        // the holder already had. With min 90 px and max 210 px, 30 gives 90 +
                        // 30/60 * 120 = 150 px, 0 gives 90 px, and 90 gives 270 px, because
                        // nothing clamps the width.
                        int lengthTime = Integer.parseInt(length);
                        // bubble width grows linearly with the duration up to 60 seconds
                        int viewWidth = (int) (audioMinWidth + lengthTime * 1.0f / 60 * (audioMaxWidth - audioMinWidth));
                        // The background and the play view get the same width, so the tappable
                        // play view covers the whole bubble. Missing LayoutParams are created with
                        // the parent's full height.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.voiceBgView.getLayoutParams();
                        if (lp == null) {
                            lp = new RelativeLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            lp.width = viewWidth;
                        }

                        holder.voiceBgView.setLayoutParams(lp);
                        holder.voiceBgView.requestLayout();

                        RelativeLayout.LayoutParams viewPlayParams = (RelativeLayout.LayoutParams) holder.voiceBgPlayView.getLayoutParams();
                        if (viewPlayParams == null) {
                            viewPlayParams = new RelativeLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            viewPlayParams.width = viewWidth;
                        }

                        holder.voiceBgPlayView.setLayoutParams(viewPlayParams);
                        holder.voiceBgPlayView.requestLayout();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // An empty length hides the label; otherwise the raw string is shown with two
                    // apostrophes appended, so "12" reads 12''.
                    if (!TextUtils.isEmpty(length)) {
                        holder.voiceDurationView.setVisibility(View.VISIBLE);
                        holder.voiceDurationView.setText(length + "''");
                    } else {
                        holder.voiceDurationView.setVisibility(View.GONE);
                    }


                    // Tapping the voice bubble goes to replyClickListener, which reads the
                    // position under R.id.tag.
                    holder.voiceLayout.setTag(R.id.tag, position);
                    holder.voiceBgPlayView.setTag(R.id.tag, position);
                    if (replyClickListener != null) {
                        holder.voiceLayout.setOnClickListener(replyClickListener);
                        holder.voiceBgPlayView.setOnClickListener(replyClickListener);
                    }
                    // Only the sender's own voice rows switch to voiceReadView; other rows leave
                    // both read views as they were.
                    if (message.getCreated_by() == GlobalData.currentUser.getUserId()) {
                        holder.voiceReadView.setVisibility(View.VISIBLE);
                        holder.textReadView.setVisibility(View.GONE);
                    }

                } else {
                    holder.voiceLayout.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.VISIBLE);


                    // A text message shows its content, followed by the translation_completed
                    // string formatted with the translation after a blank line when a translation
                    // exists.
                    if ("text".equals(message.getContent_type())) {
                        holder.messageView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(message.getTranslateContent())) {
                            holder.messageView.setText(message.getContent());
                        } else {
                            holder.messageView.setText(message.getContent() + "\n\n" + String.format(context.getResources().getString(R.string.translation_completed), message.getTranslateContent()));
                        }
                        holder.attachmentView.setVisibility(View.GONE);
                        holder.videoPlayView.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.GONE);
                        // contentClickListener may be null, which clears any handler left from an
                        // earlier bind.
                        holder.messageView.setOnClickListener(contentClickListener);
                        holder.messageView.setTag(R.id.tag_view, holder.itemView);
                        holder.messageView.setTag(R.id.tag_position, position);

                    } else if ("gif".equals(message.getContent_type())) { // emoji
                        holder.messageView.setVisibility(View.GONE);
                        holder.attachmentView.setVisibility(View.VISIBLE);
                        holder.videoPlayView.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.GONE);


                        String url = null;
                        try {
                            url = message.getContent();
                        } catch (IllegalFormatConversionException e) {
                            e.printStackTrace();
                        }
                        holder.attachmentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mediaClickListener != null) {
                                    mediaClickListener.onMediaClick(position);
                                }
                            }
                        });
                        if (url != null) {
                            ImageLoader.loadImage(context, url, holder.attachmentView);
                        }
                    } else if (FileUtils.isImageFile(message.getContent())) {
                        holder.messageView.setVisibility(View.GONE);
                        holder.attachmentView.setVisibility(View.VISIBLE);
                        holder.videoPlayView.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.GONE);


                        String url = null;
                        try {
                            url = message.getContent();
                        } catch (IllegalFormatConversionException e) {
                            e.printStackTrace();
                        }
                        holder.attachmentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mediaClickListener != null) {
                                    mediaClickListener.onMediaClick(position);
                                }
                            }
                        });
                        if (url != null) {
                            ImageLoader.loadImage(context, url, holder.attachmentView);
                        }
                    } else if (FileUtils.isVideoFile(message.getContent())) {
                        holder.messageView.setVisibility(View.GONE);
                        holder.attachmentView.setVisibility(View.VISIBLE);
                        holder.videoPlayView.setVisibility(View.VISIBLE);
                        holder.fileLayout.setVisibility(View.GONE);

                        holder.attachmentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (imageClickListener != null) {
                                    imageClickListener.onImageClick(position);
                                }
                            }
                        });
                        holder.videoPlayView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (imageClickListener != null) {
                                    imageClickListener.onImageClick(position);
                                }
                            }
                        });

                        ImageLoader.loadImage(context, message.getThumbnail_img(), holder.attachmentView);
                    } else {
                        holder.messageView.setVisibility(View.GONE);
                        holder.attachmentView.setVisibility(View.GONE);
                        holder.videoPlayView.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.VISIBLE);

                        // Display name precedence: real_filename URL-decoded as UTF-8, then the
                        // attachment name as-is, then the last path segment of the content URL,
                        // decoded. For example, content a/b/report%20v2.pdf gives report v2.pdf.
                        // Content with no slash is used whole, because lastIndexOf returns -1 and
                        // the substring starts at 0.
                        try {
                            if (!TextUtils.isEmpty(message.getReal_filename())) {
                                holder.fileNameView.setText(URLDecoder.decode(message.getReal_filename(), "utf-8"));
                            } else if (message.getAttachmentName() != null) {
                                holder.fileNameView.setText(message.getAttachmentName());
                            } else {
                                // Reached only when the attachment name is null, so the name here
                                // always comes from the content URL.
                                String fileName = message.getAttachmentName();
                                if (fileName == null) {
                                    String url = message.getContent();
                                    fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                                }
                                try {
                                    holder.fileNameView.setText(URLDecoder.decode(fileName, "utf-8"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (message.getAttachmentName() != null) {
                                holder.fileNameView.setText(message.getAttachmentName());
                            } else {
                                String fileName = message.getAttachmentName();
                                if (fileName == null) {
                                    String url = message.getContent();
                                    fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                                }
                                try {
                                    holder.fileNameView.setText(URLDecoder.decode(fileName, "utf-8"));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        // The file counts as downloaded when AppPaths.rootDir plus the attachment
                        // name exists on disk, or, without one, rootDir plus the raw, undecoded
                        // last segment of the content URL.
                        File file;
                        if (!StringUtils2.isEmpty(message.getAttachmentName())) {
                            file = new File(AppPaths.rootDir + message.getAttachmentName());
                        } else {
                            file = new File(AppPaths.rootDir + message.getContent().substring(message.getContent().lastIndexOf("/") + 1));
                        }

                        if (file.exists()) {
                            holder.fileStatusView.setText(R.string.text_downloaded);
                        } else {
                            holder.fileStatusView.setText(R.string.text_undownload);
                        }
                        // The icon follows the extension of the content URL, not of the displayed
                        // name.
                        holder.fileTypeView.setImageResource(fileIconRes(FileUtils.getFileExtension(message.getContent())));
                        holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (fileClickListener != null) {
                                    fileClickListener.onFileClick(position);
                                }
                            }
                        });
                    }
                    // Own non-voice rows show textReadView and hide voiceReadView, the reverse of
                    // the voice branch.
                    if (message.getCreated_by() == GlobalData.currentUser.getUserId()) {
                        holder.voiceReadView.setVisibility(View.GONE);
                        holder.textReadView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Private notices are built as HTML. The content is escaped with htmlEncode, so
            // characters such as < or & in it appear as text rather than as tags. Html.fromHtml
            // then renders the coloured content followed by the two hint strings, the second in
            // small type.
            if (message.isIs_private()) {
                holder.noticeView.setText(message.getContent());
                String htmlString = "<font color='#FF7655'>" + TextUtils.htmlEncode(message.getContent()) + "</font>" + context.getResources().getString(R.string.string_hint_forbid) + "<font><small>" + context.getResources().getString(R.string.string_hint_forbid_hint) + "</small></font>";
                holder.noticeView.setText(Html.fromHtml(htmlString));
            } else {
                // Other notices insert the content into the string_format_invite format.
                String noticeTxt = context.getResources().getString(R.string.string_format_invite);
                holder.noticeView.setText(String.format(noticeTxt, message.getContent()));
            }

            // Same time-header rule as for chat rows: always on the first row, and otherwise only
            // after a gap of at least one hour.
            if (position <= 0) {
                holder.sendTimeView.setVisibility(View.VISIBLE);
                try {
                    long time;
                    final String timeValue = message.getCreated_time();
                    if (timeValue.contains(".")) {
                        time = utcMillisFormat.parse(message.getCreated_time()).getTime();
                    } else {
                        time = utcFormat.parse(message.getCreated_time()).getTime();
                    }
                    time = TimeUtils.utcToLocal(time);
                    if (DateUtils.isToday(time)) {
                        holder.sendTimeView.setText(timeFormat.format(new Date(time)));
                    } else {
                        holder.sendTimeView.setText(dateTimeFormat.format(new Date(time)));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.sendTimeView.setText(message.getCreated_time());
                }
            } else {
                holder.sendTimeView.setVisibility(View.GONE);
                GroupMessage lastMessage = messages.get(position - 1);
                String lastMsgTimeValue = lastMessage.getCreated_time();
                if (!TextUtils.isEmpty(lastMsgTimeValue)) {
                    try {
                        long lastTime, time;
                        final String timeValue = message.getCreated_time();
                        if (timeValue.contains(".")) {
                            time = utcMillisFormat.parse(message.getCreated_time()).getTime();
                        } else {
                            time = utcFormat.parse(message.getCreated_time()).getTime();
                        }


                        if (lastMsgTimeValue.contains(".")) {
                            lastTime = utcMillisFormat.parse(lastMsgTimeValue).getTime();
                        } else {
                            lastTime = utcFormat.parse(lastMsgTimeValue).getTime();
                        }

                        if ((time - lastTime) >= 60 * 60 * 1000) {
                            time = TimeUtils.utcToLocal(time);
                            if (DateUtils.isToday(time)) {
                                holder.sendTimeView.setText(timeFormat.format(new Date(time)));
                            } else {
                                holder.sendTimeView.setText(dateTimeFormat.format(new Date(time)));
                            }

                            holder.sendTimeView.setVisibility(View.VISIBLE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public void setAvatarClickListener(AvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public void setRecallEditListener(RecallEditListener recallEditListener) {
        this.recallEditListener = recallEditListener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * One row per message, notices included.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    // 0: own message, 1: others' message, 3: notice
    @Override
    public int getItemViewType(int position) {
        // Notices are typed by content alone. Other messages are 0 only when created_by matches
        // the current user's id, which also decides the right or left layout and the recall hint
        // wording.
        GroupMessage message = messages.get(position);
        if ("notice".equals(message.getContent_type())) {
            return 3;
        } else {
            return GlobalData.currentUser.getUserId() == message.getCreated_by() ? 0 : 1;
        }
    }

    @Override
    public void onBindViewHolder(CommBookGroupMessageAdapter.MessageViewHolder holder, int position) {
        // All binding logic lives in bindMessage; the holder's own viewType tells it which layout
        // it is filling.
        bindMessage(position, holder);
    }

    @Override
    public CommBookGroupMessageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0, 1 and 3 pick the right, left and notice layouts. Any other value falls back to
        // the left layout, though getItemViewType produces only these three.
        int layoutId = R.layout.commbook_msg_left_group;
        if (viewType == 0) {
            layoutId = R.layout.commbook_msg_right_group;
        } else if (viewType == 1) {
            layoutId = R.layout.commbook_msg_left_group;
        } else if (viewType == 3) {
            layoutId = R.layout.common_book_group_notice;
        }
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), viewType);
    }

    public void setFileClickListener(FileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    public void setMediaClickListener(MediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }

    /**
     * Looks up one row's views once, at creation. viewType decides which ids are searched, so
     * fields for views a layout lacks stay null. Notice rows get only noticeView and sendTimeView,
     * and relationView, forbidView and avatarHintView are filled only for other users' rows.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView sendTimeView;
        TextView userNameView;
        TextView messageView;
        TextView replyView;
        TextView voiceReplyView;
        ImageView attachmentView;
        ImageView videoPlayView;
        RelativeLayout fileLayout;
        ImageView fileTypeView;
        TextView fileNameView;
        TextView fileStatusView;
        RelativeLayout contentLayout;
        RelativeLayout voiceLayout;
        TextView voiceDurationView;
        View unreadView;
        TextView voiceBgView;
        TextView voiceBgPlayView;
        CustomerTextView voiceReadView;
        CustomerTextView textReadView;
        /**
         * Kept so bindMessage can tell own (0) from others' (1) rows without calling
         * getItemViewType again.
         */
        int viewType;
        TextView recallHintView;
        TextView recallEditView;

        CustomerTextView relationView;
        CustomerTextView forbidView;
        ImageView avatarHintView;
        TextView noticeView;

        public MessageViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != 3) {
                recallHintView = itemView.findViewById(R.id.text_recall_hint);
                recallEditView = itemView.findViewById(R.id.text_recall_edit);
                avatarView = itemView.findViewById(R.id.img_avatar);
                sendTimeView = itemView.findViewById(R.id.tv_send_time);
                userNameView = itemView.findViewById(R.id.tv_user_name);
                messageView = itemView.findViewById(R.id.tv_msg);
                replyView = itemView.findViewById(R.id.tv_reply);
                voiceReplyView = itemView.findViewById(R.id.tv_voice_reply);
                attachmentView = itemView.findViewById(R.id.iv_attachment);
                videoPlayView = itemView.findViewById(R.id.img_video_play_one);
                fileLayout = itemView.findViewById(R.id.rl_file);
                fileTypeView = itemView.findViewById(R.id.iv_file_type);
                fileNameView = itemView.findViewById(R.id.tv_file_name);
                fileStatusView = itemView.findViewById(R.id.tv_file_status);
                contentLayout = itemView.findViewById(R.id.rl_content);
                voiceLayout = itemView.findViewById(R.id.rl_content_voice);
                voiceDurationView = itemView.findViewById(R.id.text_voice_duration);
                unreadView = itemView.findViewById(R.id.view_message_not_read);
                voiceBgView = itemView.findViewById(R.id.text_bg);
                voiceBgPlayView = itemView.findViewById(R.id.text_bg_play);
                voiceReadView = itemView.findViewById(R.id.tv_voice_isread);
                textReadView = itemView.findViewById(R.id.tv_text_isread);

                if (viewType == 1) {
                    relationView = itemView.findViewById(R.id.tv_relation);
                    forbidView = itemView.findViewById(R.id.tv_forbid);
                    avatarHintView = itemView.findViewById(R.id.img_avatar_hint);
                }
            } else { //通知消息
                noticeView = itemView.findViewById(R.id.tv_notice);
                sendTimeView = itemView.findViewById(R.id.tv_send_time);
            }
            this.viewType = viewType;

        }
    }

    /**
     * onFileClick fires from an attachment row and onReplyClick from a reply header quoting a
     * file. Both receive the position the row was bound at.
     */
    public interface FileClickListener {
        void onFileClick(int position);

        void onReplyClick(int position);
    }

    /**
     * onMediaClick fires for emoji and image bubbles; onReplyClick fires for reply headers quoting
     * an emoji or an image.
     */
    public interface MediaClickListener {
        void onMediaClick(int pos);

        void onReplyClick(int pos);
    }

    /**
     * Receives the whole message rather than a position, and fires only from other users' avatars.
     */
    public interface AvatarClickListener {
        void onAvatarClick(GroupMessage message);
    }

    /**
     * Fires only from the current user's own recalled text messages, with the row position.
     */
    public interface RecallEditListener {
        void onEditClick(int pos);
    }

    /**
     * Called only from video rows, by both the thumbnail and the play overlay.
     */
    public interface ImageClickListener {
        void onImageClick(int pos);
    }

}

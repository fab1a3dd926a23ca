/*
 * Builds a dialog for one message sender in a group chat, with a check box for muting and a list
 * of matching students. Builder.create inflates the layout, fills in the avatar, the sender name
 * and a comma-joined line of relations from the message, and wires both buttons. It then starts a
 * request for the group's students and returns at once. When the response arrives, group students
 * whose names match the message's relations are copied into the dialog's list, and the box is set
 * from their isPrivate flags. Button listeners get the dialog, and isHintChecked and getStudents
 * show whatever the request had filled in by the time of the tap.
 */
package com.draralia.teacher.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.GroupMessage;
import com.draralia.teacher.model.GuardianBean;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened from a parent's avatar in a group chat: shows the parent and whether the children they
 * speak for are muted in the group; the box mutes or unmutes them. The children are the group's
 * students the message's relation list names, read from GET /api/groupchat/{id}/.
 */
public class GroupHintDialog extends Dialog {

    /**
     * Assigned only by Builder.create, so on a dialog made with the public constructor
     * isHintChecked throws a NullPointerException.
     */
    private CheckBox hintBox;
    /**
     * Filled only in the request's onSuccess, with one entry per group student whose name matches.
     * Two group students with the same matching name are both added.
     */
    private final List<GuardianBean.StudentListBean> students = new ArrayList<>();

    public GroupHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Whether the children are to be muted.
     */
    public boolean isHintChecked() {
        return hintBox.isChecked();
    }

    /**
     * The children of this parent in the group; empty until the group has been read.
     */
    public List<GuardianBean.StudentListBean> getStudents() {
        return students;
    }

    /**
     * Button texts are read once, in create. The click handlers read positiveListener and
     * negativeListener from this builder at tap time. So a later setPositiveButton changes the
     * callback of a dialog already created, but not its text.
     */
    public static class Builder {
        private final Context context;
        private final GroupMessage message;
        private final long groupId;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * groupId only goes into the request path. message supplies the avatar, the sender name
         * and the relation names that decide which group students count as this sender's children.
         */
        public Builder(Context context, GroupMessage message, long groupId) {
            this.context = context;
            this.message = message;
            this.groupId = groupId;
        }

        /**
         * text is a string resource id and is resolved at once through the context. A button whose
         * setter was never called shows no text, but a tap still dismisses the dialog.
         */
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(text);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(text);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and sends a new network request. The dialog is not shown
         * here.
         */
        public GroupHintDialog create() {
            final GroupHintDialog dialog = new GroupHintDialog(context, R.style.AlertPopDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_group_hint_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Stored before the request starts, because onSuccess writes to it.
            dialog.hintBox = layout.findViewById(R.id.cb_group_hint);

            ImageView avatar = layout.findViewById(R.id.iv_group_hint_avatar);
            // A null or empty avatar URL shows the default icon directly. Otherwise the same icon
            // is passed as both placeholder arguments of the loader.
            if (TextUtils.isEmpty(message.getAvatar())) {
                avatar.setImageResource(R.drawable.icon_avatar);
            } else {
                ImageLoader.loadCenterInsideWithPlaceholders(context, message.getAvatar(), avatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
            }
            StringBuilder relations = new StringBuilder();
            final List<String> childNames = new ArrayList<>();
            for (GroupMessage.RealtionBean relation : message.getRealtion()) {
                // Writes the separator only between entries, so there is no leading comma. An
                // empty relation list leaves the line blank and childNames empty, so no group
                // student can match.
                if (relations.length() > 0) {
                    relations.append(", ");
                }
                // Each entry is the name and then the relation. For example, relations (Amy,
                // mother) and (Ben, mother) give "Amy mother, Ben mother" and childNames [Amy,
                // Ben].
                relations.append(relation.getName()).append(' ').append(relation.getRelation());
                childNames.add(relation.getName());
            }
            ((TextView) layout.findViewById(R.id.tv_group_hint_name)).setText(message.getSend_name());
            ((TextView) layout.findViewById(R.id.tv_group_hint_relation)).setText(relations);

            Button positive = layout.findViewById(R.id.b_positive);
            Button negative = layout.findViewById(R.id.b_negative);
            positive.setText(positiveText);
            negative.setText(negativeText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs. The object keeps its box
                    // state and student list, so the listener can still read them.
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            // the box starts as the children's current state in the group
            HttpClient.get(String.format(AppPaths.baseUrl + "/api/groupchat/%1$d/", groupId), dialog,
                    new HttpClient.ResponseCallback<JsonArray>() {
                        // Runs on the raw response body. A group object without all_student gives
                        // an empty array, which leaves the box unchecked and the list empty.
                        @Override
                        public JsonArray parseResponse(String response) {
                            JsonObject group = JsonParser.parseString(response).getAsJsonObject();
                            return group.has("all_student") ? group.getAsJsonArray("all_student") : new JsonArray();
                        }

                        @Override
                        public void onSuccess(JsonArray groupStudents) {
                            // The box is checked if any one matching child is private. A missing
                            // isPrivate counts as false, so children with true and false together
                            // give a checked box.
                            boolean muted = false;
                            for (JsonElement element : groupStudents) {
                                JsonObject student = element.getAsJsonObject();
                                // Matching is by exact name string against childNames, not by any
                                // id.
                                if (childNames.contains(student.get("name").getAsString())) {
                                    dialog.students.add(JsonUtils.fromJsonElement(student, GuardianBean.StudentListBean.class));
                                    muted |= student.has("isPrivate") && student.get("isPrivate").getAsBoolean();
                                }
                            }
                            // Until this runs, the box keeps its layout default and getStudents is
                            // empty. A tap before the response sees that state.
                            dialog.hintBox.setChecked(muted);
                        }
                    });
            return dialog;
        }
    }
}

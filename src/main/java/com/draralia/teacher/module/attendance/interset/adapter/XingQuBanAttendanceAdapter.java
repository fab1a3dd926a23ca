/*
 * Backs an expandable attendance list in which each group is an AttendanceClass and each child is
 * one AttendanceDetail taken from that class's detail list. Group rows show the signed-in count
 * over the class size, plus verify and mark-all buttons. Those buttons either post a Message
 * carrying the group position to the supplied Handler or show a Toast. Child rows render sign-in,
 * sign-out, temperature, health and CCA state. Their clickable views are tagged with group and
 * child positions (R.id.tag_int, R.id.tag_int2) or with the detail itself (R.id.tag), so the
 * shared OnClickListeners given to the constructor can tell which student was tapped.
 */
package com.draralia.teacher.module.attendance.interset.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.AttendanceClass;
import com.draralia.teacher.model.AttendanceDetail;
import com.draralia.teacher.model.DailyOverview;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled through holder objects kept in each view's tag, so every branch below must
 * reset the visibility, text and listeners it touches; otherwise a reused row would keep another
 * class's or student's state.
 */
public class XingQuBanAttendanceAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read on every count and lookup rather than copied, so it must be non-null and each class's
     * detail list must be non-null; group and child positions index straight into them.
     */
    private ArrayList<AttendanceClass> attendanceClasses;
    /**
     * Attached to each child's health layout, whose R.id.tag holds the whole AttendanceDetail
     * rather than positions.
     */
    private View.OnClickListener detailClickListener;

    /**
     * Set on the CCA text only when the current user's center type is 1 and this listener is
     * non-null.
     */
    private View.OnClickListener ccaClickListener;
    /**
     * Attached to the first temperature frame, which carries -1 under R.id.tag plus the group and
     * child positions.
     */
    private View.OnClickListener tempClickListener;
    /**
     * When non-null, attached to the sign-in button, tagged with the group and child positions.
     */
    private View.OnClickListener signInClickListener;
    /**
     * Attached to the sign-out layout, and only while that layout is visible because sign-out text
     * exists.
     */
    private View.OnClickListener signOutClickListener;
    /**
     * Attached to the second temperature frame with the same tags as the first.
     */
    private View.OnClickListener temp1ClickListener;
    /**
     * Receives group-level actions as Messages whose arg1 is the group position; the receiver
     * resolves the class itself from that index.
     */
    private Handler handler;

    /**
     * Stores the list, handler and listeners as given; any listener may be null, and getChildView
     * checks for null before attaching the sign-in, temp, temp1 and CCA listeners.
     */
    public XingQuBanAttendanceAdapter(Context context, ArrayList<AttendanceClass> attendanceClasses, Handler handler,
            View.OnClickListener detailClickListener, View.OnClickListener ccaClickListener,
            View.OnClickListener tempClickListener, View.OnClickListener signInClickListener,
            View.OnClickListener listener, View.OnClickListener signOutClickListener,
            View.OnClickListener temp1ClickListener) {
        this.context = context;
        this.attendanceClasses = attendanceClasses;
        this.detailClickListener = detailClickListener;

        this.ccaClickListener = ccaClickListener;
        this.tempClickListener = tempClickListener;
        this.signInClickListener = signInClickListener;
        this.signOutClickListener = signOutClickListener;
        this.signOutClickListener = signOutClickListener;
        this.temp1ClickListener = temp1ClickListener;

        // Created once here so every row inflation reuses the same inflater.
        inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        return attendanceClasses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if the class's detail list is null, so callers must supply an empty list for a
        // class without students.
        return attendanceClasses.get(groupPosition).getDetailList().size();
    }

    @Override
    public AttendanceClass getGroup(int groupPosition) {
        return attendanceClasses.get(groupPosition);
    }

    @Override
    public AttendanceDetail getChild(int groupPosition, int childPosition) {
        return attendanceClasses.get(groupPosition).getDetailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false: the list
        // view treats them as valid only until the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id repeats across groups, since only childPosition is returned; with unstable
        // ids this is acceptable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        GroupHolder holder;
        final AttendanceClass attendanceClass = getGroup(groupPosition);
        // Inflates and caches a holder only for a new row; recycled rows reuse the holder found in
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attendance_xingquban_list_item, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // For example, 12 signed-in students in a class of 20 shows "12/20".
        holder.signInRate.setText(attendanceClass.getSignInCount() + "/" + attendanceClass.getStudentCount());
        // The class name sits on the first line and its klass_time in parentheses on the second.
        holder.className.setText(attendanceClass.getClassName() + "\n(" + attendanceClass.getKlass_time() + ")");
        // A verified class hides mark-all and switches the verify button to its verified look; the
        // click action then depends on isEnable_unverify.
        if (attendanceClass.isVerify()) {
            holder.verifyButton.setBackgroundResource(R.drawable.btn_verified);
            holder.verifyButton.setText(R.string.btn_verified);
            holder.markAllButton.setVisibility(View.GONE);

            // With unverify allowed, a click posts what 6 with the group position; otherwise the
            // click only shows a Toast.
            if (attendanceClass.isEnable_unverify()) {
                holder.verifyButton.setVisibility(View.VISIBLE);
                holder.verifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // obtainMessage takes a pooled Message already targeted at this handler,
                        // so sendMessage delivers it there.
                        Message msg = handler.obtainMessage();
                        msg.what = 6;
                        msg.arg1 = groupPosition;
                        handler.sendMessage(msg);

                    }
                });
            } else {
                holder.verifyButton.setVisibility(View.VISIBLE);
                holder.verifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, context.getResources().getString(R.string.attentance_cancel_check),
                                Toast.LENGTH_LONG).show();

                    }
                });
            }
        } else {
            // An unverified class shows mark-all; a verify click posts what 0 when
            // isEnable_unverify is true and otherwise shows a different Toast.
            holder.verifyButton.setBackgroundResource(R.drawable.btn_verify);
            holder.verifyButton.setText(R.string.btn_verify);
            holder.markAllButton.setVisibility(View.VISIBLE);
            if (attendanceClass.isEnable_unverify()) {
                holder.verifyButton.setVisibility(View.VISIBLE);
                holder.verifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.arg1 = groupPosition;
                        handler.sendMessage(msg);

                    }
                });
            } else {
                holder.verifyButton.setVisibility(View.VISIBLE);
                holder.verifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, context.getResources().getString(R.string.attentance_check), Toast.LENGTH_LONG).show();

                    }
                });
            }

        }
        // A listener is always assigned, even the empty one here, so a recycled header never keeps
        // an earlier class's handler that would post what 8 for a stale position.
        if (attendanceClass.isAllMark()) {
            holder.markAllButton.setBackgroundResource(R.drawable.btn_verified);
            holder.markAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            holder.markAllButton.setBackgroundResource(R.drawable.btn_verify);
            holder.markAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts what 8 with the group position when not every student is marked yet.
                    Message msg = handler.obtainMessage();
                    msg.what = 8;
                    msg.arg1 = groupPosition;
                    handler.sendMessage(msg);

                }
            });
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final  AttendanceDetail student = getChild(groupPosition, childPosition);

        final ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attendance_insterset_detail_item_new, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        int texColor = context.getResources().getColor(R.color.color_fe7853);
        int normalColor = context.getResources().getColor(R.color.line);
        // A non-zero signInId turns the name black; otherwise the name uses the line color
        // resource.
        if (student.getSignInId() != 0) {
            holder.studentName.setTextColor(Color.BLACK);
        } else {
            holder.studentName.setTextColor(normalColor);
        }

        // An empty avatar URL sets the default icon explicitly, so a recycled row never shows the
        // previous student's photo.
        if (!TextUtils.isEmpty(student.getAvatar())) {
            ImageLoader.loadCenterInsideWithPlaceholders(context, student.getAvatar(), holder.avatar, R.drawable.icon_avatar,
                    R.drawable.icon_avatar);

        } else {
            holder.avatar.setImageResource(R.drawable.icon_avatar);
        }
        holder.studentName.setText(student.getStudentName());

        // Joins the non-empty parts with a full-width comma; for example time "08:10", a drop-off
        // name N and temperature "36.5" give "08:10， N， 36.5℃". If the time is empty, the text
        // starts with the comma.
        StringBuffer signIn = new StringBuffer();
        if (!TextUtils.isEmpty(student.getSignInTime())) {
            signIn.append(student.getSignInTime());
        }
        if (!TextUtils.isEmpty(student.getDropOfName())) {
            signIn.append("， ");
            signIn.append(student.getDropOfName());
        }
        if (!TextUtils.isEmpty(student.getSingInTem())) {
            signIn.append("， ");
            signIn.append(student.getSingInTem());
            signIn.append("℃");

        }
        // The literal-first equals treats a null sign_in as not signed in. Only "1" shows the
        // summary and greys out and disables the button; every other value hides the summary and
        // re-enables the button.
        if ("1".equals(student.getSign_in())) {
            holder.tempTime.setVisibility(View.VISIBLE);
            holder.tempTime.setText(signIn.toString());
            holder.signButton.setBackgroundResource(R.drawable.bg_base_greycolor);
            holder.signButton.setText(R.string.menu_intresing_has_sign_in);
            holder.signButton.setEnabled(false);
        } else {
            holder.tempTime.setVisibility(View.GONE);
            holder.signButton.setBackgroundResource(R.drawable.bg_base_color);
            holder.signButton.setText(R.string.menu_intresing_sign_in);
            holder.signButton.setEnabled(true);
        }

        // Built the same way as the sign-in summary, from sign-out time, pick-up name and
        // temperature.
        StringBuffer signOut = new StringBuffer();
        if (!TextUtils.isEmpty(student.getSignOutTime()) && null != student.getSignOutTime()) {
            signOut.append(student.getSignOutTime());
        }

        if (!TextUtils.isEmpty(student.getPickUpName()) && null != student.getPickUpName()) {
            signOut.append("， ");
            signOut.append(student.getPickUpName());
        }

        if (!TextUtils.isEmpty(student.getSignOutTem()) && null != student.getSignOutTem()) {
            signOut.append("， ");
            signOut.append(student.getSignOutTem());
            signOut.append("℃");
        }
        // The sign-out layout is shown, tagged and clickable only when at least one part produced
        // text.
        if (!TextUtils.isEmpty(signOut.toString())) {
            holder.signOutLayout.setVisibility(View.VISIBLE);
            holder.signOutInfo.setText(signOut.toString());
            holder.signOutLayout.setTag(R.id.tag_int, groupPosition);
            holder.signOutLayout.setTag(R.id.tag_int2, childPosition);
            holder.signOutLayout.setOnClickListener(signOutClickListener);
        } else {
            holder.signOutLayout.setVisibility(View.GONE);
        }

        if (signInClickListener != null) {
            holder.signButton.setTag(R.id.tag_int, groupPosition);
            holder.signButton.setTag(R.id.tag_int2, childPosition);
            holder.signButton.setOnClickListener(signInClickListener);
        }

        // Tagged with the detail object itself, so the detail listener needs no position lookup.
        holder.healthLayout.setTag(R.id.tag, student);
        holder.healthLayout.setOnClickListener(detailClickListener);
        // Collects the entries with attendance_type 2, walking from last to first so that index 0
        // is the latest in the set. For example, the set [A type 2 at 36.4, B type 3, C type 2 at
        // 36.8] yields [C, A].
        ArrayList<DailyOverview.StudentAttendanceSetEntity> studentAttendanceSetEntities = new ArrayList<DailyOverview.StudentAttendanceSetEntity>();
        DailyOverview dailyOverview = student.getDaily_overview();
        if (dailyOverview != null && dailyOverview.getStudentAttendanceSet() != null && dailyOverview.getStudentAttendanceSet()
                .size() > 0) {

            for (int t = dailyOverview.getStudentAttendanceSet().size() - 1; t >= 0; t--) {
                DailyOverview.StudentAttendanceSetEntity studentAttendanceSetEntity = dailyOverview.getStudentAttendanceSet().get(t);
                if (studentAttendanceSetEntity.getAttendance_type() == 2) {
                    studentAttendanceSetEntities.add(studentAttendanceSetEntity);
                }
            }
            // This pass shows only the latest reading in tempText and keeps temp1Layout hidden;
            // the branch for other center types further down re-shows the second frame.
            if (studentAttendanceSetEntities.size() > 0) {
                holder.temp1Layout.setVisibility(View.GONE);
                holder.tempText.setVisibility(View.VISIBLE);
                holder.tempText.setText(studentAttendanceSetEntities.get(0).getTemperature() + "℃");
                // With two or more readings, temp1Text stays hidden in this pass as well.
                if (studentAttendanceSetEntities.size() > 1) {
                    holder.tempText.setText(studentAttendanceSetEntities.get(0).getTemperature() + "℃");
                    holder.temp1Text.setVisibility(View.GONE);
                    holder.temp1Text.setText(studentAttendanceSetEntities.get(0).getTemperature() + "℃");
                } else {
                    holder.temp1Text.setVisibility(View.GONE);
                }
            } else {
                holder.temp1Layout.setVisibility(View.GONE);
                holder.tempText.setVisibility(View.GONE);
            }
        } else {
            holder.tempText.setVisibility(View.GONE);
            holder.temp1Layout.setVisibility(View.GONE);
        }

        //set listener
        if (tempClickListener != null) {
            // The first frame carries -1 under R.id.tag alongside the positions, matching the tags
            // of the second frame.
            holder.tempLayout.setTag(R.id.tag, -1);
            holder.tempLayout.setTag(R.id.tag_int, groupPosition);
            holder.tempLayout.setTag(R.id.tag_int2, childPosition);
            holder.tempLayout.setTag(R.id.tag_int2, childPosition);
            holder.tempLayout.setOnClickListener(tempClickListener);
        }
        if (temp1ClickListener != null) {
            holder.temp1Layout.setTag(R.id.tag, -1);
            holder.temp1Layout.setTag(R.id.tag_int, groupPosition);
            holder.temp1Layout.setTag(R.id.tag_int2, childPosition);
            holder.temp1Layout.setOnClickListener(temp1ClickListener);
        }
        // The health icon shows only when daily_remarks is non-zero; a missing overview hides it.
        if (dailyOverview != null && dailyOverview.getDaily_remarks() != 0) {
            holder.healthOk.setVisibility(View.VISIBLE);
        } else {
            holder.healthOk.setVisibility(View.GONE);
        }

        // Center type 1 shows the CCA label and leaves temp1Layout hidden from the earlier pass;
        // any other type hides CCA and lays out both temperature frames instead.
        if (GlobalData.currentUser.getCenterType() == 1) {
            holder.ccaText.setVisibility(View.VISIBLE);
            // CCA
            holder.ccaText.setTag(R.id.tag_int, groupPosition);
            holder.ccaText.setTag(R.id.tag_int2, childPosition);
            // This tag starts as the CCA count (0 without an overview). When an attendance set
            // exists, it is reset to 0 below and becomes 1 only when a type 3 entry is found and
            // shown.
            holder.ccaText.setTag(R.id.tag, dailyOverview != null ? dailyOverview.getCcaCount() : 0);
            if (ccaClickListener != null) {
                holder.ccaText.setOnClickListener(ccaClickListener);
            }
            holder.ccaText.setText(convertView.getResources().getString(R.string.attendance_cca));
            holder.ccaText.setTextColor(Color.parseColor("#FFB648"));

            // Check if cca will be showed.
            if (dailyOverview != null && dailyOverview.getStudentAttendanceSet() != null) {
                holder.ccaText.setTag(R.id.tag, 0);
                List<DailyOverview.StudentAttendanceSetEntity> studentAttendanceSetEntities1 = dailyOverview.getStudentAttendanceSet();
                int length = studentAttendanceSetEntities1.size();
                DailyOverview.StudentAttendanceSetEntity studentAttendanceSetEntity = null;
                if (length > 0) {
                    // Walks from the newest entry back, skipping temperature entries and stopping
                    // at the first type 3. Any other type met first ends the bind with the default
                    // label. For example, types [1, 3, 2] find the 3, while [3, 1, 2] stop at the
                    // 1.
                    for (int i = length - 1; i >= 0; i--) {
                        DailyOverview.StudentAttendanceSetEntity temp = studentAttendanceSetEntities1.get(i);
                        if (temp.getAttendance_type() == 2) { // this is temp info
                            continue;
                        } else if (temp.getAttendance_type() == 3) { // student cca info
                            studentAttendanceSetEntity = temp;
                            break;
                        } else { // Can't find any student attendance info for CCA, but we want to let parent to know.
                            holder.ccaText.setText(convertView.getResources().getString(R.string.attendance_cca));
                            holder.ccaText.setTextColor(Color.parseColor("#FFB648"));
                            // Returning early skips nothing else, because the rest of the method
                            // after this center-type block is only the final return.
                            return convertView;
                        }
                    }

                    // Only temperature entries were found: the default CCA label set above stays
                    // and the tag stays 0.
                    if (studentAttendanceSetEntity == null) {
                        return convertView;
                    }

                    // recorded_on must not be null. When it has two or more colons, everything
                    // from the last colon onward is dropped: "08:30:00" has its first colon at 2
                    // and its last at 5, so it becomes "08:30", while "08:30" has a single colon
                    // and stays unchanged.
                    String ccaStartTime = studentAttendanceSetEntity.getRecorded_on();
                    if (ccaStartTime.indexOf(":") < ccaStartTime.lastIndexOf(":")) {
                        ccaStartTime = ccaStartTime.substring(0, ccaStartTime.lastIndexOf(":"));
                    }
                    // Either way the entry counts as found, and the tag below becomes 1.
                    if (StringUtils2.isBlank(ccaStartTime)) { // There is no start time for cca, we should remind parent
                        // registered CCA.
                        holder.ccaText.setText(convertView.getResources().getString(R.string.attendance_cca));
                        holder.ccaText.setTextColor(Color.parseColor("#FFB648"));
                    } else {
                        holder.ccaText.setText(ccaStartTime);
                        holder.ccaText.setTextColor(Color.parseColor("#FF000000"));
                    }
                    holder.ccaText.setTag(R.id.tag, 1);
                } else { // Can't find any student attendance info, but we want to let parent to know.
                    // An empty set keeps the default label and leaves the tag at 0.
                    holder.ccaText.setText(convertView.getResources().getString(R.string.attendance_cca));
                    holder.ccaText.setTextColor(Color.parseColor("#FFB648"));
                }
            }
        } else {
            // Without CCA, both frames can appear: one reading fills tempText and hides temp1Text.
            // With two or more, tempText shows the second-latest and temp1Text the latest, so [C
            // 36.8, A 36.4] displays 36.4℃ then 36.8℃.
            holder.ccaText.setVisibility(View.GONE);
            if (studentAttendanceSetEntities.size() > 0) {
                holder.temp1Layout.setVisibility(View.VISIBLE);
                holder.tempText.setVisibility(View.VISIBLE);
                holder.tempText.setText(studentAttendanceSetEntities.get(0).getTemperature() + "℃");
                if (studentAttendanceSetEntities.size() > 1) {
                    holder.tempText.setText(studentAttendanceSetEntities.get(1).getTemperature() + "℃");
                    holder.temp1Text.setVisibility(View.VISIBLE);
                    holder.temp1Text.setText(studentAttendanceSetEntities.get(0).getTemperature() + "℃");
                } else {
                    holder.temp1Text.setVisibility(View.GONE);
                }
            } else {
                holder.temp1Layout.setVisibility(View.GONE);
                holder.tempText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Returning true lets child taps reach any child click listener set on the ExpandableListView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header widgets of one inflated attendance_xingquban_list_item row; getGroupView
     * stores it as the row's tag and reads it back on reuse.
     */
    class GroupHolder {

        private View divider;

        private TextView verifyButton;
        private TextView markAllButton;
        private TextView signInRate;
        private TextView className;

        public GroupHolder(View itemView) {
            this.signInRate = (TextView) itemView.findViewById(R.id.tv_sign_in_rate);
            this.className = (TextView) itemView.findViewById(R.id.tv_class_name);
            this.verifyButton = (TextView) itemView.findViewById(R.id.tv_verify);
            this.markAllButton = (TextView) itemView.findViewById(R.id.tv_mark_all);
            this.divider = itemView.findViewById(R.id.v_divider);

        }

    }

    /**
     * Caches the widgets of one inflated attendance_insterset_detail_item_new row, looked up once
     * by id so rebinding a recycled row avoids repeated findViewById calls.
     */
    static class ChildHolder {

        private TextView signButton;
        private TextView studentName;
        private CircleImageView avatar;
        private TextView tempTime;
        private RelativeLayout signInLayout;
        private CustomerTextView signInInfo;
        private ImageView signInDelete;
        private RelativeLayout signOutLayout;
        private CustomerTextView signOutInfo;
        private RelativeLayout healthLayout;
        private CustomerTextView ccaText;
        private ImageView healthOk;
        private ImageView signOutDelete;
        private CustomerTextView tempText;
        private CustomerTextView temp1Text;
        private FrameLayout tempLayout;
        private FrameLayout temp1Layout;

        /**
         * Each cast must match the widget type declared in the layout, or binding fails with a
         * ClassCastException.
         */
        public ChildHolder(View convertView) {
            this.avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            this.studentName = (TextView) convertView.findViewById(R.id.text_student_name);
            this.tempTime = (TextView) convertView.findViewById(R.id.text_temp_time);
            this.signButton = (TextView) convertView.findViewById(R.id.text_sign);
            this.signInLayout = (RelativeLayout) convertView.findViewById(R.id.relative_sign_in);
            this.signInInfo = (CustomerTextView) convertView.findViewById(R.id.tv_sign_in_info);
            this.signInDelete = (ImageView) convertView.findViewById(R.id.iv_sign_in_delete);
            this.signOutLayout = (RelativeLayout) convertView.findViewById(R.id.relative_sign_out);
            this.signOutInfo = (CustomerTextView) convertView.findViewById(R.id.tv_sign_out_info);
            this.tempLayout = (FrameLayout) convertView.findViewById(R.id.relative_temp);
            this.tempText = (CustomerTextView) convertView.findViewById(R.id.tv_temp);
            this.temp1Layout = (FrameLayout) convertView.findViewById(R.id.relative_temp1);
            this.temp1Text = (CustomerTextView) convertView.findViewById(R.id.tv_temp1);
            this.healthOk = (ImageView) convertView.findViewById(R.id.iv_health_ok);
            this.healthLayout = (RelativeLayout) convertView.findViewById(R.id.relative_health);
            this.ccaText = (CustomerTextView) convertView.findViewById(R.id.tv_cca);
            this.signOutDelete = (ImageView) convertView.findViewById(R.id.iv_sign_out_delete);
        }
    }

}

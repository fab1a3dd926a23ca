/*
 * Binds a list of classes and their students' attendance records to a two-level expandable list:
 * each group row shows a class's sign-in ratio and verify controls, and each child row shows a
 * student's sign-in and sign-out lines, temperatures, CCA label, leave marking and selection tick.
 * Clicks leave the adapter in two ways. Listeners passed to the constructor are shared by all rows
 * and find their row through view tags: positions in R.id.tag_int and R.id.tag_int2, or the
 * AttendanceDetail itself in R.id.tag. Inline listeners post Messages to the shared Handler, coded
 * by what: 0 from tvVerify on an unverified class, 6 from it on a verified one, 8 from tvMarkAll,
 * and 2 from either delete icon. Rows are recycled through holders kept in each view's tag, so
 * each bind resets the state its conditions cover.
 */
package com.draralia.teacher.module.attendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.AttendanceClass;
import com.draralia.teacher.model.AttendanceDetail;
import com.draralia.teacher.model.DailyOverview;
import com.draralia.teacher.module.attendance.MarkLeaveActivity;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads attendanceClasses on every count and bind call, so callers that change the list or its
 * detail lists must call notifyDataSetChanged for the rows to follow.
 */
public class AttendanceNewAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Stored as the caller's own list, not a copy; group i is attendanceClasses.get(i), and its
     * children are that class's detail list.
     */
    private ArrayList<AttendanceClass> attendanceClasses;
    /**
     * Attached to relativeHealth, which carries the row's AttendanceDetail in R.id.tag instead of
     * positions.
     */
    private android.view.View.OnClickListener detailClickListener;
    /**
     * Used on tvCca only when the current user's center type is 1; it gets positions in
     * tag_int/tag_int2 and a count or 0/1 flag in R.id.tag.
     */
    private android.view.View.OnClickListener ccaClickListener;
    /**
     * Set on relativeTemp, which is tagged with -1 in R.id.tag plus the row positions.
     */
    private android.view.View.OnClickListener temperatureClickListener;
    /**
     * Set on textSign, which reads as sign in or sign out depending on the row's state.
     */
    private android.view.View.OnClickListener signClickListener;
    /**
     * Set on the sign-in summary only while that summary is visible.
     */
    private android.view.View.OnClickListener signInClickListener;
    /**
     * Set on the sign-out summary without a null check, so a null here clears that view's click
     * handler.
     */
    private android.view.View.OnClickListener signOutClickListener;
    /**
     * Set on relativeTemp1, the second temperature slot, with the same tags as relativeTemp.
     */
    private android.view.View.OnClickListener secondTemperatureClickListener;


    private LayoutInflater inflater;
    /**
     * Target of the Messages posted by the inline listeners; its owner decodes what, arg1 (group)
     * and arg2 (child).
     */
    private Handler handler;

    /**
     * Every listener may be null; the sign, sign-in, CCA and both temperature listeners are then
     * simply not attached.
     */
    public AttendanceNewAdapter(Context context, ArrayList<AttendanceClass> attendanceClasses, Handler handler,
                                android.view.View.OnClickListener detailClickListener, android.view.View.OnClickListener ccaClickListener, android.view.View.OnClickListener temperatureClickListener,
                                android.view.View.OnClickListener signClickListener, android.view.View.OnClickListener signInClickListener, android.view.View.OnClickListener signOutClickListener, android.view.View.OnClickListener secondTemperatureClickListener) {
        this.context = context;
        this.attendanceClasses = attendanceClasses;
        this.detailClickListener = detailClickListener;
        this.ccaClickListener = ccaClickListener;
        this.temperatureClickListener = temperatureClickListener;
        this.signClickListener = signClickListener;
        this.signInClickListener = signInClickListener;

        this.signOutClickListener = signOutClickListener;

        this.signOutClickListener = signOutClickListener;
        this.secondTemperatureClickListener = secondTemperatureClickListener;
        // The inflater is made once here and reused for every row inflation.
        inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    @Override
    public AttendanceDetail getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException for positions outside the lists, and a null detail list
        // would throw NullPointerException.
        return attendanceClasses.get(groupPosition).getDetailList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, valid only until the data changes, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    /**
     * Binds one student row in a fixed order: name colour, avatar, sign-in and sign-out summaries,
     * click tags, health temperatures, health icon, CCA label or second temperature, sign-state
     * buttons, and the selection tick. Later steps can undo visibility set earlier, so reordering
     * them changes what shows.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final AttendanceDetail child = getChild(groupPosition, childPosition);

        ChildViewHolder vh;
        // A new row is inflated with attachToRoot false, since the list attaches it, and its
        // holder is stored in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attendance_detail_item_new, parent, false);
            vh = new ChildViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ChildViewHolder) convertView.getTag();
        }

        int main_secondary = context.getResources().getColor(R.color.color_fe7853);
        int line = context.getResources().getColor(R.color.line);
        // A signInId of 0 means no sign-in; such names are drawn in R.color.line, and signed-in
        // ones in black.
        if (child.getSignInId() != 0) {
            vh.textStudentName.setTextColor(Color.BLACK);
        } else {
            vh.textStudentName.setTextColor(line);
        }

        if (!TextUtils.isEmpty(child.getAvatar())) {
            ImageLoader.loadCenterInsideWithPlaceholders(context,child.getAvatar(), vh.imgAvatar, R.drawable.icon_avatar, R.drawable.icon_avatar);

        } else {
            // Setting the placeholder here also replaces the previous student's avatar left on a
            // recycled row.
            vh.imgAvatar.setImageResource(R.drawable.icon_avatar);
        }
        vh.textStudentName.setText(child.getStudentName());
        // Sign-in summary: time, drop-off name and temperature joined by a full-width comma and a
        // space, each skipped when empty. E.g. time 08:10, no name and temperature 36.5 give
        // "08:10， 36.5℃"; with no time but a name, the text starts with the separator.
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(child.getSignInTime())) {
            stringBuffer.append(child.getSignInTime());
        }
        if (!TextUtils.isEmpty(child.getDropOfName())) {
            stringBuffer.append("， ");
            stringBuffer.append(child.getDropOfName());
        }
        if (!TextUtils.isEmpty(child.getSingInTem())) {
            stringBuffer.append("， ");
            stringBuffer.append(child.getSingInTem());
            stringBuffer.append("℃");
        }
        // The summary row shows when any part was present and is GONE otherwise; the positions are
        // re-tagged on every bind because the listener is shared across rows.
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            vh.relativeSignIn.setVisibility(View.VISIBLE);
            vh.tvSignInInfo.setText(stringBuffer.toString());
            if (this.signInClickListener != null) {
                vh.relativeSignIn.setTag(R.id.tag_int, groupPosition);
                vh.relativeSignIn.setTag(R.id.tag_int2, childPosition);
                vh.relativeSignIn.setOnClickListener(this.signInClickListener);
            }
        } else {
            vh.relativeSignIn.setVisibility(View.GONE);
        }

        // Sign-out summary, built the same way from the sign-out time, pick-up name and sign-out
        // temperature.
        StringBuffer stringBufferOut = new StringBuffer();
        if (!TextUtils.isEmpty(child.getSignOutTime()) && child.getSignOutTime() != null) {
            stringBufferOut.append(child.getSignOutTime());
        }
        if (!TextUtils.isEmpty(child.getPickUpName()) && child.getPickUpName() != null) {
            stringBufferOut.append("， ");
            stringBufferOut.append(child.getPickUpName());
        }
        if (!TextUtils.isEmpty(child.getSignOutTem()) && child.getSignOutTem() != null) {
            stringBufferOut.append("， ");
            stringBufferOut.append(child.getSignOutTem());
            stringBufferOut.append("℃");
        }
        if (!TextUtils.isEmpty(stringBufferOut.toString())) {
            vh.relativeSignOut.setVisibility(View.VISIBLE);

            vh.tvSignOutInfo.setText(stringBufferOut.toString());
            vh.relativeSignOut.setTag(R.id.tag_int, groupPosition);
            vh.relativeSignOut.setTag(R.id.tag_int2, childPosition);
            vh.relativeSignOut.setOnClickListener(signOutClickListener);
        } else {

            vh.relativeSignOut.setVisibility(View.GONE);
        }


        // textSign gets positions so the shared sign listener can find the row whether it
        // currently reads sign in or sign out.
        if (this.signClickListener != null) {
            vh.textSign.setTag(R.id.tag_int, groupPosition);
            vh.textSign.setTag(R.id.tag_int2, childPosition);
            vh.textSign.setOnClickListener(this.signClickListener);
        }
        // The health area passes the AttendanceDetail object itself, not positions, to
        // detailClickListener.
        vh.relativeHealth.setTag(R.id.tag, child);
        vh.relativeHealth.setOnClickListener(this.detailClickListener);
        // Filled below from the day's records and read again in the non-CCA branch further down;
        // stays empty when there is no overview, no record list or no type 2 entry.
        List<DailyOverview.StudentAttendanceSetEntity> healthData = new ArrayList<>();

        DailyOverview daily_overview = child.getDaily_overview();
        if (daily_overview != null && daily_overview.getStudentAttendanceSet() != null && daily_overview.getStudentAttendanceSet().size() > 0) {
            // Collect the health check records (type 2), newest first
            int studentAttendanceSetSize = daily_overview.getStudentAttendanceSet().size();
            // Scanning backwards puts the last list entry first; e.g. types [2, 1, 2] at indexes 0
            // to 2 give healthData = [entry 2, entry 0].
            for (int i = studentAttendanceSetSize - 1; i >= 0; i--) {
                DailyOverview.StudentAttendanceSetEntity studentAttendance = daily_overview.getStudentAttendanceSet().get(i);
                if (studentAttendance.getAttendance_type() == 2) {
                    healthData.add(studentAttendance);
                }
            }
            // Here only tvTemp is shown, with healthData.get(0); relativeTemp1 is hidden and may
            // be shown again by the non-CCA branch below.
            if (healthData.size() > 0) {
                vh.relativeTemp1.setVisibility(View.GONE);
                vh.tvTemp.setVisibility(View.VISIBLE);

                vh.tvTemp.setText(healthData.get(0).getTemperature() + "℃");
                if (healthData.size() > 1) {
                    vh.tvTemp.setText(healthData.get(0).getTemperature() + "℃");
                    vh.tvTemp1.setVisibility(View.GONE);
                    vh.tvTemp1.setText(healthData.get(0).getTemperature() + "℃");
                } else {
                    vh.tvTemp1.setVisibility(View.GONE);
                }
            }else{
                vh.relativeTemp1.setVisibility(View.GONE);
                vh.tvTemp.setVisibility(View.GONE);
            }
        } else {
            vh.tvTemp.setVisibility(View.GONE);
            vh.relativeTemp1.setVisibility(View.GONE);
        }


        // relativeTemp gets -1 in R.id.tag and the row positions, for the temperature listener to
        // read.
        if (this.temperatureClickListener != null) {
            vh.relativeTemp.setTag(R.id.tag, -1);
            vh.relativeTemp.setTag(R.id.tag_int, groupPosition);
            vh.relativeTemp.setTag(R.id.tag_int2, childPosition);
            vh.relativeTemp.setTag(R.id.tag_int2, childPosition);
            vh.relativeTemp.setOnClickListener(this.temperatureClickListener);
        }

        // relativeTemp1 is tagged the same way for the second-temperature listener.
        if (this.secondTemperatureClickListener != null) {
            vh.relativeTemp1.setTag(R.id.tag, -1);
            vh.relativeTemp1.setTag(R.id.tag_int, groupPosition);
            vh.relativeTemp1.setTag(R.id.tag_int2, childPosition);

            vh.relativeTemp1.setOnClickListener(this.secondTemperatureClickListener);
        }
        // A nonzero daily_remarks shows ivHealthOk; a missing overview hides it.
        if (daily_overview != null && daily_overview.getDaily_remarks() != 0) {
            vh.ivHealthOk.setVisibility(View.VISIBLE);
        } else {
            vh.ivHealthOk.setVisibility(View.GONE);
        }

        // Center type 1 shows the CCA label and keeps the single temperature; any other type hides
        // tvCca and may show two temperatures. GlobalData.currentUser must be set before binding.
        if (GlobalData.currentUser.getCenterType() == 1)
        {
            vh.tvCca.setVisibility(View.VISIBLE);
            vh.tvCca.setTag(R.id.tag_int, groupPosition);
            vh.tvCca.setTag(R.id.tag_int2, childPosition);
            // R.id.tag on tvCca ends as follows: the CCA count when there is an overview but no
            // record list, 1 when the newest non-health record is type 3, and 0 otherwise.
            vh.tvCca.setTag(R.id.tag, daily_overview != null ? daily_overview.getCcaCount() : 0);

            if (this.ccaClickListener != null) {
                vh.tvCca.setOnClickListener(this.ccaClickListener);
            }
            // The default label in orange is set first, then replaced below when a type 3 record
            // carries a time.
            vh.tvCca.setText(convertView.getResources().getString(R.string.attendance_cca));
            vh.tvCca.setTextColor(Color.parseColor("#FFB648"));

            // With a record list present, the tag restarts at 0, and only a type 3 hit raises it
            // to 1.
            if (daily_overview != null && daily_overview.getStudentAttendanceSet() != null) {
                vh.tvCca.setTag(R.id.tag, 0);
                List<DailyOverview.StudentAttendanceSetEntity> studentAttendanceSet = daily_overview.getStudentAttendanceSet();

                int size = studentAttendanceSet.size();
                if (size > 0) {
                    // Newest record that is not a health check decides the CCA label
                    for (int i = size - 1; i >= 0; i--) {
                        DailyOverview.StudentAttendanceSetEntity studentAttendance = studentAttendanceSet.get(i);
                        // E.g. types [3, 1, 2] are read from index 2: the type 2 entry is skipped,
                        // the type 1 entry stops the loop with the default label, and the tag
                        // stays 0.
                        if (studentAttendance.getAttendance_type() == 2) {
                            continue;
                        }
                        else if (studentAttendance.getAttendance_type() == 3) {
                            String date = studentAttendance.getRecorded_on();
                            // Drop the seconds part when the time has two colons
                            if(date.indexOf(":") < date.lastIndexOf(":"))
                            {
                                // E.g. "08:15:30" has colons at indexes 2 and 5, so it is cut to
                                // "08:15"; "08:15" has one colon and is kept whole.
                                date = date.substring(0, date.lastIndexOf(":"));
                            }

                            // An empty result falls back to the orange default label, but the tag
                            // is still set to 1.
                            if(!StringUtils2.isEmpty(date)) {
                                vh.tvCca.setText(date);
                                vh.tvCca.setTextColor(Color.parseColor("#FF000000"));
                            }else{
                                vh.tvCca.setText(convertView.getResources().getString(R.string.attendance_cca));
                                vh.tvCca.setTextColor(Color.parseColor("#FFB648"));
                            }
                            vh.tvCca.setTag(R.id.tag, 1);
                            break;
                        }else{
                            vh.tvCca.setText(convertView.getResources().getString(R.string.attendance_cca));
                            vh.tvCca.setTextColor(Color.parseColor("#FFB648"));
                            break;
                        }
                    }
                }else{
                    // An empty record list keeps the default label with tag 0.
                    vh.tvCca.setText(convertView.getResources().getString(R.string.attendance_cca));
                    vh.tvCca.setTextColor(Color.parseColor("#FFB648"));
                }
            }
        } else {
            vh.tvCca.setVisibility(View.GONE);
            // With two or more health entries, tvTemp gets healthData.get(1) and tvTemp1 gets
            // healthData.get(0). E.g. health records at list indexes 0 and 3 put index 0's
            // temperature in tvTemp and index 3's in tvTemp1; any further entries are not shown.
            if (healthData.size() > 0) {
                // relativeTemp1 becomes visible whenever there is at least one entry, even when
                // tvTemp1 itself stays hidden.
                vh.relativeTemp1.setVisibility(View.VISIBLE);
                vh.tvTemp.setVisibility(View.VISIBLE);

                vh.tvTemp.setText(healthData.get(0).getTemperature() + "℃");
                if (healthData.size() > 1) {
                    vh.tvTemp.setText(healthData.get(1).getTemperature() + "℃");
                    vh.tvTemp1.setVisibility(View.VISIBLE);
                    vh.tvTemp1.setText(healthData.get(0).getTemperature() + "℃");
                } else {
                    vh.tvTemp1.setVisibility(View.GONE);
                }
            }else{
                vh.relativeTemp1.setVisibility(View.GONE);
                vh.tvTemp.setVisibility(View.GONE);
            }
        }

        // Three sign states follow from the ids: signed in only, signed in and out, and otherwise
        // (no signInId, whatever signOutId holds), which offers sign in and leave marking.
        if (child.getSignInId() != 0 && child.getSignOutId() == 0) {

            vh.ivSignInDelete.setBackgroundResource(R.drawable.ic_sign_delete_red);
            vh.ivSignOutDelete.setVisibility(View.GONE);
            // A verified row only shows a toast on delete; otherwise the icon posts what 2 with
            // the row positions, as the sign-out icon does.
            if(child.isVerify()){
                vh.ivSignInDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, context.getResources().getString(R.string.attentance_cancel_not), Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                vh.ivSignInDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.arg1 = groupPosition;
                        message.arg2 = childPosition;
                        handler.sendMessage(message);
                    }
                });
            }

            vh.textSign.setVisibility(View.VISIBLE);
            vh.textSign.setText(context.getResources().getString(R.string.attendance_sign_out));
            // The layout's background must be a GradientDrawable or this cast throws; its fill and
            // 1px stroke are recoloured in place, to blue for sign out.
            GradientDrawable bg2 = (GradientDrawable) vh.textSign.getBackground();
            bg2.setColor(Color.parseColor("#007AFF"));
            bg2.setStroke(1, Color.parseColor("#007AFF"));

            vh.textMarkLeave.setVisibility(View.GONE);
            vh.tvLeaveType.setVisibility(View.GONE);
        } else if (child.getSignInId() != 0 && child.getSignOutId() != 0) {
            // Signed in and out: the sign-in delete icon turns gray and is made non-clickable,
            // while the sign-out one turns red and shows.
            vh.ivSignInDelete.setBackgroundResource(R.drawable.ic_sign_delete_gray);
            vh.ivSignOutDelete.setBackgroundResource(R.drawable.ic_sign_delete_red);
            vh.ivSignOutDelete.setVisibility(View.VISIBLE);
            vh.ivSignInDelete.setClickable(false);

            // Same verified check as the sign-in icon, posting the same what 2 message.
            if(child.isVerify()){
                vh.ivSignOutDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, context.getResources().getString(R.string.attentance_cancel_not), Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                vh.ivSignOutDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.arg1 = groupPosition;
                        message.arg2 = childPosition;
                        handler.sendMessage(message);
                    }
                });
            }

            // Nothing is left to sign, so the sign button and leave controls are hidden.
            vh.textSign.setVisibility(View.GONE);

            vh.textMarkLeave.setVisibility(View.GONE);
            vh.tvLeaveType.setVisibility(View.GONE);

        } else {
            vh.textSign.setVisibility(View.VISIBLE);
            vh.textSign.setText(context.getResources().getString(R.string.attendance_sign_in));
            // Same in-place recolouring, green for sign in.
            GradientDrawable bg2 = (GradientDrawable) vh.textSign.getBackground();
            bg2.setColor(Color.parseColor("#4BC47C"));
            bg2.setStroke(1, Color.parseColor("#4BC47C"));

            // Leave marking is offered only when the day has no attendance records: no overview,
            // no record list, or an empty one. A leave_type of 0 or 1 chooses between the two
            // leave labels, and -1 hides the label.
            if (daily_overview != null && daily_overview.getStudentAttendanceSet() != null) {
                if (daily_overview.getStudentAttendanceSet().size() == 0) {
                    vh.textMarkLeave.setVisibility(View.VISIBLE);
                    if (child.getLeave_type() != -1) {

                        if (child.getLeave_type() == 0) {
                            vh.tvLeaveType.setVisibility(View.VISIBLE);
                            vh.tvLeaveType.setText(context.getResources().getString(R.string.leave_type01));
                        } else if (child.getLeave_type() == 1) {
                            vh.tvLeaveType.setVisibility(View.VISIBLE);
                            vh.tvLeaveType.setText(context.getResources().getString(R.string.leave_type02));

                        }
                    } else {
                        vh.tvLeaveType.setVisibility(View.GONE);
                    }
                } else {
                    vh.textMarkLeave.setVisibility(View.GONE);
                    vh.tvLeaveType.setVisibility(View.GONE);

                }
            } else {
                vh.textMarkLeave.setVisibility(View.VISIBLE);
                if (child.getLeave_type() != -1) {
                    if (child.getLeave_type() == 0) {
                        vh.tvLeaveType.setVisibility(View.VISIBLE);
                        vh.tvLeaveType.setText(context.getResources().getString(R.string.leave_type01));
                    } else if (child.getLeave_type() == 1) {
                        vh.tvLeaveType.setVisibility(View.VISIBLE);
                        vh.tvLeaveType.setText(context.getResources().getString(R.string.leave_type02));
                    }
                } else {
                    vh.tvLeaveType.setVisibility(View.GONE);
                }
            }

            // Opens MarkLeaveActivity with the student's id in the "student_id" extra; the
            // listener captures this row's child, so it is replaced on each bind.
            vh.textMarkLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MarkLeaveActivity.class);
                    intent.putExtra("student_id", child.getStudentId());
                    context.startActivity(intent);
                }
            });

        }
        // Selection mode: the ticked state lives in the AttendanceDetail, so a tap flips it there
        // and notifyDataSetChanged rebinds all rows, keeping recycled rows correct.
        if (child.isShowChoice()) {
            vh.ivSelect.setVisibility(View.VISIBLE);
            if (child.isChoice()) {
                vh.ivSelect.setImageResource(R.drawable.list_select_s);
            } else {
                vh.ivSelect.setImageResource(R.drawable.list_select_n);
            }
            vh.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (child.isChoice()) {
                        child.setChoice(false);
                    } else {
                        child.setChoice(true);
                    }
                    notifyDataSetChanged();
                }
            });

        } else {
            vh.ivSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come straight from each class's detail list, which must be non-null.
        return attendanceClasses.get(groupPosition).getDetailList().size();
    }

    @Override
    public int getGroupCount() {
        return attendanceClasses.size();
    }

    @Override
    public AttendanceClass getGroup(int groupPosition) {
        return attendanceClasses.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Binds a class row: sign-in ratio, class name, and the verify and mark-all controls.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AttendanceClass attendanceClass = getGroup(groupPosition);
        GroupViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attendance_list_item, parent, false);
            vh = new GroupViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }

        // Shows signed-in over total; e.g. 12 signed in of 20 students gives "12/20".
        vh.tvSignInRate.setText(attendanceClass.getSignInCount() + "/" + attendanceClass.getStudentCount());
        vh.tvClassName.setText(attendanceClass.getClassName());

        // Verified classes hide mark-all and let tvVerify post what 6 only if unverifying is
        // enabled; unverified ones show mark-all and post what 0 only if verifying is enabled. In
        // the other two cases, tvVerify stays visible and just shows a toast.
        if (attendanceClass.isVerify()) {
            vh.tvVerify.setBackgroundResource(R.drawable.btn_verified);
            vh.tvVerify.setText(R.string.btn_verified);
            vh.tvMarkAll.setVisibility(View.GONE);
            if (attendanceClass.isEnable_unverify()) {
                vh.tvVerify.setVisibility(View.VISIBLE);
                vh.tvVerify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = handler.obtainMessage();
                        message.what = 6;
                        message.arg1 = groupPosition;
                        handler.sendMessage(message);
                    }
                });
            } else {
                vh.tvVerify.setVisibility(View.VISIBLE);
                vh.tvVerify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, context.getResources().getString(R.string.attentance_cancel_check), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            vh.tvVerify.setBackgroundResource(R.drawable.btn_verify);
            vh.tvVerify.setText(R.string.btn_verify);
            vh.tvMarkAll.setVisibility(View.VISIBLE);
            if (attendanceClass.isEnableVerify()) {
                vh.tvVerify.setVisibility(View.VISIBLE);
                vh.tvVerify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = groupPosition;
                        handler.sendMessage(message);
                    }
                });
            } else {
                vh.tvVerify.setVisibility(View.VISIBLE);
                vh.tvVerify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, context.getResources().getString(R.string.attentance_check), Toast.LENGTH_LONG).show();
                    }
                });
            }

        }
        // The mark-all listener is attached even while the button is hidden; it posts what 8 with
        // the group position.
        vh.tvMarkAll.setBackgroundResource(R.drawable.btn_verify);
        vh.tvMarkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = handler.obtainMessage();
                message.what = 8;
                message.arg1 = groupPosition;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions that shift when classes or students are added or
        // removed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the ExpandableListView deliver child click events.
        return true;
    }


    /**
     * Holds the child row's views, looked up once per inflated row; each id's view must be of the
     * declared type or the assignment throws ClassCastException.
     */
    static class ChildViewHolder {
        private CircleImageView imgAvatar;
        private TextView textStudentName;
        private TextView textSign;
        private RelativeLayout relativeSignIn;
        private CustomerTextView tvSignInInfo;
        private ImageView ivSignInDelete;
        private RelativeLayout relativeSignOut;
        private CustomerTextView tvSignOutInfo;
        private android.widget.FrameLayout relativeTemp;
        private CustomerTextView tvTemp;
        private android.widget.FrameLayout relativeTemp1;
        private CustomerTextView tvTemp1;
        private ImageView ivHealthOk;
        private RelativeLayout relativeHealth;
        private CustomerTextView tvCca;


        private ImageView ivSignOutDelete;

        private ImageView ivSelect;
        private TextView tvLeaveType;
        private TextView textMarkLeave;

        public ChildViewHolder(View convertView) {
            imgAvatar = convertView.findViewById(R.id.img_avatar);
            textStudentName = convertView.findViewById(R.id.text_student_name);
            textSign = convertView.findViewById(R.id.text_sign);
            relativeSignIn = convertView.findViewById(R.id.relative_sign_in);
            tvSignInInfo = convertView.findViewById(R.id.tv_sign_in_info);
            ivSignInDelete = convertView.findViewById(R.id.iv_sign_in_delete);
            relativeSignOut = convertView.findViewById(R.id.relative_sign_out);
            tvSignOutInfo = convertView.findViewById(R.id.tv_sign_out_info);
            relativeTemp = convertView.findViewById(R.id.relative_temp);

            tvTemp = convertView.findViewById(R.id.tv_temp);
            relativeTemp1 = convertView.findViewById(R.id.relative_temp1);
            tvTemp1 = convertView.findViewById(R.id.tv_temp1);
            ivHealthOk = convertView.findViewById(R.id.iv_health_ok);
            relativeHealth = convertView.findViewById(R.id.relative_health);
            tvCca = convertView.findViewById(R.id.tv_cca);

            ivSignOutDelete = convertView.findViewById(R.id.iv_sign_out_delete);

            ivSelect = convertView.findViewById(R.id.iv_select);
            tvLeaveType = convertView.findViewById(R.id.ty_leave_type);
            textMarkLeave = convertView.findViewById(R.id.text_mark_leave);
        }
    }


    /**
     * Holds the group row's views, looked up once per inflated row.
     */
    class GroupViewHolder {
        private TextView tvSignInRate;
        private TextView tvClassName;
        private TextView tvVerify;
        private View vDivider;
        private TextView tvMarkAll;


        public GroupViewHolder(View convertView) {
            tvSignInRate = convertView.findViewById(R.id.tv_sign_in_rate);
            tvClassName = convertView.findViewById(R.id.tv_class_name);
            tvVerify = convertView.findViewById(R.id.tv_verify);
            vDivider = convertView.findViewById(R.id.v_divider);
            tvMarkAll = convertView.findViewById(R.id.tv_mark_all);
        }
    }
}

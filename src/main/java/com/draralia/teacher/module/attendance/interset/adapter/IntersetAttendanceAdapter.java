/*
 * Feeds an expandable list in which each group is an attendance class and each child is one
 * student's record for that class. Group rows show the sign-in ratio, the class name with its
 * time, and a verify button whose click is posted to the supplied Handler. Child rows show the
 * avatar, sign-in and sign-out summaries, and temperature readings, plus either a CCA label or a
 * second temperature slot, depending on the current user's centre type. The listeners passed in
 * are shared by every row and find their row through view tags that hold the group and child
 * positions. Both row kinds reuse inflated views through holders kept in the view tag.
 */
package com.draralia.teacher.module.attendance.interset.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class IntersetAttendanceAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Kept by reference, not copied. Changes the caller makes are read on the next redraw, so the
     * list should be notified after changing it.
     */
    private ArrayList<AttendanceClass> groups;
    /**
     * Shared by all child rows. childClickListener and signOutClickListener are attached even when
     * null; the CCA, temperature and sign-in listeners are attached only when non-null.
     */
    private View.OnClickListener childClickListener, ccaClickListener, tempClickListener,tempClickListener2, signInClickListener, signOutClickListener;
    private LayoutInflater inflater;
    /**
     * Receives a message with what 0 and arg1 set to the group position when a group's verify
     * button is clicked.
     */
    private Handler handler;

    public IntersetAttendanceAdapter(Context context,
                                     ArrayList<AttendanceClass> groups,
                                     Handler handler,
                                     View.OnClickListener childClickListener,
                                     View.OnClickListener ccaClickListener,
                                     View.OnClickListener tempClickListener,
                                     View.OnClickListener signInClickListener,
                                     View.OnClickListener signOutListener,
                                     View.OnClickListener signOutClickListener,
                                     View.OnClickListener TempClickListener2
    ) {
        this.context = context;
        this.groups = groups;
        this.childClickListener = childClickListener;
        this.ccaClickListener = ccaClickListener;
        this.tempClickListener = tempClickListener;
        this.signInClickListener = signInClickListener;
        this.signOutClickListener = signOutClickListener;
        this.signOutClickListener = signOutClickListener;
        this.tempClickListener2 = TempClickListener2;
        inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every class has a non-null detail list.
        return groups.get(groupPosition).getDetailList().size();
    }

    @Override
    public AttendanceClass getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public AttendanceDetail getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getDetailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are just positions and hasStableIds reports false, so the list does not rely on them
     * across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        AttendanceClass klass = getGroup(groupPosition);

        // A row is inflated only when there is no view to reuse. Its holder is kept in the view
        // tag so later calls skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attendance_interset_list_item, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow follows the expansion state and sits in the left drawable slot.
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first.
        if (isExpanded) {
            Drawable drawableRight = context.getResources().getDrawable(R.drawable.interset_up);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            holder.signInRateView.setCompoundDrawables(drawableRight, null, null, null);
        } else {
            Drawable drawableRight = context.getResources().getDrawable(R.drawable.interset_down);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            holder.signInRateView.setCompoundDrawables(drawableRight, null, null, null);
        }
        // Shows signed-in over enrolled; for example, 12 signed in out of 20 gives "12/20".
        holder.signInRateView.setText(klass.getSignInCount() + "/" + klass.getStudentCount());
        holder.classNameView.setText(klass.getClassName() + "\n" + "(" + klass.getKlass_time() + ")");
        // Verified classes get a disabled button with the verified label; all others get an
        // enabled verify button.
        if (klass.isVerify()) {
            holder.verifyView.setBackgroundResource(R.drawable.btn_verified);
            holder.verifyView.setText(R.string.menu_intresing_has_verified);
            holder.verifyView.setEnabled(false);
        } else {
            holder.verifyView.setBackgroundResource(R.drawable.btn_verify);
            holder.verifyView.setText(R.string.menu_intresing_verified);
            holder.verifyView.setEnabled(true);
        }
        // When verification is not allowed, the button is removed from the layout. Otherwise a new
        // listener is made on each bind, so it captures this row's current group position and only
        // posts a message for the handler's owner to act on.
        if (klass.isEnableVerify()) {
            holder.verifyView.setVisibility(View.VISIBLE);
            holder.verifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.arg1 = groupPosition;
                    handler.sendMessage(msg);
                }
            });
        } else {
            holder.verifyView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        AttendanceDetail detail = getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attendance_insterset_detail_item_new, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        int mColorMain = context.getResources().getColor(R.color.color_fe7853);
        int mColorGrey = context.getResources().getColor(R.color.line);


        // The name is black once the record has a non-zero sign-in id, and grey otherwise.
        if (detail.getSignInId() != 0)
            holder.studentName.setTextColor(Color.BLACK);
        else
            holder.studentName.setTextColor(mColorGrey);
        // An empty or null avatar URL uses the default avatar directly. Otherwise the same image
        // serves as the placeholder and the error image while loading.
        if (!TextUtils.isEmpty(detail.getAvatar())) {
            ImageLoader.loadCenterInsideWithPlaceholders(context, detail.getAvatar(), holder.avatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.icon_avatar);
        }


        holder.studentName.setText(detail.getStudentName());

        // Builds "time， name， temp℃". Each part after the first gets a full-width comma and space
        // before it, so time 08:05, name Dad and 36.5 give "08:05， Dad， 36.5℃".
        StringBuffer sb_sign_details = new StringBuffer();
        if (!TextUtils.isEmpty(detail.getSignInTime())) {
            sb_sign_details.append(detail.getSignInTime());
        }
        if (!TextUtils.isEmpty(detail.getDropOfName())) {
            sb_sign_details.append("\uff0c ");
            sb_sign_details.append(detail.getDropOfName());
        }
        if (!TextUtils.isEmpty(detail.getSingInTem())) {
            sb_sign_details.append("\uff0c ");
            sb_sign_details.append(detail.getSingInTem());
            sb_sign_details.append("\u2103");
        }

        // Only the string "1" counts as signed in. Any other value, including null, hides the
        // summary and shows an enabled sign-in button.
        if ("1".equals(detail.getSign_in())) {
            holder.tempTime.setVisibility(View.VISIBLE);
            holder.tempTime.setText(sb_sign_details.toString());
            holder.signButton.setBackgroundResource(R.drawable.bg_base_greycolor);
            holder.signButton.setText(R.string.menu_intresing_has_sign_in);
            holder.signButton.setEnabled(false);
        } else {
            holder.tempTime.setVisibility(View.GONE);
            holder.signButton.setBackgroundResource(R.drawable.bg_base_color);
            holder.signButton.setText(R.string.menu_intresing_sign_in);
            holder.signButton.setEnabled(true);
        }

        // Uses the same format for sign-out. The sign-out row appears only when at least one of
        // its parts is non-empty.
        StringBuffer sb_sign_out = new StringBuffer();
        if (!TextUtils.isEmpty(detail.getSignOutTime()) && detail.getSignOutTime() != null) {
            sb_sign_out.append(detail.getSignOutTime());
        }
        if (!TextUtils.isEmpty(detail.getPickUpName()) && detail.getPickUpName() != null) {
            sb_sign_out.append("\uff0c ");
            sb_sign_out.append(detail.getPickUpName());
        }
        if (!TextUtils.isEmpty(detail.getSignOutTem()) && detail.getSignOutTem() != null) {
            sb_sign_out.append("\uff0c ");
            sb_sign_out.append(detail.getSignOutTem());
            sb_sign_out.append("\u2103");
        }
        if (!TextUtils.isEmpty(sb_sign_out.toString())) {
            holder.signOutLayout.setVisibility(View.VISIBLE);
            holder.signOutInfo.setText(sb_sign_out.toString());

            // Positions go into tags so the shared listener can look up the record through
            // getChild.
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
        // The health area carries the record object itself rather than positions.
        holder.healthLayout.setTag(R.id.tag, detail);
        holder.healthLayout.setOnClickListener(childClickListener);

        // Filled in reverse, so index 0 is the last type-2 record in the set. For types [2 at
        // 36.5, 1, 2 at 36.8], the list becomes [36.8, 36.5].
        ArrayList<DailyOverview.StudentAttendanceSetEntity> list_temps = new ArrayList<>();

        DailyOverview daily_overview = detail.getDaily_overview();
        if (daily_overview != null && daily_overview.getStudentAttendanceSet() != null && daily_overview.getStudentAttendanceSet().size() > 0) {

            List<DailyOverview.StudentAttendanceSetEntity> studentAL = daily_overview.getStudentAttendanceSet();
            for (int i = studentAL.size() - 1; i >= 0; i--) {
                DailyOverview.StudentAttendanceSetEntity attendanceSetEntity = studentAL.get(i);
                if (attendanceSetEntity.getAttendance_type() == 2) {
                    list_temps.add(attendanceSetEntity);
                }
            }


            // In this first pass the second slot stays hidden and tempText shows the newest
            // reading. The non-CCA branch below sets both slots again.
            if (list_temps.size() > 0) {
                holder.tempLayout1.setVisibility(View.GONE);
                holder.tempText.setVisibility(View.VISIBLE);
                holder.tempText.setText(list_temps.get(0).getTemperature() + "\u2103");
                if (list_temps.size() > 1) {
                    holder.tempText.setText(list_temps.get(0).getTemperature() + "\u2103");
                    holder.tempText1.setVisibility(View.GONE);
                    holder.tempText1.setText(list_temps.get(0).getTemperature() + "\u2103");
                } else {
                    holder.tempText1.setVisibility(View.GONE);
                }
            } else {
                holder.tempLayout1.setVisibility(View.GONE);
                holder.tempText.setVisibility(View.GONE);
            }
        } else {
            holder.tempText.setVisibility(View.GONE);
            holder.tempLayout1.setVisibility(View.GONE);
        }
        // Both temperature slots carry -1 under R.id.tag and the row positions under the int tags,
        // which the shared listeners read.
        if (tempClickListener != null) {
            holder.tempLayout.setTag(R.id.tag, -1);
            holder.tempLayout.setTag(R.id.tag_int, groupPosition);
            holder.tempLayout.setTag(R.id.tag_int2, childPosition);
            holder.tempLayout.setTag(R.id.tag_int2, childPosition);
            holder.tempLayout.setOnClickListener(tempClickListener);
        }

        if (tempClickListener2 != null) {
            holder.tempLayout1.setTag(R.id.tag, -1);
            holder.tempLayout1.setTag(R.id.tag_int, groupPosition);
            holder.tempLayout1.setTag(R.id.tag_int2, childPosition);
            holder.tempLayout1.setOnClickListener(tempClickListener2);
        }

        // The health mark shows only when an overview exists and its daily remark value is
        // non-zero.
        if (daily_overview != null && daily_overview.getDaily_remarks() != 0) {
            holder.healthOkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.healthOkIcon.setVisibility(View.GONE);
        }
        // Centre type 1 shows the CCA text and leaves the second temperature slot hidden. Any
        // other type hides the CCA text and shows the temperatures instead.
        if (GlobalData.currentUser.getCenterType() == 1) {
            holder.ccaText.setVisibility(View.VISIBLE);
            holder.ccaText.setTag(R.id.tag_int, groupPosition);
            holder.ccaText.setTag(R.id.tag_int2, childPosition);
            // R.id.tag starts as the CCA count (0 without an overview). It is reset to 0 when an
            // attendance set exists and becomes 1 once a type-3 record is found, so listeners see
            // the last value written.
            holder.ccaText.setTag(R.id.tag, daily_overview != null ? daily_overview.getCcaCount() : 0);

            if (ccaClickListener != null) {
                holder.ccaText.setOnClickListener(ccaClickListener);
            }
            // This default label and colour stay when there is no overview or no attendance set.
            holder.ccaText.setText(convertView.getResources().getString(R.string.attendance_cca));
            holder.ccaText.setTextColor(Color.parseColor("#FFB648"));

            if (daily_overview != null && daily_overview.getStudentAttendanceSet() != null) {
                holder.ccaText.setTag(R.id.tag, 0);
                List<DailyOverview.StudentAttendanceSetEntity> studentAttendanceSet = daily_overview.getStudentAttendanceSet();
                int count = studentAttendanceSet.size();
                if (count > 0) {
                    // Only the last non-temperature record counts, and both of its branches return
                    // at once. If every record is type 2, the text and colour are not set here and
                    // keep the default label set above.
                    for (int i = count - 1; i >= 0; i--) {
                        DailyOverview.StudentAttendanceSetEntity attendanceSetEntity = studentAttendanceSet.get(i);
                        if (attendanceSetEntity.getAttendance_type() == 2) {
                            // temperature records are skipped here
                        } else if (attendanceSetEntity.getAttendance_type() == 3) {
                            // Drops the seconds when the text has two or more colons: "08:30:15"
                            // becomes "08:30", while "08:30" or text without a colon is kept as
                            // is.
                            String str = attendanceSetEntity.getRecorded_on();
                            int index = str.indexOf(":");
                            int index_lastIndexOf = str.lastIndexOf(":");
                            if (index < index_lastIndexOf) {
                                str = str.substring(0, str.lastIndexOf(":"));
                            }
                            // An empty result falls back to the default label. In both cases the
                            // tag is then set to 1.
                            if (!StringUtils2.isEmpty(str)) {
                                holder.ccaText.setText(str);
                                holder.ccaText.setTextColor(Color.parseColor("#FF000000"));
                            } else {
                                holder.ccaText.setText(convertView.getResources().getString(R.string.attendance_cca));
                                holder.ccaText.setTextColor(Color.parseColor("#FFB648"));
                            }
                            holder.ccaText.setTag(R.id.tag, 1);
                            return convertView;
                        } else {
                            holder.ccaText.setText(convertView.getResources().getString(R.string.attendance_cca));
                            holder.ccaText.setTextColor(Color.parseColor("#FFB648"));
                            return convertView;
                        }
                    }
                } else {
                    holder.ccaText.setText(convertView.getResources().getString(R.string.attendance_cca));
                    holder.ccaText.setTextColor(Color.parseColor("#FFB648"));
                }
            }

        } else {
            // Both temperature slots show when there are two or more readings. tempText gets the
            // second newest and tempText1 the newest, so [36.8, 36.5] shows 36.5 then 36.8. With a
            // single reading, only tempText shows it.
            holder.ccaText.setVisibility(View.GONE);
            if (list_temps.size() > 0) {
                holder.tempLayout1.setVisibility(View.VISIBLE);
                holder.tempText.setVisibility(View.VISIBLE);
                holder.tempText.setText(list_temps.get(0).getTemperature() + "\u2103");
                if (list_temps.size() > 1) {
                    holder.tempText.setText(list_temps.get(1).getTemperature() + "\u2103");
                    holder.tempText1.setVisibility(View.VISIBLE);
                    holder.tempText1.setText(list_temps.get(0).getTemperature() + "\u2103");
                } else {
                    holder.tempText1.setVisibility(View.GONE);
                }
            } else {
                holder.tempLayout1.setVisibility(View.GONE);
                holder.tempText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds a group row's views, looked up once per inflated row.
     */
    class GroupViewHolder {
        private TextView signInRateView;
        private TextView classNameView;
        private TextView verifyView;
        private View dividerView;

        public GroupViewHolder(View view) {
            signInRateView = (TextView) view.findViewById(R.id.tv_sign_in_rate);
            classNameView = (TextView) view.findViewById(R.id.tv_class_name);
            verifyView = (TextView) view.findViewById(R.id.tv_verify);
            dividerView = view.findViewById(R.id.v_divider);
        }
    }

    /**
     * Holds a child row's views, looked up once per inflated row. Being static, it keeps no
     * reference to the adapter.
     */
    static class ChildViewHolder {
        private CircleImageView avatar;
        private TextView studentName;
        private TextView tempTime;
        private TextView signButton;
        private RelativeLayout signInLayout;
        private CustomerTextView signInInfo;
        private ImageView signInDelete;
        private RelativeLayout signOutLayout;
        private CustomerTextView signOutInfo;
        private FrameLayout tempLayout;
        private CustomerTextView tempText;
        private FrameLayout tempLayout1;
        private CustomerTextView tempText1;
        private ImageView healthOkIcon;
        private RelativeLayout healthLayout;
        private CustomerTextView ccaText;
        private ImageView signOutDelete;

        public ChildViewHolder(View view) {
            avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
            studentName = (TextView) view.findViewById(R.id.text_student_name);
            tempTime = (TextView) view.findViewById(R.id.text_temp_time);
            signButton = (TextView) view.findViewById(R.id.text_sign);
            signInLayout = (RelativeLayout) view.findViewById(R.id.relative_sign_in);
            signInInfo = (CustomerTextView) view.findViewById(R.id.tv_sign_in_info);
            signInDelete = (ImageView) view.findViewById(R.id.iv_sign_in_delete);
            signOutLayout = (RelativeLayout) view.findViewById(R.id.relative_sign_out);
            signOutInfo = (CustomerTextView) view.findViewById(R.id.tv_sign_out_info);
            tempLayout = (FrameLayout) view.findViewById(R.id.relative_temp);
            tempText = (CustomerTextView) view.findViewById(R.id.tv_temp);
            tempLayout1 = (FrameLayout) view.findViewById(R.id.relative_temp1);
            tempText1 = (CustomerTextView) view.findViewById(R.id.tv_temp1);
            healthOkIcon = (ImageView) view.findViewById(R.id.iv_health_ok);
            healthLayout = (RelativeLayout) view.findViewById(R.id.relative_health);
            ccaText = (CustomerTextView) view.findViewById(R.id.tv_cca);
            signOutDelete = (ImageView) view.findViewById(R.id.iv_sign_out_delete);
        }
    }
}

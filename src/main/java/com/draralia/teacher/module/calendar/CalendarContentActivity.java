/*
 * Displays one calendar event received in the intent extra "calendar_activity": its start and end
 * times, title, description, and a title bar named and coloured after the event type. initViews
 * fills the type-to-title map first, then reads the event and writes each view. Null fields, and
 * dates shorter than ten characters, leave the layout's own text in place. Events whose type title
 * equals the txt_apply_application string get a leave layout: the times show the date plus a
 * separate hour field, and the two caption labels change to leave name and leave type.
 */
package com.draralia.teacher.module.calendar;

import android.content.Intent;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.CalendarEve;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.HashMap;

public class CalendarContentActivity  extends BaseActivity {

    @BindView(R.id.tv_start_time)
    CustomerTextView tv_start_time;
    @BindView(R.id.tv_end_time)
    CustomerTextView tv_end_time;
    @BindView(R.id.tv_calendar_title)
    CustomerTextView tv_calendar_title;
    @BindView(R.id.tv_calendar_content)
    CustomerTextView tv_calendar_content;
    @BindView(R.id.tv_calendar_tit)
    CustomerTextView tv_calendar_tit;
    @BindView(R.id.tv_calendar_con)
    CustomerTextView tv_calendar_con;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Maps event type titles, as they arrive in the data, to string resource ids so that known
     * types get a localized title bar; it is filled in initViews before any lookup.
     */
    private final HashMap<String, Integer> typeTitleResIds = new HashMap<>();

    private void fillTypeTitleMap() {
        typeTitleResIds.put("School Event", R.string.calendar_school_activity);
        typeTitleResIds.put("Centre Closure", R.string.calendar_school_close);
        typeTitleResIds.put("Staff Training", R.string.calendar_teacher_traing);
        typeTitleResIds.put("Undefined", R.string.calendar_null);
        typeTitleResIds.put("Public Holiday", R.string.calendar_public_holiday);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_content;
    }

    @Override
    protected void initViews() {
        fillTypeTitleMap();

        Intent intent = getIntent();
        if (intent.getExtras() != null){
            CalendarEve calendarEve = intent.getParcelableExtra("calendar_activity");
            // Non-leave times keep the first 16 characters with the T separator turned into a
            // space, so "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm". Leave times keep only
            // the first ten characters, the date, and append the separately stored hour. Math.min
            // keeps substring in range for values of 10 to 15 characters.
            if (calendarEve.getDate_start() != null && calendarEve.getDate_start().length() >= 10) {
                if (calendarEve.getType().getTitle().equals(getResources().getString(R.string.txt_apply_application))) {
                    tv_start_time.setText(calendarEve.getDate_start().substring(0, 10) + " " + calendarEve.getFrom_date_hour());
                }else{
                    tv_start_time.setText(calendarEve.getDate_start().substring(0, Math.min(16, calendarEve.getDate_start().length())).replace("T", " "));
                }
            }
            if (calendarEve.getDate_end() != null && calendarEve.getDate_end().length() >= 10) {
                if (calendarEve.getType().getTitle().equals(getResources().getString(R.string.txt_apply_application))) {
                    tv_end_time.setText(calendarEve.getDate_end().substring(0, 10) + " " + calendarEve.getTo_date_hour());
                }else {
                    tv_end_time.setText(calendarEve.getDate_end().substring(0, Math.min(16, calendarEve.getDate_end().length())).replace("T", " "));
                }
            }
            if (calendarEve.getTitle() != null)
                tv_calendar_title.setText(calendarEve.getTitle());
            if (calendarEve.getDescribe() != null)
                tv_calendar_content.setText(calendarEve.getDescribe());
            // A type title that is not in the map is shown as it stands, so a type the map does
            // not know still gets title bar text.
            if (typeTitleResIds.containsKey(calendarEve.getType().getTitle())) {
                Integer resId = typeTitleResIds.get(calendarEve.getType().getTitle());
                titleBar.setTitle(resId);
            } else {
                titleBar.setTitle(calendarEve.getType().getTitle());
            }
            if (calendarEve.getType().getColor() != null)
                titleBar.setTitleColor(calendarEve.getType().getColor());

            if (calendarEve.getType().getTitle().equals(getResources().getString(R.string.txt_apply_application))) {
                tv_calendar_tit.setText(getResources().getString(R.string.txt_leave_name));
                tv_calendar_con.setText(getResources().getString(R.string.txt_leave_type));
                // This runs after the plain description was set, so for leave entries whose
                // description contains "MC" the resource text replaces it.
                if(calendarEve.getDescribe() != null && calendarEve.getDescribe().contains("MC")){
                    tv_calendar_content.setText(getResources().getString(R.string.txt_context_apply_leave_type_sick));
                }
            }
        }
    }
}

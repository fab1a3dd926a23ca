/*
 * Read-only screen that shows one broadcast lesson. The lesson's id comes in an intent extra. On
 * every resume it fetches that lesson from the server as JSON and fills the form with the name,
 * attendees, date, times, speaker, an HTML description and a rounded cover image. The attendee
 * lists are flattened into one comma-separated line for display. They are also gathered into an
 * id-based attendee object. The input views are locked right after each request starts, so nothing
 * on the screen can be edited.
 */
package com.draralia.teacher.module.onlineteaching;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Schedule;
import com.draralia.teacher.model.ScheduleParam;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailOnlineLessonActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_lesson_name)
    EditText etLessonName;
    @BindView(R.id.tv_lesson_attendee)
    TextView tvLessonAttendee;
    @BindView(R.id.ll_attendee_select)
    LinearLayout llAttendeeSelect;
    @BindView(R.id.tv_lesson_date)
    TextView tvLessonDate;
    @BindView(R.id.tv_lesson_start_time)
    TextView tvLessonStartTime;
    @BindView(R.id.tv_lesson_end_time)
    TextView tvLessonEndTime;
    @BindView(R.id.et_lesson_speaker)
    EditText etLessonSpeaker;
    @BindView(R.id.iv_select_pic)
    ImageView ivSelectPic;
    /**
     * Declared as a TextView even though its id names an edit field, so it only displays the
     * rendered description.
     */
    @BindView(R.id.et_lesson_description)
    TextView etLessonDescription;

    /**
     * Lesson passed in the intent under "lesson". Only its id is used here, to fetch the current
     * details.
     */
    private Schedule schedule;
    /**
     * Rebuilt by bindSchedule from the fetched lists. It holds class and person ids rather than
     * names.
     */
    private ScheduleParam.AttendeeBean attendee;

    @Override
    protected void initViews() {
        super.initViews();

        // With no extras the schedule stays null and loadSchedule does nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schedule = bundle.getParcelable("lesson");
        }
        // Replaces the left icon with a Cancel text that closes the screen, and clears the
        // right-side text.
        titleBar.setLeftIcon(0,null);
        titleBar.setLeftTextRes(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(R.string.string_lesson_title_detail);
        titleBar.setRightText(0,null);

        // Lets links inside the HTML description respond to taps.
        etLessonDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches again on every resume, so coming back to this screen shows the server's latest
        // data.
        loadSchedule();
    }

    private void loadSchedule() {
        if (schedule == null) return;
        // With id 42 the request goes to baseUrl + "/api/broadcasting/schedule/42/". The %1$d
        // format needs an integral id.
        String url = String.format(AppPaths.baseUrl + "/api/broadcasting/schedule/%1$d/", schedule.getId());
        // The loading indicator is shown in onStart and hidden in onFinish. onSuccess binds the
        // parsed result only when it is non-null.
        HttpClient.get(url, hostActivity, new HttpClient.ResponseCallback<Schedule>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public Schedule parseResponse(String result) {
                return JsonUtils.fromJsonString(result, Schedule.class);
            }

            @Override
            public void onSuccess(Schedule schedule) {
                if (schedule != null) {
                    bindSchedule(schedule);
                }
                hideLoading();
            }

            @Override
            public void onError(int code, String desc, String responseBody) {
                super.onError(code, desc, responseBody);
                hideLoading();
            }
        });
        // Runs as soon as the request is sent, not when it completes. The form is therefore
        // read-only even before data arrives or if the request fails.
        setEditable(false);
    }

    private void bindSchedule(Schedule schedule) {
        etLessonName.setText(schedule.getName());

        // Collects each name followed by a comma. The trailing comma is removed below.
        StringBuilder attendeeString = new StringBuilder("");
        if (schedule.getAttendee() != null) {
            attendee = new ScheduleParam.AttendeeBean();
            if (schedule.getAttendee().getInternal() != null && schedule.getAttendee().getInternal().size() > 0) {
                // Internal attendees add their names to the text and their ids to the attendee
                // object.
                for (Schedule.AttendeeBean.InternalBean internalBean : schedule.getAttendee().getInternal()) {
                    attendeeString.append(internalBean.getName() + ",");
                    attendee.getInternal().add(internalBean.getId());
                }
            }

            if (schedule.getAttendee().getStudents() != null && schedule.getAttendee().getStudents().size() > 0) {
                for (Schedule.AttendeeBean.StudentsBeanX studentsBeanX : schedule.getAttendee().getStudents()) {
                    // A class marked all_students shows only its class name. Otherwise the name of
                    // each listed student is shown.
                    if (studentsBeanX.isAll_students()) {
                        attendeeString.append(studentsBeanX.getKlass_name() + ",");
                    } else {
                        for (Schedule.AttendeeBean.StudentsBeanX.StudentsBean studentsBean : studentsBeanX.getStudents()) {
                            attendeeString.append(studentsBean.getName() + ",");
                        }
                    }

                    // Every class entry records its class id and its listed student ids, whichever
                    // way its names were shown.
                    ScheduleParam.AttendeeBean.StudentsBeanX studentsBeanX1 = new ScheduleParam.AttendeeBean.StudentsBeanX();
                    studentsBeanX1.setKlass_id(studentsBeanX.getKlass_id());
                    List<Long> students = new ArrayList<>();
                    for (Schedule.AttendeeBean.StudentsBeanX.StudentsBean studentsBean : studentsBeanX.getStudents()) {
                        students.add(studentsBean.getId());
                    }
                    studentsBeanX1.setStudents(students);

                    attendee.getClasses().add(studentsBeanX1);
                }
            }
        }

        // Drops the trailing comma, so "A,B," becomes "A,B". With no attendees the field is left
        // blank.
        if (attendeeString.toString() != null && attendeeString.toString().length() > 0) {
            tvLessonAttendee.setText(attendeeString.toString().substring(0, attendeeString.toString().length() - 1));
        } else {
            tvLessonAttendee.setText("");
        }
        tvLessonDate.setText(schedule.getScheduled_date());
        tvLessonStartTime.setText(schedule.getStart_time());
        tvLessonEndTime.setText(schedule.getEnd_time());
        etLessonSpeaker.setText(schedule.getSpeaker());
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(this.hostActivity, etLessonDescription);
        // Newlines become <br> because HTML parsing treats them as spaces. The image getter
        // supplies drawables for <img> tags in the description.
        String text = schedule.getDescription().replace("\n", "<br>");
        etLessonDescription.setText(Html.fromHtml(text, htmlImageGetter, null));
        RequestOptions options = new RequestOptions().centerCrop();
        // Cover corners are rounded with radius 10. The default lesson drawable shows while
        // loading and also when loading fails.
        RequestOptions optionsRound = RequestOptions.bitmapTransform(new RoundedCorners(10)).error(R.drawable.ic_lesson_default).placeholder(R.drawable.ic_lesson_default).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Using the application context ties the image request to the app rather than to this
        // activity's lifecycle.
        Glide.with(getApplicationContext())
                .load(schedule.getCover())
                .apply(optionsRound)
                .into(ivSelectPic);

    }

    /**
     * For the text fields, read-only means no cursor, no focus and no selection. The picker rows
     * and the image are disabled so they ignore taps.
     */
    private void setEditable(boolean editable) {
        etLessonName.setCursorVisible(editable);
        etLessonName.setFocusable(editable);
        etLessonName.setTextIsSelectable(editable);
        llAttendeeSelect.setEnabled(editable);
        tvLessonDate.setEnabled(editable);
        tvLessonStartTime.setEnabled(editable);
        tvLessonEndTime.setEnabled(editable);
        etLessonSpeaker.setCursorVisible(editable);
        etLessonSpeaker.setFocusable(editable);
        etLessonSpeaker.setTextIsSelectable(editable);
        ivSelectPic.setEnabled(editable);
    }

    @Override
    protected int getLayoutId() {
        // The layout for this screen. It must contain every id used by the @BindView fields above.
        return R.layout.activity_detail_online_lesson_history;
    }
}

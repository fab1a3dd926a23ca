/*
 * Shows a homework assignment's date, topic and requirements for a set of students, and can submit
 * them. Intent extras decide how the page behaves: "choice_student" fills the avatar row,
 * "buttontext" labels the button, "ishideedit" hides the edit-students icon, and "pagenotedit"
 * locks the inputs and loads the saved detail. "id" and "status" go into the requests. Text
 * watchers keep topic and require in step with the inputs. The button checks those values and the
 * student list, then the confirm dialog's yes posts to change_status. The edit icon opens
 * EditStudentsActivity with request code 1, and its result replaces the avatar list. Leaving posts
 * a StudentsStatus event holding the current students.
 */
package com.draralia.teacher.module.homework_tg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.b.c_2;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerUpView;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.homework_tg.HomeWorkList;
import com.draralia.teacher.model.homework_tg.StudentsStatus;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.homework_tg.adapter.StudentAvatarAdapter;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeWorkContentActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_child)
    RecyclerView rvChild;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.rl_time_select)
    RelativeLayout rlTimeSelect;
    @BindView(R.id.et_homework)
    EditText etHomework;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.edit_image)
    ImageView editImage;
    private StudentAvatarAdapter headAdapter;
    /**
     * Trimmed text of etHomework, refreshed on every change and sent as "topic".
     */
    private String topic = "";
    /**
     * Trimmed text of etContent, refreshed on every change and sent as "require".
     */
    private String require = "";
    /**
     * Replaced wholesale, first from the intent and later from EditStudentsActivity's result, and
     * becomes null if either extra is absent.
     */
    private ArrayList<StudentsStatus.ChoiceStudentsBean> choiceStudents = new ArrayList<>();
    private AlertDialog tipDialog;
    private AlertDialog confirmDialog;
    /**
     * Gives the yyyy-MM-dd text shown in tvRequire, which submitHomework sends unchanged as
     * "date".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Adds a "student" query with the first chosen student's id only when the list is non-empty;
     * for students with ids [12, 15] it sends student=12.
     */
    private void loadHomeWorkDetail() {
        String url = String.format("/api/homework/assignment/%1$d/detail/",
                getIntent().getIntExtra("id", 0));
        ArrayMap query = new ArrayMap<>();
        if (choiceStudents != null && !choiceStudents.isEmpty()) {
            query.put("student", "" + choiceStudents.get(0).getStudent__id());
        }
        HttpClient.get(url, query, hostActivity, new HttpClient.ResponseCallback<HomeWorkList.ResultsBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String title, String content) {
                super.onError(statusCode, title, content);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public HomeWorkList.ResultsBean parseResponse(String rawResponse) {
                return JsonUtils.fromJsonString(rawResponse, HomeWorkList.ResultsBean.class);
            }

            @Override
            public void onSuccess(HomeWorkList.ResultsBean data) {
                // The server's date, topic and requirement overwrite the default date and the
                // empty inputs.
                if (data != null) {
                    tvRequire.setText(data.getDate());
                    etHomework.setText(data.getTopic());
                    etContent.setText(data.getRequire());
                }
            }
        });
    }

    /**
     * Built once; the negative button has no listener and only dismisses, while the positive one
     * sends the homework.
     */
    private void buildConfirmDialog() {
        confirmDialog = new AlertDialog.Builder(HomeWorkContentActivity.this)
                .setMessage(R.string.homework_confirm_commit)
                .setNegativeButton(R.string.confirm_no,
                null)
                .setPositiveButton(R.string.confirm_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                submitHomework();
                            }
                        }).create();
    }

    private void initView() {
        // 显示时间
        tvRequire.setText(dateFormat.format(new Date()));
        tvButton.setText(getIntent().getStringExtra("buttontext"));
        if (getIntent().getBooleanExtra("ishideedit", false)) {
            editImage.setVisibility(View.GONE);
        }
        // When set, the date row and both inputs are disabled and the saved detail is fetched.
        // This needs choiceStudents to be set already for the student query.
        if (getIntent().getBooleanExtra("pagenotedit", false)) {
            rlTimeSelect.setEnabled(false);
            etHomework.setEnabled(false);
            etContent.setEnabled(false);
           loadHomeWorkDetail();
        }
        etHomework.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming here turns whitespace-only input into "", which the button's empty
                // check rejects.
                topic = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                require = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupTitleBar() {
        titleBar.setTitle(getResources().getString(R.string.homework_content));
        tvButton.setEnabled(true);

    }

    /**
     * Yes leaves the same way as the direct exit in the title bar handler; no keeps the typed text
     * on the page.
     */
    private void buildTipDialog() {
        tipDialog = new AlertDialog.Builder(HomeWorkContentActivity.this)
                .setMessage(R.string.homework_tip)
                .setNegativeButton(R.string.confirm_no,
                null).setPositiveButton(R.string.confirm_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Wraps the current student list in StudentsStatus's notSend field
                                // as the posted event.
                                StudentsStatus data = new StudentsStatus();
                                data.setNotSend(choiceStudents);
                                postEvent(data);
                                finish();
                            }
                        }).create();
    }

    private void initChoiceList() {
        // The avatar adapter receives this same list instance; onActivityResult later swaps in a
        // new list through setNewData.
        choiceStudents = getIntent().getParcelableArrayListExtra("choice_student");
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvChild.setLayoutManager(manager);
        rvChild.setNestedScrollingEnabled(false);
        headAdapter = new StudentAvatarAdapter(R.layout.item_content_head,
                choiceStudents, hostActivity);
        rvChild.setAdapter(headAdapter);
    }

    /**
     * Posts a body such as {"require":…, "topic":…, "status":<status extra or 0>,
     * "date":<tvRequire text>, "students":[12,15]} to the assignment's change_status path.
     */
    private void submitHomework() {
        String url = String.format("/api/homework/assignment/%1$d/change_status/",
                getIntent().getIntExtra("id", 0));
        JsonObject object = new JsonObject();
        object.addProperty("require", require);
        object.addProperty("topic", topic);
        object.addProperty("status", getIntent().getIntExtra("status", 0));
        object.addProperty("date", tvRequire.getText().toString().trim());
        JsonArray array = new JsonArray();
        // Reached only through the confirm dialog, which onViewClicked shows after checking that
        // the list is non-empty.
        for (StudentsStatus.ChoiceStudentsBean bean : choiceStudents) {
            array.add(bean.getStudent__id());
        }
        object.add("students", array);
        HttpClient.postJson(url, object, hostActivity, new HttpClient.ResponseCallback<Long>() {
            @Override
            public Long parseResponse(String rawResponse) {
                JsonObject object = new JsonParser().parse(rawResponse).getAsJsonObject();
                // A reply without "status" maps to -1, which does not close the page.
                if (object.has("status")) {
                    return object.get("status").getAsLong();
                } else {
                    return new Long(-1);
                }
            }

            @Override
            public void onSuccess(Long data) {
                // Only a status of exactly 1 closes the page; any other value leaves it open.
                if (data == 1) {
                    finish();
                }
            }
        });
    }

    private void showTimePicker() {
        c_2 pvTime = new c_2(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date is shown in the same yyyy-MM-dd form that submitHomework sends.
                String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
                tvRequire.setText(time);
            }
        });
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        pvTime.setCancelColor(getResources().getColor(R.color.gray));
        pvTime.setSubmitColor(getResources().getColor(R.color.theme_color));
        Calendar startCalendar = DateUtils2.getDateRange().get("start"); // 填入国定时间的起点
        Calendar endCalendar = DateUtils2.getDateRange().get("end"); // 填入国定时间的终点
        // Limits picking to the span DateUtils2 reports; getDateRange is called once for each end.
        pvTime.setRangDate(startCalendar, endCalendar);
        TimePickerUpView timepicker = pvTime.build();
        // The picker opens on the current moment, whatever the field already shows.
        timepicker.setDate(Calendar.getInstance());
        timepicker.show();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar();
        // Must run before initView, because initView may call loadHomeWorkDetail, which reads
        // choiceStudents.
        initChoiceList();
        initView();
        // Both dialogs exist before any handler can show them.
        buildTipDialog();
        buildConfirmDialog();
        titleBar.setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks first only on an editable page with a non-blank topic; text typed only into
                // the requirement field leaves without asking.
                if (etHomework.getText().toString().trim().length() > 0
                        && !getIntent().getBooleanExtra("pagenotedit", false)) {
                    tipDialog.show();
                } else {
                    StudentsStatus data = new StudentsStatus();
                    data.setNotSend(choiceStudents);
                    postEvent(data);
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1 matches the launch from the edit icon in onViewClicked.
            if (requestCode == 1 && data != null) {
                ArrayList<StudentsStatus.ChoiceStudentsBean> newList =
                        data.getParcelableArrayListExtra("newStudent");
                // The editor's selection replaces the chosen students outright, so later submits
                // and exit events use the new list.
                choiceStudents = newList;
                headAdapter.setNewData(choiceStudents);
                headAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_time_select, R.id.tv_button, R.id.edit_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_time_select:
                showTimePicker();
                break;
            case R.id.edit_image:
                Intent intent = new Intent(hostActivity, EditStudentsActivity.class);
                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                // Passes the current students under "choiceStudent" so the editor can pre-select
                // them.
                intent.putExtra("choiceStudent", choiceStudents);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_button:
                // A missing student list, topic or requirement each shows the same toast, and only
                // when all three are present does the confirm dialog appear.
                if (choiceStudents == null || choiceStudents.isEmpty()) {
                    showToastText(getResources().getString(R.string.please_fill));
                } else {
                    if (TextUtils.isEmpty(topic.trim())) {
                        showToastText(getResources().getString(R.string.please_fill));
                    } else if (TextUtils.isEmpty(require.trim())) {
                        showToastText(getResources().getString(R.string.please_fill));
                    } else {
                        if (confirmDialog != null) {
                            confirmDialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_content;
    }


}

/*
 * Lists the students of one homework assignment in three grids (not sent, sent, finished) and lets
 * the teacher open a single student or pick several for the next step. Each onResume shows loading
 * and calls loadStudentStatus. Its success handler replaces the three list fields, sets section
 * visibility and counters, re-applies edit mode and preselection, and only then rebuilds all three
 * adapters over the new lists. The visibility of tv_child_add and tv_parent_invite is the
 * edit-mode state that both the click handlers and the loader read. Finishing on the sent group
 * posts a status change; when the server answers 1, the resume path runs again to refetch.
 */
package com.draralia.teacher.module.homework_tg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.homework_tg.StudentsStatus;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.homework_tg.adapter.StudentVisibleAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoiceStudentsActivity extends BaseActivity {

    /**
     * Each group has a header layout (the _rl field) and a container (the _recycle field), and
     * loadStudentStatus shows or hides the pair together depending on whether that group came back
     * empty.
     */
    @BindView(R.id.not_send_rl)
    RelativeLayout notSendRl;
    @BindView(R.id.not_send_recycle)
    RelativeLayout notSendRecycle;
    @BindView(R.id.has_send_rl)
    RelativeLayout hasSendRl;
    @BindView(R.id.has_send_recycle)
    RelativeLayout hasSendRecycle;
    @BindView(R.id.has_finish_rl)
    RelativeLayout hasFinishRl;
    @BindView(R.id.has_finish_recycle)
    RelativeLayout hasFinishRecycle;
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    /**
     * Its visibility acts as the not-sent group's mode flag: VISIBLE means a tap opens one
     * student, GONE means taps toggle selection.
     */
    @BindView(R.id.tv_child_add)
    TextView tvChildAdd;
    @BindView(R.id.rv_child)
    RecyclerView rvChild;
    /**
     * Same mode flag for the sent group: VISIBLE opens one student on tap, GONE lets taps toggle
     * selection for the finish request.
     */
    @BindView(R.id.tv_parent_invite)
    TextView tvParentInvite;
    @BindView(R.id.rv_parent)
    RecyclerView rvParent;
    @BindView(R.id.rv_finish)
    RecyclerView rvFinish;
    /**
     * Shown only while the not-sent group is in selection mode; tv_child_add and tv_cancle switch
     * it.
     */
    @BindView(R.id.click_edit_ll_01)
    LinearLayout clickEditLl01;
    /**
     * Shown only while the sent group is in selection mode; tv_parent_invite and tv_cancle_tv
     * switch it.
     */
    @BindView(R.id.click_edit_ll)
    LinearLayout clickEditLl;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_cancle_tv)
    TextView tvCancleTv;
    @BindView(R.id.tv_child)
    TextView tvChild;
    @BindView(R.id.send_tv)
    TextView sendTv;
    @BindView(R.id.finish_tv)
    TextView finishTv;
    /**
     * Null until the first successful load and recreated on every load, which is why the click
     * handlers check them for null before notifying.
     */
    private StudentVisibleAdapter notSendAdapter;
    private StudentVisibleAdapter hasSendAdapter;
    private StudentVisibleAdapter hasFinishAdapter;

    /**
     * Each list is either replaced by the list from the latest response or cleared. So an adapter
     * built earlier can point at an outdated list until setupRecyclerViews runs again.
     */
    private List<StudentsStatus.ChoiceStudentsBean> notSendList = new ArrayList<StudentsStatus.ChoiceStudentsBean>();
    private List<StudentsStatus.ChoiceStudentsBean> hasSendList = new ArrayList<StudentsStatus.ChoiceStudentsBean>();
    private List<StudentsStatus.ChoiceStudentsBean> hasFinishList = new ArrayList<StudentsStatus.ChoiceStudentsBean>();
    /**
     * Set by refreshChoiceStudent and matched by student id against the not-sent list on every
     * load. It is not cleared after use.
     */
    private List<StudentsStatus.ChoiceStudentsBean> preselectedList = new ArrayList<>();
    /**
     * Stays 0 until initViews reads the "id" extra, and is used in both request URLs and every
     * outgoing intent.
     */
    private int assignmentId = 0;
    /**
     * Produces the request's date field from the device clock in the default time zone, for
     * example "2024-03-05" style year-month-day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private AlertDialog finishDialog;

    /**
     * Fetches the three groups for assignmentId and redraws the screen. Called from onResume, so
     * returning from a detail screen or a successful status change refetches everything.
     */
    private void loadStudentStatus() {
        String requestUrl = String.format("/api/homework/assignment/%1$d/student_status/", assignmentId);
        HttpClient.get(requestUrl, hostActivity, new HttpClient.ResponseCallback<StudentsStatus>() {
            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String errorCode, String errorMsg) {
                super.onError(statusCode, errorCode, errorMsg);
            }

            @Override
            public StudentsStatus parseResponse(String responseStr) {
                JsonObject root = new JsonParser().parse(responseStr).getAsJsonObject();
                return JsonUtils.fromJsonElement(root, StudentsStatus.class);
            }

            @Override
            public void onSuccess(StudentsStatus studentsStatus) {
                // A null result leaves lists, counters and adapters exactly as they were.
                if (null != studentsStatus) {
                    if (!studentsStatus.getNotSend().isEmpty()) {
                        notSendRl.setVisibility(View.VISIBLE);
                        notSendRecycle.setVisibility(View.VISIBLE);
                        // The response list replaces the field instead of being copied into it, so
                        // the adapter must be rebuilt afterwards (setupRecyclerViews at the end
                        // does this).
                        notSendList = studentsStatus.getNotSend();
                    } else {
                        notSendRl.setVisibility(View.GONE);
                        notSendRecycle.setVisibility(View.GONE);
                        notSendList.clear();
                    }
                    if (studentsStatus.getHasSend().isEmpty()) {
                        hasSendRl.setVisibility(View.GONE);
                        hasSendRecycle.setVisibility(View.GONE);
                        hasSendList.clear();
                    } else {
                        hasSendRl.setVisibility(View.VISIBLE);
                        hasSendRecycle.setVisibility(View.VISIBLE);
                        hasSendList = studentsStatus.getHasSend();
                    }
                    if (studentsStatus.getHasFinish().isEmpty()) {
                        hasFinishRl.setVisibility(View.GONE);
                        hasFinishRecycle.setVisibility(View.GONE);
                        hasFinishList.clear();
                    } else {
                        hasFinishRl.setVisibility(View.VISIBLE);
                        hasFinishRecycle.setVisibility(View.VISIBLE);
                        hasFinishList = studentsStatus.getHasFinish();
                    }
                    // Each counter gets its own group size plus the sum of all three groups. For
                    // example, 3 not sent, 5 sent and 2 finished gives (3, 10), (5, 10) and (2,
                    // 10).
                    tvChild.setText(String.format(getResources().getString(R.string.not_send),notSendList.size(),notSendList.size()+hasSendList.size()+hasFinishList.size()));
                    sendTv.setText(String.format(getResources().getString(R.string.has_send),hasSendList.size(),notSendList.size()+hasSendList.size()+hasFinishList.size()));
                    finishTv.setText(String.format(getResources().getString(R.string.has_finish),hasFinishList.size(),notSendList.size()+hasSendList.size()+hasFinishList.size()));
                    // If the teacher was already in selection mode when the reload came in, the
                    // freshly received beans get the show flag too, so the mode survives the
                    // refresh.
                    if (tvChildAdd.getVisibility() == View.GONE) {
                        for (StudentsStatus.ChoiceStudentsBean s : notSendList) {
                            s.setShow(true);
                        }
                    }
                    if (tvParentInvite.getVisibility() == View.GONE) {
                        for (StudentsStatus.ChoiceStudentsBean s : hasSendList) {
                            s.setShow(true);
                        }
                    }
                    // Nested loop over preselected and not-sent beans. Every not-sent bean whose
                    // student id matches any preselected one is marked selected, and ids with no
                    // match are ignored. The null check covers a posted object whose not-sent list
                    // was null.
                    if (preselectedList != null && !preselectedList.isEmpty()) {
                        for (StudentsStatus.ChoiceStudentsBean s : preselectedList) {
                            for (StudentsStatus.ChoiceStudentsBean c : notSendList) {
                                if (s.getStudent__id() == c.getStudent__id()) {
                                    c.setSelect(true);
                                }
                            }
                        }
                    }
                    // Must run after the list fields are reassigned, because each adapter is built
                    // over the list reference it is handed.
                    setupRecyclerViews();
                }
            }
        });
    }

    /**
     * Builds a fresh four-column grid and adapter for each group and attaches its click behaviour;
     * called after every successful load.
     */
    private void setupRecyclerViews() {
        GridLayoutManager notsendManager = new GridLayoutManager(hostActivity, 4);
        rvChild.setLayoutManager(notsendManager);
        // Nested scrolling is turned off so each grid moves with its enclosing scroll layout
        // instead of scrolling on its own.
        rvChild.setNestedScrollingEnabled(false);
        notSendAdapter = new StudentVisibleAdapter(R.layout.item_choice_student, notSendList, hostActivity);
        rvChild.setAdapter(notSendAdapter);
        notSendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentsStatus.ChoiceStudentsBean bean = (StudentsStatus.ChoiceStudentsBean) adapter.getItem(position);
                // Outside selection mode, a tap opens the content screen for just this student
                // with status 1 and the send-to-parent button text. Inside selection mode, the tap
                // only toggles the bean's select flag and redraws.
                if (tvChildAdd.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(hostActivity, HomeWorkContentActivity.class);
                    ArrayList<StudentsStatus.ChoiceStudentsBean> beans = new ArrayList<StudentsStatus.ChoiceStudentsBean>();
                    beans.add(bean);
                    intent.putExtra("choice_student", beans);
                    intent.putExtra("id", assignmentId);
                    intent.putExtra("status", 1);
                    intent.putExtra("buttontext", getResources().getString(R.string.homework_send_parent));
                    intent.putExtra("ishideedit", true);
                    startActivity(intent);
                } else {
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                    } else {
                        bean.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        GridLayoutManager hassendManager = new GridLayoutManager(hostActivity, 4);
        rvParent.setLayoutManager(hassendManager);
        rvParent.setNestedScrollingEnabled(false);
        hasSendAdapter = new StudentVisibleAdapter(R.layout.item_choice_student, hasSendList, hostActivity);
        rvParent.setAdapter(hasSendAdapter);
        hasSendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentsStatus.ChoiceStudentsBean bean = (StudentsStatus.ChoiceStudentsBean) adapter.getItem(position);
                // Same split as the not-sent grid, but the single-student screen gets status 2,
                // the finish button text and the extra pagenotedit flag.
                if (tvParentInvite.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(hostActivity, HomeWorkContentActivity.class);
                    ArrayList<StudentsStatus.ChoiceStudentsBean> beans = new ArrayList<StudentsStatus.ChoiceStudentsBean>();
                    beans.add(bean);
                    intent.putExtra("choice_student", beans);
                    intent.putExtra("id", assignmentId);
                    intent.putExtra("status", 2);
                    intent.putExtra("buttontext", getResources().getString(R.string.sign_finish));
                    intent.putExtra("ishideedit", true);
                    intent.putExtra("pagenotedit",true);
                    startActivity(intent);
                } else {
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                    } else {
                        bean.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        GridLayoutManager hasfinishManager = new GridLayoutManager(hostActivity, 4);
        rvFinish.setLayoutManager(hasfinishManager);
        rvFinish.setNestedScrollingEnabled(false);
        hasFinishAdapter = new StudentVisibleAdapter(R.layout.item_choice_student, hasFinishList, hostActivity);
        rvFinish.setAdapter(hasFinishAdapter);
        hasFinishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Finished students always open the read-only look screen, whatever mode the other
                // groups are in.
                StudentsStatus.ChoiceStudentsBean bean = (StudentsStatus.ChoiceStudentsBean) adapter.getItem(position);
                Intent intent = new Intent(hostActivity, HomeWorkContentLookActivity.class);
                ArrayList<StudentsStatus.ChoiceStudentsBean> beans = new ArrayList<StudentsStatus.ChoiceStudentsBean>();
                beans.add(bean);
                intent.putExtra("choice_student", beans);
                intent.putExtra("id", assignmentId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_students;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra leaves the id at 0, which then goes into the request URLs unchanged.
        assignmentId = this.getIntent().getIntExtra("id", 0);
        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tService.setText(R.string.homework_choice_students);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading indicator is shown before every fetch, including the reruns after a
        // successful status change.
        showLoading();
        loadStudentStatus();
    }

    @OnClick({R.id.tv_child_add, R.id.tv_parent_invite, R.id.tv_cancle, R.id.tv_confirm, R.id.tv_cancle_tv, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Enters selection mode for the not-sent group: hides the entry button, shows the edit
            // bar and sets the show flag on every current bean.
            case R.id.tv_child_add:
                tvChildAdd.setVisibility(View.GONE);//添加学生 消失
                clickEditLl01.setVisibility(View.VISIBLE);//编辑 显示
                for (StudentsStatus.ChoiceStudentsBean s : notSendList) {
                    s.setShow(true);//显示
                }
                if (notSendAdapter != null) {
                    notSendAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.tv_parent_invite:
                tvParentInvite.setVisibility(View.GONE);
                clickEditLl.setVisibility(View.VISIBLE);
                for (StudentsStatus.ChoiceStudentsBean s : hasSendList) {
                    s.setShow(true);
                }
                if (hasSendAdapter != null) {
                    hasSendAdapter.notifyDataSetChanged();
                }
                break;

            // Leaves not-sent selection mode and clears both show and select flags, so a later
            // confirm starts with nothing chosen.
            case R.id.tv_cancle:
                tvChildAdd.setVisibility(View.VISIBLE);
                clickEditLl01.setVisibility(View.GONE);
                for (StudentsStatus.ChoiceStudentsBean s : notSendList) {
                    s.setShow(false);
                    s.setSelect(false);
                }

                if (notSendAdapter != null) {
                    notSendAdapter.notifyDataSetChanged();
                }
                break;

            // Leaves sent-group selection mode and clears its show and select flags, which also
            // empties the set a later finish request would send.
            case R.id.tv_cancle_tv:
                tvParentInvite.setVisibility(View.VISIBLE);
                clickEditLl.setVisibility(View.GONE);
                for (StudentsStatus.ChoiceStudentsBean s : hasSendList) {
                    s.setShow(false);
                    s.setSelect(false);
                }
                if (hasSendAdapter != null) {
                    hasSendAdapter.notifyDataSetChanged();
                }
                break;

            // Collects the selected not-sent beans in list order. With none selected it only shows
            // a toast; otherwise it opens the content screen with status 1 for all of them at
            // once.
            case R.id.tv_confirm:
                ArrayList<StudentsStatus.ChoiceStudentsBean> beans = new ArrayList<StudentsStatus.ChoiceStudentsBean>();
                for (StudentsStatus.ChoiceStudentsBean s : notSendList) {
                    if (s.isSelect()) {
                        beans.add(s);
                    }
                }
                if (beans.isEmpty()) {
                    showToastText(getResources().getString(R.string.please_choose_student));
                } else {
                    Intent intent = new Intent(hostActivity, HomeWorkContentActivity.class);
                    intent.putExtra("choice_student", beans);
                    intent.putExtra("id", assignmentId);
                    intent.putExtra("status", 1);
                    intent.putExtra("buttontext", getResources().getString(R.string.homework_send_parent));
                    startActivity(intent);
                }
                break;

            // Only asks for confirmation here; whether any students are selected is checked later
            // in submitStatusChange.
            case R.id.tv_finish:
                showFinishDialog();
                break;
        }
    }

    /**
     * Builds a new dialog on each call. It cannot be dismissed by back or outside touch, so the
     * teacher must pick yes or no.
     */
    private void showFinishDialog() {
        finishDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.confirm_finish))
                .setPositiveButton(getResources().getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The request is started before the dialog is dismissed; an empty
                        // selection still closes the dialog after the toast.
                        submitStatusChange();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.confirm_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(false).create();
        finishDialog.show();
    }

    /**
     * Posts {status: 2, date: today, students: [selected sent ids]} to the assignment's
     * change_status endpoint. An empty selection returns with a toast and sends nothing.
     */
    private void submitStatusChange() {
        String requestUrl = String.format("/api/homework/assignment/%1$d/change_status/", assignmentId);
        JsonObject args = new JsonObject();
        args.addProperty("status", 2);
        args.addProperty("date", dateFormat.format(new Date()));
        JsonArray studentIds = new JsonArray();
        for (StudentsStatus.ChoiceStudentsBean sendId : hasSendList) {
            if (sendId.isSelect()) {
                studentIds.add(sendId.getStudent__id());
            }
        }
        if (studentIds.size() == 0) {
            showToastText(getResources().getString(R.string.please_choose_student));
            return;
        }
        args.add("students", studentIds);
        HttpClient.postJson(requestUrl, args, hostActivity, new HttpClient.ResponseCallback<Long>() {
            @Override
            public Long parseResponse(String responseStr) {
                JsonObject root = new JsonParser().parse(responseStr).getAsJsonObject();
                // A response without a status field maps to -1, which onSuccess treats like any
                // other value that is not 1.
                if (root.has("status")) {
                    return root.get("status").getAsLong();
                } else {
                    return new Long(-1);
                }
            }

            @Override
            public void onSuccess(Long status) {
                // Only a status of 1 triggers the reload through onResume; any other value leaves
                // the screen unchanged.
                if (status == 1) {
                    onResume();
                }
            }
        });
    }

    // Students chosen elsewhere; they are marked as selected on the next load.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChoiceStudent(StudentsStatus studentsStatus) {
        if (null != studentsStatus) {
            // Only the not-sent group of the posted object is kept, and it replaces rather than
            // merges with any earlier preselection. A null event leaves the previous preselection
            // in place.
            preselectedList = studentsStatus.getNotSend();
        }
    }
}

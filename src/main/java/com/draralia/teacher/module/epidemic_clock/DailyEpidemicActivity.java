/*
 * Drives a daily health form with two editable lists, one of teacher records and one of
 * family-member records, backed by EpidemicInfoModel objects. The Intent extra "isAdd" chooses the
 * mode: it picks which endpoint loadInfo reads and whether a commit goes to submitRegisterInfo or
 * submitEditInfo. Taps and text edits in the two adapters are written back into childList and
 * homeList. Both submit methods read those same lists, check each record's answers and post them
 * as JSON. initViews must set up the adapters before loadInfo runs, because the load callback
 * refreshes them.
 */
package com.draralia.teacher.module.epidemic_clock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.b.c_2;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerUpView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.epidemic.EpidemicInfoModel;
import com.draralia.teacher.model.epidemic.GetInfoModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.epidemic_clock.adapter.HomeGroupAdapter;
import com.draralia.teacher.module.epidemic_clock.adapter.ChildInfoAdapter;
import com.draralia.teacher.module.epidemic_clock.event.EpidemicEventHolder;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The two adapters receive childList and homeList themselves, so the tap and text callbacks below
 * can change a model by list position and the submit methods see those changes without copying
 * anything back.
 */
public class DailyEpidemicActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields from ids in the layout that getLayoutId returns; they stay
     * package-visible so its generated binder can assign them.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_child_list)
    RecyclerView rvChildList;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    /**
     * Shows the state of isTouchConfirmed; onViewClicked swaps its drawable on every tap.
     */
    @BindView(R.id.iv_touch_yes)
    ImageView iv_touch_yes;
    @BindView(R.id.rv_home_list)
    RecyclerView rvHomeList;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.scroll_all)
    ScrollView scrollAll;
    @BindView(R.id.tv_hint)
    TextView tvHint;


    /**
     * Built in initRecyclerViews over childList; every position passed to its callbacks indexes
     * childList directly.
     */
    private ChildInfoAdapter childAdapter;
    /**
     * One entry per teacher record; loadInfo clears it and refills it on every load.
     */
    private ArrayList<EpidemicInfoModel> childList = new ArrayList<>();
    /**
     * Built over homeList; its delete, date and answer callbacks index homeList by position.
     */
    private HomeGroupAdapter homeAdapter;
    /**
     * Holds both server-loaded family members and rows added in the UI; the isAddBySelf and
     * isNewAdd flags decide how each row is serialised and deleted.
     */
    private ArrayList<EpidemicInfoModel> homeList = new ArrayList<>();

    /**
     * Commit gate: tv_commit does nothing until this is true, and it starts false on each launch.
     */
    private boolean isTouchConfirmed = false;
    /**
     * Its starting value matches the edit endpoint, but initViews always assigns it again before
     * it is used.
     */
    private String infoPath = "/api/healthupdate/app/show_info/";
    /**
     * Read once in initViews; it selects the load endpoint, the mapping in loadInfo and the submit
     * method used on commit.
     */
    private boolean isAddMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_epidemic;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setTitle(R.string.string_yiqing_title);
        // A missing extra counts as false, so the screen opens in edit mode by default.
        isAddMode = getIntent().getBooleanExtra("isAdd", false);
        // Must come before loadInfo: the load callback calls notifyDataSetChanged on childAdapter
        // and homeAdapter, which would be null if they were not created yet.
        initRecyclerViews();
        // Add mode reads the source endpoint, which supplies only identity fields; edit mode reads
        // the saved answers.
        if (isAddMode) {
            infoPath = "/api/healthupdate/app/source_info/";
        } else {
            infoPath = "/api/healthupdate/app/show_info/";
        }
        loadInfo(infoPath);
    }


    /**
     * Registration submit: builds one JSON object per teacher and per family record, stops at the
     * first record with a missing answer, and shows a toast instead of sending. If every record
     * passes, it posts the teacher and teacher_family arrays to the register endpoint.
     */
    private void submitRegisterInfo() {
        JsonObject params = new JsonObject();
        JsonArray otherGuardians = new JsonArray();
        JsonArray guardian = new JsonArray();
        JsonArray students = new JsonArray();
        // These flags start true and flip when one of the two loops breaks; they are checked only
        // after both loops have run.
        boolean isFormatRight = true;
        boolean isGroupFormatRight = true;

        // The identity fields go into the object first; they are sent only if the record then
        // passes the check below.
        for (EpidemicInfoModel info : childList) {
            JsonObject studentObj = new JsonObject();
            // teacher_id is only filled by loadInfo in add mode, which is the only mode that calls
            // this method.
            studentObj.addProperty("teacher_id", info.getTeacher_id());
            studentObj.addProperty("phone", info.getRelationNumber());
            studentObj.addProperty("name", info.getName());
            studentObj.addProperty("address", info.getAddress());
            // A record fails when any answer is still -1, when a yes-travel answer has all five
            // travel fields empty, when a yes-contact answer has all three contact fields empty,
            // or when a not-vaccinated answer has no reason. For example, hasPass 1 with only the
            // city filled passes, because the empty checks are joined with AND.
            if (info.getHasPass() == -1 || (info.getHasPass() == 1 && (StringUtils2.isEmpty(info.getPassCity()) && StringUtils2.isEmpty(info.getPassStartTime()) && StringUtils2.isEmpty(info.getPassEndTime()) && StringUtils2.isEmpty(info.getTransportation()) && StringUtils2.isEmpty(info.getTransportationNumber()))) ||
                    (info.getHasTouch() == -1 || (info.getHasTouch() == 1 && (StringUtils2.isEmpty(info.getTouchName()) && StringUtils2.isEmpty(info.getTouchAddress()) && StringUtils2.isEmpty(info.getTouchPhone())))) ||
                    (info.getHasVaccinated() == -1 || (info.getHasVaccinated() == 0 && StringUtils2.isEmpty(info.getNot_vaccinated_reason()))) ||
                    (info.getRecentDoctorStatus() == -1)) {
                // Breaking here skips the remaining teachers, but the family loop still runs; the
                // toast order below decides which message appears.
                isFormatRight = false;
                break;
            } else {
                // Only an answer of 1 sends the travel details; any other answer that passed the
                // check sends just the false flag.
                if (info.getHasPass() == 1) {
                    studentObj.addProperty("has_been_highrisk", true);
                    studentObj.addProperty("city", info.getPassCity());
                    studentObj.addProperty("in_time", info.getPassStartTime());
                    studentObj.addProperty("return_time", info.getPassEndTime());
                    studentObj.addProperty("transportation", info.getTransportation());
                    studentObj.addProperty("transportation_number", info.getTransportationNumber());
                } else {
                    studentObj.addProperty("has_been_highrisk", false);
                }
                // The contact name, address and phone are sent only when hasTouch is 1.
                if (info.getHasTouch() == 1) {
                    studentObj.addProperty("has_touch", true);
                    studentObj.addProperty("touch_name", info.getTouchName());
                    studentObj.addProperty("touch_address", info.getTouchAddress());
                    studentObj.addProperty("touch_phone", info.getTouchPhone());
                } else {
                    studentObj.addProperty("has_touch", false);
                }
                // Any answer other than 1 is sent as not vaccinated and carries the reason, which
                // the check above required when the answer is 0.
                if (info.getHasVaccinated() == 1) {
                    studentObj.addProperty("vaccinated", true);
                } else {
                    studentObj.addProperty("vaccinated", false);
                    studentObj.addProperty("not_vaccinated_reason", info.getNot_vaccinated_reason());
                }
                // Sent as the numeric code set by the tap handlers: 1 for the home option, 2 for
                // the doctor option and 3 for the isolate option.
                studentObj.addProperty("has_been_hospital", info.getRecentDoctorStatus());
                students.add(studentObj);
            }
        }

        for (EpidemicInfoModel info : homeList) {
            // Rows not flagged isAddBySelf are sent with their guardian_id; self-added rows in the
            // other branch carry no id at all.
            if (!info.isAddBySelf()) {
                JsonObject homeObj = new JsonObject();
                homeObj.addProperty("guardian_id", info.getGuardian_id());
                homeObj.addProperty("phone", info.getRelationNumber());
                homeObj.addProperty("name", info.getRelationName());
                homeObj.addProperty("relationship", info.getRelationShip());
                // The same completeness rule as for teachers, but a failure here sets
                // isGroupFormatRight and shows the family toast instead.
                if (info.getHasPass() == -1 || (info.getHasPass() == 1 && (StringUtils2.isEmpty(info.getPassCity()) && StringUtils2.isEmpty(info.getPassStartTime()) && StringUtils2.isEmpty(info.getPassEndTime()) && StringUtils2.isEmpty(info.getTransportation()) && StringUtils2.isEmpty(info.getTransportationNumber()))) ||
                        (info.getHasTouch() == -1 || (info.getHasTouch() == 1 && (StringUtils2.isEmpty(info.getTouchName()) && StringUtils2.isEmpty(info.getTouchAddress()) && StringUtils2.isEmpty(info.getTouchPhone())))) ||
                        (info.getHasVaccinated() == -1 || (info.getHasVaccinated() == 0 && StringUtils2.isEmpty(info.getNot_vaccinated_reason()))) ||
                        (info.getRecentDoctorStatus() == -1)) {
                    isGroupFormatRight = false;
                    break;
                } else {
                    if (info.getHasPass() == 1) {
                        homeObj.addProperty("has_been_highrisk", true);
                        homeObj.addProperty("city", info.getPassCity());
                        homeObj.addProperty("in_time", info.getPassStartTime());
                        homeObj.addProperty("return_time", info.getPassEndTime());
                        homeObj.addProperty("transportation", info.getTransportation());
                        homeObj.addProperty("transportation_number", info.getTransportationNumber());
                    } else {
                        homeObj.addProperty("has_been_highrisk", false);
                    }
                    if (info.getHasTouch() == 1) {
                        homeObj.addProperty("has_touch", true);
                        homeObj.addProperty("touch_name", info.getTouchName());
                        homeObj.addProperty("touch_address", info.getTouchAddress());
                        homeObj.addProperty("touch_phone", info.getTouchPhone());
                    } else {
                        homeObj.addProperty("has_touch", false);
                    }
                    if (info.getHasVaccinated() == 1) {
                        homeObj.addProperty("vaccinated", true);
                    } else {
                        homeObj.addProperty("vaccinated", false);
                        homeObj.addProperty("not_vaccinated_reason", info.getNot_vaccinated_reason());
                    }
                    homeObj.addProperty("has_been_hospital", info.getRecentDoctorStatus());
                    // Complete rows from this branch are collected in otherGuardians, apart from
                    // the self-added rows.
                    otherGuardians.add(homeObj);
                }
            } else {
                // A self-added row serialises phone, name and relationship, and has no
                // guardian_id, because the server has not assigned one to it yet.
                JsonObject homeObj = new JsonObject();
                homeObj.addProperty("phone", info.getRelationNumber());
                homeObj.addProperty("name", info.getRelationName());
                homeObj.addProperty("relationship", info.getRelationShip());
                // A failure here also ends the whole family loop, so later family rows are never
                // checked.
                if (info.getHasPass() == -1 || (info.getHasPass() == 1 && (StringUtils2.isEmpty(info.getPassCity()) && StringUtils2.isEmpty(info.getPassStartTime()) && StringUtils2.isEmpty(info.getPassEndTime()) && StringUtils2.isEmpty(info.getTransportation()) && StringUtils2.isEmpty(info.getTransportationNumber()))) ||
                        (info.getHasTouch() == -1 || (info.getHasTouch() == 1 && (StringUtils2.isEmpty(info.getTouchName()) && StringUtils2.isEmpty(info.getTouchAddress()) && StringUtils2.isEmpty(info.getTouchPhone())))) ||
                        (info.getHasVaccinated() == -1 || (info.getHasVaccinated() == 0 && StringUtils2.isEmpty(info.getNot_vaccinated_reason()))) ||
                        (info.getRecentDoctorStatus() == -1)) {
                    isGroupFormatRight = false;
                    break;
                } else {
                    if (info.getHasPass() == 1) {
                        homeObj.addProperty("has_been_highrisk", true);
                        homeObj.addProperty("city", info.getPassCity());
                        homeObj.addProperty("in_time", info.getPassStartTime());
                        homeObj.addProperty("return_time", info.getPassEndTime());
                        homeObj.addProperty("transportation", info.getTransportation());
                        homeObj.addProperty("transportation_number", info.getTransportationNumber());
                    } else {
                        homeObj.addProperty("has_been_highrisk", false);
                    }
                    if (info.getHasTouch() == 1) {
                        homeObj.addProperty("has_touch", true);
                        homeObj.addProperty("touch_name", info.getTouchName());
                        homeObj.addProperty("touch_address", info.getTouchAddress());
                        homeObj.addProperty("touch_phone", info.getTouchPhone());
                    } else {
                        homeObj.addProperty("has_touch", false);
                    }
                    if (info.getHasVaccinated() == 1) {
                        homeObj.addProperty("vaccinated", true);
                    } else {
                        homeObj.addProperty("vaccinated", false);
                        homeObj.addProperty("not_vaccinated_reason", info.getNot_vaccinated_reason());
                    }
                    homeObj.addProperty("has_been_hospital", info.getRecentDoctorStatus());
                    // Complete self-added rows build the array that is posted under
                    // teacher_family.
                    guardian.add(homeObj);
                }
            }
        }
        // The arrays are attached before validation, but the early returns below stop anything
        // from being sent when a check has failed.
        params.add("teacher_family", guardian);
        params.add("teacher", students);
        // The teacher check comes first, so if both lists have an incomplete record, only the
        // teacher hint is shown.
        if (!isFormatRight) {
            showToast(R.string.string_student_info_hint);
            return;
        }
        if (!isGroupFormatRight) {
            showToast(R.string.string_group_info_hint);
            return;
        }

        // Paired with hideLoading in onFinish, so the indicator clears after success and after
        // failure alike.
        showLoading();
        HttpClient.postJson("/api/healthupdate/app/register_info/", params, hostActivity, new HttpClient.ResponseCallback<Object>() {

            @Override
            public Object parseResponse(String result) {
                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Object dataArray) {
                Intent intent = new Intent(hostActivity, CommitDailyInfoActivity.class);
                hostActivity.startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Deletes a saved family member on the server, then removes its row; the position is the one
     * captured when the delete icon was tapped.
     */
    private void deleteMember(EpidemicInfoModel info, int position) {
        showLoading();
        JsonObject param = new JsonObject();
        // Sends only the record id; rows still marked isNewAdd never reach this method, because
        // the delete handler removes them locally.
        param.addProperty("id", info.getId());
        HttpClient.postJson("/api/healthupdate/app/delete_member/", param, hostActivity, new HttpClient.ResponseCallback<Object>() {

            @Override
            public Object parseResponse(String result) {
                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();

            }

            @Override
            public void onSuccess(Object dataArray) {
                // The row is removed only after the server reports success; on failure the row
                // stays and only the loading indicator is cleared.
                homeAdapter.remove(position);
                // Posts an EpidemicEventHolder so other screens that listen for it can react to
                // the change.
                postEvent(new EpidemicEventHolder());

            }
        });
    }

    /**
     * Edit submit: it uses the same per-record completeness rule as registration, but sends record
     * ids instead of teacher_id and guardian_id, and it posts to the edit endpoint. On success it
     * broadcasts an event and closes the screen.
     */
    private void submitEditInfo() {
        JsonObject params = new JsonObject();
        JsonArray otherGuardians = new JsonArray();
        JsonArray guardian = new JsonArray();
        JsonArray students = new JsonArray();
        boolean isFormatRight = true;
        boolean isGroupFormatRight = true;

        for (EpidemicInfoModel info : childList) {
            JsonObject studentObj = new JsonObject();
            // The id comes from the edit-mode branch of loadInfo, which copies it from each loaded
            // teacher record.
            studentObj.addProperty("id", info.getId());
            studentObj.addProperty("address", info.getAddress());
            studentObj.addProperty("name", info.getName());
            studentObj.addProperty("phone", info.getRelationNumber());
            // The same four-part completeness rule as in submitRegisterInfo: any -1 answer, or a
            // yes or no answer missing all of its detail fields, stops the loop.
            if (info.getHasPass() == -1 || (info.getHasPass() == 1 && (StringUtils2.isEmpty(info.getPassCity()) && StringUtils2.isEmpty(info.getPassStartTime()) && StringUtils2.isEmpty(info.getPassEndTime()) && StringUtils2.isEmpty(info.getTransportation()) && StringUtils2.isEmpty(info.getTransportationNumber()))) ||
                    (info.getHasTouch() == -1 || (info.getHasTouch() == 1 && (StringUtils2.isEmpty(info.getTouchName()) && StringUtils2.isEmpty(info.getTouchAddress()) && StringUtils2.isEmpty(info.getTouchPhone())))) ||
                    (info.getHasVaccinated() == -1 || (info.getHasVaccinated() == 0 && StringUtils2.isEmpty(info.getNot_vaccinated_reason()))) ||
                    (info.getRecentDoctorStatus() == -1)) {
                isFormatRight = false;
                break;
            } else {
                if (info.getHasPass() == 1) {
                    studentObj.addProperty("has_been_highrisk", true);
                    studentObj.addProperty("city", info.getPassCity());
                    studentObj.addProperty("in_time", info.getPassStartTime());
                    studentObj.addProperty("return_time", info.getPassEndTime());
                    studentObj.addProperty("transportation", info.getTransportation());
                    studentObj.addProperty("transportation_number", info.getTransportationNumber());
                } else {
                    studentObj.addProperty("has_been_highrisk", false);
                }
                if (info.getHasTouch() == 1) {
                    studentObj.addProperty("has_touch", true);
                    studentObj.addProperty("touch_name", info.getTouchName());
                    studentObj.addProperty("touch_address", info.getTouchAddress());
                    studentObj.addProperty("touch_phone", info.getTouchPhone());
                } else {
                    studentObj.addProperty("has_touch", false);
                }
                if (info.getHasVaccinated() == 1) {
                    studentObj.addProperty("vaccinated", true);
                } else {
                    studentObj.addProperty("vaccinated", false);
                    studentObj.addProperty("not_vaccinated_reason", info.getNot_vaccinated_reason());
                }
                studentObj.addProperty("has_been_hospital", info.getRecentDoctorStatus());
                students.add(studentObj);
            }
        }

        for (EpidemicInfoModel info : homeList) {
            // Rows with isAddBySelf false are serialised with their own id into otherGuardians, in
            // the same way as in registration.
            if (!info.isAddBySelf()) {
                JsonObject homeObj = new JsonObject();
                homeObj.addProperty("id", info.getId());
                homeObj.addProperty("phone", info.getRelationNumber());
                homeObj.addProperty("name", info.getRelationName());
                homeObj.addProperty("relationship", info.getRelationShip());
                if (info.getHasPass() == -1 || (info.getHasPass() == 1 && (StringUtils2.isEmpty(info.getPassCity()) && StringUtils2.isEmpty(info.getPassStartTime()) && StringUtils2.isEmpty(info.getPassEndTime()) && StringUtils2.isEmpty(info.getTransportation()) && StringUtils2.isEmpty(info.getTransportationNumber()))) ||
                        (info.getHasTouch() == -1 || (info.getHasTouch() == 1 && (StringUtils2.isEmpty(info.getTouchName()) && StringUtils2.isEmpty(info.getTouchAddress()) && StringUtils2.isEmpty(info.getTouchPhone())))) ||
                        (info.getHasVaccinated() == -1 || (info.getHasVaccinated() == 0 && StringUtils2.isEmpty(info.getNot_vaccinated_reason()))) ||
                        (info.getRecentDoctorStatus() == -1)) {
                    isGroupFormatRight = false;
                    break;
                } else {
                    if (info.getHasPass() == 1) {
                        homeObj.addProperty("has_been_highrisk", true);
                        homeObj.addProperty("city", info.getPassCity());
                        homeObj.addProperty("in_time", info.getPassStartTime());
                        homeObj.addProperty("return_time", info.getPassEndTime());
                        homeObj.addProperty("transportation", info.getTransportation());
                        homeObj.addProperty("transportation_number", info.getTransportationNumber());
                    } else {
                        homeObj.addProperty("has_been_highrisk", false);
                    }
                    if (info.getHasTouch() == 1) {
                        homeObj.addProperty("has_touch", true);
                        homeObj.addProperty("touch_name", info.getTouchName());
                        homeObj.addProperty("touch_address", info.getTouchAddress());
                        homeObj.addProperty("touch_phone", info.getTouchPhone());
                    } else {
                        homeObj.addProperty("has_touch", false);
                    }
                    if (info.getHasVaccinated() == 1) {
                        homeObj.addProperty("vaccinated", true);
                    } else {
                        homeObj.addProperty("vaccinated", false);
                        homeObj.addProperty("not_vaccinated_reason", info.getNot_vaccinated_reason());
                    }
                    homeObj.addProperty("has_been_hospital", info.getRecentDoctorStatus());
                    otherGuardians.add(homeObj);
                }
            } else {
                JsonObject homeObj = new JsonObject();
                // A row added in this session has no server id yet and is sent with id 0; a row
                // that came from the server keeps its loaded id.
                if (info.isNewAdd()) {
                    homeObj.addProperty("id", 0);
                } else {
                    homeObj.addProperty("id", info.getId());
                }
                homeObj.addProperty("phone", info.getRelationNumber());
                homeObj.addProperty("name", info.getRelationName());
                homeObj.addProperty("relationship", info.getRelationShip());
                if (info.getHasPass() == -1 || (info.getHasPass() == 1 && (StringUtils2.isEmpty(info.getPassCity()) && StringUtils2.isEmpty(info.getPassStartTime()) && StringUtils2.isEmpty(info.getPassEndTime()) && StringUtils2.isEmpty(info.getTransportation()) && StringUtils2.isEmpty(info.getTransportationNumber()))) ||
                        (info.getHasTouch() == -1 || (info.getHasTouch() == 1 && (StringUtils2.isEmpty(info.getTouchName()) && StringUtils2.isEmpty(info.getTouchAddress()) && StringUtils2.isEmpty(info.getTouchPhone())))) ||
                        (info.getHasVaccinated() == -1 || (info.getHasVaccinated() == 0 && StringUtils2.isEmpty(info.getNot_vaccinated_reason()))) ||
                        (info.getRecentDoctorStatus() == -1)) {
                    isGroupFormatRight = false;
                    break;
                } else {
                    if (info.getHasPass() == 1) {
                        homeObj.addProperty("has_been_highrisk", true);
                        homeObj.addProperty("city", info.getPassCity());
                        homeObj.addProperty("in_time", info.getPassStartTime());
                        homeObj.addProperty("return_time", info.getPassEndTime());
                        homeObj.addProperty("transportation", info.getTransportation());
                        homeObj.addProperty("transportation_number", info.getTransportationNumber());
                    } else {
                        homeObj.addProperty("has_been_highrisk", false);
                    }
                    if (info.getHasTouch() == 1) {
                        homeObj.addProperty("has_touch", true);
                        homeObj.addProperty("touch_name", info.getTouchName());
                        homeObj.addProperty("touch_address", info.getTouchAddress());
                        homeObj.addProperty("touch_phone", info.getTouchPhone());
                    } else {
                        homeObj.addProperty("has_touch", false);
                    }
                    if (info.getHasVaccinated() == 1) {
                        homeObj.addProperty("vaccinated", true);
                    } else {
                        homeObj.addProperty("vaccinated", false);
                        homeObj.addProperty("not_vaccinated_reason", info.getNot_vaccinated_reason());
                    }
                    homeObj.addProperty("has_been_hospital", info.getRecentDoctorStatus());
                    guardian.add(homeObj);
                }
            }
        }
        // Unlike registration, the arrays are attached only after both checks pass; the result is
        // the same, because a failed check returns first.
        if (!isFormatRight) {
            showToast(R.string.string_student_info_hint);
            return;
        }
        if (!isGroupFormatRight) {
            showToast(R.string.string_group_info_hint);
            return;
        }
        params.add("teacher_family", guardian);
        params.add("teacher", students);
        showLoading();
        HttpClient.postJson("/api/healthupdate/app/edit_info/", params, hostActivity, new HttpClient.ResponseCallback<Object>() {

            @Override
            public Object parseResponse(String result) {
                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Object dataArray) {
                postEvent(new EpidemicEventHolder());
                finish();
            }
        });
    }


    /**
     * Fetches the form data from url and rebuilds both lists from the parsed GetInfoModel; the
     * loading indicator stays up until onFinish.
     */
    private void loadInfo(String url) {
        showLoading();
        HttpClient.get(url, hostActivity, new HttpClient.ResponseCallback<GetInfoModel>() {

            @Override
            public GetInfoModel parseResponse(String result) {
                // Parsing happens in parseResponse, and onSuccess receives this model; a null
                // result leaves both lists empty.
                GetInfoModel model = JsonUtils.fromJsonString(result, GetInfoModel.class);
                return model;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(GetInfoModel model) {
                // Clearing first makes each load replace the lists rather than add to them, so a
                // second call does not duplicate records.
                childList.clear();
                homeList.clear();
                if (model != null) {
                    // Add mode copies only id, phone, name and address for each teacher. The
                    // answer fields keep whatever EpidemicInfoModel starts with, and the family
                    // list is left empty.
                    if (isAddMode) {
                        if (model.getTeacher() != null) {
                            // The loop runs over a copy of the returned list, so the model's own
                            // list is only read.
                            ArrayList<GetInfoModel.StudentsBean> sourceTeacher = new ArrayList<>();
                            sourceTeacher.addAll(model.getTeacher());
                            for (GetInfoModel.StudentsBean dataBean : sourceTeacher) {
                                EpidemicInfoModel studentInfo = new EpidemicInfoModel();
                                studentInfo.setTeacher_id(dataBean.getTeacher_id());
                                studentInfo.setRelationNumber(dataBean.getPhone());
                                studentInfo.setName(dataBean.getName());
                                studentInfo.setAddress(dataBean.getAddress());
                                childList.add(studentInfo);
                            }
                            childAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (model.getTeacher() != null) {
                            ArrayList<GetInfoModel.StudentsBean> sourceTeacher = new ArrayList<>();
                            sourceTeacher.addAll(model.getTeacher());
                            for (GetInfoModel.StudentsBean dataBean : sourceTeacher) {
                                EpidemicInfoModel studentInfo = new EpidemicInfoModel();
                                studentInfo.setId(dataBean.getId());
                                studentInfo.setRelationNumber(dataBean.getPhone());
                                studentInfo.setName(dataBean.getName());
                                studentInfo.setAddress(dataBean.getAddress());
                                // Server booleans become 1 or 0 and are never -1, so a loaded
                                // record can fail the submit check only if a required detail field
                                // is empty.
                                if (dataBean.isHas_been_highrisk()) {
                                    studentInfo.setHasPass(1);
                                } else {
                                    studentInfo.setHasPass(0);
                                }
                                studentInfo.setPassCity(dataBean.getCity());
                                studentInfo.setPassStartTime(dataBean.getIn_time());
                                studentInfo.setPassEndTime(dataBean.getReturn_time());
                                studentInfo.setTransportation(dataBean.getTransportation());
                                studentInfo.setTransportationNumber(dataBean.getTransportation_number());
                                if (dataBean.isHas_touch()) {
                                    studentInfo.setHasTouch(1);
                                } else {
                                    studentInfo.setHasTouch(0);
                                }
                                studentInfo.setTouchName(dataBean.getTouch_name());
                                studentInfo.setTouchAddress(dataBean.getTouch_address());
                                studentInfo.setTouchPhone(dataBean.getTouch_phone());
                                if (dataBean.isVaccinated()) {
                                    studentInfo.setHasVaccinated(1);
                                } else {
                                    studentInfo.setHasVaccinated(0);
                                }
                                studentInfo.setNot_vaccinated_reason(dataBean.getNot_vaccinated_reason());
                                // The hospital code is copied as an int without mapping, so it
                                // matches the 1, 2 and 3 codes the tap handlers write.
                                studentInfo.setRecentDoctorStatus(dataBean.getHas_been_hospital());
                                childList.add(studentInfo);
                            }
                            childAdapter.notifyDataSetChanged();

                        }
                        if (model.getTeacher_family() != null) {
                            ArrayList<GetInfoModel.OtherGuardiansBean> sourceHome = new ArrayList<>();
                            sourceHome.addAll(model.getTeacher_family());
                            for (GetInfoModel.OtherGuardiansBean dataBean : sourceHome) {
                                EpidemicInfoModel studentInfo = new EpidemicInfoModel();
                                // Every loaded family member is marked self-added, so
                                // submitEditInfo sends it under teacher_family with its loaded id.
                                // Its isNewAdd flag is not set here, so deleting it goes through
                                // the server.
                                studentInfo.setAddBySelf(true);
                                studentInfo.setId(dataBean.getId());
                                studentInfo.setRelationShip(dataBean.getRelationship());
                                studentInfo.setRelationNumber(dataBean.getPhone());
                                studentInfo.setRelationName(dataBean.getName());
                                if (dataBean.isHas_been_highrisk()) {
                                    studentInfo.setHasPass(1);
                                } else {
                                    studentInfo.setHasPass(0);
                                }
                                studentInfo.setPassCity(dataBean.getCity());
                                studentInfo.setPassStartTime(dataBean.getIn_time());
                                studentInfo.setPassEndTime((dataBean.getReturn_time()));
                                studentInfo.setTransportation(dataBean.getTransportation());
                                studentInfo.setTransportationNumber(dataBean.getTransportation_number());
                                if (dataBean.isHas_touch()) {
                                    studentInfo.setHasTouch(1);
                                } else {
                                    studentInfo.setHasTouch(0);
                                }
                                studentInfo.setTouchName(dataBean.getTouch_name());
                                studentInfo.setTouchAddress(dataBean.getTouch_address());
                                studentInfo.setTouchPhone(dataBean.getTouch_phone());
                                if (dataBean.isVaccinated()) {
                                    studentInfo.setHasVaccinated(1);
                                } else {
                                    studentInfo.setHasVaccinated(0);
                                }
                                studentInfo.setNot_vaccinated_reason(dataBean.getNot_vaccinated_reason());
                                studentInfo.setRecentDoctorStatus(dataBean.getHas_been_hospital());
                                homeList.add(studentInfo);
                            }
                            homeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets up both lists and routes every adapter callback into the matching model, by list
     * position.
     */
    private void initRecyclerViews() {
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        // Items are laid out from the bottom of the list, as LinearLayoutManager does when
        // stack-from-end is on.
        manager1.setStackFromEnd(true);
        rvChildList.setLayoutManager(manager1);
        // Turns off the list's own nested scrolling so that scrolling inside the page is handled
        // by the enclosing ScrollView.
        rvChildList.setNestedScrollingEnabled(false);

        childAdapter = new ChildInfoAdapter(R.layout.item_epidemic_child, childList, hostActivity);
        rvChildList.setAdapter(childAdapter);
        childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each option tap writes its code into the model and redraws the whole list, so
                // the selected state comes from the model rather than the view.
                switch (view.getId()) {
                    case R.id.rl_in_time:
                        // Type 1 routes the picked date into childList; true means the start time
                        // of the trip and false the return time.
                        showDatePicker(1, position, true);
                        break;
                    case R.id.rl_out_time:
                        showDatePicker(1, position, false);
                        break;
                    // The recent-status codes are 1 for ll_recent_home, 3 for ll_recent_isolate
                    // and 2 for ll_recent_doctor, and they are sent unchanged as
                    // has_been_hospital.
                    case R.id.ll_recent_home:
                        childList.get(position).setRecentDoctorStatus(1);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_recent_isolate:
                        childList.get(position).setRecentDoctorStatus(3);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_recent_doctor:
                        childList.get(position).setRecentDoctorStatus(2);
                        childAdapter.notifyDataSetChanged();
                        break;
                    // Vaccination and travel answers are stored as 1 for yes and 0 for no,
                    // replacing the -1 that the submit check rejects.
                    case R.id.ll_inoculation_yes:
                        childList.get(position).setHasVaccinated(1);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_inoculation_no:
                        childList.get(position).setHasVaccinated(0);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_pass_yes:
                        childList.get(position).setHasPass(1);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_pass_no:
                        childList.get(position).setHasPass(0);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_touch_yes:
                        childList.get(position).setHasTouch(1);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_touch_no:
                        childList.get(position).setHasTouch(0);
                        childAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        //内容编辑完成后的回调
        childAdapter.setOnChildTextChangedListener(new ChildInfoAdapter.OnChildTextChangedListener() {
            @Override
            public void onTextChanged(View view, int position, String content, boolean hasFocus) {
                // Text is saved only when the field loses focus, so a value being typed is not in
                // the model until focus leaves that field.
                if (!hasFocus) {
                    switch (view.getId()) {
                        case R.id.et_inoculation_detail:
                            childList.get(position).setNot_vaccinated_reason(content);
                            break;
                        case R.id.et_city:
                            childList.get(position).setPassCity(content);
                            break;
                        case R.id.et_transportation:
                            childList.get(position).setTransportation(content);
                            break;
                        case R.id.et_transportation_number:
                            childList.get(position).setTransportationNumber(content);
                            break;
                        case R.id.et_name:
                            childList.get(position).setTouchName(content);
                            break;
                        case R.id.et_touch_address:
                            childList.get(position).setTouchAddress(content);
                            break;
                        case R.id.et_touch_phone:
                            childList.get(position).setTouchPhone(content);
                            break;
                        // The text from the field with id tv_child_class is stored as the relation
                        // number, which both submit methods send as phone.
                        case R.id.tv_child_class:
                            childList.get(position).setRelationNumber(content);
                            break;
                        case R.id.tv_child_address:
                            childList.get(position).setAddress(content);
                            break;
                    }
                }
            }
        });


        // The family list gets its own layout manager; its nested scrolling is turned off like the
        // teacher list's.
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager1.setStackFromEnd(true);
        rvHomeList.setLayoutManager(manager2);
        rvHomeList.setNestedScrollingEnabled(false);

        homeAdapter = new HomeGroupAdapter(R.layout.item_epidemic_home_group, homeList, hostActivity);
        rvHomeList.setAdapter(homeAdapter);
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // A row added in this session is removed from the adapter at once; a saved
                        // row is deleted on the server first, through deleteMember.
                        if (homeList.get(position).isNewAdd()) {
                            //当前新添加的item，还未提交
                            homeAdapter.remove(position);
                        } else {
                            deleteMember(homeList.get(position), position);
                        }
                        break;
                    case R.id.rl_in_time:
                        // Type 2 makes showDatePicker write into homeList instead of childList.
                        showDatePicker(2, position, true);
                        break;
                    case R.id.rl_out_time:
                        showDatePicker(2, position, false);
                        break;
                    // These codes match the teacher list's codes, so both lists share one
                    // validation rule and one JSON format.
                    case R.id.ll_recent_home:
                        homeList.get(position).setRecentDoctorStatus(1);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_recent_isolate:
                        homeList.get(position).setRecentDoctorStatus(3);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_recent_doctor:
                        homeList.get(position).setRecentDoctorStatus(2);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_inoculation_yes:
                        homeList.get(position).setHasVaccinated(1);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_inoculation_no:
                        homeList.get(position).setHasVaccinated(0);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_pass_yes:
                        homeList.get(position).setHasPass(1);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_pass_no:
                        homeList.get(position).setHasPass(0);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_touch_yes:
                        homeList.get(position).setHasTouch(1);
                        homeAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_touch_no:
                        homeList.get(position).setHasTouch(0);
                        homeAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        //内容编辑完成后的回调
        homeAdapter.setOnHomeTextChangedListener(new HomeGroupAdapter.OnHomeTextChangedListener() {
            @Override
            public void onTextChanged(View view, int position, String content, boolean hasFocus) {
                // Like the teacher listener, this only writes when focus leaves a field, and it
                // also covers the relationship, phone and name fields.
                if (!hasFocus) {
                    switch (view.getId()) {
                        case R.id.et_inoculation_detail:
                            homeList.get(position).setNot_vaccinated_reason(content);
                            break;
                        case R.id.et_city:
                            homeList.get(position).setPassCity(content);
                            break;
                        case R.id.et_transportation:
                            homeList.get(position).setTransportation(content);
                            break;
                        case R.id.et_transportation_number:
                            homeList.get(position).setTransportationNumber(content);
                            break;
                        case R.id.et_name:
                            homeList.get(position).setTouchName(content);
                            break;
                        case R.id.et_touch_address:
                            homeList.get(position).setTouchAddress(content);
                            break;
                        case R.id.et_touch_phone:
                            homeList.get(position).setTouchPhone(content);
                            break;
                        case R.id.tv_child_address:
                            homeList.get(position).setAddress(content);
                            break;
                        // Relationship, phone and name entered here are sent as relationship,
                        // phone and name by both submit methods.
                        case R.id.tv_home_relation:
                            homeList.get(position).setRelationShip(content);
                            break;
                        case R.id.tv_home_phone:
                            homeList.get(position).setRelationNumber(content);
                            break;
                        case R.id.tv_home_name:
                            homeList.get(position).setRelationName(content);
                            break;
                    }
                }
            }
        });

    }


    /**
     * @param type  1教师  2家庭成员
     * @param tag   是哪一条item
     * @param isSet true-出发时间 false-返回时间
     */
    private void showDatePicker(int type, int tag, boolean isSet) {
        // The keyboard is hidden first, so it does not cover the picker that opens over the form.
        hideKeyboard();
        // The c_2 instance is given the selection callback here, then configured and built into a
        // TimePickerUpView further down.
        c_2 timePickerBuilder = new c_2(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the date is kept, as a four-digit year, two-digit month and two-digit day
                // joined by dashes, whatever time the picker returns.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateFormat = simpleDateFormat.format(date);
                // Any type other than 1 writes into homeList, and only the list that changed is
                // redrawn.
                if (type == 1) {
                    if (isSet) {
                        childList.get(tag).setPassStartTime(dateFormat);
                    } else {
                        childList.get(tag).setPassEndTime(dateFormat);
                    }
                    childAdapter.notifyDataSetChanged();
                } else {
                    if (isSet) {
                        homeList.get(tag).setPassStartTime(dateFormat);
                    } else {
                        homeList.get(tag).setPassEndTime(dateFormat);
                    }
                    homeAdapter.notifyDataSetChanged();
                }
            }
        });

        //设置样式
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        // The cancel and submit colours come from app resources; getColor(int) is the deprecated
        // Resources form.
        timePickerBuilder.setCancelColor(getResources().getColor(R.color.gray));
        timePickerBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
        // The range is read twice from DateUtils2.
        timePickerBuilder.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));

        // Every picker opens on the current date, not on a date already saved in the record.
        TimePickerUpView timePickerView = timePickerBuilder.build();
        Calendar calendar = Calendar.getInstance();
        timePickerView.setDate(calendar);
        timePickerView.show();
    }


    /**
     * Hides the soft keyboard for the whole window, not just for one focused field.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor view has not been created yet; in that
        // case there is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (null != view) {
            // Passing 0 as the flags hides the keyboard with no extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick({R.id.iv_touch_yes, R.id.tv_commit, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_touch_yes:
                // Each tap flips the flag and swaps the icon, so the icon always matches the
                // commit gate.
                if (isTouchConfirmed) {
                    isTouchConfirmed = false;
                    iv_touch_yes.setImageResource(R.drawable.ic_epidemic_default);
                } else {
                    isTouchConfirmed = true;
                    iv_touch_yes.setImageResource(R.drawable.ic_promiss_select);
                }
                break;
            case R.id.tv_commit:
                // Without confirmation the commit tap returns silently: there is no toast, and no
                // validation or request happens.
                if (!isTouchConfirmed) {
                    return;
                }
                // The mode read in initViews decides between the register endpoint and the edit
                // endpoint.
                if (isAddMode) {
                    //注册页面
                    submitRegisterInfo();
                } else {
                    //直接编辑页面
                    submitEditInfo();
                }
                break;
            case R.id.tv_add:
                // Passes the current homeList size, which is the position just past the last
                // family row.
                homeAdapter.addNewMember(homeList.size());
                break;
        }
    }


}

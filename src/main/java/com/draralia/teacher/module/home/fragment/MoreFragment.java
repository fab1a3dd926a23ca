/*
 * Builds the fragment's "More" menu and shows it in a RecyclerView. Items come from bound string
 * resources, filtered by a server menu list cached in preferences as JSON and by local flags such
 * as center_type, enrichment_class_attendance and the user's new-portfolio setting. A tap is
 * routed by comparing the item's label with those same strings, so labels act as keys. Logout goes
 * from a confirm dialog to a logout request and an FCM token lookup, and then to an unregister
 * request that clears the local session and opens LoginActivity. An IntHolder event rebuilds the
 * same list in place and refreshes the adapter.
 */
package com.draralia.teacher.module.home.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.MoreItem;
import com.draralia.teacher.module.assessment.AssessmentThemeActivity;
import com.draralia.teacher.module.attendance.AttendanceActivity;
import com.draralia.teacher.module.attendance.interset.IntersetAttendanceActivity;
import com.draralia.teacher.module.attendance.interset.XingQuBanAttendance;
import com.draralia.teacher.module.attendance.locationattendance.EmplyeeAttenanceActivity;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.course.model.IntHolder;
import com.draralia.teacher.module.health.HealthTestActivity;
import com.draralia.teacher.module.health.HealthTestActivity2;
import com.draralia.teacher.module.home.LoginActivity;
import com.draralia.teacher.module.home.adapter.MoreAdapter;
import com.draralia.teacher.module.home.newfeedback.FeedBackAddActivity;
import com.draralia.teacher.module.home.studentinfo.SelectStudentActivity;
import com.draralia.teacher.module.leave.LeaveApproveActivity;
import com.draralia.teacher.module.leave.NewAddLeave2Activity;
import com.draralia.teacher.module.leave.StudentLeaveActivity;
import com.draralia.teacher.module.message.HappeningActivity;
import com.draralia.teacher.module.message.WeeklyUpdateActivity;
import com.draralia.teacher.module.portfolio.PortfolioActivity;
import com.draralia.teacher.module.portfolio.PortfolioMainActivity;
import com.draralia.teacher.module.profile.ProfileActivity;
import com.draralia.teacher.module.survey.SurveyListActivity;
import com.draralia.teacher.util.AppInfo;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends BaseFragment {

    /**
     * Assigned by MoreFragment_ViewBinding; it is cleared again on unbind.
     */
    @BindView(R.id.recycler_view)
    RecyclerView rvMenu;

    /**
     * Each label string below is both the text shown for an item and the key that onItemClick
     * compares against. If two resources had the same text, a tap would go to whichever branch is
     * tested first.
     */
    @BindString(R.string.menu_school_student_info)
    String studentInfo;

    @BindString(R.string.menu_school_happenings)
    String happening;

    @BindString(R.string.menu_school_weeklyupdate)
    String weeklyUpdate;

    @BindString(R.string.menu_school_portfolio)
    String portfolio;

    @BindString(R.string.menu_school_new_portfolio)
    String newPortfolio;

    @BindString(R.string.menu_school_attendance)
    String attendance;

    @BindString(R.string.menu_staff_attendance)
    String staffAttendance;

    @BindString(R.string.menu_school_application)
    String application;

    @BindString(R.string.menu_school_commbook)
    String comBook;

    @BindString(R.string.menu_school_moments)
    String moments;

    @BindString(R.string.title_survey)
    String survey;

    @BindString(R.string.feedback)
    String feedback;

    @BindString(R.string.text_assessment)
    String text_assessment;

    @BindString(R.string.health)
    String health;
    @BindString(R.string.health_new)
    String health_new;

    @BindString(R.string.btn_logout)
    String logout;

    @BindString(R.string.menu_student_application)
    String application_stu;

    @BindString(R.string.string_about)
    String string_about;

    @BindString(R.string.string_version)
    String string_version;

    @BindString(R.string.menu_intresing_attendance)
    String interestingAttendance;


    @BindString(R.string.studentt_attendance)
    String studentt_attendance;


    /**
     * Handed to MoreAdapter by reference, so buildMenu must mutate this list in place rather than
     * replace it. Index 0 is always the header entry.
     */
    List<MoreItem> menuItems = new ArrayList<>();

    /**
     * Created on first use and reused for every later logout prompt.
     */
    private DiilightDialog logoutDialog;

    /**
     * Server menu configuration that is passed to every NetworkUtils.isMenuHidden check in
     * buildMenu.
     */
    private ArrayList<MenuResp.MenuBean> menuBeans = new ArrayList<>();

    /**
     * Sends an empty JSON body to the logout endpoint. The reply is not used, since parseResponse
     * returns null and onSuccess has no body.
     */
    private void requestLogout() {
        HttpClient.postJson("/api/app/logout/", new JsonObject(), this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public Object parseResponse(String responseString) {
                return null;
            }

            @Override
            public void onSuccess(Object obj) {

            }
        });
    }

    /**
     * Clears and refills menuBeans and menuItems. The order of the adds is the on-screen order.
     */
    private void buildMenu() {
        menuItems.clear();
        menuBeans.clear();

        // When nothing is stored, menuBeans stays empty and each isMenuHidden check below runs
        // against an empty list.
        String json = PreferenceFacade.getString("diilightMenu");
        if (json != null) {
            MenuResp.MenuBean[] menuBeanArray = JsonUtils.fromJsonString(json, MenuResp.MenuBean[].class);
            menuBeans.addAll(Arrays.asList(menuBeanArray));
        }

        // The header row opens ProfileActivity when tapped, and onResume refreshes it by position
        // 0.
        menuItems.add(0, new MoreItem("header", 0));

        // center_type 2 swaps school attendance for student attendance. With 2, this item is
        // skipped and the studentt_attendance item is added further down; with any other value,
        // only this one appears.
        if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.ATTENDANCE) && PreferenceFacade.getInt("center_type")
                != 2) {
            menuItems.add(new MoreItem(attendance, R.drawable.new_more_attendance));
        }
        if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.STUDENT_APPLICATION)) {
            menuItems.add(new MoreItem(application_stu, R.drawable.menu_student_application));
        }
        if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.STUDENT_INFO)) {
            menuItems.add(new MoreItem(studentInfo, R.drawable.menu_school_student_info));
        }
        // Staff attendance and the two health items are added with no menu or flag check.
        menuItems.add(new MoreItem(staffAttendance, R.drawable.new_more_attendance));
        // Staff leave (apply, or approve for a principal) and the two fitness-test screens.
        if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.LEAVE_MENU)) {
            menuItems.add(new MoreItem(application, R.drawable.menu_student_application));
        }
        menuItems.add(new MoreItem(health, R.drawable.new_more_attendance));
        menuItems.add(new MoreItem(health_new, R.drawable.new_more_attendance));

        if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.HAPPENING)) {
            menuItems.add(new MoreItem(happening, R.drawable.new_more_newest));
        }
        if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.WEEKLY_UPDATE)) {
            menuItems.add(new MoreItem(weeklyUpdate, R.drawable.new_more_weeklyupdate));
        }
        if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.SURVEY)) {
            menuItems.add(new MoreItem(survey, R.drawable.new_ic_more_survey));
        }
        // Exactly one portfolio entry can appear. The tag (1 for new, 0 for old) is read again in
        // onItemClick to choose the screen.
        if (GlobalData.currentUser.isNgportfolio()) {
            if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.PORTFOLIO)) {
                menuItems.add(new MoreItem(1, newPortfolio, R.drawable.new_more_portfolio));

            }
        } else {
            if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.PORTFOLIO)) {
                menuItems.add(new MoreItem(0, portfolio, R.drawable.new_more_portfolio));

            }
        }


        if (PreferenceFacade.getInt("center_type")== 2){
            menuItems.add(new MoreItem(studentt_attendance, R.drawable.new_more_attendance));
        }

        // This is a local flag that is not checked against the server menu.
        if (PreferenceFacade.getBoolean("enrichment_class_attendance")){
            menuItems.add(new MoreItem(interestingAttendance, R.drawable.new_more_attendance));
        }


        if (!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.FEEDBACK)) {
            menuItems.add(new MoreItem(feedback, R.drawable.new_more_feedback));
        }
        // The label is string_about formatted with the current version name. onItemClick rebuilds
        // the same string to recognise this row.
        menuItems.add(new MoreItem(String.format(string_about,AppInfo.getVersionName(activity)), R.drawable.new_more_version));
        // This is null on the first call from initViews, because the adapter is created
        // afterwards. Calls made from onCourseChanged notify the existing adapter.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            DiilightDialog.Builder builder = new DiilightDialog.Builder(activity);
            builder.setMessage(R.string.if_sure_log_out);
            builder.setNegativeButton(android.R.string.cancel, null);
            // Closes the prompt, then starts the logout request and the device unregister. The two
            // run independently, and neither waits for the other's reply.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                logoutDialog.cancel();
                requestLogout();
                unregisterDevice();
            });
            logoutDialog = builder.create();
        }
        // Stops a second tap from showing a dialog that is already on screen.
        if (logoutDialog.isShowing()) {
            return;
        }
        logoutDialog.show();
    }


    private void unregisterDevice() {

        // The token lookup is started from a new thread. Its listener, added without an executor,
        // runs on the main thread, which is where startActivity and finish are called.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // [START retrieve_current_token]
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                        new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // If the token cannot be fetched, the server unregister is
                                // skipped, but the local session is still wiped and the login
                                // screen is opened.
                                if (!task.isSuccessful()) {
                                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());


                                    // Clears stored data, turns off auto-login, and empties the
                                    // saved token and the in-memory token and nickname, so the
                                    // next launch needs a fresh login.
                                    daoManager.deleteAllData();
                                    PreferenceFacade.putBoolean("autoLogin", false);
                                    PreferenceFacade.putString("Properties_token", "");
                                    GlobalData.token = "";
                                    GlobalData.nickname = "";

                                    startActivity(new Intent(activity, LoginActivity.class));
                                    getActivity().finish();

                                    return;
                                }

                                // Get new FCM registration token
                                String mToken = task.getResult();

                                // Unregister payload; device_id carries the FCM token that was
                                // just fetched.
                                JsonObject info = new JsonObject();
                                info.addProperty("push_service", "GFCM");
                                info.addProperty("app_name", "diilight");
                                info.addProperty("app_type", 2);
                                info.addProperty("device_id", mToken);
                                info.addProperty("language", 1);
                                info.addProperty(" version_name", 1);
                                info.addProperty(" version_code", 4.7);

                                // Here `this` is the OnCompleteListener instance, not the
                                // fragment, and it is what gets passed to HttpClient.
                                HttpClient.postJson("/api/android/unregister/", info, this, new HttpClient.ResponseCallback<Object>() {

                                    // The session is cleared and LoginActivity opened when the
                                    // request starts, not when it answers. Logout therefore
                                    // completes locally whatever the server returns.
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        daoManager.deleteAllData();
                                        PreferenceFacade.putBoolean("autoLogin", false);
                                        PreferenceFacade.putString("Properties_token", "");
                                        GlobalData.token = "";
                                        GlobalData.nickname = "";

                                        startActivity(new Intent(activity, LoginActivity.class));
                                        getActivity().finish();
                                    }

                                    @Override
                                    public Object parseResponse(String responseString) {

                                        return null;
                                    }

                                    @Override
                                    public void onSuccess(Object obj) {


                                    }
                                });

                            }
                        }); // [END retrieve_current_token]
            }
        }).start();
    }


    /**
     * getPackageInfo throws when the package is absent, and any exception at all is reported as
     * not installed.
     */
    protected final boolean isAppInstalled(String packageName) {
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Created in initViews after the first buildMenu; onResume relies on it being set.
     */
    MoreAdapter menuAdapter;
    @Override
    protected void initViews() {
        // Fills menuItems before the adapter wraps it, so the first layout already has every row.
        buildMenu();
        menuAdapter = new MoreAdapter(menuItems, getActivity());
        rvMenu.addOnItemTouchListener(new RecyclerItemClickListener(rvMenu, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Most branches match on label alone. The tag matters only for telling the old
                // portfolio item apart.
                String name = menuItems.get(position).getName();
                int tag = menuItems.get(position).getTag();
                if (name.equals("header")) {
                    launchActivity(ProfileActivity.class);
                } else if (name.equals(happening)) {
                    launchActivity(HappeningActivity.class);
                } else if (name.equals(weeklyUpdate)) {
                    launchActivity(WeeklyUpdateActivity.class);
                } else if (name.equals(portfolio) && tag == 0) {
                    launchActivity(PortfolioActivity.class);
                } else if (name.equals(newPortfolio)) {
                    // The flag is checked again, so a stale new-portfolio row does nothing if the
                    // user's setting has since changed.
                    if (GlobalData.currentUser.isNgportfolio()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("copy_student", false);
                        launchActivity(PortfolioMainActivity.class, bundle);
                    }
                } else if (name.equals(attendance) && PreferenceFacade.getInt("center_type")
                        != 2) {
                    launchActivity(AttendanceActivity.class);
                }else if (name.equals(staffAttendance)) {
                    launchActivity(EmplyeeAttenanceActivity.class);
                }else if (name.equals(studentt_attendance) && PreferenceFacade.getInt("center_type")
                        == 2) {
                    launchActivity(IntersetAttendanceActivity.class);
                }else if (name.equals(interestingAttendance) ) {
                    launchActivity(XingQuBanAttendance.class);
                }else if (name.equals(comBook) ) {
                } else if (name.equals(moments)) {
                } else if (name.equals(feedback)) {
                    launchActivity(FeedBackAddActivity.class);
                } else if (name.equals(logout)) {
                    showLogoutDialog();
                } else if (name.equals(survey)) {
                    launchActivity(SurveyListActivity.class);
                } else if (name.equals(studentInfo)) {
                    launchActivity(SelectStudentActivity.class);
                } else if (name.equals(application)) {
                    // A user of type "Principal" goes to leave approval; every other type goes to
                    // the leave application form.
                    if (GlobalData.currentUser.getType().equals("Principal")) {
                        launchActivity(LeaveApproveActivity.class);
                    } else {
                        launchActivity(NewAddLeave2Activity.class);
                    }
                } else if (name.equals(health)) {
                    launchActivity(HealthTestActivity.class);
                } else if (name.endsWith(health_new)) {
                    launchActivity(HealthTestActivity2.class);
                } else if (name.endsWith(text_assessment)) {
                    launchActivity(AssessmentThemeActivity.class);
                } else if (name.equals(application_stu)) {
                    launchActivity(StudentLeaveActivity.class);
                } else if (name.equals(String.format(string_about,AppInfo.getVersionName(activity)))) {
                    // The version item has no action.
                }
            }
        }));
        // The adapter is attached before the layout manager and divider, and rows are drawn once
        // all three are set.
        rvMenu.setAdapter(menuAdapter);
        rvMenu.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvMenu.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

    }

    /**
     * Dismissed by StoreDialogClickListener before it acts on the button that was clicked.
     */
    AlertDialog storeDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    /**
     * Delivered on the main thread, because buildMenu changes the adapter's list and notifies it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseChanged(IntHolder event) {
        buildMenu();
    }

    /**
     * Cancels the logout prompt so it does not stay open after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (logoutDialog != null) {
            logoutDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Redraws only the header row, for example after returning from ProfileActivity. menuAdapter
     * must already exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        menuAdapter.notifyItemChanged(0);

    }

    /**
     * A static class with an explicit fragment reference, rather than an inner class, so the
     * fragment it acts on is passed in and held in a field.
     */
    static class StoreDialogClickListener implements View.OnClickListener {

        final MoreFragment fragment;

        StoreDialogClickListener(MoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Every click dismisses the store dialog; only the text_ok button goes on to open the
            // store.
            this.fragment.storeDialog.dismiss();
            if (v.getId() == R.id.text_ok) {
                if (this.fragment.isAppInstalled("com.android.vending")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.draralia.teacher"));
                        intent.setPackage("com.android.vending");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.fragment.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.fragment.showToast("Please make sure you have Google Play Store installed");
                    }
                } else {
                    this.fragment.showToast("Please make sure you have Google Play Store installed");
                }
            }
        }
    }
}

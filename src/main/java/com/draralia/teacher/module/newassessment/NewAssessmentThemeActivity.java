/*
 * Shows the growth-assessment subjects for one of the teacher's classes and opens the assessment
 * screen for a tapped subject. initViews first turns the current user's classes into the class
 * list, making the first one currentClass and the title. It then builds the class dropdown popup
 * and the subject list. loadSubjects fetches subjects for currentClass from the progress-report
 * endpoint and switches between the list and the no-data view. It runs from onResume while
 * needsReload is set, from pull-to-refresh, from picking a class in the popup and from an
 * event-bus message.
 */
package com.draralia.teacher.module.newassessment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AssessmentTheme;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.module.announcement.placeholder.AnnouncementPlaceholder;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.health.adapter.ClassSelectorAdapter;
import com.draralia.teacher.module.newassessment.adapter.NewThemeAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成长评估主题列表
 */
public class NewAssessmentThemeActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.rv_assessment_theme)
    RecyclerView rv_assessment_theme;
    @BindView(R.id.tv_nodata)
    CustomerTextView nodata;

    @BindView(R.id.ref_refresh)
    SwipeRefreshLayout ref_refresh;

    private NewThemeAdapter themeAdapter;
    /**
     * Static and public, so the selected class outlives this activity instance and is readable
     * from other classes; loadSubjects sends no request while it is null.
     */
    public static Class currentClass;
    private PopupWindow classPopup;
    private ClassSelectorAdapter classAdapter;
    /**
     * True only from a pull-to-refresh until the request ends, so onStart skips the loading dialog
     * while the swipe spinner is already visible.
     */
    private boolean refreshing = false;
    /**
     * Filled by loadClasses; the popup's ClassSelectorAdapter is built over this same list
     * instance, and the popup looks up the chosen class in it by position.
     */
    private List<Class> classes = new ArrayList<>();
    /**
     * Backing list for themeAdapter; item clicks index into it by adapter position, so it must
     * hold what the adapter shows.
     */
    private List<AssessmentTheme.SubjectsBean> subjects = new ArrayList<>();


    /**
     * Starts true so the first onResume loads the list. onFinish clears it, and tapping a
     * subject decides whether returning here reloads.
     */
    private boolean needsReload = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_assessment_theme;
    }

    private void initView() {
        themeAdapter = new NewThemeAdapter();
        rv_assessment_theme.setLayoutManager(new LinearLayoutManager(this));

        rv_assessment_theme.addItemDecoration(new DividerItemDecoration(hostActivity, 1));
        rv_assessment_theme.setAdapter(themeAdapter);
        themeAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A subject with a count above zero, for example 3, arms a reload for when the
                // user comes back; a count of 0 leaves needsReload false, so onResume sends no
                // request.
                if(subjects.get(position).getCount()>0){
                    needsReload = true;
                }else{
                    needsReload = false;
                }
                Intent intent = new Intent();
                intent.setClass(hostActivity, NewAssessmentActivity.class);
                intent.putExtra("subject_name", subjects.get(position).getName());
                intent.putExtra("subject_id", subjects.get(position).getId());
                intent.putExtra("status", subjects.get(position).getStatus());
                intent.putExtra("time",subjects.get(position).getDate_period());
                startActivity(intent);
            }
        });
        title_bar.setRightDrawable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when not already showing; the adapter is notified first so the
                // dropdown reflects the current class list.
                if (classPopup != null && !classPopup.isShowing()) {
                    if (classAdapter != null) {
                        classAdapter.notifyDataSetChanged();
                    }
                    classPopup.showAsDropDown(v);
                }

            }
        });

        //下拉刷新
        ref_refresh.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        ref_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadSubjects so the request's onStart sees it and does not show the
                // loading dialog on top of the spinner.
                refreshing = true;
                loadSubjects();
            }
        });
    }

    private void loadSubjects() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // With no selected class, for example when the user has no classes, nothing is requested.
        if (currentClass == null) {
            return;
        }
        params.put("klass_id", String.valueOf(currentClass.getId()));
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // If the cookie lookup throws, the request is still sent, only without a Cookie
            // header.
            headers.put("Cookie", HttpClient.getCookie(hostActivity, AppPaths.baseUrl + "/api/app/progress-report/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get("/api/app/progress-report/", headers, params, this, new HttpClient.ResponseCallback<List<AssessmentTheme.SubjectsBean>>() {
            @Override
            public List<AssessmentTheme.SubjectsBean> parseResponse(String result) {
                // Expects a JSON object. The list is returned only when status is 1; for
                // {"status":0} it returns null, which onSuccess handles like an empty list.
                JsonObject root = new JsonParser().parse(result).getAsJsonObject();
                if (root.has("status") && root.get("status").getAsInt() == 1) {
                    return Arrays.asList(JsonUtils.fromJsonElement(root.get("data").getAsJsonArray(), AssessmentTheme.SubjectsBean[].class));
                }
                return null;
            }

            @Override
            public void onSuccess(List<AssessmentTheme.SubjectsBean> data) {

                // Non-empty data replaces the contents of the same subjects list in place and
                // shows the list; null or empty data shows the no-data view and hides both the
                // list and the refresh layout.
                if (data != null && data.size()>0) {

                    if (subjects !=null && subjects.size()>0) {
                        subjects.clear();
                    }
                    subjects.addAll(data);
                    nodata.setVisibility(View.GONE);
                    ref_refresh.setVisibility(View.VISIBLE);
                    rv_assessment_theme.setVisibility(View.VISIBLE);
                    themeAdapter.setSubjects(subjects);
                } else {
                    // Old items are cleared and the empty list is pushed to the adapter only when
                    // there were items; both branches end in the same visibility state.
                    if (subjects != null && subjects.size() > 0) {
                        subjects.clear();
                        themeAdapter.setSubjects(subjects);
                        nodata.setVisibility(View.VISIBLE);
                        ref_refresh.setVisibility(View.GONE);
                        rv_assessment_theme.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        ref_refresh.setVisibility(View.GONE);
                        rv_assessment_theme.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void onFinish() {
                // Clearing needsReload after a finished load means only a later tap on a subject
                // with a positive count makes the next onResume reload.
                super.onFinish();
                hideLoading();
                refreshing = false;
                ref_refresh.setRefreshing(false);
                needsReload = false;
            }

            @Override
            public void onError(int httpCode, String msg, String responseData) {
                super.onError(httpCode, msg, responseData);
                hideLoading();
                refreshing = false;
                ref_refresh.setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog appears for loads started by resume, class selection or the
                // event, but not for pull-to-refresh.
                if (!refreshing) {
                    showLoading();
                }
            }
        });

    }


    private void initClassPopup() {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_class_selector, null);
        classPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classPopup.setOutsideTouchable(true);
        // Focusable and outside-touchable with a background, so a tap outside the popup dismisses
        // it.
        classPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        classPopup.setFocusable(true);
        classPopup.setTouchable(true);
        classPopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        ListView class_list = (ListView) view.findViewById(R.id.rv_class_select);
        class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 && position > classes.size() - 1) {
                    return;
                }
                // Picking a class updates the title and currentClass, reloads that class's
                // subjects, then closes the popup.
                title_bar.setTitle(classes.get(position).getName());
                currentClass = classes.get(position);
                loadSubjects();
                classPopup.dismiss();
            }
        });
        classAdapter = new ClassSelectorAdapter(classes);
        class_list.setAdapter(classAdapter);
    }

    private void loadClasses() {

        // Each ClassBean becomes a Class carrying its id and name. If the user has none, classes
        // stays empty and currentClass keeps whatever value it already held.
        Collection<ClassBean> clses = GlobalData.currentUser.getClasses();
        if (clses != null && clses.size() > 0) {
            for (ClassBean classBean : clses) {
                Class cls = new Class();
                cls.setId(classBean.getClassId());
                Log.i("assess","--->>> bean.getClassId()" + classBean.getClassId());
                cls.setName(classBean.getName());
                classes.add(cls);
            }
            if (classes.size() > 0) {
                if (this.classes != null) {
                    title_bar.setTitle(this.classes.get(0).getName());
                    currentClass = this.classes.get(0);
                }
            }
        }


    }

    @Override
    protected void initViews() {
        super.initViews();
        // loadClasses runs before the popup is built, so the popup's adapter starts with the class
        // list filled and currentClass set.
        loadClasses();
        initClassPopup();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume loads because needsReload starts true; later resumes reload only when a
        // subject tap or an error path left it set.
        if (needsReload) {
            loadSubjects();
        }
    }

    /**
     * Delivered on the main thread; any AnnouncementPlaceholder event reloads the subjects of the
     * current class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnounceChanged(AnnouncementPlaceholder message) {
        loadSubjects();
    }
}

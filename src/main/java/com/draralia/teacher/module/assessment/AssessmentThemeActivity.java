/*
 * Shows the assessment subjects of one class and opens a subject's details on tap. In initViews,
 * the user's classes become classList and the first becomes currentClass. Principals also get a
 * popup class picker on the title bar. loadSubjects posts the class id, parses the subjects array
 * and replaces themeList in place. The load runs on resume when needsReload is set, on pull to
 * refresh and on picking a class. currentClass is static, so it is shared by every instance and
 * reset each time initViews runs.
 */
package com.draralia.teacher.module.assessment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AssessmentTheme;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.module.assessment.adapter.ThemeAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.health.adapter.ClassSelectorAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AssessmentThemeActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    @BindView(R.id.rv_assessment_theme)
    RecyclerView rv_assessment_theme;

    @BindView(R.id.tv_nodata)
    CustomerTextView nodata;

    @BindView(R.id.ref_refresh)
    SwipeRefreshLayout ref_refresh;

    /**
     * True only while a pull to refresh drives the load, so onStart skips the loading dialog;
     * onError, onFinish and the no-class path reset it.
     */
    private boolean refreshing = false;

    private PopupWindow classSelectPopup;
    private ClassSelectorAdapter classSelectAdapter;

    private List<Class> classList = new ArrayList<>();
    /**
     * Static, so the value outlives this activity; loadClasses sets it to the first class or
     * clears it to null.
     */
    public static Class currentClass;

    //主题列表
    private List<AssessmentTheme.SubjectsBean> themeList = new ArrayList<>();
    /**
     * The adapter is built on this same list instance, so themeList must be changed in place
     * (clear, addAll) for notifyDataSetChanged to show the new rows.
     */
    private ThemeAdapter themeAdapter = new ThemeAdapter(themeList);
    /**
     * Starts true so the first onResume loads the list; onFinish clears it and an item tap may set
     * it again.
     */
    private boolean needsReload = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment_theme;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must run before setupClassSelector and the first onResume, because both read classList
        // and currentClass.
        loadClasses();//班级列表

        // Only users of type Principal get the picker; for everyone else classSelectPopup stays
        // null and no right drawable is set.
        if (GlobalData.currentUser.getType().equals("Principal")) {
            setupClassSelector();
        }

        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // For example, back from a subject whose count was 3, needsReload is true and the list
        // reloads; with a count of 0 the list is kept as it is.
        if (needsReload)
            loadSubjects();
    }


    private void initView(){
        //创建布局管理器
        rv_assessment_theme.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));

        rv_assessment_theme.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 30));
        //设置Adapter
        rv_assessment_theme.setAdapter(themeAdapter);

        themeAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A count above zero marks the list for reload when this screen resumes; a count
                // of zero or less marks it as not needed.
                if (themeList.get(position).getCount() > 0){
                    needsReload = true;
                }else {
                    needsReload = false;
                }
                Intent intent = new Intent();
                intent.setClass(hostActivity, ThemeDetailActivity.class);
                intent.putExtra("subject_name",themeList.get(position).getName());
                intent.putExtra("subject_id",themeList.get(position).getId());
                startActivity(intent);
            }
        });

        if (GlobalData.currentUser.getType().equals("Principal")) {
            title_bar.setRightDrawable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup shows only if it was built and is not already open;
                    // notifyDataSetChanged first redraws the rows from classList.
                    if (classSelectPopup != null && !classSelectPopup.isShowing()) {
                        if (classSelectAdapter != null) {
                            classSelectAdapter.notifyDataSetChanged();
                        }
                        classSelectPopup.showAsDropDown(v);
                    }
                }
            });
        }

        ref_refresh.setColorSchemeColors(getResources().getColor(R.color.theme_color));

        ref_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadSubjects so that onStart sees it and leaves the pull-to-refresh
                // spinner as the only indicator.
                refreshing = true;
                loadSubjects();
            }
        });
    }


    /**
     * 班级主题列表
     */
    private void loadSubjects() {
        // With no class (the user has none), no request is sent; the spinner stops and the empty
        // view shows.
        if (currentClass == null) {
            refreshing = false;
            ref_refresh.setRefreshing(false);
            nodata.setVisibility(View.VISIBLE);
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("class_id", String.valueOf(currentClass.getId()));
        HttpClient.postForm("/api/assessmentsv2/subject/list/", params, this, new HttpClient.ResponseCallback<List<AssessmentTheme.SubjectsBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!refreshing) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(List<AssessmentTheme.SubjectsBean> response) {
                // A non-empty response replaces the rows and shows the list. An empty or null
                // response clears any old rows and shows the empty view. A null response comes
                // from parseResponse whenever status is not 1.
                if (response != null && response.size() > 0) {
                if (themeList!=null&&themeList.size()>0){
                    themeList.clear();
                }
                    themeList.addAll(response);
                    nodata.setVisibility(View.GONE);
                    rv_assessment_theme.setVisibility(View.VISIBLE);
                    themeAdapter.notifyDataSetChanged();

                }  else if (themeList!=null&&themeList.size()>0){
                    themeList.clear();
                    themeAdapter.notifyDataSetChanged();
                    nodata.setVisibility(View.VISIBLE);
                    rv_assessment_theme.setVisibility(View.GONE);
                }else {
                    nodata.setVisibility(View.VISIBLE);
                    rv_assessment_theme.setVisibility(View.GONE);
                }
            }

            @Override
            public List<AssessmentTheme.SubjectsBean> parseResponse(String rawResponse) {
                JsonObject object = new JsonParser().parse(rawResponse).getAsJsonObject();
                // Only status 1 yields a list, built from the subjects array; any other status
                // returns null. The fixed-size list from Arrays.asList is only read, through
                // addAll.
                if (object.has("status") && object.get("status").getAsInt() == 1) {
                    JsonArray jsonArray = object.get("subjects").getAsJsonArray();
                    AssessmentTheme.SubjectsBean[] subjects = JsonUtils.fromJsonElement(jsonArray, AssessmentTheme.SubjectsBean[].class);
                    return Arrays.asList(subjects);
                }
                return null;
            }

            @Override
            public void onError(int errCode, String errMsg, String rawResponse) {
                super.onError(errCode, errMsg, rawResponse);
                // Both onError and onFinish hide the loading view and stop the spinner, so an
                // error still leaves the screen idle.
                hideLoading();
                refreshing = false;
                ref_refresh.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshing = false;
                ref_refresh.setRefreshing(false);
                // Clearing this means the next onResume loads again only if an item tap set
                // needsReload back to true.
                needsReload = false;
            }
        });
    }


    /**
     * 设置班级选择器
     */
    private void setupClassSelector() {
        // The content is inflated with no parent, so the popup is given its own full width and
        // wrap-content height.
        View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_class_selector, null);
        classSelectPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classSelectPopup.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        //设置window的背景
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#eeeeee"));
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        classSelectPopup.setBackgroundDrawable(dw);
        //设置window的焦点
        classSelectPopup.setFocusable(true);
        classSelectPopup.setTouchable(true);
        //设置popwindow的动画
        classSelectPopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        ListView rv_class_select = (ListView) contentView.findViewById(R.id.rv_class_select);
        rv_class_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 && position > classList.size() - 1) {
                    return;
                }
                // Picking a class updates the title and currentClass, reloads that class's
                // subjects, then closes the popup.
                title_bar.setTitle(classList.get(position).getName());
                currentClass = classList.get(position);
                loadSubjects();//班级主题列表
                classSelectPopup.dismiss();
            }
        });

        // The adapter shares the classList instance, so the rows reflect whatever loadClasses put
        // into it.
        classSelectAdapter = new ClassSelectorAdapter(classList);
        rv_class_select.setAdapter(classSelectAdapter);
    }


    private void loadClasses() {
        // Turns the user's ClassBean records into Class entries in iteration order. With no
        // classes, currentClass is cleared.
        currentClass = null;
        Collection<ClassBean> classes = GlobalData.currentUser.getClasses();
        if (classes != null && classes.size() > 0) {
            // For example, classes A and B become classList [A, B], the title shows A and
            // currentClass is A. The list is appended to, not cleared.
            for (ClassBean classBean : classes) {
                Class c = new Class();
                c.setId(classBean.getClassId());
                c.setName(classBean.getName());
                classList.add(c);
            }

            if (classList.size() > 0) {
                if (classList != null) {
                    title_bar.setTitle(classList.get(0).getName());//设置当前班级的名称
                    currentClass = classList.get(0);//设置当前班级
                }
            }
        }

    }

}

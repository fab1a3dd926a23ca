/*
 * Lists the user's current assessment subjects. Tapping one either returns it to the caller or
 * opens a bottom sheet to start a photo or video record for it. Subjects are fetched once into a
 * list the adapter shares. A second request, repeated on pull-to-refresh, records the first class
 * returned and reads the "chooseTheme" extra, which decides between the two tap behaviours. The
 * chosen subject and that class are sent to EditRecordActivity as extras.
 */
package com.draralia.teacher.module.record;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordTheme;
import com.draralia.teacher.model.ThemeMoment;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.newmoment.adapter.ThemeAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择记录主题
 */
public class RecordThemeActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.rv_record_theme)
    RecyclerView rv_record_theme;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    /**
     * First entry of the "classes" array in the upload-objects reply. It stays null until that
     * reply is parsed, or when the array is empty, and it is passed as the "class" extra even when
     * null.
     */
    private RecordTheme.ClassesBean classBean;
    /**
     * True until the first upload-objects request finishes, so only that request shows the
     * full-screen spinner; later refreshes rely on the swipe indicator alone.
     */
    private boolean firstLoad = true;
    /**
     * The adapter holds this same instance, so new subjects appear through addAll followed by
     * notifyDataSetChanged.
     */
    private List<ThemeMoment.AssessmentSubjectsBean> subjects = new ArrayList<>();
    private ThemeAdapter themeAdapter = new ThemeAdapter(subjects);

    /**
     * Read from the intent on each upload-objects request. When true, a tap returns the subject
     * with RESULT_OK instead of opening the media sheet.
     */
    private boolean chooseTheme = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_theme;
    }

    private void initView() {
        title_bar.setTitle(R.string.text_record_theme);

        refresh.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // A refresh repeats only the upload-objects request; the subject list is not
                // reloaded.
                loadUploadObjects();
            }
        });
        rv_record_theme.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        rv_record_theme.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 20));
        rv_record_theme.setAdapter(themeAdapter);
        themeAdapter.notifyDataSetChanged();
        themeAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogKt.logMessage("xyz click ");
                if (chooseTheme) {
                    Intent intent = new Intent();
                    // The subject is stored as a Parcelable, so its type must implement Parcelable
                    // or this cast fails when the item is tapped.
                    intent.putExtra("data", (Parcelable) subjects.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showSelectMediaDialog(position);
                }
            }
        });

    }

    @Override
    protected void initViews() {
        super.initViews();

        initView();
        loadUploadObjects(); //虽然没有与分班绑定上，但是这个接口 会返回分班
        loadAssessmentSubjects();
    }


    /**
     * Appends the returned subjects. An empty or missing "assessment_subjects" array leaves the
     * list as it was.
     */
    private void loadAssessmentSubjects() {
        String url = "/api/assessmentsv2/subjects/my_current_assessment_subjects/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<ThemeMoment.AssessmentSubjectsBean>>() {
            @Override
            public List<ThemeMoment.AssessmentSubjectsBean> parseResponse(String rspBody) {
                JsonObject rspObj = new JsonParser().parse(rspBody).getAsJsonObject();
                if (rspObj.has("assessment_subjects")) {
                    return Arrays.asList(JsonUtils.fromJsonElement(rspObj.get("assessment_subjects").getAsJsonArray(), ThemeMoment.AssessmentSubjectsBean[].class));
                }
                return null;
            }

            @Override
            public void onSuccess(List<ThemeMoment.AssessmentSubjectsBean> rsp) {
                if (rsp == null || rsp.size() <= 0) {
                    return;
                }


                subjects.addAll(rsp);
                themeAdapter.notifyDataSetChanged();

            }

        });
    }


    /**
     * Also sets chooseTheme before the request starts, so the tap behaviour is fixed as soon as
     * initViews returns.
     */
    private void loadUploadObjects() {
        chooseTheme = getIntent().getBooleanExtra("chooseTheme", false);
        String url = "/api/photo/get_upload_related_objects/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<RecordTheme.AssessmentSubjectsBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                refresh.setRefreshing(false);
                firstLoad = false;
                hideLoading();
            }

            @Override
            public void onError(int code, String message, String detail) {
                super.onError(code, message, detail);
                refresh.setRefreshing(false);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (firstLoad) {
                    showLoading();
                }
            }

            @Override
            public List<RecordTheme.AssessmentSubjectsBean> parseResponse(String rspBody) {
                // Apart from its return value, parsing stores the first class into classBean.
                JsonObject rspObj = new JsonParser().parse(rspBody).getAsJsonObject();
                if (rspObj.has("classes")) {//分班
                    RecordTheme.ClassesBean[] classes = JsonUtils.fromJsonElement(rspObj.get("classes").getAsJsonArray(), RecordTheme.ClassesBean[].class);
                    if (classes.length > 0) {
                        classBean = classes[0];
                    }
                }

                if (rspObj.has("assessment_subjects")) {//主题
                    return Arrays.asList(JsonUtils.fromJsonElement(rspObj.get("assessment_subjects").getAsJsonArray(), RecordTheme.AssessmentSubjectsBean[].class));
                }
                return null;
            }

            @Override
            public void onSuccess(List<RecordTheme.AssessmentSubjectsBean> rsp) {

                if (rsp == null || rsp.size() <= 0) {
                    return;
                }

            }

        });
    }

    /**
     * Bottom sheet with photo and video choices. Each starts EditRecordActivity with the subject
     * at position and with classBean, then closes the sheet; the video choice also sets
     * isShowVideo.
     */
    private void showSelectMediaDialog(int position) {
        final Dialog dialog = new Dialog(hostActivity, R.style.AlertPopDialog);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.layout_show_select_media, null);

        // Saves a quarter of the screen width only when no non-zero value is stored yet; a
        // 1080-pixel-wide screen stores 270.
        if (PreferenceFacade.getInt("phoneWidth") == 0) {
            int quarterWidth = ViewUtils.getScreenWidth(hostActivity) / 4;
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(hostActivity) / 4);
        }
        ImageView ivSelectPic = (ImageView) inflate.findViewById(R.id.iv_select_pic);
        ImageView ivSelectVideo = (ImageView) inflate.findViewById(R.id.iv_select_video);

        ivSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(hostActivity, EditRecordActivity.class);
                intent.putExtra("data", (Parcelable) subjects.get(position));
                LogKt.logMessage("xyz classesBean isNull" + (classBean == null));
                intent.putExtra("class", classBean);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        ivSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(hostActivity, EditRecordActivity.class);
                intent.putExtra("data", (Parcelable) subjects.get(position));
                intent.putExtra("isShowVideo", true);
                LogKt.logMessage("xyz classesBean isNull" + (classBean == null));
                intent.putExtra("class", classBean);
                startActivity(intent);
                dialog.dismiss();

            }
        });


        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.x = 0; // 新位置X坐标
        p.y = 0; // 新位置Y坐标
        // The sheet spans the full screen width and sits at offset 0,0 from the bottom edge.
        p.width = getResources().getDisplayMetrics().widthPixels; // 宽度设置为屏幕宽度
        // Measure specs of 0 mean UNSPECIFIED, so the content reports its natural height, which
        // then becomes the window height.
        inflate.measure(0, 0);
        p.height = inflate.getMeasuredHeight();
        p.alpha = 9.0f; // 设置本身透明度
        dialogWindow.setAttributes(p);
        dialog.show();
    }

}

/*
 * Shows one submitted homework read-only: the lesson or course name, the requirement, the answer
 * text, the review status, the submission time and any attached images or video. initViews sets
 * the title and starts the network request, then builds the two-column image grid. When the
 * response arrives, showHomework fills the text views and appends the file URLs to imagePaths,
 * which the grid adapter displays. Tapping a grid cell opens either a video player or a photo
 * previewer, based on the first path.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.teacherdevelop.HomeworkModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.GridImageAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MessageToHomeWorkLookActivity extends BaseActivity {
    /**
     * Shared by the adapter, the click listener and showHomework; showHomework only ever appends
     * to it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Null until a successful response sets it; showHomework reads it without a null check.
     */
    private HomeworkModel homework;
    @BindView(R.id.rv_add_picture)
    RecyclerView rvAddPicture;
    @BindView(R.id.et_homework)
    TextView etHomework;
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.comment_ll)
    LinearLayout commentLl;
    @BindView(R.id.image_ll)
    LinearLayout imageLl;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.sv_layout)
    ScrollView svLayout;
    @BindView(R.id.praise_iv)
    ImageView praiseIv;
    @BindView(R.id.text_ll)
    LinearLayout textLl;
    @BindView(R.id.tv_lesson_require)
    TextView tvLessonRequire;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_button)
    TextView tvButton;
    /**
     * Created in initImageGrid; showHomework calls it without a null check.
     */
    private GridImageAdapter imageAdapter;

    private void loadHomework() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Both branches read the same "lesson_id" extra, defaulting to 0 when it is absent; only
        // the parameter name differs: lesson_id when kind is "1", otherwise course_id.
        if ("1".equals(getIntent().getStringExtra("kind"))) {
            params.put("lesson_id", getIntent().getIntExtra("lesson_id", 0) + "");
        } else {
            params.put("course_id", getIntent().getIntExtra("lesson_id", 0) + "");
        }
        params.put("kind", getIntent().getStringExtra("kind"));
        params.put("news_status", "1");
        // The callback drives a loading indicator: shown in onStart and hidden in onFinish.
        HttpClient.get("/api/staffdevelopment/traincourse/click_homework/", params, hostActivity, new HttpClient.ResponseCallback<HomeworkModel>() {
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
            public HomeworkModel parseResponse(String responseBody) {
                JsonObject response = new JsonParser().parse(responseBody).getAsJsonObject();
                // A body without a "data" key yields null, which onSuccess ignores, so the screen
                // keeps its layout defaults.
                if (response.has("data")) {
                    JsonObject data = response.get("data").getAsJsonObject();
                    return JsonUtils.fromJsonElement(data, HomeworkModel.class);
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(HomeworkModel result) {
                if (result != null) {
                    homework = result;
                    showHomework();
                }
            }
        });
    }

    private void initTitleBar() {
        titleBar.setTitle(getResources().getString(R.string.string_homework));
        loadHomework();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initImageGrid() {
        imageAdapter = new GridImageAdapter(this);
        // The cell size is half of the screen width after 128dp is taken off; for example, width
        // 1080 at density 2.0 gives (1080 - 256) / 2 = 412 px.
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int mPhotoSize = (mScreenWidth - dpToPx(128)) / 2;
        imageAdapter.setImageSize(mPhotoSize);
        // Two columns, to match the halving used for the cell size above.
        RecyclerView.LayoutManager layoutManager = new FullyGridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        rvAddPicture.setLayoutManager(layoutManager);
        rvAddPicture.setNestedScrollingEnabled(false);
        rvAddPicture.setNestedScrollingEnabled(false);
        imageAdapter.setImageList(imagePaths);
        rvAddPicture.setAdapter(imageAdapter);
        imageAdapter.setItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only the first path is checked: if it contains "mp4" (in any letter case), the
                // tapped cell always plays that first file, whatever the position.
                if (imagePaths.get(0).toLowerCase().contains("mp4")) {
                    Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                    intent.putExtra("videoPath", imagePaths.get(0));
                    intent.putExtra("thumePath", "");
                    intent.putExtra("theme", "");
                    intent.putExtra("desc", "");
                    // The shared element name "sharedView" must match the transition name that the
                    // video screen uses for the animation.
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(hostActivity, v,
                            "sharedView");
                    hostActivity.startActivity(intent, options.toBundle());
                } else {
                    Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // Every path is wrapped as a Photo, so the previewer can page through all of
                    // them starting at the tapped position.
                    ArrayList<Photo> photos = new ArrayList<>();
                    for (String photoPath : imagePaths) {
                        Photo photo = new Photo();
                        photo.setPhoto(photoPath);
                        photos.add(photo);
                    }
                    bundle.putInt("position", position);
                    bundle.putParcelableArrayList("photos", photos);
                    bundle.putBoolean("hide_text", true);
                    intent.putExtras(bundle);
                    hostActivity.startActivity(intent);
                }
            }
        });
        imageAdapter.notifyDataSetChanged();
    }

    private void showHomework() {
        // Kind "1" shows "course(lesson)"; any other kind shows only the course name.
        if ("1".equals(getIntent().getStringExtra("kind"))) {
            tvLessonName.setText(homework.getCourse_name() + "(" + homework.getLesson_name() + ")");
        } else {
            tvLessonName.setText(homework.getCourse_name());
        }
        tvRequire.setText(homework.getHomework());
        etHomework.setText(homework.getText());
        // Status 1 shows only the praise icon, 2 shows only the comment block, 3 shows both; any
        // other value leaves both in their layout state.
        if (homework.getHome_work_status() == 1) {
            praiseIv.setVisibility(View.VISIBLE);
        } else if (homework.getHome_work_status() == 2) {
            commentLl.setVisibility(View.VISIBLE);
            tvComment.setText(homework.getComments());
        } else if (homework.getHome_work_status() == 3) {
            praiseIv.setVisibility(View.VISIBLE);
            commentLl.setVisibility(View.VISIBLE);
            tvComment.setText(homework.getComments());
        }
        tvStatus.setText(getResources().getString(R.string.submission_time) + " : " + homework.getCreate_time());
        List<HomeworkModel.HomeworkImgsBean> homeworkImages = homework.getHomework_imgs();
        // With no images, both the image section and the grid are hidden, and the adapter is not
        // touched.
        if (homeworkImages == null || homeworkImages.isEmpty()) {
            imageLl.setVisibility(View.GONE);
            rvAddPicture.setVisibility(View.GONE);
        } else {
            for (HomeworkModel.HomeworkImgsBean homeworkImg : homeworkImages)
                imagePaths.add(homeworkImg.getFile_url());
            // The same list object is set again, and notifyDataSetChanged then redraws the grid
            // with the appended URLs.
            imageAdapter.setImageList(imagePaths);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * loadHomework is started from initTitleBar before initImageGrid creates imageAdapter.
     * showHomework depends on the response arriving after initViews has finished.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
        initImageGrid();
    }


    /**
     * Uses the system display density; adding 0.5 before truncation rounds to the nearest pixel,
     * so 128dp at density 1.5 gives 192.5, which becomes 192.
     */
    public int dpToPx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_look;
    }
}

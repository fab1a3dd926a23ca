/*
 * Shows a homework answer that was already submitted, read-only. initViews fills the header from
 * the launching intent and then builds the image grid. Unless the intent lacks a lesson_id or
 * marks the homework as someone else's, initData also requests the answer, and bindHomework fills
 * in the text, feedback, submission time, attachments and images from the reply. bindHomework uses
 * imageAdapter, which initImageGrid creates only after initData returns, so the reply must arrive
 * after initViews finishes.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.teacherdevelop.HomeworkModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.GridImageAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.HomeworkFilesAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkLookActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_lesson_require)
    TextView tvLessonRequire;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.et_homework)
    TextView etHomework;
    @BindView(R.id.rv_add_picture)
    RecyclerView rvAddPicture;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.comment_ll)
    LinearLayout commentLl;
    @BindView(R.id.text_ll)
    LinearLayout textLl;
    @BindView(R.id.image_ll)
    LinearLayout imageLl;
    @BindView(R.id.attachment_ll)
    LinearLayout attachmentLl;
    @BindView(R.id.rv_attachment)
    RecyclerView rvAttachment;
    @BindView(R.id.praise_iv)
    ImageView praiseIv;
    @BindView(R.id.sv_layout)
    ScrollView svLayout;

    private GridImageAdapter imageAdapter;
    private int lessonId;
    private String lessonName;
    private HomeworkFilesAdapter attachmentAdapter;
    /**
     * The last non-null reply, which bindHomework reads.
     */
    private HomeworkModel homework;
    /**
     * Image or video URLs from the reply; the grid adapter holds this same list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_look;
    }

    /**
     * Fetches the answer. Kind "1" sends the ID as lesson_id and any other kind sends it as
     * course_id; both come from the lesson_id extra and are sent as text, so 42 is sent as "42".
     */
    private void loadHomework() {
        ArrayMap<String, Object> param = new ArrayMap<>();
        if ("1".equals(getIntent().getStringExtra("kind"))) {
            param.put("lesson_id", "" + getIntent().getIntExtra("lesson_id", 0));
        } else {
            param.put("course_id", "" + getIntent().getIntExtra("lesson_id", 0));
        }
        param.put("kind", getIntent().getStringExtra("kind"));
        HttpClient.get("/api/staffdevelopment/traincourse/click_homework/", param, hostActivity,
                new HttpClient.ResponseCallback<HomeworkModel>() {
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
                    public HomeworkModel parseResponse(String response) {
                        JsonElement element = new JsonParser().parse(response);
                        if (element.getAsJsonObject().has("data")) {
                            return JsonUtils.fromJsonElement(element.getAsJsonObject().get("data").getAsJsonObject(), HomeworkModel.class);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(HomeworkModel homeworkModel) {
                        if (homeworkModel != null) {
                            homework = homeworkModel;
                            bindHomework();
                        }
                    }
                });
    }

    private void initData() {
        Intent intent = getIntent();
        titleBar.setTitle(getResources().getString(R.string.string_homework));
        lessonName = intent.getStringExtra("name");
        if ("1".equals(getIntent().getStringExtra("kind"))) {
            tvLessonName.setText(getIntent().getStringExtra("course_name") + "(" + lessonName + ")");
        } else {
            tvLessonName.setText(lessonName);
        }
        // A missing lesson_id stops here, leaving only the header and no request.
        lessonId = intent.getIntExtra("lesson_id", -1);
        if (lessonId == -1) {
            return;
        }
        // For someone else's homework the answer is never fetched. A fixed notice replaces the
        // requirement, and the text and image sections are hidden.
        if (intent.getBooleanExtra("not_mine", false)) {
            tvRequire.setText(getString(R.string.not_mine_homework));
            imageLl.setVisibility(View.GONE);
            rvAddPicture.setVisibility(View.GONE);
            textLl.setVisibility(View.GONE);
            tvStatus.setText(getResources().getString(R.string.homework_no_commit));
        } else {
            loadHomework();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initImageGrid() {
        imageAdapter = new GridImageAdapter(this);
        int width = getWindowManager().getDefaultDisplay().getWidth() - dp2px(128.0F);
        imageAdapter.setImageSize(width / 2);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvAddPicture.setLayoutManager(layoutManager);
        rvAddPicture.setNestedScrollingEnabled(false);

        rvAddPicture.setNestedScrollingEnabled(false);
        imageAdapter.setImageList(this.imagePaths);
        rvAddPicture.setAdapter(imageAdapter);
        imageAdapter.setItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // If the first URL contains "mp4" in any letter case, that first URL plays with a
                // shared-element transition from the tapped view. Otherwise every URL opens in the
                // preview at the tapped position with captions hidden.
                if (imagePaths.get(0).toLowerCase().contains("mp4")) {
                    Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                    intent.putExtra("videoPath", imagePaths.get(0));
                    intent.putExtra("thumePath", "");
                    intent.putExtra("theme", "");
                    intent.putExtra("desc", "");
                    hostActivity.startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation(hostActivity, v, "sharedView").toBundle());
                } else {
                    Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<Photo> photos = new ArrayList<>();
                    for (String str : imagePaths) {
                        Photo photo = new Photo();
                        photo.setPhoto(str);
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

    /**
     * The status extra chooses the feedback shown: 1 shows the praise icon, 2 the comment, and 3
     * both. Any other value, including a missing one, shows neither.
     */
    private void bindHomework() {
        tvRequire.setText(homework.getHomework());
        etHomework.setText(homework.getText());
        if (getIntent().getIntExtra("status", -1) == 1) {
            praiseIv.setVisibility(View.VISIBLE);
        } else if (getIntent().getIntExtra("status", -1) == 2) {
            commentLl.setVisibility(View.VISIBLE);
            tvComment.setText(homework.getComments());
        } else if (getIntent().getIntExtra("status", -1) == 3) {
            praiseIv.setVisibility(View.VISIBLE);
            commentLl.setVisibility(View.VISIBLE);
            tvComment.setText(homework.getComments());
        }
        // Replaces the status line with the submission time from the reply.
        tvStatus.setText(getResources().getString(R.string.submission_time) + " : " + homework.getCreate_time());
        List<HomeworkModel.HomeworkFilesBean> attachments = homework.getHomework_files();
        // The attachment section is made visible only for a non-empty list.
        if (attachments != null && !attachments.isEmpty()) {
            attachmentLl.setVisibility(View.VISIBLE);
        }
        // The attachment adapter is built once, with the first reply's list. Later calls skip this
        // block.
        if (attachmentAdapter == null) {
            attachmentAdapter = new HomeworkFilesAdapter(R.layout.homework_item_attachment, attachments, this);
            rvAttachment.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            attachmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
            rvAttachment.setNestedScrollingEnabled(false);
            rvAttachment.setFocusable(false);
            rvAttachment.setAdapter(attachmentAdapter);
        }

        List<HomeworkModel.HomeworkImgsBean> imgs = homework.getHomework_imgs();
        // With no images, the image section is hidden and the method returns before any grid
        // refresh.
        if (imgs == null || imgs.isEmpty()) {
            imageLl.setVisibility(View.GONE);
            rvAddPicture.setVisibility(View.GONE);
            return;
        }
        // URLs are appended to the shared list, and then the adapter is pointed at it again and
        // refreshed.
        for (HomeworkModel.HomeworkImgsBean imgsBean : imgs) {
            imagePaths.add(imgsBean.getFile_url());
        }
        imageAdapter.setImageList(this.imagePaths);

        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initData();
        initImageGrid();
    }

    /**
     * The same dp-to-pixel conversion as the submit screen: dp times density, plus 0.5, truncated.
     */
    public int dp2px(float value) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

/*
 * Shows one course. It reads the course summary passed in the launching Intent, fetches the full
 * course detail over HTTP, and fills the header, the status button and a description list. That
 * list holds one text entry followed by one entry per description image. initViews sets up the
 * list before requesting the detail, because the response handler refreshes the list's adapter.
 * Tapping an image entry opens GoodDetailImageActivity with the image list and the matching index,
 * and the bottom button posts a sign-up request whose status can switch the button to a waiting
 * state.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.DetailDescriptionModel;
import com.draralia.teacher.model.teacherdevelop.LessonDetailModel;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.DetailDescriptionAdapter;
import com.draralia.teacher.module.teacherdevelop.service.GoodDetailImageActivity;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页
 */
public class LessonDetailActivity extends BaseActivity {


    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_person_count)
    TextView tvPersonCount;
    @BindView(R.id.ll_description)
    LinearLayout llDescription;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.tv_button)
    TextView tvButton;

    /**
     * Course summary from the launching Intent. Only its id and name are used, and a null value
     * aborts setup.
     */
    private LessonListBean.ResultBean lessonBean;

    /**
     * Rows of the description RecyclerView. Index 0 is the text row, and any index i of 1 or more
     * holds desc_images[i-1].
     */
    private List<DetailDescriptionModel> descriptionList = new ArrayList<>();
    private DetailDescriptionAdapter adapter;
    /**
     * Null until the detail request succeeds, so both click handlers check it before use.
     */
    private LessonDetailModel lessonDetail;
    /**
     * Written by the sign-up parseResponse and read by its onSuccess. It stays 0 until a response
     * containing data arrives, and it keeps its last value between requests.
     */
    private int signStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without a "lesson" extra the method returns early. The list then has no adapter, the
        // title stays unset and no request is sent.
        lessonBean = getIntent().getParcelableExtra("lesson");
        if (lessonBean == null) {
            return;
        }
        // setupList must come before loadDetail, because initView calls
        // adapter.notifyDataSetChanged and the adapter only exists once setupList has run.
        setupList();
        loadDetail();
    }

    private void loadDetail() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // The id is sent as a string parameter; for example, id 42 becomes "42".
        map.put("id", lessonBean.getId() + "");
        HttpClient.get("/api/staffdevelopment/traincourse/course_detail/", map, this,
                new HttpClient.ResponseCallback<LessonDetailModel>() {
                    @Override
                    public LessonDetailModel parseResponse(String responseData) {
                        // Only the "data" member is mapped to LessonDetailModel. A body without it
                        // yields null rather than throwing.
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(responseData).getAsJsonObject();
                        if (jsonObject.has("data")) {
                            return JsonUtils.fromJsonElement(jsonObject.get("data"), LessonDetailModel.class);
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(LessonDetailModel response) {
                        hideLoading();
                        // The result is stored in the field before initView runs, because initView
                        // and the item-click handler both read the field rather than a parameter.
                        lessonDetail = response;
                        initView();
                    }
                });
    }

    private void setupList() {
        tvTitle.setText(lessonBean.getName());
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rvDetail.setLayoutManager(lm);

        adapter = new DetailDescriptionAdapter(descriptionList, this);
        rvDetail.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // item type 2 is an image entry; the first entry is the text description
                if (descriptionList.get(position).getItemType() == 2
                        && lessonDetail != null && lessonDetail.getDesc_images().size() > 0) {
                    // position - 1 converts a list position into an image index, skipping the text
                    // row. With three images, tapping list position 2 opens image index 1.
                    Intent intent = new Intent(hostActivity, GoodDetailImageActivity.class);
                    intent.putExtra("position", position - 1);
                    intent.putStringArrayListExtra("images", lessonDetail.getDesc_images());
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        if (lessonDetail != null) {
            // has_applied == 1 disables the button. Status values 1, 2 and 3 each pick a colour
            // and text, and any other status leaves the button disabled with its previous look.
            if (lessonDetail.getApply_info().getHas_applied() == 1) {
                tvButton.setEnabled(false);
                if (lessonDetail.getApply_info().getStatus() == 1) {
                    tvButton.setBackgroundColor(getResources().getColor(R.color.color_F7C204));
                    tvButton.setText(getResources().getString(R.string.string_lesson_wait));
                } else if (lessonDetail.getApply_info().getStatus() == 2) {
                    tvButton.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
                    tvButton.setText(getResources().getString(R.string.string_lesson_success));
                } else if (lessonDetail.getApply_info().getStatus() == 3) {
                    tvButton.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
                    tvButton.setText(getResources().getString(R.string.string_lesson_failed));
                }
            } else {
                tvButton.setEnabled(true);
            }
            // The format strings are filled positionally; the time string takes the start time
            // first, then the end time.
            tvAddress.setText(String.format(getResources().getString(R.string.string_lesson_address), lessonDetail.getAddr()));
            tvTime.setText(String.format(getResources().getString(R.string.string_lesson_detail_time), lessonDetail.getStart_time(), lessonDetail.getEnd_time()));
            tvPersonCount.setText(String.format(getResources().getString(R.string.string_lesson_person), lessonDetail.getLearning_num()));
            Glide.with(this).load(lessonDetail.getImg()).into(ivCover);
            // Type 1 marks the text row. The list is cleared and rebuilt on each call, so a reload
            // does not duplicate entries.
            DetailDescriptionModel firstModel = new DetailDescriptionModel(1);
            firstModel.setContent(lessonDetail.getDesc());
            descriptionList.clear();
            descriptionList.add(firstModel);
            if (lessonDetail.getDesc_images() != null && lessonDetail.getDesc_images().size() > 0) {
                for (String img : lessonDetail.getDesc_images()) {
                    DetailDescriptionModel imgModel = new DetailDescriptionModel(2);
                    imgModel.setImg(img);
                    descriptionList.add(imgModel);
                }
            }
            // Called after the list has been refilled in place, so the RecyclerView redraws every
            // row.
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick(R.id.tv_button)
    public void onViewClicked() {
        // Taps are ignored until the detail has loaded, since course_id comes from it.
        if (lessonDetail == null) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("course_id", lessonDetail.getId());
        // sign_type is always 1 in this request.
        jsonObject.addProperty("sign_type", 1);
        HttpClient.postJson("/api/courseact/app/sign_up/", jsonObject, hostActivity, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String responseData) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(responseData).getAsJsonObject();
                if (jsonObject.has("data")) {
                    // status is read only when "data" is present, and getAsString requires data to
                    // be a JSON primitive.
                    signStatus = jsonObject.get("status").getAsInt();
                    return jsonObject.get("data").getAsString();
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(String response) {
                // Only status 1 changes the button, giving it the same waiting colour and text
                // that initView uses for an applied course with status 1. Any other status leaves
                // the button unchanged and still enabled.
                if (signStatus == 1) {
                    tvButton.setBackgroundColor(getResources().getColor(R.color.color_F7C204));
                    tvButton.setText(getResources().getString(R.string.string_lesson_wait));
                }
            }
        });
    }
}

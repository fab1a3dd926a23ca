/*
 * Shows the observation records waiting for approval, fetched page by page from the server and
 * displayed as cards. loadPendingList requests the current page, and its callback parses the
 * results array and hands the rows to buildMoments. buildMoments converts each row into a
 * MonentItem and appends it to the moments list that the adapter renders. Pull-to-refresh and
 * onResume reset page to 1 and clear moments before reloading, while load-more advances page so
 * that rows accumulate. Tapping a card opens the detail screen for a result, and tapping a photo
 * opens a video player or an image preview.
 */
package com.draralia.teacher.module.observation;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.observation.ObservationRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.observation.adapter.ApprovalObervationAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApprovalObservationActivity extends BaseActivity {

    @BindView(R.id.title_records)
    TitleBar titleRecords;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.ref_records_refresh)
    TwinklingRefreshLayout refRecordsRefresh;
    private ApprovalObervationAdapter adapter;
    private View emptyView;
    private ArrayList<ObservationRsp.ResultsBean> digestRecord = new ArrayList<>();
    /**
     * Holds only the rows of the most recent response, because onSuccess clears it before adding.
     * moments keeps the rows of every page loaded since the last reset.
     */
    private ArrayList<ObservationRsp.ResultsBean> records = new ArrayList<>();
    private ArrayList<MonentItem> moments = new ArrayList<>();
    /**
     * page is 1-based and is sent with pageSize as query parameters. After a reset and two
     * load-more calls, page is 3, so with pageSize 10 the server is asked for rows 21 to 30.
     */
    private int page = 1, pageSize = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_list;
    }

    /**
     * Requests one page of pending records for the current page value, with results arriving
     * asynchronously through the callback. The callback never clears moments, so a caller that
     * wants a fresh list must clear it first.
     */
    private void loadPendingList(final boolean isRefresh) {
        String url = AppPaths.baseUrl + "/api/observe_evaluate/observation_record/pending_list/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        HttpClient.get(url, params, ApprovalObservationActivity.this, new HttpClient.ResponseCallback<List<ObservationRsp.ResultsBean>>() {

            @Override
            public void onFinish() {
                // Runs after both success and failure, so both indicators stop whichever gesture
                // started the request. On error the moments list is left as it was.
                super.onFinish();
                // Stop the refresh and load-more indicators
                refRecordsRefresh.finishRefreshing();
                refRecordsRefresh.finishLoadmore();
            }

            @Override
            public void onError(int errorCode, String errorMessage, String rawMessage) {
                super.onError(errorCode, errorMessage, rawMessage);
            }

            @Override
            public List<ObservationRsp.ResultsBean> parseResponse(String response) {
                // Only the results array is read, and a body without it yields null, which
                // onSuccess treats as an empty page. A body that is not a JSON object makes
                // getAsJsonObject throw.
                JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                if (object.has("results")) {
                    JsonArray jsonArray = object.get("results").getAsJsonArray();
                    ObservationRsp.ResultsBean[] obs = JsonUtils.fromJsonElement(jsonArray, ObservationRsp.ResultsBean[].class);
                    return Arrays.asList(obs);
                }
                return null;
            }

            @Override
            public void onSuccess(List<ObservationRsp.ResultsBean> result) {
                // Replacing records rather than appending to it stops buildMoments, which walks
                // all of records, from converting earlier pages a second time.
                records.clear();
                if (result != null) {
                    records.addAll(result);
                    buildMoments();
                }
            }
        });
    }

    /**
     * Converts every row in records into a MonentItem, appends it to moments and then notifies the
     * adapter once for the whole batch. A row without creator info leaves the owner id unset, and
     * a row without photos gets an empty photo list rather than null.
     */
    private void buildMoments() {
        for (ObservationRsp.ResultsBean resultsBean : records) {
            MonentItem momentItem = new MonentItem();
            momentItem.setType(6);
            momentItem.setObservationType(62);
            momentItem.setStatus(resultsBean.getStatus());
            momentItem.setVerified_medication_record_id(resultsBean.getId());
            momentItem.setOwner_name(resultsBean.getViewer());
            if (resultsBean.getCreator_info() != null)
                momentItem.setOwner_id(resultsBean.getCreator_info().getCreator_id());
            momentItem.setSubject_id(resultsBean.getKlass_id());
            momentItem.setCaption(resultsBean.getAddress());
            momentItem.setAmountTypeDisplay(resultsBean.getType_display());
            momentItem.setComments(resultsBean.getComment());
            momentItem.setPhotobatch(resultsBean.getPhoto_batch());
            momentItem.setRecord_time(resultsBean.getRecord_date());
            // Seconds are appended to the time string, so a record time of 09:30 becomes 09:30:00.
            momentItem.setDate(resultsBean.getRecord_time() + ":00");
            List<MonentItem.MonentPhoto> monentPhotoList = new ArrayList<>();
            if (resultsBean.getPhotos() != null && resultsBean.getPhotos().size() > 0) {
                for (ObservationRsp.ResultsBean.PhotosBean photosBean : resultsBean.getPhotos()) {
                    MonentItem.MonentPhoto monentPhoto = new MonentItem.MonentPhoto();
                    // The same URL serves as both the full image and the thumbnail.
                    monentPhoto.setPhoto(photosBean.getUrl());
                    monentPhoto.setThumb(photosBean.getUrl());
                    monentPhotoList.add(monentPhoto);
                }
            }
            momentItem.setMonentPhotos(monentPhotoList);
            momentItem.setObservationStudents(resultsBean.getStudents());
            moments.add(momentItem);
        }
        adapter.notifyDataSetChanged();
    }

    private void initList() {
        // The adapter is given the moments list itself, so later changes to moments appear after a
        // notify call. onResume and the refresh listener depend on this adapter already existing.
        adapter = new ApprovalObervationAdapter(R.layout.item_activity_new_medicine, moments, hostActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        rvRecord.setLayoutManager(layoutManager);
        rvRecord.setHasFixedSize(true);
        rvRecord.setNestedScrollingEnabled(false);
        rvRecord.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with request code 103. It passes the tapped item, its
                // list position and a Class that carries only the item's subject id.
                Intent approvalIntent = new Intent(hostActivity, ObservationDetailActivity.class);
                MonentItem monentItem = moments.get(position);
                Bundle data = new Bundle();
                data.putSerializable("INFANT_PHOTO", monentItem);
                approvalIntent.putExtra("edit_position", position);
                com.draralia.teacher.model.Class clzz = new com.draralia.teacher.model.Class();
                clzz.setId(monentItem.getSubject_id());
                approvalIntent.putExtra("class", clzz);
                approvalIntent.putExtras(data);
                approvalIntent.putExtra("from_approcal", true);
                startActivityForResult(approvalIntent, 103);
            }
        });
        // Photo taps inside a card arrive here with the card position and photo index stored as
        // view tags. Missing or non-integer tags, out-of-range values or an item without photos
        // end the handler without navigating.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(21)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                Object pos = v.getTag(R.id.tag_position);
                Object index = v.getTag(R.id.tag_index);
                if (pos == null || index == null) {
                    return;
                }
                if (pos instanceof Integer && index instanceof Integer) {
                    Integer position = (Integer) v.getTag(R.id.tag_position);
                    Integer clickIndex = (Integer) v.getTag(R.id.tag_index);
                    // For example, with three moments a position of 3 fails this check, because
                    // the last valid index is 2.
                    if (position <= moments.size() - 1 && position > -1) {
                        MonentItem monentItem = moments.get(position);
                        if (monentItem == null) {
                            return;
                        }
                        List<MonentItem.MonentPhoto> monentPhotoList = monentItem.getMonentPhotos();
                        if (monentPhotoList == null) {
                            return;
                        }
                        if (clickIndex <= monentPhotoList.size() - 1 && clickIndex > -1) {
                            ArrayList<Photo> images = new ArrayList<>();
                            for (MonentItem.MonentPhoto momentPhoto : monentPhotoList) {
                                Photo photo = new Photo();
                                photo.setPhoto(momentPhoto.getPhoto());
                                photo.setCaption(momentPhoto.getCaption());
                                photo.setComments(momentPhoto.getComments());
                                photo.setTakendate(momentPhoto.getTakendate());
                                images.add(photo);
                            }
                            // Only the first photo decides the viewer. If its URL contains mp4,
                            // the video player opens for that first entry whatever index was
                            // tapped. It uses a shared-element transition on the tapped view,
                            // which is why the method needs API 21.
                            if (images.get(0).getPhoto().contains("mp4")) {
                                Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                                intent.putExtra("videoPath", images.get(0).getPhoto());
                                intent.putExtra("thumePath", monentPhotoList.get(0).getThumb());
                                intent.putExtra("theme", monentItem.getSubject_name());
                                intent.putExtra("desc", monentItem.getComments());
                                hostActivity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(hostActivity, v, "sharedView").toBundle());
                                return;
                            } else {
                                // Otherwise the preview opens with every photo of the card,
                                // starting at the tapped index, with text hidden.
                                Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                                Bundle b = new Bundle();
                                b.putInt("position", clickIndex);
                                b.putParcelableArrayList("photos", images);
                                b.putBoolean("hide_text", true);
                                intent.putExtras(b);
                                hostActivity.startActivity(intent);
                            }


                        }
                    }
                }
            }
        });

        refRecordsRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page advances before the request, so the following page is fetched and appended
                // to the rows already shown.
                page++;
                loadPendingList(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                // Clearing and notifying before the request empties the list at once instead of
                // showing stale rows until the response arrives. It also keeps the adapter from
                // holding positions that moments no longer has.
                moments.clear();
                adapter.notifyDataSetChanged();
                loadPendingList(true);
            }
        });

    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_purchase, null, false);
        titleRecords.setTitle(getResources().getString(R.string.text_record_new));
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, including coming back from the detail screen.
        // The list therefore restarts from the first page each time and drops rows from later
        // pages.
        page = 1;
        moments.clear();
        adapter.notifyDataSetChanged();
        loadPendingList(true);
    }
}

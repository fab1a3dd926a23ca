/*
 * Searches records by the text in the search box, loads the results page by page from the server,
 * and shows them newest first. A search action, a pull-to-refresh, or a downward scroll that stops
 * at the list's end calls loadIfOnline. The response handler turns each record into a Happening,
 * appends it to the happenings list the adapter also reads, then re-sorts and redraws. The fields
 * page, loading, refreshing and hasMorePages carry the paging state between these paths. Tapping
 * an item opens a detail screen, and results from those screens update the item at
 * selectedPosition.
 */
package com.draralia.teacher.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Happening;
import com.draralia.teacher.module.announcement.AnnoucmentMainWebActivity;
import com.draralia.teacher.module.announcement.placeholder.AnnouncementPlaceholder;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.HappeningAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HappeningSearchActivity extends BaseActivity implements ItemClickListener {


    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.rv_happening)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;
    @BindView(R.id.feedback_content)
    CustomerTextView feedback_content;
    private RecyclerView.LayoutManager layoutManager;
    private HappeningAdapter adapter;
    /**
     * Set when the user scrolls down with the last item visible, and consumed when scrolling comes
     * to rest.
     */
    private boolean pendingLoadMore = false;
    /**
     * Set from request start to finish; while it is true, pull-to-refresh and end-of-list loads
     * start no second request.
     */
    private boolean loading = false;
    /**
     * Marks a load that began as a pull-to-refresh, so that finishing it also closes the refresh
     * header.
     */
    private boolean refreshing = false;
    private boolean hasMorePages = false;
    private ArrayList<Happening> happenings = new ArrayList<>();
    /**
     * The next page to request: it starts at 1, goes back to 1 on every new search, refresh or
     * clear, and handleResponse advances it.
     */
    private int page = 1;
    /**
     * Raised when a request starts or succeeds, and zeroed after each sort and each reset of the
     * list.
     */
    private volatile int failCount = 0;
    private volatile int successCount = 0;
    private boolean hasManagePermission = false;
    /**
     * Becomes true only once a permission response carrying a status arrives; until then onResume
     * asks again.
     */
    private boolean permissionLoaded = false;
    /**
     * Index of the last tapped item; onActivityResult writes the returned status into this entry.
     */
    private int selectedPosition;
    /**
     * Index of the item whose read flag is set when an AnnouncementPlaceholder arrives; -1 means
     * none.
     */
    private int pendingReadPosition = -1;
    /**
     * The quoted 'Z' is a literal, so times are parsed in the device's default time zone rather
     * than as UTC.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Synchronized on the activity. An empty result shows the no-results message with the trimmed
     * query filled into the string resource; otherwise the message is hidden. The list is then
     * sorted by parsed date, latest first.
     */
    private synchronized void sortAndRefresh() {
        if (happenings.isEmpty()) {
            feedback_content.setVisibility(View.VISIBLE);
            feedback_content.setText(String.format(hostActivity.getString(R.string.happen_search_empty),search_et.getText().toString().trim()));
        } else {
            feedback_content.setVisibility(View.GONE);
        }
        // Newest first
        Collections.sort(happenings, new Comparator<Happening>() {
            @Override
            public int compare(Happening o1, Happening o2) {
                try {
                    // Both dates must match dateFormat; on a parse failure the stack trace is
                    // printed and o1 is ordered first.
                    final long time1 = dateFormat.parse(o1.getDate()).getTime();
                    final long time2 = dateFormat.parse(o2.getDate()).getTime();
                    if (time1 > time2) {
                        return -1;
                    } else if (time1 == time2) {
                        return 0;
                    } else {
                        return 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        });
        adapter.notifyDataSetChanged();
        failCount = 0;
        successCount = 0;
    }

    private void loadPermissions() {
        // The two fixed segments give the path /api/app/permissions/happenings/manage/.
        String url = String.format("/api/app/permissions/%s/%s/", "happenings", "manage");
        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String raw) {
                return new JsonParser().parse(raw).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject rsp) {
                // A status of 1 grants manage permission and any other value denies it. A response
                // with no status leaves permissionLoaded false, so the next onResume retries.
                if (rsp != null && rsp.has("status")) {
                    permissionLoaded = true;
                    hasManagePermission = rsp.get("status").getAsInt() == 1;
                }
            }
        });
    }

    private void loadIfOnline() {
        // With no network this returns quietly, with no toast and no change to the loading flags.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        requestHappenings();
    }

    private void requestHappenings() {
        String url = AppPaths.baseUrl + "/api/happeningsv2/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        // The query is read from the box at request time, so editing the text between pages
        // changes the search used for later pages.
        params.put("search", search_et.getText().toString().trim());
        HttpClient.get(url, params,
                this, new HttpClient.ResponseCallback<NetworkBean.GetHappeningRsp>() {
                    @Override
                    public void onFinish() {
                        // Only pull-to-refresh sets refreshing, so only those loads close the
                        // header here.
                        if (refreshing) {
                            refreshing = false;
                            mPullToRefreshFrame.refreshComplete();
                        }
                        loading = false;
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        failCount++;
                        loading = true;
                        showLoading();
                    }

                    @Override
                    public NetworkBean.GetHappeningRsp parseResponse(String raw) {
                        return JsonUtils.fromJsonString(raw, NetworkBean.GetHappeningRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetHappeningRsp rsp) {
                        successCount++;
                        handleResponse(rsp);
                    }
                });
    }

    private void handleResponse(NetworkBean.GetHappeningRsp response) {
        // Reaching total_page ends paging; otherwise the next page number is prepared. For
        // example, page 2 of 5 sets hasMorePages and moves page from 2 to 3.
        if (response.page == response.total_page) {
            hasMorePages = false;
        } else {
            hasMorePages = true;
            page += 1;
        }
        for (NetworkBean.HappeningRecord happeningRecord : response.results) {
            // Null entries in the results are skipped.
            if (null == happeningRecord) {
                continue;
            }
            Happening happening = new Happening();
            // In a type 0 record, both the author name and the title come from the record's title.
            if (happeningRecord.type_ == 0) {
                happening.setId(happeningRecord.id);
                happening.setAuthorName(happeningRecord.title);
                happening.setTitle(happeningRecord.title);
                happening.setDate(happeningRecord.last_update_for_app);
                happening.setStatus(happeningRecord.status);
                happening.setTimestamp(happeningRecord.timestamp);
                happening.setIs_teacher_have_read(happeningRecord.is_teacher_have_read);
                happening.setAll_num(happeningRecord.all_num);
                happening.setRead_num(happeningRecord.read_num);
                NetworkBean.HappeningCreatedBy createdBy = happeningRecord.created_by;
                // A type 0 record without created_by is never added to the list.
                if (null != createdBy) {
                    happening.setAvatarUrl(createdBy.avatar);
                    final String[] classList = happeningRecord.classes_name_list;
                    String classString = "";
                    ArrayList<String> arrayList = new ArrayList<String>();
                    // Class names are joined with commas and the last comma is cut off; for
                    // example, ["A","B"] gives "A,B,", then "A,B". An empty array leaves the share
                    // class as "" and the class list unset.
                    if (classList.length > 0) {
                        for (int j = 0; j < classList.length; j++) {
                            classString = classString + classList[j] + ",";
                            arrayList.add(classList[j]);
                        }
                        classString = classString.substring(0, classString.length() - 1);
                        happening.setShareClass(arrayList);
                    }
                    happening.setShare_class(classString);
                    String imageList = happeningRecord.image_list;
                    // Quotes and spaces are removed, then one leading and one trailing character
                    // are cut before splitting on commas. For example, ["a", "b"] becomes [a,b],
                    // then a,b, then {a, b}. The first URL also becomes the item's cover image.
                    if (!"".equals(imageList)) {
                        imageList = imageList.replace("\"", "").replace(" ", "");
                        imageList = imageList.substring(1, imageList.length() - 1);
                        String[] imageUrls = imageList.split(",");
                        happening.setImageUrls(imageUrls);
                        happening.setFirstImageUrl(imageUrls[0]);
                    }
                    happenings.add(happening);
                }
            } else {
                // Every non-zero type is stored as type 2, and its status must be an integer
                // string because it is parsed here.
                happening.setType(2);
                happening.setContent(happeningRecord.content);
                happening.setStatusInt(Integer.parseInt(happeningRecord.status));
                happening.setAvatarUrl(happeningRecord.authorAvatar);
                happening.setTitle(happeningRecord.title);
                happening.setHasPermission(happeningRecord.hasPermission);
                happening.setId(happeningRecord.id);
                happening.setAuthorName(happeningRecord.authorName);
                happening.setDate(happeningRecord.lastUpdate);
                happening.setTimestamp(happeningRecord.timestamp);
                happening.setH5_url(happeningRecord.h5_url);
                happening.setCenter_logo(happeningRecord.center_logo);
                happening.setText(happeningRecord.text);
                happening.setKind(happeningRecord.kind);
                happening.setIs_teacher_have_read(happeningRecord.is_teacher_have_read);
                happening.setAll_num(happeningRecord.all_num);
                happening.setRead_num(happeningRecord.read_num);
                // Attachments are copied only when present and non-empty; otherwise the item's
                // attachment list stays unset.
                if (happeningRecord.attachment != null && happeningRecord.attachment.size() > 0) {
                    ArrayList<Happening.Attachment> attachmentArrayList = new ArrayList<>();
                    for (NetworkBean.Attachment attachment : happeningRecord.attachment) {
                        Happening.Attachment mAttachment = new Happening.Attachment();
                        mAttachment.setUrl(attachment.url);
                        mAttachment.setName(attachment.name);
                        attachmentArrayList.add(mAttachment);
                    }
                    happening.setAttachment(attachmentArrayList);
                }
                happenings.add(happening);
            }
        }
        // Sorting after the whole page is appended merges new items by date among the existing
        // ones, instead of leaving them at the end.
        sortAndRefresh();
    }

    @Override
    protected void initViews() {
        EventTracker.trackPageHappenings();
        // Must run first: the adapter is created in initView, and the listener calls below
        // would otherwise hit a null adapter.
        initView();
        adapter.setItemClickListener(this);
        // For this second click path, both branches open the read list with the item id, and items
        // that are not type 2 also pass is_happening.
        adapter.setHappeningClickListener(new HappeningAdapter.OnHappeningClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (happenings.get(position).getType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("announce_id", happenings.get(position).getId());
                    startActivityWithBundle(AnnounceReadListActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("announce_id", happenings.get(position).getId());
                    bundle.putBoolean("is_happening", true);
                    startActivityWithBundle(AnnounceReadListActivity.class, bundle);
                }
            }
        });

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. A non-empty trimmed query restarts paging
                // from an empty list, while an empty query loads nothing but still consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(search_et.getText().toString().trim())) {
                        page = 1;
                        happenings.clear();
                        adapter.notifyDataSetChanged();
                        failCount = 0;
                        successCount = 0;
                        loadIfOnline();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_happening_search;
    }

    @OnClick({
            R.id.b_back,
            R.id.ic_clear
    })
    void click(View view) {
        // Clear empties the box, the paging state and the list without sending a request; back
        // closes the screen.
        switch (view.getId()) {
            case R.id.ic_clear:
                search_et.setText("");
                page = 1;
                happenings.clear();
                adapter.notifyDataSetChanged();
                failCount = 0;
                successCount = 0;
                break;
            case R.id.b_back:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 comes from the detail screen launched in onItemClick and code 1 from the
        // announcement detail. Both write into the item at selectedPosition, so that position must
        // still refer to the same item.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (requestCode == 4) {
                if (null != bundle) {
                    // 读取bundle对象中的内容
                    final boolean isDataChanged = bundle.getBoolean("isDataChanged");
                    final String updateStatus = bundle.getString("updateStatus");
                    if (isDataChanged) {
                        happenings.get(selectedPosition).setStatus(updateStatus);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 1) {
                if (null != bundle) {
                    final int announcementStatus = bundle.getInt("announcementStatus");
                    happenings.get(selectedPosition).setStatusInt(announcementStatus);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnounceChanged(AnnouncementPlaceholder event) {
        // Only the first event after a tap marks that item read, because the pending index is
        // reset to -1 right afterwards.
        if (pendingReadPosition != -1) {
            happenings.get(pendingReadPosition).setIs_teacher_have_read(true);
            pendingReadPosition = -1;
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Every branch records pendingReadPosition. A type 2 item with no H5 URL opens the
        // announcement detail for result 1; one with a URL opens the web screen without a result.
        // Any other item opens the detail screen with request 4 and the manage permission.
        selectedPosition = position;
        Bundle bundle = new Bundle();
        Happening happening = happenings.get(position);
        if (happening.getType() == 2) {
            if (StringUtils2.isEmpty(happening.getH5_url())) {
                pendingReadPosition = position;
                Intent intent = new Intent(this, AnnouncementDetailActivity.class);
                intent.putExtra("announcement", happening);
                startActivityForResult(intent, 1);
            } else {
                pendingReadPosition = position;
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", happening.getH5_url());
                bundle1.putString("url_image", happening.getCenter_logo());
                bundle1.putString("title", happening.getTitle());
                bundle1.putString("content", happening.getText());
                bundle1.putParcelableArrayList("list", happening.getAttachment());
                bundle1.putParcelable("data", happening);
                startActivityWithBundle(AnnoucmentMainWebActivity.class, bundle1);
            }
        } else {
            pendingReadPosition = position;
            bundle.putLong("happeningId", happening.getId());
            bundle.putBoolean("hasPermission", hasManagePermission);
            bundle.putBoolean("is_teacher_have_read", happening.isIs_teacher_have_read());
            bundle.putParcelable("data", happening);
            launchActivity(HappeningDetailActivity.class, bundle, true, 4, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for permissions on each resume until a response with a status has been received.
        if (!permissionLoaded) {
            loadPermissions();
        }
    }

    /**
     * Sets up the refresh header and its handler, the list's layout manager, divider and adapter,
     * and the end-of-list paging listener.
     */
    protected void initView() {
        mServiceTitle.setText(R.string.title_happening);
        final RepeatAnimView headerView = (RepeatAnimView)
                ViewUtils.createRepeatAnimView(hostActivity);
        mPullToRefreshFrame.setHeaderView(headerView);
        mPullToRefreshFrame.addPtrUIHandler(headerView);
        mPullToRefreshFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull while a load is running only completes the header.
                if (loading) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    // The network is checked here, so an offline pull shows a toast and keeps the
                    // current list instead of clearing it.
                    boolean networkAvailable = NetworkUtils.isNetworkAvailable();
                    if (networkAvailable) {
                        refreshing = true;
                        page = 1;
                        happenings.clear();
                        adapter.notifyDataSetChanged();
                        loadIfOnline();
                    } else {
                        showToast(R.string.open_network);
                        ptrFrameLayout.refreshComplete();
                    }
                }
            }
        });

        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(hostActivity);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                hostActivity,
                1
        ));
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter shares the happenings list object. Every change clears or adds in place and
        // then notifies, so replacing the list object would leave the adapter showing stale data.
        adapter = new HappeningAdapter(hostActivity, happenings);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                /* Load the next page only once the list has stopped scrolling at its end */
                final boolean shouldFetchMore = newState == RecyclerView.SCROLL_STATE_IDLE
                        && pendingLoadMore;
                if (shouldFetchMore) {
                    // The flag is cleared even when no load starts, so another downward scroll to
                    // the end is needed to try again.
                    if (!loading && hasMorePages) {
                        loadIfOnline();
                    }
                    pendingLoadMore = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last item shows when the last visible index equals itemCount - 1; for
                // example, 20 items with index 19 visible. dy > 0 restricts this to downward
                // scrolling.
                boolean lastItemDisplaying = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
                if (lastItemDisplaying && dy > 0) {
                    pendingLoadMore = true;
                }
            }
        });
    }
}

/*
 * Searches a remote gallery by keyword and pages the results into a three-column grid. Chosen
 * photos go into the list shared through ChoosePhotoActivity.selectedPhotos, shown in a horizontal
 * strip inside a sliding panel. A new search, from the search key or the field's end icon, resets
 * page to 0 and calls searchPhotos. Scrolling near the end increments page and fetches more, and
 * the loading flag keeps one request in flight. Removals arrive as PhotoHolder events and are
 * passed on as LongHolder, and the done button posts a BlankToken and closes the screen.
 */
package com.draralia.teacher.module.portfolio;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankToken;
import com.draralia.teacher.event.page.LongHolder;
import com.draralia.teacher.event.page.PhotoHolder;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.model.SearchPhoto;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.SearchPhotoAdapter;
import com.draralia.teacher.module.portfolio.adapter.SelectedPhotoAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchPhotoActivity extends BaseActivity {

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingUpPanelLayout;
    @BindView(R.id.rv_search_photo)
    GRecyclerView mRecyclerView;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.recyclerview_selected_photo)
    RecyclerView mSelectedRecyclerView;
    @BindView(R.id.tv_choose_photo)
    TextView mTextView;

    /**
     * Holds every page returned for the current keyword; the grid adapter and the item click
     * handler both index into this same list.
     */
    private List<SearchPhoto> searchResults;
    private SearchPhotoAdapter photoAdapter;
    private SelectedPhotoAdapter selectedAdapter;

    /**
     * Zero-based page sent with each request; a new search resets it and load-more increments it.
     */
    private int page = 0;
    /**
     * True from onStart to onFinish of a request, so scroll events don't start a second request in
     * the meantime.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_photo;
    }

    /**
     * Each request sends the keyword, the current page and the id of GlobalData.selectedStudent,
     * so a student must already be selected.
     */
    private void searchPhotos(String keyword) {
        ArrayMap<String, String> args = new ArrayMap<>();
        args.put("keyword", keyword);
        args.put("page", String.valueOf(page));
        args.put("studentid", String.valueOf(GlobalData.selectedStudent.getStudentId()));
        HttpClient.get(AppPaths.baseUrl + "/api/gallery/search/", args, this, new HttpClient.ResponseCallback<List<SearchPhoto>>() {
            @Override
            public void onFinish() {
                SearchPhotoActivity.this.hideLoading();
                loading = false;
            }

            @Override
            public void onStart() {
                SearchPhotoActivity.this.showLoading();
                loading = true;
            }

            @Override
            public List<SearchPhoto> parseResponse(String data) {
                return (List<SearchPhoto>) JsonUtils.fromJsonStringType(data, new TypeToken<ArrayList<SearchPhoto>>() {}.getType());
            }

            @Override
            public void onSuccess(List<SearchPhoto> obj) {
                // Page 0 means a fresh search, so earlier results are dropped before the new ones
                // are appended.
                if (page == 0) {
                    searchResults.clear();
                }
                if (obj != null && obj.size() > 0) {
                    searchResults.addAll(obj);
                    if (searchResults.size() == 0) {
                        SearchPhotoActivity.this.showToast(R.string.no_data);
                    } else {
                        photoAdapter.setData(searchResults);
                        photoAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty or null page means no further results. Stepping page back stops
                    // load-more from skipping ahead: if page 3 returns nothing, page goes back to
                    // 2, and the next scroll asks for 3 again.
                    if (page > 0) {
                        page--;
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        searchResults = new ArrayList<>();
        mSlidingUpPanelLayout.setCoveredFadeColor(getResources().getColor(R.color.transparent));
        
        photoAdapter = new SearchPhotoAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(photoAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Loads more once the last fully visible item is within three of the end.
                    // With 30 results, position 27 or later triggers it. Position is -1 when no
                    // item is fully visible.
                    if (position >= searchResults.size() - 3) {
                        if (!loading) {
                            // page is raised before the call so searchPhotos sends the next page;
                            // onSuccess rolls it back if that page is empty.
                            page++;
                            searchPhotos(mSearchEt.getText().toString());
                        }
                    }
                }
            }
        });

        photoAdapter.setOnItemClickListener(new GRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes searchResults directly, which lines up because the adapter was
                // given this same list.
                String url = searchResults.get(position).getImage();
                DrawPhoto photo = new DrawPhoto(url);
                addSelectedPhoto(photo);
            }
        });

        mSearchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, so only a release
                // within the icon's width at the field's right edge starts a search. Other touches
                // return false and reach the field as usual.
                if (event.getAction() == MotionEvent.ACTION_UP &&
                        event.getRawX() >= (mSearchEt.getRight() - mSearchEt.getCompoundDrawables()[2].getBounds().width())) {
                    // Clearing the list and resetting page before the request makes this a fresh
                    // search for the current text.
                    searchResults.clear();
                    photoAdapter.setData(searchResults);

                    page = 0;
                    searchPhotos(mSearchEt.getText().toString());
                    KeyboardUtil.hideKeyboard(hostActivity, mSearchEt); // 隐藏键盘
                    return true;
                }
                return false;
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判定是否是"Search"键
                    //隐藏键盘
                    KeyboardUtil.hideKeyboard(hostActivity, mSearchEt);

                    searchResults.clear();
                    photoAdapter.setData(searchResults);

                    page = 0;
                    searchPhotos(mSearchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // The adapter is built on the static list shared with ChoosePhotoActivity, so earlier
        // selections show here. The panel opens at start only when that list already has photos.
        selectedAdapter = new SelectedPhotoAdapter(this, ChoosePhotoActivity.selectedPhotos);
        mSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedRecyclerView.setAdapter(selectedAdapter);

        if (ChoosePhotoActivity.selectedPhotos.size() == 0) {
            mTextView.setText(getString(R.string.please_add_image));
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            mTextView.setText(String.format(getResources().getString(R.string.max_count_msg), ChoosePhotoActivity.selectedPhotos.size()));

            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    @OnClick(R.id.tv_complete)
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                // Posts a BlankToken before finishing so subscribers learn the choice is done; the
                // selections stay in the shared static list.
                postEvent(new BlankToken());
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread because removing a photo updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoveImageEvent(PhotoHolder event) {
        removeSelectedPhoto(event.getPhoto());
    }


    /**
     * Does nothing once the shared list holds maxCount photos or already contains an equal photo.
     * Otherwise it opens the panel, appends the photo, scrolls the strip to the new last item and
     * updates the count label.
     */
    public void addSelectedPhoto(DrawPhoto photo) {
        if (ChoosePhotoActivity.selectedPhotos.size() == ChoosePhotoActivity.maxCount)
            return;

        if (ChoosePhotoActivity.selectedPhotos.contains(photo)) {
            return;
        }
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

        ChoosePhotoActivity.selectedPhotos.add(photo);
        selectedAdapter.setPhotos(ChoosePhotoActivity.selectedPhotos);
        mSelectedRecyclerView.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
        mTextView.setText(String.format(getResources().getString(R.string.max_count_msg), ChoosePhotoActivity.selectedPhotos.size()));
    }

    public void removeSelectedPhoto(DrawPhoto photo) {
        // The LongHolder carrying the photo's id is posted before the removal, so other
        // subscribers can drop that photo from their own state.
        postEvent(new LongHolder(photo.getId()));

        ChoosePhotoActivity.selectedPhotos.remove(photo);
        selectedAdapter.setPhotos(ChoosePhotoActivity.selectedPhotos);

        // An empty selection resets the label to the prompt and collapses the panel, matching the
        // start state in initViews.
        if (ChoosePhotoActivity.selectedPhotos.size() == 0) {
            mTextView.setText(getString(R.string.please_add_image));
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            mTextView.setText(String.format(getResources().getString(R.string.max_count_msg), ChoosePhotoActivity.selectedPhotos.size()));
        }
    }
}

/*
 * Shows one student's portfolio drafts in a two-column grid whose first cell is a create tile, and
 * lets the teacher open, edit, copy or delete each draft. initViews reads the student from the
 * intent, builds the grid and popup, starts loadPortfolios and then attaches listeners, in that
 * order. loadPortfolios fetches the student's unfinished, unapproved portfolios from the server,
 * rebuilds drawList from the local database, and copies each server status onto the draft whose
 * serverId equals that portfolio's id. A long press records the chosen draft in coverUrl, localId
 * and clickedPosition, which the popup's onClick handlers then read. Deletion goes to the server
 * for drafts with status "To Be Revised" and stays local otherwise; both paths post BlankSlot, and
 * a BlankTag event triggers a reload.
 */
package com.draralia.teacher.module.portfolio;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankSlot;
import com.draralia.teacher.event.page.BlankTag;
import com.draralia.teacher.event.page.NameHolder;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.bean.DrawsBean;
import com.draralia.teacher.model.portfolio.Portfolio;
import com.draralia.teacher.module.base.SwipeRefreshActivity;
import com.draralia.teacher.module.portfolio.adapter.PortfolioChildrenAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileCache;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.DiilightDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.draralia.teacher.util.ViewUtils;
public class PortfolioSingleChildrenActivity extends SwipeRefreshActivity implements View.OnClickListener {
    /**
     * Filled by the generated view binding when the activity is bound.
     */
    @BindView(R.id.rv_portfolio)
    RecyclerView mRecyclerView;
    private PortfolioChildrenAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * replaced; after refreshDrawList index 0 holds the create tile and drafts start at index 1.
     */
    private List<DrawsBean> drawList;
    private PopupWindow popupWindow;
    private ImageView editIcon;
    private ImageView deleteIcon;
    private ImageView copyIcon;
    private StudentChoose student;
    /**
     * These three fields describe the draft picked by the last long press and are read later by
     * the popup buttons and the delete dialog.
     */
    private String coverUrl;
    private String localId;
    private int clickedPosition;

    /**
     * Latest server result from loadPortfolios, searched on item click to find the portfolio that
     * matches a draft.
     */
    private ArrayList<Portfolio> portfolios = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio2_children;
    }

    /**
     * Must run before initView, because the adapter is built around this drawList instance. The
     * intent must carry the student, since showPortfolioTips and loadPortfolios call
     * student.getStudentId() without a null check.
     */
    private void readStudentFromIntent() {
        drawList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            student = (StudentChoose) bundle.getSerializable("BaseChooseStudentBean");
        }
        if (student != null) {
            titleBar.setTitleTxt(student.getFullName());
        }
    }

    /**
     * Must run after initView, which creates the adapter and the popup icons that get listeners
     * here.
     */
    private void setListeners() {
        // 完成点击进入列表页面
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("BaseChooseStudentBean", student);
                startActivityWithBundle(PortfolioCompletedActivity.class, bundle);
            }
        });

        adapter.setOnItemClickListener(itemClickListener);

        adapter.setOnItemLongClickListener(itemLongClickListener);

        editIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        copyIcon.setOnClickListener(this);

    }

    private void initView() {

        // The refresh indicator is switched on 100 ms later; the loadPortfolios callbacks switch
        // it off again.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        }, 100);
        showPortfolioTips();
        // 适配器
        adapter = new PortfolioChildrenAdapter(this, drawList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setItemAnimator(new FadeInAnimator());
        mRecyclerView.setAdapter(adapter);

        // 长按出现popupWindow
        View popLayout = getLayoutInflater().inflate(R.layout.popup_portfolio_singlechildren, null);
        // The popup is square, each side half the screen width minus 40 dp; for example, a 1080 px
        // wide screen at density 3 gives 540 - 120 = 420 px.
        popupWindow = new PopupWindow(popLayout,
                ViewUtils.getScreenWidth(this) / 2 - NetworkUtils.dpToPx(40.0F),
                ViewUtils.getScreenWidth(this) / 2 - NetworkUtils.dpToPx(40.0F),
                true);
        popupWindow.setAnimationStyle(R.style.pop_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The icons come from the popup layout, not the activity layout, which is why setListeners
        // has to wait for this method.
        editIcon = popLayout.findViewById(R.id.popup_edit);
        deleteIcon = popLayout.findViewById(R.id.popup_delete);
        copyIcon = popLayout.findViewById(R.id.popup_copy);

    }

    private void showPortfolioTips() {
        // The tip appears only while the preference is true (it defaults to true) and the student
        // has at least one local draft; pressing close stores false, so the tip is not shown
        // again.
        boolean showTips = PreferenceFacade.getBoolean("show_p_tips", true);
        List<DrawsBean> drawsBeans = daoManager.queryStudentLocalDraw(student.getStudentId());
        drawsBeans = drawsBeans == null ? new ArrayList<DrawsBean>() : drawsBeans;
        if (showTips && drawsBeans.size() > 0) {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    Snackbar.make(titleBar, R.string.tip_portfolio, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.close, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PreferenceFacade.putBoolean("show_p_tips", false);
                                }
                            })
                            .setActionTextColor(getResources().getColor(R.color.base_color))
                            .show();
                }
            }, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePortfolioUploadSuccessEvent(NameHolder event) {
    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        loadPortfolios();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshPortfolioSingleChildrenEvent(BlankTag event) {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        }, 100);
        loadPortfolios();
    }

    PortfolioChildrenAdapter.OnItemClickListener itemClickListener = new PortfolioChildrenAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ImageView img, DrawsBean data, int position) {
            // Position 0 is the create tile, so it opens template selection instead of a gallery.
            if (position == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("BaseChooseStudentBean", student);
                startActivityWithBundle(ChooseTemplateActivity.class, bundle);
            } else {
                // Builds one screenshot URI per page; for example, localId "abc" with a count of 2
                // gives abc_0.jpg and abc_1.jpg under screenshotDir.
                ArrayList<String> strings = new ArrayList<>();
                for (int pos = 0; pos < data.getCount(); pos++) {
                    String screenName = data.getLocalId() + "_" + pos + ".jpg";
                    String string = Uri.parse(AppPaths.screenshotDir + screenName).toString();
                    strings.add(string);
                }
                if (portfolios.size() > 0) {
                    Portfolio comPortfolio = null;
                    // The loop does not break, so if several portfolios share the id, the last one
                    // wins; an empty serverId is compared as 0.
                    for (int i = 0; i < portfolios.size(); i++) {
                        String serverId = drawList.get(position).getServerId();
                        int c = portfolios.get(i).getId();
                        serverId = TextUtils.isEmpty(serverId) ? "0" : serverId;
                        // serverId must be empty or numeric, since Integer.parseInt throws
                        // otherwise.
                        if (c == Integer.parseInt(serverId)) {
                            comPortfolio = portfolios.get(i);
                        }
                    }
                    // With no server match, the page URIs are cached under the key "temp" and a
                    // null portfolio is put into the bundle.
                    if (comPortfolio == null) {
                        FileCache.getDefault(hostActivity).putObject("temp", strings);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("portfolio", comPortfolio);
                    bundle.putSerializable("hide_bottom_layout", true);
                    startActivityWithBundle(PortfolioGalleryActivity.class, bundle);
                } else {//纯本地
                    FileCache.getDefault(hostActivity).putObject("temp", strings);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hide_bottom_layout", true);
                    startActivityWithBundle(PortfolioGalleryActivity.class, bundle);
                }
            }
        }
    };
    PortfolioChildrenAdapter.OnItemLongClickListener itemLongClickListener = new PortfolioChildrenAdapter.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(View view, ImageView img, DrawsBean data, int position) {
            if (position != 0) {
                // Drafts whose server status is "Share" get no edit button; delete and copy
                // remain.
                if ("Share".equals(drawList.get(position).getStatus())) {
                    editIcon.setVisibility(View.GONE);
                } else {
                    editIcon.setVisibility(View.VISIBLE);
                }
                // A y offset of minus the cell height moves the drop-down up so the popup covers
                // the pressed cell instead of sitting below it.
                popupWindow.showAsDropDown(view, 0, -view.getHeight());
                coverUrl = data.getCoverUrl();
                localId = data.getLocalId();
                clickedPosition = position;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_edit:
                EventTracker.trackPagePortfolioEdit();
                // Edit reopens the drawing screen in mode 1, passing the draft's localId as
                // imageCache and its serverId as portfolio_id.
                Intent intent = new Intent(hostActivity, DrawActivity.class);
                String serverId = drawList.get(clickedPosition).getServerId();
                intent.putExtra("imageCache", drawList.get(clickedPosition).getLocalId());
                intent.putExtra("draw_type", 1);
                intent.putExtra("BaseChooseStudentBean", student);
                intent.putExtra("portfolio_id", serverId);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.popup_delete://删除
                // A null negative listener just closes the dialog; nothing is deleted until the
                // positive button is pressed.
                DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
                builder.setMessage(R.string.remove_draw);
                builder.setNegativeButton(R.string.btn_no, null);
                builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EventTracker.trackDeletePortfolio();
                        if ("To Be Revised".equals(drawList.get(clickedPosition).getStatus())) {//云端删除
                            deletePortfolio(drawList.get(clickedPosition).getServerId());
                        } else {//本地删除
                            // A local delete removes the database row, the file named by localId,
                            // the grid item and the FileCache entry, then tells other screens
                            // through BlankSlot.
                            daoManager.deleteLocalDraw(localId);
                            FileUtils.deleteFile(drawList.get(clickedPosition).getLocalId());
                            adapter.removeItem(clickedPosition);
                            FileCache.getDefault(hostActivity).remove(localId);
                            postEvent(new BlankSlot());
                        }
                        popupWindow.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.popup_copy:
                // Copy hands the draft's localId to PortfolioMainActivity with copy_student set,
                // then closes this screen.
                EventTracker.trackCopyPortfolio();
                Bundle bundle = new Bundle();
                bundle.putString("imageCache", localId);
                bundle.putBoolean("copy_student", true);
                startActivityWithBundle(PortfolioMainActivity.class, bundle);
                finish();
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Only local database drafts are listed here; server data only changes their status
     * afterwards, in loadPortfolios.
     */
    private void refreshDrawList() {
        drawList.clear();
        drawList.add(0, new DrawsBean(getString(R.string.create), null));
        List<DrawsBean> locDrawsBeans = daoManager.queryStudentLocalDraw(student.getStudentId());
        drawList.addAll(locDrawsBeans);
    }


    /**
     * Uses the localId current when the request is sent, and finds that draft's grid position when
     * the response arrives.
     */
    private void deletePortfolio(final String portfolioId) {
        // Copied when the request starts, because a later long press can overwrite the localId
        // field before the response arrives.
        final String deleteLocalId = localId;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("ngportfolio_id", portfolioId);
        HttpClient.postForm(AppPaths.baseUrl
                        + "/api/ngportfolio/portfolio/delete/", params, PortfolioSingleChildrenActivity.this,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadPortfolios();
                    }

                    @Override
                    public Object parseResponse(String s) {
                        // The response text passes through unchanged, because checkResponse
                        // returns its input.
                        checkResponse(s);
                        return s;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Bridges the untyped callback to the String overload below.
                        onSuccess((String) result);
                    }

                    public void onSuccess(String result) {
                        daoManager.deleteLocalDraw(deleteLocalId);
                        // The search starts at 1 to skip the create tile and removes only the
                        // first draft with that localId.
                        for (int pos = 1; pos < drawList.size(); pos++) {
                            if (TextUtils.equals(deleteLocalId, drawList.get(pos).getLocalId())) {
                                adapter.removeItem(pos);
                                break;
                            }
                        }
                        postEvent(new BlankSlot());
                        showToast(R.string.delete_successfully);
                    }

                    @Override
                    public void onError(int status, String message, String errorServerCode) {
                    }

                    public String checkResponse(String s) {
                        return s;
                    }
                });
    }

    private void loadPortfolios() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Asks only for this student's portfolios with is_finish and is_approve both "0".
        params.put("student_id", "" + student.getStudentId());
        params.put("is_finish", "0");
        params.put("is_approve", "0");

        HttpClient.get(AppPaths.baseUrl + "/api/ngportfolios/", params,
                PortfolioSingleChildrenActivity.this, new HttpClient.ResponseCallback<ArrayList<Portfolio>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh indicator is cleared when the request completes.
                    }

                    @Override
                    public void onError(int status, String message, String errorServerCode) {
                        super.onError(status, message, errorServerCode);
                        // Clears the spinner on failure so it does not stay on when no success
                        // callback follows.
                        setRefreshing(false);
                    }

                    @Override
                    public ArrayList<Portfolio> parseResponse(String s) {
                        // The TypeToken keeps the generic element type, so Gson builds Portfolio
                        // objects rather than maps.
                        ArrayList<Portfolio> portfolios = (ArrayList<Portfolio>) JsonUtils.fromJsonStringType(s, new TypeToken<ArrayList<Portfolio>>() {
                        }.getType());
                        return portfolios;
                    }

                    @Override
                    public void onSuccess(ArrayList<Portfolio> result) {
                        setRefreshing(false);
                        // The shared portfolios list is replaced, not reassigned, so the item
                        // click listener sees the new data.
                        portfolios.clear();
                        portfolios.addAll(result);
                        refreshDrawList();

                        // Each portfolio is compared with every draft; for example, a draft with
                        // serverId "17" and a portfolio with id 17 and status "Share" gives that
                        // draft the status "Share", which later hides its edit button.
                        for (int i = 0; i < portfolios.size(); i++) {
                            for (int j = 0; j < drawList.size(); j++) {
                                String serverId = drawList.get(j).getServerId();
                                int c = portfolios.get(i).getId();
                                serverId = TextUtils.isEmpty(serverId) ? "0" : serverId;
                                if (c == Integer.parseInt(serverId)) {
                                    String status = portfolios.get(i).getStatus();
                                    drawList.get(j).setStatus(status);
                                }
                            }
                        }
                        // A full notify is used because refreshDrawList rebuilt the whole list.
                        adapter.notifyDataSetChanged();
                    }

                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventTracker.trackPagePortfolioStudent();

        readStudentFromIntent();

        initView();

        loadPortfolios();
        setListeners();
    }
}

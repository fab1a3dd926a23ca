/*
 * Drives a personal "mine" screen inside a ParentCenterActivity. It shows the current user's name,
 * center and avatar, and the required, elective and point totals. It also shows this month's study
 * count, monthly rank and points, and a new-message badge. A four-item grid menu and several
 * tappable rows open detail activities or web pages whose URLs carry GlobalData.token as a
 * csrftoken query parameter. initViews sets up views and starts a one-off check of the game flag,
 * and onResume reloads the ranking and profile counts on every return. Both the cached flag
 * (useGame, gameChecked) and a tap on rl_my_tree decide whether the game page opens or a notice
 * dialog shows.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.InfantMenuItem;
import com.draralia.teacher.model.teacherdevelop.MineModel;
import com.draralia.teacher.model.teacherdevelop.MyRankingBean;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.GameWebActivity;
import com.draralia.teacher.module.teacherdevelop.MyCollectionsActivity;
import com.draralia.teacher.module.teacherdevelop.MyHistoryActivity;
import com.draralia.teacher.module.teacherdevelop.MyLessonsActivity;
import com.draralia.teacher.module.teacherdevelop.MyMessageActivity;
import com.draralia.teacher.module.teacherdevelop.MyNewHomeWorkActivity;
import com.draralia.teacher.module.teacherdevelop.MyPointsActivity;
import com.draralia.teacher.module.teacherdevelop.MyRankingActivity;
import com.draralia.teacher.module.teacherdevelop.ParentCenterActivity;
import com.draralia.teacher.module.teacherdevelop.ParentCenterWebActivity;
import com.draralia.teacher.module.teacherdevelop.PointsMethodActivity;
import com.draralia.teacher.module.teacherdevelop.ScanQRCodeActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.NewMineModifyTabAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class SwMineModifyFragment extends BaseFragment {

    /**
     * View fields are filled by SwMineModifyFragment_ViewBinding in onCreateView and set back to
     * null in onDestroyView, so network callbacks that arrive later must check that the view still
     * exists before touching them.
     */
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.scanner_rl)
    RelativeLayout scannerRl;
    @BindView(R.id.full_name_tv)
    TextView fullNameTv;
    @BindView(R.id.required_tv)
    TextView requiredTv;
    @BindView(R.id.elective_tv)
    TextView electiveTv;
    @BindView(R.id.points_tv)
    TextView pointsTv;
    @BindView(R.id.tv_new_message)
    TextView tvNewMessage;
    @BindView(R.id.rv_infant_menu)
    RecyclerView rvInfantMenu;
    @BindView(R.id.rl_infant_menu)
    RelativeLayout rlInfantMenu;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it exactly once, and a second
     * call would throw.
     */
    Unbinder unbinder;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.center_name)
    TextView centerName;
    @BindView(R.id.month_study_tv)
    TextView monthStudyTv;
    @BindView(R.id.month_study_point)
    TextView monthStudyPoint;
    @BindView(R.id.month_raking)
    TextView monthRaking;
    // 菜单数据
    private List<InfantMenuItem> menuItems = new ArrayList<>();
    private NewMineModifyTabAdapter infantMenuAdapter;

    /**
     * Converts density-independent pixels to whole pixels, rounding to nearest: 25dp at density
     * 2.0 gives 50.5, truncated to 50; at density 1.5 it gives 37.5 + 0.5 = 38.
     */
    private int dpToPx(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Requests the ranking list with ranking_type 1 and uses only the caller's own entry to fill
     * the monthly rank and monthly points fields.
     */
    private void loadRanking() {
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        paramMap.put("ranking_type", "1");
        HttpClient.get("/api/staffdevelopment/learning_game/teacher_list/",
                paramMap, activity, new HttpClient.ResponseCallback<MyRankingBean>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(int reason, String msg, String rawString) {
                        super.onError(reason, msg, rawString);

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public MyRankingBean parseResponse(String dataJson) {
                        return JsonUtils.fromJsonString(dataJson, MyRankingBean.class);
                    }

                    @Override
                    public void onSuccess(MyRankingBean myRankingBean) {
                        // getView() is null once the view is destroyed, and the bound TextViews
                        // are then null too, so late responses are dropped here.
                        if (myRankingBean != null && getView() != null) {
                            if (myRankingBean.getMyself_info() != null) {
                                monthRaking.setText(myRankingBean.getMyself_info().getRank() + "");
                                monthStudyPoint.setText(myRankingBean.getMyself_info().getTotal_value() + "");
                            }
                        }
                    }
                });
    }

    /**
     * Set to true when the first game-flag request finishes, whether it succeeded or failed; after
     * that, taps on rl_my_tree use the cached useGame and send no new request.
     */
    private boolean gameChecked = false;

    /**
     * Fetches whether the game is enabled and caches it in useGame. With clicked true, the
     * decision is acted on in onFinish, after onSuccess or onError has already set useGame.
     */
    private void checkUseGame(final boolean clicked) {
        HttpClient.get("/api/staffdevelopment/learning_game/is_use_game/",
                activity, new HttpClient.ResponseCallback<JsonObject>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        gameChecked = true;
                        // Only a tap-triggered check navigates; the check started from initViews
                        // only primes the cache.
                        if (clicked) {
                            if (useGame == 1) {
                                String url = AppPaths.baseUrl +
                                        String.format("/staffdevelopment/game/home/?csrftoken=%1$s", GlobalData.token);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                launchActivity(GameWebActivity.class, bundle);
                            } else {
                                showFunctionTip();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg, String rawJson) {
                        super.onError(code, msg, rawJson);
                        // A failed request counts as "game not enabled", so a tap that triggered
                        // it ends in the notice dialog.
                        useGame = 0;
                    }

                    @Override
                    public JsonObject parseResponse(String dataJson) {
                        return new JsonParser().parse(dataJson).getAsJsonObject();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // A missing use_game key or null body also means disabled; only the exact
                        // value 1 opens the game page.
                        if (jsonObject != null && jsonObject.has("use_game")) {
                            useGame = jsonObject.get("use_game").getAsInt();
                        } else {
                            useGame = 0;
                        }
                    }
                });
    }

    /**
     * Loads the user's course and point totals and the unread-news count, then writes them into
     * the header counters.
     */
    private void loadMyInformation() {
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        HttpClient.get("/api/staffdevelopment/my_training/my_information/",
                paramMap, this, new HttpClient.ResponseCallback<MineModel>() {

                    @Override
                    public void onError(int reason, String msg, String rawJson) {
                        super.onError(reason, msg, rawJson);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public MineModel parseResponse(String dataJson) {
                        return JsonUtils.fromJsonString(dataJson, MineModel.class);
                    }

                    @Override
                    public void onSuccess(MineModel mineModel) {
                        if (mineModel != null) {
                            // Skips the update if the fragment is no longer attached to its
                            // activity.
                            if(!isAdded()) {
                                return;
                            }
                            requiredTv.setText(mineModel.getIs_required() + "");
                            electiveTv.setText(mineModel.getIs_elective() + "");
                            pointsTv.setText(mineModel.getTotal_point() + "");
                            monthStudyTv.setText(String.valueOf(mineModel.getCurrent_month_courses()));
                            // Any nonzero news count, including a negative one, shows the badge;
                            // exactly zero hides it and frees its layout space.
                            if (mineModel.getNews_count() != 0) {
                                tvNewMessage.setVisibility(View.VISIBLE);
                            } else {
                                tvNewMessage.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void initInfantMenu() {
        // Clearing first keeps repeated calls from appending a second set of four items.
        menuItems.clear();

        menuItems.add(new InfantMenuItem(0, R.drawable.new_minemodify_course, R.string.my_course));
        menuItems.add(new InfantMenuItem(0, R.drawable.new_minemodify_homework, R.string.my_homework));
        menuItems.add(new InfantMenuItem(0, R.drawable.new_minemodify_collection, R.string.my_favourites));
        menuItems.add(new InfantMenuItem(0, R.drawable.new_minemodify_medal, R.string.string_xunzhang_my));

        // Returning true consumes every touch event that reaches this container itself, so those
        // events stop here instead of passing on to its parents.
        rlInfantMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Four columns for four items puts the whole menu in a single row.
        rvInfantMenu.setLayoutManager(new GridLayoutManager(activity, 4));
        infantMenuAdapter = new NewMineModifyTabAdapter(menuItems);
        rvInfantMenu.setAdapter(infantMenuAdapter);

        rvInfantMenu.addOnItemTouchListener(new RecyclerItemClickListener(rvInfantMenu, new RecyclerItemClickListener. OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position comes from the touch listener and is used directly as an index into
                // menuItems, relying on the adapter showing that list unchanged.
                InfantMenuItem item = menuItems.get(position);
                Intent intent = new Intent();
                // Dispatch is on the label string resource of each item, not on its position, so
                // reordering the list does not change which screen each item opens.
                switch (item.getNameId()) {
                    // 我的课程
                    case R.string.my_course:
                        startActivity(new Intent(activity, MyLessonsActivity.class));
                        break;
                    //我的作业
                    case R.string.my_homework:
                        intent.setClass(activity, MyNewHomeWorkActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.my_favourites:
                        intent.setClass(activity, MyCollectionsActivity.class);
                        startActivity(intent);
                        break;
                    // The medal page opens in a web activity with is_app=1 added to the query and
                    // the same label string passed as its title.
                    case R.string.string_xunzhang_my:
                        // 勋章
                        String url = AppPaths.baseUrl +
                                String.format("/staffdevelopment/game/medal/?csrftoken=%1$s&is_app=1", GlobalData.token);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", getResources().getString(R.string.string_xunzhang_my));
                        launchActivity(ParentCenterWebActivity.class, bundle);
                        break;
                }
            }
        }));
    }

    /**
     * Game flag from the server: 1 enables the game page, and every other value, including the
     * default before any response, shows the notice instead.
     */
    private int useGame = 0;

    /**
     * Holds only the most recently created notice dialog; each call to showFunctionTip builds and
     * shows a new one.
     */
    private AlertDialog dialog;

    private void showFunctionTip() {
        // The dialog cannot be cancelled by back or outside taps, so the OK button is the only way
        // to close it.
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.function_tip))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Handles the six ids wired up by SwMineModifyFragment_ViewBinding; an id added here also
     * needs a matching listener there.
     */
    @OnClick({R.id.ll_gift, R.id.ll_notice, R.id.ll_furm, R.id.ll_history, R.id.rl_my_tree, R.id.ll_month_raking})
    void click(View view) {
        String url;
        Bundle bundle;
        switch (view.getId()) {
            //积分商城
            case R.id.ll_gift:
                startActivity(new Intent(activity, MyPointsActivity.class));
                break;
            //我的消息
            case R.id.ll_notice:
                startActivity(new Intent(activity, MyMessageActivity.class));
                break;
            //社区
            case R.id.ll_furm:
                url = AppPaths.baseUrl
                        + String.format("/staffdevelopment/myforum/?csrftoken=%1$s", GlobalData.token);
                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", getResources().getString(R.string.string_blog_my));
                launchActivity(ParentCenterWebActivity.class, bundle);
                break;
            case R.id.ll_history:
                startActivity(new Intent(activity, MyHistoryActivity.class));
                break;
            case R.id.rl_my_tree:
                // The first tap before any flag response starts a request and navigates from its
                // onFinish; otherwise the cached flag decides at once, using the same URL and
                // fallback as checkUseGame.
                if (!gameChecked) {
                    checkUseGame(true);
                } else {
                    if (useGame == 1) {
                        url = AppPaths.baseUrl +
                                String.format("/staffdevelopment/game/home/?csrftoken=%1$s", GlobalData.token);
                        bundle = new Bundle();
                        bundle.putString("url", url);
                        launchActivity(GameWebActivity.class, bundle);
                    } else {
                        showFunctionTip();
                    }
                }
                break;
            case R.id.ll_month_raking:
                startActivity(new Intent(activity, MyRankingActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view fields to the view returned by the base class; code that uses those
        // fields depends on this binding having run.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown sets the view fields to null and removes the row click
        // listeners.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the counters after the user comes back from a detail
        // screen.
        super.onResume();
        loadRanking();
        loadMyInformation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_sw_modify;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Primes the game flag without navigating, so a later tap on rl_my_tree can usually decide
        // without waiting.
        checkUseGame(false);
        initInfantMenu();
        String name = GlobalData.currentUser.getFullName();
        String avatar = GlobalData.currentUser.getAvatar();
        String cname = GlobalData.currentUser.getCenterName();

        // An empty or null avatar uses the default head image; otherwise the same image serves as
        // both placeholder and error image while loading.
        if (TextUtils.isEmpty(avatar)) {
            imgAvatar.setImageResource(R.drawable.new_mine_default_head);
        } else {
            ImageLoader.loadCenterInsideWithPlaceholders(getActivity(), avatar,
                    imgAvatar, R.drawable.new_mine_default_head, R.drawable.new_mine_default_head);
        }
        fullNameTv.setText(name);
        centerName.setText(cname);

        titleBar.getImgLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the host is a ParentCenterActivity; if back-points is set, it is cleared
                // and the points page opens, otherwise the host's home tab is clicked to switch
                // back.
                ParentCenterActivity activity = ((ParentCenterActivity) getActivity());
                if (activity.getBackPoints()) {
                    activity.setBackPoints(false);
                    Intent intent = new Intent(SwMineModifyFragment.this.activity, PointsMethodActivity.class);
                    SwMineModifyFragment.this.startActivity(intent);
                } else {
                    activity.getLlHome().performClick();
                }
            }
        });

        ImageView sannerImageButton = titleBar.getImgRightIcon();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sannerImageButton.getLayoutParams();
        // Makes the right title-bar icon 25dp square, and its top padding of 10 is in raw pixels,
        // not dp.
        params.height = dpToPx(25);
        params.width = dpToPx(25);
        sannerImageButton.setPadding(0, 10, 0, 0);
        sannerImageButton.setLayoutParams(params);

        //扫描二维码
        titleBar.setRightIconTransparent(R.drawable.teacher_main_sanner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ScanQRCodeActivity.class);
                intent.putExtra("isAtt", true);
                intent.putExtra("isStaff", true);
                startActivity(intent);
            }
        });
    }
}

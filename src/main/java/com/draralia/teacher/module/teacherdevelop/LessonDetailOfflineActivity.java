/*
 * Shows one offline training course. It loads the course detail and then its lesson contents from
 * the server, and renders the selected content as a video player, a viewer launcher or a purchase
 * overlay, above a tab pager of detail, lesson list, homework, exam and remark fragments. Two
 * Handlers run self-rescheduling one-second polls on the video player: one restores or locks the
 * seek position and reports a finished playback, the other prompts the user to mark the course as
 * studied. Watched position is posted when the selected item changes and on pause. EventBus events
 * reload purchase state, homework and current progress, and drive a photo-upload counter read from
 * the local upload records.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;
import com.draralia.teacher.model.teacherdevelop.LessonDetailModel;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.model.teacherdevelop.OrderModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.MyIndicatorAdapter2;
import com.draralia.teacher.module.teacherdevelop.d.ContentDetailHolder;
import com.draralia.teacher.module.teacherdevelop.d.PlaceholderModelOne;
import com.draralia.teacher.module.teacherdevelop.d.PlaceholderModelZero;
import com.draralia.teacher.module.teacherdevelop.d.SelectableState;
import com.draralia.teacher.module.teacherdevelop.fragment.HomeWorkListOfflineFragment;
import com.draralia.teacher.module.teacherdevelop.fragment.LessonDetailFragment;
import com.draralia.teacher.module.teacherdevelop.fragment.LessonListFragment;
import com.draralia.teacher.module.teacherdevelop.jcvideoplayerlib.JZMediaExo;
import com.draralia.teacher.module.teacherdevelop.jcvideoplayerlib.MyJzvdstd;
import com.draralia.teacher.module.teacherdevelop.remark.fragment.RemarkListFragment;
import com.draralia.teacher.module.teacherdevelop.service.TeacherStudyDialog;
import com.draralia.teacher.module.teacherdevelop.test_exam.fragment.TestExamListFragment;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.NoScrollViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetailOfflineActivity extends BaseActivity {
    /**
     * Player for type-1 contents; the handlers below read its state and mediaInterface each
     * second, so these calls depend on the player's current state.
     */
    @BindView(R.id.videoController1)
    MyJzvdstd videoController1;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_look)
    TextView tvLook;
    /**
     * Overlay that opens the viewer activity for type-2 and type-3 contents; showContent sets its
     * click target each time.
     */
    @BindView(R.id.rl_gray)
    RelativeLayout rlGray;
    /**
     * Buy button showing the price; like tv_buy it calls createPurchaseOrder, and the two are
     * disabled together while an order request runs.
     */
    @BindView(R.id.tv_button)
    TextView tvButton;
    /**
     * Purchase overlay, shown only while the course has a price above zero and buy_ornot is 0.
     */
    @BindView(R.id.rl_gray2)
    RelativeLayout rlGray2;
    /**
     * Made visible only when the course is not yet the user's and has_lesson is 1; hidden again
     * after content_watched reports status 1.
     */
    @BindView(R.id.add_study_tv)
    TextView addStudyTv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_person_count)
    TextView tvPersonCount;
    @BindView(R.id.tv_study_count)
    TextView tvStudyCount;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.ll_description)
    LinearLayout llDescription;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Second buy trigger; showContent and showPurchaseState both attach createPurchaseOrder to it.
     */
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    /**
     * Star icon; its image is kept in step with the collected flag by loadCourseDetail and
     * toggleCollection.
     */
    @BindView(R.id.collection)
    ImageView collection;

    /**
     * Spinner in the upload panel, turned in 45-degree steps by rotateHandler.
     */
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    /**
     * Uploaded-so-far count in the upload panel.
     */
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    /**
     * Total count in the upload panel, shown with a leading slash.
     */
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    /**
     * Upload panel, made visible by any PhotoUploadProgressEvent and hidden when no tracked
     * uploads remain.
     */
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;

    @BindView(R.id.share_iv)
    ImageView shareIv;//分享 Share

    /**
     * Rebuilt on each initView: five titles when has_lesson is 1, otherwise four;
     * LessonPagerAdapter.getItem picks its mapping by this size.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Fragment references stay null until the pager creates them; later responses push data into
     * them only when they are non-null.
     */
    private HomeWorkListOfflineFragment homeWorkFragment;
    private TestExamListFragment testExamFragment;
    private RemarkListFragment remarkFragment;
    private LessonListFragment lessonListFragment;
    /**
     * Course summary from the "lesson" intent extra; its id is sent with every course request, so
     * initViews stops when it is missing.
     */
    private LessonListBean.ResultBean lessonBean;
    /**
     * Null until course_detail returns a detail; initView, showContent and showPurchaseState read
     * it without a null check, so they must run only after it is set.
     */
    private LessonDetailModel lessonDetail;
    /**
     * Content whose progress is tracked; set by showContent and to the first lesson after
     * loadLessons, and read by the progress handlers and reportProgress.
     */
    private ContentDetailModel currentContent;
    /**
     * Only cleared and refilled, never reassigned, so the list returned by getContents stays the
     * one this activity updates.
     */
    private List<ContentDetailModel> contents = new ArrayList<>();
    private AlertDialog confirmDialog;
    /**
     * Both must be true before loadLessons rebuilds the view; refreshPay clears both before
     * reloading.
     */
    private boolean detailLoaded = false, contentsLoaded = false;
    /**
     * Playback length in milliseconds, read once the player reaches state 5; stays 0 until then,
     * which blocks the completion report.
     */
    private long videoDuration = 0;
    private int playTicks = 0;
    private MyIndicatorAdapter2 indicatorAdapter;
    /**
     * Points from the lessons or content_watched response; passed to the viewer activities and
     * shown in the reward dialog.
     */
    private int rewardPoint = 0;

    /**
     * Purchase order from the server; once set, createPurchaseOrder skips the request.
     */
    private OrderModel order;

    /**
     * Main-thread handler whose cases 22 and 23 repost themselves every second until their
     * condition is met, and stop on their own once it is.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Counts ticks, then hands off to onStudyUpdated.
                    playTicks++;
                    onStudyUpdated();
                    break;
                case 2:
                    playTicks = 0;
                    break;
                case 3:
                    Toast.makeText(hostActivity, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // runOnUiThread is used so the cancel also works if this case is reached from
                    // off the main thread; loadingDialog comes from BaseActivity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;
                case 5:
                    showLoading();
                    break;
                case 22:
                    if (videoController1 != null) {
                        // Seek setup waits for state 5, the first state in which this code reads
                        // the duration; before that it only polls again.
                        if (videoController1.state == 5 && currentContent != null) {
                            videoDuration = videoController1.mediaInterface.getDuration();
                            // A finished content may be scrubbed freely; an unfinished one has
                            // seeking and the progress bar turned off so watched time cannot be
                            // skipped.
                            if (currentContent.isIs_finished()) {
                                videoController1.seekEnabled = true;
                                videoController1.progressBar.setEnabled(true);
                            } else {
                                videoController1.seekEnabled = false;
                                videoController1.progressBar.setEnabled(false);
                                // max_length is in seconds and seekTo takes milliseconds: a saved
                                // max_length of 90 resumes at 90000 ms.
                                videoController1.mediaInterface.seekTo(1000 * currentContent.getMax_length());
                            }

                            // Stops this poll; onResume and onItemChangedEvent start it again for
                            // the next playback.
                            progressHandler.removeMessages(22);
                        } else {
                            progressHandler.sendEmptyMessageDelayed(22, 1000);
                        }
                    }
                    break;
                case 23:
                    if (videoController1 != null) {
                        // Completion is handled only in state 7; in any other state the check
                        // repeats a second later.
                        if (videoController1.state == 7) {
                            // If the content is already finished or the duration is still 0, state
                            // 7 ends the poll without a report.
                            if (!currentContent.isIs_finished() && videoDuration > 0) {
                                currentContent.setIs_finished(true);
                                // Reports one second past the full length so the position is at or
                                // beyond the end: a 125400 ms video gives 125400 / 1000 + 1 = 126.
                                reportProgress(videoDuration / 1000 + 1, 1);

                                progressHandler.removeMessages(23);
                            }
                        } else {
                            progressHandler.sendEmptyMessageDelayed(23, 1000);
                        }
                    }
                    break;
            }


        }
    };

    /**
     * Runs a one-second poll that shows confirmDialog when playback completes, or at the
     * 180-second mark; it stops for good once the dialog is shown or the course is marked as
     * studied.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 21:
                    if (videoController1 != null) {
                        int state = videoController1.state; //获取当前视频播放状态
                        if (state == 7) {
                            // If the dialog is already showing, nothing returns here and the poll
                            // goes on.
                            if (confirmDialog != null && !confirmDialog.isShowing()) {
                                confirmDialog.show();
                                dialogHandler.removeCallbacksAndMessages(null);
                                return;
                            }
                        } else if (state == 5) {
                            // Integer division makes a one-second window: positions 180000 to
                            // 180999 ms give 180 and match, 181000 does not. A tick that falls
                            // outside this window passes the prompt.
                            if (videoController1.mediaInterface.getCurrentPosition() / 1000 == 180) {
                                if (confirmDialog != null && !confirmDialog.isShowing()) {
                                    // Clicks the player's start button before showing the dialog,
                                    // the same as the user tapping it while playing.
                                    videoController1.startButton.performClick();
                                    confirmDialog.show();
                                    dialogHandler.removeCallbacksAndMessages(null);
                                    return;
                                }
                            }
                        }

                        // Reached in every case that did not show the dialog, which keeps the poll
                        // alive.
                        dialogHandler.sendEmptyMessageDelayed(21, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Cleared when a viewer activity is opened and set again by touching the start button; while
     * false, no position is reported on item change or pause.
     */
    private boolean progressEnabled = true;
    /**
     * One-item list holding the loaded detail; given to the homework fragments through setItems
     * and refilled in place by loadCourseDetail.
     */
    List<LessonDetailModel> detailModels = new ArrayList<>();


    /**
     * Upload records still pending, matched by uuid against PhotoUploadProgressEvent.
     */
    private ArrayList<RecordUploadPhoto> uploadingPhotos = new ArrayList<>();
    /**
     * -1 until loadUploadPhotos finds records; it is not reset when the panel empties.
     */
    private int totalUploadCount = -1;
    /**
     * Counts completed uploads in the current batch; reset to 0 once none remain.
     */
    private int uploadedCount = 0;
    /**
     * Spinner loop: each message turns the image 45 degrees further and queues the next one 300 ms
     * later, so it runs until message 1 is removed, as onPause does.
     */
    @SuppressLint("HandlerLeak")
    private Handler rotateHandler = new Handler() {
        private int angle = 45;

        @Override
        public void handleMessage(Message msg) {
            // angle starts at 45, so the first message rotates to 90, then 135, 180 and on without
            // wrapping; a 1 ms animator makes each step almost instant.
            angle += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            animator.setDuration(1);
            animator.start();

            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * Asks the server for a purchase order for this course, or reuses the stored one. Both buy
     * buttons are disabled first, and only the error path turns them back on.
     */
    private void createPurchaseOrder() {
        tv_buy.setEnabled(false);
        tvButton.setEnabled(false);
        if (order == null) {
            // Order type 1 with the signed-in user's full name as contact and the course id from
            // the intent extra.
            JsonObject jo = new JsonObject();
            jo.addProperty("order_type", 1);
            jo.addProperty("contact_person", GlobalData.currentUser.getFullName());
            jo.addProperty("course", lessonBean.getId());

            HttpClient.postJson("/api/estore/purchase-order/", jo, hostActivity, new HttpClient.ResponseCallback<OrderModel>() {

                @Override
                public void onError(int th, String object, String str) {
                    super.onError(th, object, str);

                    hideLoading();
                    tv_buy.setEnabled(true);
                    tvButton.setEnabled(true);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public OrderModel parseResponse(String string) {
                    OrderModel order = JsonUtils.fromJsonString(string, OrderModel.class);
                    return order;
                }

                @Override
                public void onSuccess(OrderModel order) {
                    // A null order leaves order unset, so the next click sends a new request.
                    hideLoading();
                    if (order != null) {
                        LessonDetailOfflineActivity.this.order = order;
                        onStudyUpdated();
                    }
                }
            });
        } else {
            playTicks = 0;
            onStudyUpdated();
        }
    }

    private void onStudyUpdated() {
    }


    /**
     * Fills the header, picks the content or purchase view and builds the tab pager. It needs
     * lessonDetail set, and runs from loadCourseDetail and again from loadLessons once both loads
     * are done.
     */
    private void initView() {
        tabTitles.clear();

        // Cover uses getImage_url, while playVideo sets the player poster from getImg.
        Glide.with(getApplicationContext()).load(lessonDetail.getImage_url()).into(ivCover);

        // On the first call, from loadCourseDetail, contents is normally still empty, so only the
        // purchase state is shown; the call from loadLessons shows the first content.
        if (contents != null && contents.size() > 0) {
            showContent(contents.get(0));
        } else {
            showPurchaseState();
        }

        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPurchaseOrder();
            }
        });
        // Swiping is turned off, so pages change only through the indicator tabs.
        viewPager.setScrollable(false);
        tvTitle.setText(lessonDetail.getName());
        tvPersonCount.setText(getResources().getString(R.string.speaker) + lessonDetail.getSpeaker());
        tvStudyCount.setText(getResources().getString(R.string.timer) + lessonDetail.getStart_time() + " - " + lessonDetail.getEnd_time());
        tvAddress.setText(getResources().getString(R.string.location) + lessonDetail.getAddress());

        // build tab titles
        tabTitles.add(getResources().getString(R.string.string_estore_detail));
        // The lesson-list tab is included only when has_lesson is 1, which gives the five-or-four
        // split used by LessonPagerAdapter.
        if (lessonBean.getHas_lesson() == 1)
            tabTitles.add(getResources().getString(R.string.string_estore_list));

        tabTitles.add(getResources().getString(R.string.string_homework));
        tabTitles.add(getResources().getString(R.string.develop_test_exam));
        tabTitles.add(getResources().getString(R.string.develop_test_remark));
        // The indicator adapter gets the same tabTitles list the pager branches on, so the two
        // agree on tab count.
        indicatorAdapter = new MyIndicatorAdapter2(hostActivity, tabTitles, viewPager);


        CommonNavigator navigator = new CommonNavigator(hostActivity);
        navigator.setAdapter(indicatorAdapter);
        indicator.setNavigator(navigator);

        // Links indicator and pager so selecting a tab and changing a page keep each other in
        // step.
        ViewPagerHelper.bind(indicator, viewPager);

        // A fresh adapter and another page listener are attached on each initView call.
        viewPager.setAdapter(new LessonPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates each tab's fragment on request and stores it in the activity fields, so later
     * network results can reach the live instance.
     */
    class LessonPagerAdapter extends FragmentPagerAdapter {

        LessonDetailFragment detailFragment;

        /**
         * Titles for the five-tab layout and for the four-tab layout without the lesson list;
         * getPageTitle indexes them by has_lesson.
         */
        String[] fullTitles = {getResources().getString(R.string.string_estore_detail), getResources().getString(R.string.string_estore_list), getResources().getString(R.string.string_homework), getResources().getString(R.string.develop_test_exam), getResources().getString(R.string.develop_test_remark)},
                shortTitles = {getResources().getString(R.string.string_estore_detail), getResources().getString(R.string.string_homework), getResources().getString(R.string.develop_test_exam), getResources().getString(R.string.develop_test_remark)};

        public LessonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Count uses has_lesson directly, so it matches tabTitles built by initView: 5 with
            // has_lesson 1, otherwise 4.
            if (lessonBean.getHas_lesson() == 1) {
                return fullTitles.length;
            }
            return shortTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // With five tabs the order is detail, lesson list, homework, exam, remark; with four
            // it is detail, homework, exam, remark.
            if (tabTitles.size() == 5) {
                if (position == 0) {
                    return detailFragment = LessonDetailFragment.newInstance();
                } else if (position == 1) {
                    if (lessonBean.getHas_lesson() == 1) {
                        lessonListFragment = LessonListFragment.newInstance();
                        return lessonListFragment;
                    } else {
                        // Only reached if has_lesson is not 1 while tabTitles holds five entries;
                        // homework is then placed at position 1.
                        homeWorkFragment = HomeWorkListOfflineFragment.newInstance();
                        homeWorkFragment.setItems(detailModels);
                        return homeWorkFragment;
                    }
                } else if (position == 2) {
                    homeWorkFragment = HomeWorkListOfflineFragment.newInstance();
                    homeWorkFragment.setItems(detailModels);
                    return homeWorkFragment;
                } else if (position == 3) {
                    testExamFragment = TestExamListFragment.newInstance();
                    return testExamFragment;

                } else if (position == 4) {
                    remarkFragment = RemarkListFragment.newInstance();
                    return remarkFragment;

                }
            } else {
                if (position == 0) {
                    return detailFragment = LessonDetailFragment.newInstance();
                } else if (position == 1) {
                    if (lessonBean.getHas_lesson() == 1) {
                        lessonListFragment = LessonListFragment.newInstance();
                        return lessonListFragment;
                    } else {
                        homeWorkFragment = HomeWorkListOfflineFragment.newInstance();
                        homeWorkFragment.setItems(detailModels);
                        return homeWorkFragment;
                    }
                } else if (position == 2) {
                    testExamFragment = TestExamListFragment.newInstance();
                    return testExamFragment;
                } else if (position == 3) {
                    remarkFragment = RemarkListFragment.newInstance();
                    return remarkFragment;
                }
            }
            // Positions outside the selected mapping yield no fragment.
            return null;

        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Indexing fullTitles needs position under 5 and shortTitles under 4, which getCount
         * keeps.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (lessonBean.getHas_lesson() == 1) {
                return fullTitles[position];
            }
            return shortTitles[position];
        }
    }

    /**
     * Uses the intent summary so a title shows before the detail arrives; initView then replaces
     * it with the detail's name.
     */
    private void showTitle() {
        tvTitle.setText(lessonBean.getName());
    }

    /**
     * Starts the load chain: loadCourseDetail, which then calls loadLessons.
     */
    private void refreshData() {
        loadCourseDetail();

    }

    /**
     * Reads the course, starts the three handler polls and the first load. With no "lesson" extra
     * it returns before anything starts, leaving the screen empty.
     */
    @Override
    protected void initViews() {
        super.initViews();
        lessonBean = getIntent().getParcelableExtra("lesson");
        if (lessonBean == null) {
            return;
        }

        // The dialog must exist before poll 21 runs, since that poll only shows it when it is
        // non-null.
        buildConfirmDialog();
        dialogHandler.sendEmptyMessage(21);
        progressHandler.sendEmptyMessage(22);
        progressHandler.sendEmptyMessage(23);
        // touching the player turns progress reporting back on
        videoController1.startButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning false lets the start button handle the touch as usual.
                progressEnabled = true;
                return false;
            }
        });

        showTitle();
        refreshData();
    }

    /**
     * ButterKnife click routing for the mark-as-studied text and the collection star.
     */
    @OnClick({R.id.add_study_tv, R.id.collection})
    void click(View view) {
        switch (view.getId()) {
            case R.id.add_study_tv:
                markContentWatched();
                break;
            case R.id.collection:
                toggleCollection();
                break;
        }
    }

    private boolean collected = false;

    /**
     * Asks the server to set the collection state to the opposite of collected, and flips the icon
     * and flag only when the response's success value is 1.
     */
    private void toggleCollection() {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("course_id", lessonBean.getId() + "");

        // collected false sends is_collect 1 and true sends 0, so each tap requests the other
        // state.
        if (!collected) {
            param.put("is_collect", "1");
        } else {
            param.put("is_collect", "0");
        }

        HttpClient.get("/api/staffdevelopment/my_training/add_collection/", param, this, new HttpClient.ResponseCallback<Integer>() {

            @Override
            public Integer parseResponse(String string) {
                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(string).getAsJsonObject();
                if (result.has("success")) {
                    return result.get("success").getAsInt();
                }
                // A body without "success" parses to null, which onSuccess ignores.
                return null;
            }

            @Override
            public void onError(int th, String object, String str) {
                super.onError(th, object, str);
                hideLoading();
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
            public void onSuccess(Integer success) {
                if (success == null)
                    return;
                // Any success value other than 1 leaves icon and flag as they were.
                if (success == 1) {
                    if (!collected) {
                        collection.setImageResource(R.drawable.collection);
                        collected = true;
                    } else {
                        collection.setImageResource(R.drawable.un_collection);
                        collected = false;
                    }
                }
            }
        });
    }

    /**
     * Marks the current course and content as watched. On status 1 it hides the mark button, stops
     * the prompt poll, marks every loaded content as the user's and reads the reward points.
     */
    private void markContentWatched() {
        JsonObject param = new JsonObject();
        // course_id and content_id are sent only when known; is_app "1" is always sent.
        if (lessonDetail != null) {
            param.addProperty("course_id", lessonDetail.getCourse_id());
        }

        if (currentContent != null) {
            param.addProperty("content_id", currentContent.getId());
        }

        param.addProperty("is_app", "1");

        HttpClient.postJson("/api/staffdevelopment/traincourse/content_watched/", param, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onError(int th, String object, String str) {
                // Shows a failure toast; no toast is shown on the success path.
                showAddResult(false);
            }

            @Override
            public String parseResponse(String string) {
                return string;
            }

            @Override
            public void onSuccess(String string) {
                // Success is found by substring, so the body must hold exactly "status": 1 with
                // one space after the colon; other spacing counts as failure.
                if (string != null && string.contains("\"status\": 1")) {
                    addStudyTv.setVisibility(View.GONE);
                    // Clears every pending poll message so confirmDialog is not shown again.
                    dialogHandler.removeCallbacksAndMessages(null);

                    // Contents are updated only when the lesson-list fragment exists; if it does
                    // not, the is_mine values stay as they were.
                    if (lessonListFragment != null) {
                        for (ContentDetailModel detail : contents) {
                            detail.setIs_mine(1);
                        }
                        lessonListFragment.setDetails(contents);
                    }

                    // The body is parsed again as JSON only after the substring test; reward_point
                    // is optional.
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(string).getAsJsonObject();
                    if (object.has("reward_point")) {
                        rewardPoint = object.get("reward_point").getAsInt();
                    }
                }
            }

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
        });
    }

    /**
     * Shows the add result on the UI thread; success picks add_success and failure add_fail.
     */
    private void showAddResult(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = getString(R.string.add_success);
                if (!success) {
                    result = getString(R.string.add_fail);
                }

                Toast.makeText(LessonDetailOfflineActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Non-cancelable dialog: the user must tap cancel or confirm, and confirm calls
     * markContentWatched.
     */
    private void buildConfirmDialog() {
        confirmDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.add_course)
                .setNegativeButton(R.string.txt_hint_cancel, null)
                .setPositiveButton(R.string.txt_hint_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        markContentWatched();
                    }
                })
                .setCancelable(false)
                .create();
    }

    /**
     * Loads the course detail with is_app 1, stores it, builds the view and shows ownership and
     * collection state, then always goes on to loadLessons, even when no detail was parsed.
     */
    private void loadCourseDetail() {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("id", lessonBean.getId() + "");
        param.put("is_app", "1");

        HttpClient.get("/api/staffdevelopment/traincourse/course_detail/", param, this, new HttpClient.ResponseCallback<LessonDetailModel>() {

            @Override
            public void onError(int th, String object, String str) {
                super.onError(th, object, str);

                hideLoading();
            }

            @Override
            public LessonDetailModel parseResponse(String string) {
                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(string).getAsJsonObject();

                // A response without "detail" gives null, and onSuccess then skips straight to
                // loadLessons.
                if (result.has("detail")) {
                    JsonElement detailElement = result.get("detail");
                    LessonDetailModel detail = JsonUtils.fromJsonElement(detailElement, LessonDetailModel.class);
                    return detail;
                }
                return null;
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
            public void onSuccess(LessonDetailModel detail) {
                if (detail != null) {
                    // Replaced in place so homework fragments given this list by setItems still
                    // see the current detail.
                    detailModels.clear();
                    detailModels.add(detail);

                    lessonDetail = detail;
                    detailLoaded = true;
                    hideLoading();
                    // First initView pass; lessonDetail is set here, which showPurchaseState and
                    // showContent need.
                    initView();

                    // A course already marked as the user's stops the prompt poll; otherwise the
                    // mark button appears only for courses with lessons.
                    if (lessonDetail != null && lessonDetail.getIs_mine() == 1) {
                        dialogHandler.removeCallbacksAndMessages(null);
                    } else {
                        // 有子内容？
                        if (lessonBean.getHas_lesson() == 1)
                            addStudyTv.setVisibility(View.VISIBLE);
                    }

                    // Only sets the collected state; a false value leaves collected as it is.
                    if (lessonDetail != null && lessonDetail.isIs_collect()) {
                        collection.setImageResource(R.drawable.collection);
                        collected = true;
                    }
                }

                // Called after the null check, so lessons load even when the detail failed to
                // parse.
                loadLessons();
            }
        });
    }


    /**
     * Loads the course's lesson contents, copies the course's is_mine onto each, stores them, and
     * rebuilds the view once the detail is also loaded.
     */
    private void loadLessons() {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("id", lessonBean.getId() + "");

        HttpClient.get("/api/staffdevelopment/traincourse/lessons/", param, this, new HttpClient.ResponseCallback<List<ContentDetailModel>>() {
            @Override
            public void onError(int th, String object, String string) {
                super.onError(th, object, string);

                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public List<ContentDetailModel> parseResponse(String string) {
                List<ContentDetailModel> tmp = new ArrayList<>();

                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(string).getAsJsonObject();
                // Runs in parseResponse, so rewardPoint is updated even if onSuccess later returns
                // early.
                if (result.has("reward_point")) {
                    rewardPoint = result.get("reward_point").getAsInt();
                }

                if (result.has("lessons")) {
                    tmp.addAll(Arrays.asList(JsonUtils.fromJsonElement(result.get("lessons").getAsJsonArray(), ContentDetailModel[].class)));
                    return tmp;
                }

                // A response without "lessons" yields null and leaves contents as they were.
                return null;
            }

            @Override
            public void onSuccess(List<ContentDetailModel> details) {
                if (details == null) {
                    return;
                }
                // Each content inherits the course-level is_mine; if lessonDetail is still null,
                // the server values are kept.
                for (ContentDetailModel d : details) {
                    if (lessonDetail != null) {
                        d.setIs_mine(lessonDetail.getIs_mine());
                    }
                }
                contents.clear();
                contents.addAll(details);
                contentsLoaded = true;

                // Both flags are needed; if the detail did not load, detailLoaded stays false and
                // no view is built here.
                if (detailLoaded && contentsLoaded) {
                    hideLoading();
                    initView();
                }

                // Pushes the new list if the lesson-list fragment has already been created.
                if (lessonListFragment != null) {
                    lessonListFragment.setDetails(contents);
                }

                // Picks the first content for progress tracking even when no view is rebuilt; the
                // contents null check never fails here, since the field is never null.
                if (contents != null && !contents.isEmpty()) {
                    currentContent = contents.get(0);
                }
            }
        });
    }

    /**
     * Shows one content: the purchase overlay when the course is priced and unbought, otherwise a
     * player, a viewer launcher or just the cover, chosen by content type.
     */
    private void showContent(final ContentDetailModel content) {
        rlGray2.setVisibility(View.GONE);
        currentContent = content;

        // 未购买？
        if (lessonDetail.getPrice() > 0 && lessonDetail.getBuy_ornot() == 0) {
            // Example: price 20 with buy_ornot 0 hides the player and shows the overlay, with the
            // button reading the buy title followed by "$ 20".
            videoController1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);

            rlGray.setVisibility(View.GONE);
            rlGray2.setVisibility(View.VISIBLE);

            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPurchaseOrder();
                }
            });

            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(getResources().getString(R.string.estore_lesson_buy_title) + "$ " + lessonDetail.getPrice());
            tvButton.setEnabled(true);
        } else {
            tvButton.setVisibility(View.GONE);
            // Type 1 plays in place when it has a URL; with a null or empty URL only the cover is
            // shown.
            if (content.getType() == 1) {
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.INVISIBLE);

                rlGray.setVisibility(View.GONE);
                if (content.getUrl() == null || "".equals(content.getUrl())) {
                    ivCover.setVisibility(View.VISIBLE);
                } else {
                    videoController1.setVisibility(View.VISIBLE);
                    playVideo(content.getUrl());
                }
            } else if (content.getType() == 2) {
                // Type 2 opens LessonLookActivity with the content, course id and reward points
                // when the overlay is tapped.
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);

                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(content.getName());
                tvLook.setText(getResources().getString(R.string.estore_hint));
                rlGray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("contentDetail", content);
                        bundle.putInt("Course_id", lessonDetail.getCourse_id());
                        bundle.putInt("reward_point", rewardPoint);
                        startActivityWithBundle(LessonLookActivity.class, bundle);
                        // Progress reporting is paused after leaving for the viewer, so the player
                        // position is not posted until the start button is touched again.
                        progressEnabled = false;
                    }
                });
            } else if (content.getType() == 3) {
                // Type 3 does the same with PdfLessonActivity.
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);

                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(content.getName());
                tvLook.setText(getResources().getString(R.string.estore_hint_wendang));
                rlGray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("contentDetail", content);
                        bundle.putInt("Course_id", lessonDetail.getCourse_id());
                        bundle.putInt("reward_point", rewardPoint);
                        startActivityWithBundle(PdfLessonActivity.class, bundle);
                        progressEnabled = false;
                    }
                });
            } else {
                // Any other type shows only the cover, with both overlays hidden.
                rlGray.setVisibility(View.GONE);
                rlGray2.setVisibility(View.GONE);
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 只显示当前购买状态
     */
    private void showPurchaseState() {
        // 未购买？
        if (lessonDetail.getPrice() > 0 && lessonDetail.getBuy_ornot() == 0) {
            // Same purchase check as showContent, used when no content is loaded; an owned or free
            // course shows only the cover.
            videoController1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);

            rlGray.setVisibility(View.GONE);
            rlGray2.setVisibility(View.VISIBLE);

            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPurchaseOrder();
                }
            });

            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(getResources().getString(R.string.estore_lesson_buy_title) + "$ " + lessonDetail.getPrice());
            tvButton.setEnabled(true);
        } else {
            tvButton.setVisibility(View.GONE);
            rlGray.setVisibility(View.GONE);
            rlGray2.setVisibility(View.GONE);
            videoController1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the URL into the player with an empty title, screen mode 0 and the JZMediaExo engine,
     * then sets the poster from the course image.
     */
    private void playVideo(String url) {
        videoController1.setUp(url, "", 0, JZMediaExo.class);
        Glide.with(hostActivity).load(lessonDetail.getImg()).into(videoController1.posterImageView);
    }

    /**
     * Purchase-state event: clears both load flags so the reload rebuilds the view from fresh
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPay(PlaceholderModelOne event) {
        contentsLoaded = false;
        detailLoaded = false;
        refreshData();
    }

    /**
     * Switching content: if the activity is not paused, restarts the seek and completion polls,
     * reports the old content's position, stops playback and shows the new content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChangedEvent(ContentDetailHolder holder) {
        if (paused) {
            return;
        }

        // Restarting 22 and 23 lets the next video get its seek lock and completion report.
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(22);
            progressHandler.sendEmptyMessage(23);
        }


        // Only unfinished content is reported, and only with a position over 0 s while
        // progressEnabled is set; active 1 allows the reward dialog.
        if (videoController1.mediaInterface != null && !currentContent.isIs_finished()) {
            long location = videoController1.mediaInterface.getCurrentPosition() / 1000;
            if (progressEnabled && location > 0) {
                reportProgress(location, 1);
            }
        }

        // Releases the player before showContent sets up the next content.
        Jzvd.releaseAllVideos();

        showContent(holder.getDetail());
    }

    /**
     * Saves the watched position with active 0, stops playback and halts the upload spinner, which
     * loadUploadPhotos restarts from onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoController1.mediaInterface != null && !currentContent.isIs_finished()) {
            long location = videoController1.mediaInterface.getCurrentPosition() / 1000;
            if (progressEnabled && location > 0) {
                reportProgress(location, 0);
            }
        }

        Jzvd.releaseAllVideos();
        rotateHandler.removeMessages(1);
    }

    /**
     * Posts the position in seconds for the current content. On status 1 it raises that content's
     * stored max_length; active is not sent, it only decides whether a finished course shows the
     * reward dialog.
     */
    private void reportProgress(final long location, final int active) {
        JsonObject params = new JsonObject();
        // course_id and content_id are added only when known; location is always sent.
        if (lessonDetail != null) {
            params.addProperty("course_id", lessonDetail.getCourse_id());
        }

        if (currentContent != null) {
            params.addProperty("content_id", currentContent.getId());
        }

        params.addProperty("location", location);

        HttpClient.postJson("/api/staffdevelopment/traincourse/content_progress/", params, this, new HttpClient.ResponseCallback<String>() {

            @Override
            public void onError(int th, String object, String str) {
                super.onError(th, object, str);
            }

            @Override
            public String parseResponse(String string) {
                return string;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                // Status and course_finished are found by exact substring match, including the
                // single space after each colon.
                if (response != null && response.contains("\"status\": 1")) {
                    // 进度已报告
                    for (ContentDetailModel detailModel : contents) {
                        // Matches by the sent content_id, so the entry updated is the one reported
                        // even if currentContent changed meanwhile.
                        if (detailModel.getId() == params.get("content_id").getAsInt()) {
                            detailModel.setMax_length((int) location);
                        }
                    }

                    // Pause reports pass 0, so finishing a course while leaving the screen shows
                    // no dialog.
                    if (response.contains("\"course_finished\": true") && active == 1) {
                        showRewardDialog();
                    }
                }
            }
        });
    }

    /**
     * Congratulates the user with the rewardPoint count; the positive button opens
     * MyPointsActivity, and both buttons dismiss the dialog.
     */
    private void showRewardDialog() {
        TeacherStudyDialog dialog = new TeacherStudyDialog(hostActivity);
        // rewardPoint is whatever the last lessons or content_watched response set, 0 if neither
        // had one.
        dialog.setMessage(String.format(getResources().getString(R.string.teacher_point_get_num), rewardPoint));
        dialog.setIconRes(R.drawable.reward_points);
        dialog.setDialogTitle(getResources().getString(R.string.teacher_point_complete));
        dialog.setNegativeText("");
        dialog.setPositiveText(getResources().getString(R.string.teacher_point_get));
        dialog.setNegativeHidden(false);
        dialog.setListener(new TeacherStudyDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent(hostActivity, MyPointsActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is used up and the activity stays open.
        if (Jzvd.backPress()) return;

        super.onBackPressed();
    }

    /**
     * Return the activity's live fields rather than copies, so callers see later updates and their
     * changes affect this activity.
     */
    public List<ContentDetailModel> getContents() {
        return contents;
    }

    public LessonDetailModel getLessonDetail() {
        return lessonDetail;
    }

    public LessonListBean.ResultBean getLessonBean() {
        return lessonBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_detail_offline;
    }

    /**
     * Progress event from elsewhere: overwrites the current content's max_length and finished
     * flag, which the next seek setup (case 22) uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentEvent(SelectableState status) {
        currentContent.setMax_length(status.getPosition());
        currentContent.setIs_finished(status.isSelect());
    }

    //刷新作业列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(PlaceholderModelZero event) {
        // Homework event: reloads the detail to refresh the homework tab.
        refreshHomeWork();
    }

    /**
     * Upload events: index 1 removes the matching record and counts it as done, index 3 marks it
     * failed in memory and in the database, and index 2 only redraws the counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        String uuid = event.getUuid();
        // Any event, including one for an unknown uuid, shows the panel.
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        switch (event.getIndex()) {
            case 1:
                // The count goes up before the uuid is matched, so an event for an untracked uuid
                // still counts: with a total of 3, the first event shows "1" and "/3".
                uploadedCount++;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(totalUploadCount));

                // Iterates backwards so remove(i) does not shift items still to be visited; the
                // loop stops at the first match.
                for (int i = uploadingPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto item = uploadingPhotos.get(i);
                    if (item.getUuid().equals(uuid)) {
                        item.setFailed(false);
                        uploadingPhotos.remove(i);
                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // When the last tracked item goes, every stored upload record is deleted
                        // too.
                        if (uploadingPhotos.size() <= 0) {
                            daoManager.deleteAllRecordUploadPhotos();
                        }
                        break;
                    }
                }

                // An empty list hides the panel and resets the done count; totalUploadCount keeps
                // its last value.
                if (uploadingPhotos.size() == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);

                    uploadedCount = 0;
                }

                break;
            // The failed item stays in uploadingPhotos, so the panel remains visible.
            case 3:
                for (int i = uploadingPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto item = uploadingPhotos.get(i);
                    if (item.getUuid().equals(uuid)) {
                        item.setFailed(true);

                        try {
                            daoManager.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
            case 2:
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(totalUploadCount));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the seek and completion polls, since pausing releases the player.
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(22);
            progressHandler.sendEmptyMessage(23);
        }

        // Runs on every resume, so pending uploads are found again after returning to the screen.
        loadUploadPhotos();
    }

    /**
     * Restarts the spinner and merges stored upload records into uploadingPhotos, skipping records
     * whose file no longer exists and uuids already tracked, then sets the total to the tracked
     * count.
     */
    private synchronized void loadUploadPhotos() {
        // Removing first keeps only one spinner loop running, so the rotation speed stays the
        // same.
        rotateHandler.removeMessages(1);
        rotateHandler.sendEmptyMessage(1);
        List<RecordUploadPhoto> photos = null;
        try {
            photos = daoManager.queryRecordPhotoUpload();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        // With no records, a failed query included, the panel is hidden and the total is not
        // changed.
        if (photos == null || photos.size() == 0) {

            linear_photo_list_upload.setVisibility(View.GONE);

        } else {
            for (RecordUploadPhoto photo : photos) {
                File file = new File(photo.getPhotoUri());
                // Records whose photo file is gone are skipped but not deleted.
                if (!file.exists()) {
                    continue;
                }

                boolean stored = false;
                for (RecordUploadPhoto item : uploadingPhotos) {
                    if (item.getUuid().equals(photo.getUuid())) {
                        stored = true;
                        break;
                    }
                }

                if (!stored) {
                    uploadingPhotos.add(photo);
                }
            }

            // The total counts all tracked items, including ones kept from earlier loads.
            totalUploadCount = uploadingPhotos.size();
        }
    }

    //刷新作业列表
    private void refreshHomeWork() {
        // Reloads the course detail, without is_app, only to refresh the homework tab; nothing
        // else on the screen changes.
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("id", lessonBean.getId() + "");

        HttpClient.get("/api/staffdevelopment/traincourse/course_detail/", param, this, new HttpClient.ResponseCallback<LessonDetailModel>() {
            @Override
            public void onError(int th, String object, String string) {
                super.onError(th, object, string);

                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public LessonDetailModel parseResponse(String string) {
                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(string).getAsJsonObject();
                if (result.has("detail")) {
                    JsonElement detailElement = result.get("detail");
                    LessonDetailModel detail = JsonUtils.fromJsonElement(detailElement, LessonDetailModel.class);
                    return detail;
                }
                return null;
            }

            @Override
            public void onSuccess(LessonDetailModel details) {
                if (details != null) {

                    List<LessonDetailModel> list = new ArrayList<>();
                    list.add(details);

                    // Passes a new one-item list; with no homework fragment created yet, the
                    // result is dropped.
                    if (homeWorkFragment != null) homeWorkFragment.updateData(list);
                }
            }
        });
    }

}

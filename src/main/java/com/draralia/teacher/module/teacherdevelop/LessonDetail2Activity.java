/*
 * Shows one training course and lets the user watch, buy, bookmark, review and add it to their
 * study list. initViews first loads the course detail; its success handler then loads the content
 * list, and once both have arrived initView builds five tabs and shows the first content as a
 * video, an image or document entry, a purchase prompt or a bare cover. Three handlers poll the
 * player once a second: one locks seeking and resumes unfinished videos at their saved second, one
 * reports completion, and one offers to add the course. Playback position is posted when the user
 * switches content or leaves the screen. EventBus events switch content, refresh the lists and
 * drive the photo-upload banner, and fragments read the shared course state through the public
 * getters.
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
import android.view.ViewGroup;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.CalendarNumBean;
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
import com.draralia.teacher.module.teacherdevelop.fragment.HomeWorkListFragment;
import com.draralia.teacher.module.teacherdevelop.fragment.LessonDetailFragment;
import com.draralia.teacher.module.teacherdevelop.fragment.LessonListFragment;
import com.draralia.teacher.module.teacherdevelop.jcvideoplayerlib.JZMediaExo;
import com.draralia.teacher.module.teacherdevelop.jcvideoplayerlib.MyJzvdstd;
import com.draralia.teacher.module.teacherdevelop.remark.fragment.RemarkListFragment;
import com.draralia.teacher.module.teacherdevelop.service.TeacherStudyDialog;
import com.draralia.teacher.module.teacherdevelop.test_exam.fragment.TestExamListFragment;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.NoScrollViewPager;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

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

/**
 * The intent must carry a "lesson" parcelable; without it initViews returns before building the
 * dialog, starting the polling or loading anything.
 */
public class LessonDetail2Activity extends BaseActivity {
    /**
     * ButterKnife fills these view fields in onCreate; the handlers below check videoController1
     * for null because they may run on a view that is not bound.
     */
    @BindView(R.id.videoController1)
    MyJzvdstd videoController1;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_person_count)
    TextView tvPersonCount;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_gray)
    RelativeLayout rlGray;
    @BindView(R.id.rl_gray2)
    RelativeLayout rlGray2;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.tv_study_count)
    TextView tvStudyCount;
    @BindView(R.id.video_ll)
    LinearLayout videoLl;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.ll_description)
    LinearLayout llDescription;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.collection)
    ImageView collection;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    private MyIndicatorAdapter2 indicatorAdapter;
    /**
     * Cached after the first successful purchase-order request, so later createOrder calls reuse
     * it instead of posting again.
     */
    private OrderModel order;
    private LessonListFragment lessonListFragment;
    /**
     * Filled from the "detail" object of the course_detail response and null until then. It is
     * also null when a response lacks that key, and most screen-building methods dereference it
     * without a check.
     */
    private LessonDetailModel lessonDetail;
    private LessonListBean.ResultBean lesson;
    private HomeWorkListFragment homeWorkFragment;
    private TestExamListFragment testExamFragment;
    private RemarkListFragment remarkFragment;
    private AlertDialog addCourseDialog;
    /**
     * Overwritten by any lessons or content_watched response that carries "reward_point". It is
     * shown in the reward dialog and passed to the image and document screens.
     */
    private int rewardPoint = 0;
    /**
     * Cleared at the start of each initView so repeated loads do not stack duplicate tab titles.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<ContentDetailModel> contentList = new ArrayList<>();
    /**
     * initView runs only when both flags are true. loadLessons is started from the course-detail
     * success handler, so in practice the lessons response is the one that triggers initView;
     * refreshPay resets both flags so a reload waits for both again.
     */
    private boolean lessonLoaded = false;
    private boolean contentLoaded = false;

    /**
     * The content now on screen. Progress reports, the seek lock and completion all use its id and
     * flags, so it must be replaced only after the previous content's position has been reported.
     */
    private ContentDetailModel currentContent;
    private int retryCount = 0;
    /**
     * Player duration in milliseconds, captured once the player reaches state 5. Message 23 turns
     * it into a second count: 125400 ms gives 125400 / 1000 + 1 = 126.
     */
    private long videoDuration = 0L;
    /**
     * Created on the main thread, so every message runs there. Codes 22 and 23 are
     * self-rescheduling one-second polls of the player; codes 1 to 5 handle the order retry count,
     * a payment toast and the loading dialog.
     */
    private Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Polls until the player is playing. Finished content gets free seeking, while
                // unfinished content has seeking and the progress bar locked and jumps to its
                // saved second, for example max_length 90 gives seekTo(90000).
                case 22: {
                    if (videoController1 != null) {
                        // state 5: playing
                        if (videoController1.state == 5 && currentContent != null) {
                            videoDuration = videoController1.mediaInterface.getDuration();
                            if (currentContent.isIs_finished()) {
                                videoController1.seekEnabled = true;
                                videoController1.progressBar.setEnabled(true);
                            } else {
                                videoController1.seekEnabled = false;
                                videoController1.progressBar.setEnabled(false);
                                videoController1.mediaInterface.seekTo(currentContent.getMax_length() * 1000);
                            }
                            // Stops this poll after one adjustment. It restarts only when 22 is
                            // sent again from initViews, onResume or a content switch.
                            playbackHandler.removeMessages(22);
                        } else {
                            playbackHandler.sendEmptyMessageDelayed(22, 1000);
                        }
                    }
                    break;
                }
                // Waits for playback to complete. Only unfinished content with a known duration is
                // reported, and the finished flag is set before the request so later ticks skip
                // it. Once state 7 is reached the poll is not rescheduled in either branch.
                case 23: {
                    if (videoController1 != null) {
                        // state 7: playback completed
                        if (videoController1.state == 7) {
                            if (!currentContent.isIs_finished() && videoDuration > 0) {
                                currentContent.setIs_finished(true);
                                // Passing 1 as the finish flag lets reportProgress open the reward
                                // dialog if the server says the whole course is now finished.
                                reportProgress(videoDuration / 1000 + 1, 1);
                                playbackHandler.removeMessages(23);
                            }
                        } else {
                            playbackHandler.sendEmptyMessageDelayed(23, 1000);
                        }
                    }
                    break;
                }
                case 2: {
                    retryCount = 0;
                    break;
                }
                case 1: {
                    retryCount++;
                    onOrderReady();
                    break;
                }
                case 3: {
                    Toast.makeText(hostActivity, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The cancel is posted through runOnUiThread, so the dialog is touched on the UI
                // thread.
                case 4: {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;
                }
                case 5: {
                    showLoading();
                    break;
                }
            }
        }
    };
    // Offers to add the course when playback completes or reaches 180 seconds
    private Handler dialogCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 21 is handled. Each tick either shows the dialog and clears the queue,
            // or schedules the next tick one second later; polling also stops once the course is
            // owned.
            if (msg.what == 21 && videoController1 != null) {
                if (videoController1.state == 7) {
                    if (addCourseDialog != null && !addCourseDialog.isShowing()) {
                        addCourseDialog.show();
                        // Clearing every message ends the loop, so the dialog appears at most once
                        // per screen. Only initViews sends 21 again.
                        dialogCheckHandler.removeCallbacksAndMessages(null);
                        return;
                    }
                } else if (videoController1.state == 5) {
                    // Integer division of milliseconds, so any position from 180000 to 180999 ms
                    // counts as 180.
                    long position = videoController1.mediaInterface.getCurrentPosition() / 1000;
                    if (position == 180 && addCourseDialog != null && !addCourseDialog.isShowing()) {
                        // The start button is clicked programmatically before the dialog appears,
                        // the same as a user tap during playback.
                        videoController1.startButton.performClick();
                        addCourseDialog.show();
                        dialogCheckHandler.removeCallbacksAndMessages(null);
                        return;
                    }
                }
                dialogCheckHandler.sendEmptyMessageDelayed(21, 1000);
            }
        }
    };

    /**
     * Gate for position reports on content switch and on pause. It is cleared when the image or
     * document screen is opened from here.
     */
    private boolean recordProgress = true;
    /**
     * In-memory copy of the upload records read from the database, with no two entries sharing a
     * uuid. Success events remove entries and failure events mark them.
     */
    private ArrayList<RecordUploadPhoto> pendingUploads = new ArrayList<>();
    /**
     * The denominator shown in the upload banner. It is -1 until a load finds records, then it
     * equals the pending list size, which includes entries kept from earlier loads.
     */
    private int uploadTotal = -1;
    /**
     * Counts success events since the list was last emptied and is reset to 0 when the list
     * drains.
     */
    private int uploadDone = 0;
    @SuppressLint("HandlerLeak")
    private Handler rotateHandler = new Handler() {
        private int rotation = 45;

        @Override
        public void handleMessage(Message msg) {
            rotation += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator anim = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotation);
            anim.setDuration(1);
            anim.start();
            sendEmptyMessageDelayed(1, 300);
        }
    };
    @BindView(R.id.add_study_tv)
    TextView addStudyTv;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.average_star1)
    SimpleRatingBar average_star1;
    @BindView(R.id.tv_review_count)
    TextView tv_review_count;

    /**
     * Adds the course to the user's study list. On success the add button is hidden, prompt
     * polling stops, and the course and every content are marked as owned, so a later lessons
     * refresh keeps it. Ownership is pushed into the homework tab only if that fragment exists.
     */
    private void reportWatched() {
        JsonObject object = new JsonObject();
        if (lessonDetail != null)
            object.addProperty("course_id", lessonDetail.getCourse_id());
        if (currentContent != null)
            object.addProperty("content_id", currentContent.getId());
        // The server receives is_app as the string "1", the same value the course_detail query
        // sends.
        object.addProperty("is_app", "1");
        HttpClient.postJson("/api/staffdevelopment/traincourse/content_watched/", object, this, new HttpClient.ResponseCallback() {
            @Override
            public Object parseResponse(String response) {
                echo(response);
                return response;
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int code, String msg, String detail) {
                showAddResult(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            private void handleResponse(String response) {
                // Success is recognised only by the exact text "status": 1 with one space after
                // the colon; any other response leaves the screen and the models unchanged.
                if (response != null && response.contains("\"status\": 1")) {
                    addStudyTv.setVisibility(View.GONE);
                    dialogCheckHandler.removeCallbacksAndMessages(null);

                    if (lessonDetail != null) {
                        lessonDetail.setIs_mine(1);
                    }
                    for(ContentDetailModel model: contentList) {
                        model.setIs_mine(1);
                    }
                    if (homeWorkFragment != null) {
                        homeWorkFragment.setData(contentList);
                    }

                    // The reward value from this response replaces any earlier one, so a later
                    // reward dialog shows it.
                    JsonObject responseJson = new JsonParser().parse(response).getAsJsonObject();
                    if (responseJson.has("reward_point")) {
                        rewardPoint = responseJson.get("reward_point").getAsInt();
                    }
                }
            }

            public String echo(String o) {
                return o;
            }
        });
    }

    /**
     * Sends the opposite of the current collected flag, for example collected false sends
     * is_collect "1". The icon and flag flip only when the server returns success 1. A missing
     * "success" key parses to null, and any other value also changes nothing.
     */
    private void toggleCollection() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("course_id", lesson.getId() + "");
        if (!collected) {
            params.put("is_collect", "1");
        } else {
            params.put("is_collect", "0");
        }
        HttpClient.get("/api/staffdevelopment/my_training/add_collection/", params, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int code, String msg, String detail) {
                super.onError(code, msg, detail);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public Integer parseResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("success")) {
                    return jsonObject.get("success").getAsInt();
                }
                return null;
            }

            @Override
            public void onSuccess(Integer success) {
                if (success == null) {
                    return;
                }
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
     * Mirrors the server's bookmark state. The course load can only set it to true, so a reload
     * that reports not collected keeps the previous value.
     */
    private boolean collected = false;

    /**
     * Both buy buttons are disabled first to block repeated taps, and only a request error turns
     * them back on. The first call posts an order of type 1 with the current user's full name and
     * the course id; later calls reuse the cached order and reset the retry count.
     */
    private void createOrder() {
        tv_buy.setEnabled(false);
        tvButton.setEnabled(false);
        if (order == null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("order_type", 1);
            jsonObject.addProperty("contact_person", GlobalData.currentUser.getFullName());
            jsonObject.addProperty("course", lesson.getId());
            HttpClient.postJson("/api/estore/purchase-order/", jsonObject, hostActivity, new HttpClient.ResponseCallback<OrderModel>() {
                @Override
                public void onError(int code, String msg, String detail) {
                    super.onError(code, msg, detail);
                    hideLoading();
                    tv_buy.setEnabled(true);
                    tvButton.setEnabled(true);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public OrderModel parseResponse(String response) {
                    return JsonUtils.fromJsonString(response, OrderModel.class);
                }

                @Override
                public void onSuccess(OrderModel orderModel) {
                    if (orderModel != null) {
                        order = orderModel;
                        onOrderReady();
                    }
                }
            });
        } else {
            retryCount = 0;
            onOrderReady();
        }
    }

    /**
     * Loads the course detail and chains loadLessons on success, so a course refresh always
     * reloads the contents too. Parsing returns null when the response has no "detail" key.
     */
    private void loadCourseDetail() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", lesson.getId() + "");
        params.put("is_app", "1");
        HttpClient.get("/api/staffdevelopment/traincourse/course_detail/", params, this, new HttpClient.ResponseCallback<LessonDetailModel>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(int code, String msg, String detail) {
                super.onError(code, msg, detail);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();

            }

            @Override
            public LessonDetailModel parseResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("detail")) {
                    JsonElement detail = jsonObject.get("detail");
                    return JsonUtils.fromJsonElement(detail, LessonDetailModel.class);
                }
                return null;
            }

            @Override
            public void onSuccess(LessonDetailModel lessonDetailModel) {
                lessonDetail = lessonDetailModel;
                lessonLoaded = true;
                // On a first load or after refreshPay, contentLoaded is still false here, so this
                // branch is skipped and initView runs from the lessons callback instead.
                if (lessonLoaded && contentLoaded) {
                    hideLoading();
                    initView();
                }
                // An owned course (is_mine 1) stops the add-course prompt polling. A null detail
                // or any other value shows the add button.
                if (lessonDetail != null && lessonDetail.getIs_mine() == 1) {
                    dialogCheckHandler.removeCallbacksAndMessages(null);
                } else {
                    addStudyTv.setVisibility(View.VISIBLE);
                }
                if (lessonDetail != null && lessonDetail.isIs_collect()) {
                    collection.setImageResource(R.drawable.collection);
                    collected = true;
                }

                loadLessons();
            }
        });
    }


    /**
     * Requires lessonDetail to be non-null. A repeat call rebuilds the tab titles, the navigator
     * and a new pager adapter from scratch.
     */
    private void initView() {
        tabTitles.clear();
        Glide.with(getApplicationContext()).load(lessonDetail.getImage_url()).into(ivCover);

        // A course with no contents still shows its cover and, when unpaid, the purchase prompt.
        if (contentList != null && contentList.size() > 0) {
            showContent(contentList.get(0));
        } else {
            showCoverOnly();
        }

        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });

        // Swiping between pages is disabled; pages change only through the indicator bound below.
        viewPager.setScrollable(false);
        tvTitle.setText(lessonDetail.getName());
        tvPersonCount.setText(getResources().getString(R.string.speaker) + lessonDetail.getSpeaker());
        tvStudyCount.setText(String.format(getResources().getString(R.string.string_lesson_person2), lessonDetail.getLearner_num()));
        tabTitles.add(getResources().getString(R.string.string_estore_detail));
        tabTitles.add(getResources().getString(R.string.string_estore_list));
        tabTitles.add(getResources().getString(R.string.string_homework));
        tabTitles.add(getResources().getString(R.string.develop_test_exam));
        tabTitles.add(getResources().getString(R.string.develop_test_remark));
        // The indicator gets the title list built here, while the pager adapter keeps its own
        // array of the same five strings, so the two orders must match.
        indicatorAdapter = new MyIndicatorAdapter2(hostActivity, tabTitles, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(hostActivity);
        commonNavigator.setAdapter(indicatorAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // A limit of 6 is above the 4 neighbours a 5-page pager can have, so every tab fragment
        // stays alive and the fragment fields keep pointing at live instances.
        viewPager.setOffscreenPageLimit(6);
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
     * Maps five fixed positions to fragment types in the same order as its titles array; getItem
     * runs only for pages the FragmentManager does not already hold.
     */
    class LessonPagerAdapter extends FragmentPagerAdapter {
        LessonDetailFragment detailFragment;
        String[] tabTitles = {
                getResources().getString(R.string.string_estore_detail),
                getResources().getString(R.string.string_estore_list),
                getResources().getString(R.string.string_homework),
                getResources().getString(R.string.develop_test_exam),
                getResources().getString(R.string.develop_test_remark)
        };

        public LessonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * The fragment fields are assigned here when getItem runs. A fragment the FragmentManager
         * restores by itself does not pass through here; instantiateItem then assigns the lesson
         * list and homework fields.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                detailFragment = LessonDetailFragment.newInstance();
                return detailFragment;
            } else if (position == 1) {
                lessonListFragment = LessonListFragment.newInstance();
                return lessonListFragment;
            } else if (position == 2) {
                homeWorkFragment = HomeWorkListFragment.newInstance();
                return homeWorkFragment;
            } else if (position == 3) {
                testExamFragment = TestExamListFragment.newInstance();
                return testExamFragment;
            } else if (position == 4) {
                remarkFragment = RemarkListFragment.newInstance();
                return remarkFragment;
            }
            // Unreachable for valid positions because getCount is 5.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds, or creates one through
            // getItem. Positions 1 and 2 are stored because refreshLessons and reportWatched push
            // data into those two tabs.
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                lessonListFragment = (LessonListFragment) item;
            } else if (position == 2) {
                homeWorkFragment = (HomeWorkListFragment) item;
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Fetches the course's contents. Parsing also refreshes rewardPoint and returns null when
     * there is no "lessons" key, which leaves contentList and the flags untouched so initView does
     * not run.
     */
    private void loadLessons() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", lesson.getId() + "");
        HttpClient.get("/api/staffdevelopment/traincourse/lessons/", params, this, new HttpClient.ResponseCallback<List<ContentDetailModel>>() {

            @Override
            public void onError(int code, String msg, String detail) {
                super.onError(code, msg, detail);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public List<ContentDetailModel> parseResponse(String response) {
                List<ContentDetailModel> modelList = new ArrayList<>();
                JsonObject responseJson = new JsonParser().parse(response).getAsJsonObject();
                if (responseJson.has("reward_point")) {
                    rewardPoint = responseJson.get("reward_point").getAsInt();
                }
                ContentDetailModel[] lessonArray;
                if (responseJson.has("lessons")) {
                    lessonArray = JsonUtils.fromJsonElement(responseJson.get("lessons").getAsJsonArray(), ContentDetailModel[].class);
                    modelList.addAll(Arrays.asList(lessonArray));
                    return modelList;
                }
                return null;
            }

            @Override
            public void onSuccess(List<ContentDetailModel> modelList) {
                if (modelList != null) {
                    // Each content inherits the course name and the course's is_mine, so content
                    // ownership follows the course.
                    for (ContentDetailModel model : modelList) {
                        if (lesson != null)
                            model.setCourse_name(lesson.getName());
                        if (lessonDetail != null)
                            model.setIs_mine(lessonDetail.getIs_mine());
                    }
                    // The list is refilled in place because fragments hold this same object
                    // through getContentList.
                    contentList.clear();
                    contentList.addAll(modelList);

                    contentLoaded = true;
                    if (lessonLoaded && contentLoaded) {
                        hideLoading();
                        initView();
                    }
                    // Runs after initView, which already made the first item current through
                    // showContent, so both paths agree.
                    if (contentList != null && !contentList.isEmpty()) {
                        currentContent = contentList.get(0);
                    }
                }
            }
        });
    }

    /**
     * Runs on every resume, so the count and average update after returning from the reviews
     * screen. Parsing requires a "status" key; a null result or a status other than 1 shows a
     * count of 0 and leaves the stars as they were.
     */
    private void loadReviewCount() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("course_id", lesson.getId() + "");
        HttpClient.get("/api/staffdevelopment/course/comment/count/", params, this, new HttpClient.ResponseCallback<CalendarNumBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(int code, String msg, String detail) {
                super.onError(code, msg, detail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public CalendarNumBean parseResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("status")) {
                    return JsonUtils.fromJsonString(response, CalendarNumBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(CalendarNumBean calendarNumBean) {

                if (calendarNumBean != null && calendarNumBean.getStatus() == 1) {
                    tv_review_count.setText(String.format(getResources().getString(R.string.string_lesson_review), calendarNumBean.getCount()));
                    average_star1.setRating(calendarNumBean.getAverage());
                } else {
                    tv_review_count.setText(String.format(getResources().getString(R.string.string_lesson_review), 0));
                }

            }
        });
    }

    /**
     * Built once in initViews before the prompt polling starts, because that poll shows it only
     * when it is non-null. It cannot be dismissed by back or outside taps; confirming calls
     * reportWatched and cancelling only closes it.
     */
    private void buildAddCourseDialog() {
        addCourseDialog = new AlertDialog.Builder(this).setMessage(
                R.string.add_course).setNegativeButton(R.string.txt_hint_cancel, null).setPositiveButton(R.string.txt_hint_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportWatched();
                    }
                }).setCancelable(false).create();
    }

    private void refreshCourse() {
        loadCourseDetail();
    }

    /**
     * Plays through the ExoPlayer-backed engine with an empty title, and shows the course image
     * fit-centred as the poster.
     */
    private void playVideo(String url) {
        videoController1.setUp(url, "", 0, JZMediaExo.class);
        videoController1.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(hostActivity).load(lessonDetail.getImage_url()).into(videoController1.posterImageView);
    }

    /**
     * Restarts the icon spinner with exactly one pending message, then merges the database records
     * into pendingUploads. Records whose photo file is gone are skipped, and uuids already present
     * are not added twice, so repeated resumes do not inflate the total. For example, with A
     * already pending and the database holding A, B and C where C's file is missing, only B is
     * added and the total becomes 2.
     */
    private synchronized void loadPendingUploads() {
        rotateHandler.removeMessages(1);
        rotateHandler.sendEmptyMessage(1);
        List<RecordUploadPhoto> records = null;
        try {
            records = daoManager.queryRecordPhotoUpload();
        } catch (SQLException e) {
            // A failed query leaves records null, which takes the branch that hides the banner.
            e.printStackTrace();
        }
        if(records!=null&&records.size()!=0){
            for (RecordUploadPhoto record : records) {
                File photo = new File(record.getPhotoUri());
                if (!photo.exists())continue;
                boolean exists = false;
                for (RecordUploadPhoto rp : pendingUploads) {
                    if (rp.getUuid().equals(record.getUuid())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    pendingUploads.add(record);
                }
            }
            uploadTotal = pendingUploads.size();
        }else{
            linear_photo_list_upload.setVisibility(View.GONE);
        }

    }

    /**
     * Same request and parsing as loadLessons, but the new list is pushed into the lesson-list and
     * homework tabs instead of rebuilding the screen. Both fragment fields must already be set, so
     * this has to run after initView has built the pager.
     */
    private void refreshLessons() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", lesson.getId() + "");
        HttpClient.get("/api/staffdevelopment/traincourse/lessons/", params, this, new HttpClient.ResponseCallback<List<ContentDetailModel>>() {

            @Override
            public void onError(int code, String msg, String detail) {
                super.onError(code, msg, detail);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public List<ContentDetailModel> parseResponse(String response) {
                List<ContentDetailModel> modelList = new ArrayList<>();
                JsonObject responseJson = new JsonParser().parse(response).getAsJsonObject();
                if (responseJson.has("reward_point")) {
                    rewardPoint = responseJson.get("reward_point").getAsInt();
                }
                ContentDetailModel[] lessonArray;
                if (responseJson.has("lessons")) {
                    lessonArray = JsonUtils.fromJsonElement(responseJson.get("lessons").getAsJsonArray(), ContentDetailModel[].class);
                    modelList.addAll(Arrays.asList(lessonArray));
                    return modelList;
                }
                return null;
            }

            @Override
            public void onSuccess(List<ContentDetailModel> modelList) {
                if (modelList != null) {
                    for (ContentDetailModel model : modelList) {
                        if (lesson != null)
                            model.setCourse_name(lesson.getName());
                        if (lessonDetail != null)
                            model.setIs_mine(lessonDetail.getIs_mine());
                    }
                    contentList.clear();
                    contentList.addAll(modelList);
                    lessonListFragment.setDetails(contentList);
                    homeWorkFragment.setData(contentList);
                }
            }
        });
    }


    /**
     * The order matters: the dialog exists before message 21 polls for it, the player polls start
     * next, and the title comes from the intent lesson because the course detail has not arrived
     * yet.
     */
    @Override
    protected void initViews() {

        super.initViews();

        lesson = getIntent().getParcelableExtra("lesson");
        if (lesson == null) {
            return;
        }
        buildAddCourseDialog();
        dialogCheckHandler.sendEmptyMessage(21);
        playbackHandler.sendEmptyMessage(22);
        playbackHandler.sendEmptyMessage(23);
        // Any touch on videoController1.startButton turns progress reporting back on. Returning false lets
        // the touch carry on to the view.
        videoController1.startButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recordProgress = true;
                return false;
            }
        });
        showTitle();
        refreshCourse();

    }

    /**
     * The review entries do nothing until the course detail has loaded; the reviews screen gets
     * the finished flag and the course id.
     */
    @OnClick({R.id.collection, R.id.add_study_tv, R.id.add_review, R.id.average_star1, R.id.tv_review_count})
    void click(View view) {

        switch (view.getId()) {
            case R.id.collection:
                toggleCollection();
                break;
            case R.id.add_review:
            case R.id.average_star1:
            case R.id.tv_review_count:
                if (lessonDetail != null) {
                    Intent intent = new Intent(hostActivity, LessonReviewsActivity.class);
                    intent.putExtra("is_finished", lessonDetail.isIs_finished());
                    intent.putExtra("Course_id", lessonDetail.getCourse_id());
                    startActivity(intent);
                }
                break;
            case R.id.add_study_tv:
                reportWatched();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live list itself, which the lesson loads clear and refill.
     */
    public List<ContentDetailModel> getContentList() {
        return contentList;
    }

    public LessonDetailModel getLessonDetail() {
        return lessonDetail;
    }

    public LessonListBean.ResultBean getLesson() {
        return lesson;
    }

    /**
     * When Jzvd handles the back press itself, the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_detail1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Copies the saved position and finished flag into the current content, so the next message 22
     * seeks to that position or unlocks seeking. currentContent must be set before this event
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentEvent(SelectableState state) {
        currentContent.setMax_length(state.getPosition());
        currentContent.setIs_finished(state.isSelect());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all three self-rescheduling loops so none of them runs against this activity
        // after it is destroyed.
        dialogCheckHandler.removeCallbacksAndMessages(null);
        rotateHandler.removeCallbacksAndMessages(null);
        playbackHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Switches to another content. The old content's position is reported before showContent
     * replaces currentContent, because reportProgress reads the content id at call time; for
     * example, 95400 ms is reported as 95 with finish 1. The playback polls are restarted for the
     * new content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChangedEvent(ContentDetailHolder holder) {
        if (isDestroyed()) {
            return;
        }
        if (playbackHandler != null) {
            playbackHandler.sendEmptyMessage(22);
            playbackHandler.sendEmptyMessage(23);
        }
        // A position of 0 is never reported. recordProgress is false after the image or document
        // screen was opened from here, and it is only set back to true by a touch on
        // videoController1.startButton.
        if (videoController1.mediaInterface != null && !currentContent.isIs_finished()) {
            long position = videoController1.mediaInterface.getCurrentPosition() / 1000;
            if (recordProgress && position > 0) {
                reportProgress(position, 1);
            }
        }
        Jzvd.releaseAllVideos();
        showContent(holder.getDetail());
    }

    /**
     * Reports the unfinished content's position with finish 0, so pausing never opens the reward
     * dialog, then releases all players. currentContent must be non-null whenever the player has a
     * media interface.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoController1.mediaInterface != null && !currentContent.isIs_finished()) {
            long position = videoController1.mediaInterface.getCurrentPosition() / 1000;
            if (recordProgress && position > 0) {
                reportProgress(position, 0);
            }
        }
        Jzvd.releaseAllVideos();

    }

    /**
     * Only the tab data is refreshed; the selected content and the player are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(PlaceholderModelZero event) {
        refreshLessons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        final String uuid = event.getUuid();
        // Every upload event shows the banner again, even after a previous run hid it.
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        switch (event.getIndex()) {
            case 1://上传成功（根据uuid删除内存及数据库记录）

                // The done counter rises even when no pending record matches the uuid.
                ++uploadDone;
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                for (int i = pendingUploads.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto rp = pendingUploads.get(i);
                    if (rp.getUuid().equals(uuid)) {
                        rp.setFailed(false);
                        pendingUploads.remove(i);
                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Once the last pending record is gone, every upload row is cleared from
                        // the database as well.
                        if (pendingUploads.size() <= 0) {
                            daoManager.deleteAllRecordUploadPhotos();
                        }
                        break;
                    }
                }
                // Example: with a total of 3, the third success empties the list, hides the banner
                // and resets the done count to 0; uploadTotal keeps its old value until the next
                // loadPendingUploads.
                if (pendingUploads.size() == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadDone = 0;
                }
                break;
            case 2://更新上传进度

                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
            case 3://上传失败（修改数据库failed及内存记录）
                // A failed record stays in the pending list with its failed flag set in memory and
                // in the database, so it is not counted as done.
                for (int i = pendingUploads.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto rp = pendingUploads.get(i);
                    if (rp.getUuid().equals(uuid)) {
                        rp.setFailed(true);
                        try {
                            daoManager.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every resume refreshes the review count, restarts both player polls and re-reads pending
     * uploads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadReviewCount();
        if (playbackHandler != null) {
            playbackHandler.sendEmptyMessage(22);
            playbackHandler.sendEmptyMessage(23);
        }
        loadPendingUploads();
    }

    /**
     * Reloads the whole course; clearing both flags makes initView wait for the fresh detail and
     * the fresh lesson list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPay(PlaceholderModelOne objectdata) {
        contentLoaded = false;
        lessonLoaded = false;
        refreshCourse();
    }

    private void onOrderReady() {
    }

    /**
     * Posts a position in seconds. finish only decides whether a course_finished reply opens the
     * reward dialog.
     */
    private void reportProgress(long location, int finish) {
        JsonObject body = new JsonObject();
        if (lessonDetail != null)
            body.addProperty("course_id", lessonDetail.getCourse_id());
        if (currentContent != null)
            body.addProperty("content_id", currentContent.getId());
        body.addProperty("location", location);
        HttpClient.postJson("/api/staffdevelopment/traincourse/content_progress/", body, this, new HttpClient.ResponseCallback() {
            @Override
            public Object parseResponse(String response) {
                echo(response);
                return response;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(int code, String msg, String detail) {
                super.onError(code, msg, detail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            private void handleResponse(String response) {
                if (response != null && response.contains("\"status\": 1")) {
                    for (ContentDetailModel model : contentList) {
                        // The id is read back from the request body, so the update hits the
                        // content that was current when the report was sent, even if the user has
                        // switched since. Storing location as max_length makes the next resume
                        // seek there, for example 126 seeks to 126000 ms.
                        if (model.getId() == body.get("content_id").getAsInt()) {
                            model.setMax_length((int) location);
                        }
                    }
                    // Requires the exact text "course_finished": true with one space, in addition
                    // to the success text above.
                    if (response.contains("\"course_finished\": true") && finish == 1) {
                        lessonDetail.setIs_finished(true);
                        showRewardDialog();
                    }
                }
            }

            public String echo(String o) {
                return o;
            }
        });
    }

    /**
     * Uses the intent's lesson, so a title shows before the detail request returns; initView later
     * overwrites it with the detail name.
     */
    private void showTitle() {
        tvTitle.setText(lesson.getName());
    }

    /**
     * A priced course that is not bought (price > 0 and buy_ornot 0) shows the purchase overlay
     * whatever the content type. Otherwise type 1 plays a video, type 2 and type 3 show a tappable
     * entry for the image or document screen, and any other type shows the cover only. rlGray2 is
     * hidden first so that only the unpaid branch shows it.
     */
    private void showContent(final ContentDetailModel contentDetail) {
        rlGray2.setVisibility(View.GONE);

        currentContent = contentDetail;
        if (lessonDetail.getPrice() > 0 && lessonDetail.getBuy_ornot() == 0) {
            videoController1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            rlGray.setVisibility(View.GONE);
            rlGray2.setVisibility(View.VISIBLE);

            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createOrder();
                }
            });

            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(getResources().getString(R.string.estore_lesson_buy_title) + "$ " + lessonDetail.getPrice());
            tvButton.setEnabled(true);

        } else {
            tvButton.setVisibility(View.GONE);
            if (contentDetail.getType() == 1) {
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.INVISIBLE);
                rlGray.setVisibility(View.GONE);
                // A type 1 content with a null or empty url falls back to the cover image instead
                // of the player.
                if (contentDetail.getUrl() != null && !"".equals(contentDetail.getUrl())) {
                    videoController1.setVisibility(View.VISIBLE);
                    playVideo(contentDetail.getUrl());
                } else {
                    ivCover.setVisibility(View.VISIBLE);
                }

            } else if (contentDetail.getType() == 2) {
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(contentDetail.getName());
                tvLook.setText(getResources().getString(R.string.estore_hint));
                rlGray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("contentDetail", contentDetail);
                        bundle.putInt("Course_id", lessonDetail.getCourse_id());
                        bundle.putInt("reward_point", rewardPoint);
                        startActivityWithBundle(LessonLookActivity.class, bundle);
                        // Set right after the launch, so the onPause that follows it, and any
                        // later content switch, report nothing until the start button is touched
                        // again.
                        recordProgress = false;
                    }
                });
            } else if (contentDetail.getType() == 3) {
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(contentDetail.getName());
                tvLook.setText(getResources().getString(R.string.estore_hint_wendang));
                rlGray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("contentDetail", contentDetail);
                        bundle.putInt("Course_id", lessonDetail.getCourse_id());
                        bundle.putInt("reward_point", rewardPoint);
                        startActivityWithBundle(PdfLessonActivity.class, bundle);
                        recordProgress = false;
                    }
                });
            } else {
                rlGray.setVisibility(View.GONE);
                rlGray2.setVisibility(View.GONE);
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used when the course has no contents; it makes the same paid check as showContent but never
     * touches the player.
     */
    private void showCoverOnly() {
        if (lessonDetail.getPrice() > 0 && lessonDetail.getBuy_ornot() == 0) {
            videoController1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            rlGray.setVisibility(View.GONE);
            rlGray2.setVisibility(View.VISIBLE);
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createOrder();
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
     * Shows the reward value from the most recent response that carried one. Both buttons dismiss
     * the dialog, and the positive one also opens MyPointsActivity.
     */
    private void showRewardDialog() {
        final TeacherStudyDialog dialog = new TeacherStudyDialog(hostActivity);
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

    /**
     * Posts the toast through runOnUiThread so the method can be called from any thread.
     */
    private void showAddResult(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = getString(R.string.add_success);
                if (!success) {
                    message = getString(R.string.add_fail);
                }
                Toast.makeText(LessonDetail2Activity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


}

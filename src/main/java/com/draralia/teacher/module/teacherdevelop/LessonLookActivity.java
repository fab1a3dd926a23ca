/*
 * Shows one training content item (its text, then its images, in a list) and reports viewing
 * progress to the server. initViews reads the item from the intent extras and fills the list. It
 * also starts a countdown whose end asks the user to confirm adding the course, and starts
 * HeartbeatThread. Every five seconds the thread posts to tickHandler on the main thread, which
 * sends elapsed seconds plus the stored max_length to the progress endpoint. onPause sends one
 * more report and stops the loop, and onResume restarts it; a heartbeat reply marking the course
 * finished opens the reward dialog at most once.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;
import com.draralia.teacher.model.teacherdevelop.DetailDescriptionModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.DetailDescriptionAdapter;
import com.draralia.teacher.module.teacherdevelop.d.SelectableState;
import com.draralia.teacher.module.teacherdevelop.service.TeacherStudyDialog;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class LessonLookActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Backs the adapter: the first entry is type 1 holding the text, followed by one type 2 entry
     * per image URL.
     */
    private List<DetailDescriptionModel> descriptions = new ArrayList<>();

    /**
     * Built at the start of initViews so the countdown's onFinish can show it; confirming it calls
     * reportWatched.
     */
    private AlertDialog confirmDialog;

    private DetailDescriptionAdapter detailAdapter;

    private ContentDetailModel contentDetail;

    /**
     * Stays null until the first course-finished reply; once set, showRewardDialog returns early,
     * so the dialog appears at most once per activity instance.
     */
    private TeacherStudyDialog rewardDialog;

    private CountDownTimer lessonTimer;

    /**
     * 课程ID
     **/
    private int courseId = 0;

    /**
     * Needs contentDetail to be non-null; initViews calls it only inside its null check.
     */
    private void initView() {
        titleBar.setTitle(contentDetail.getName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        rvList.setLayoutManager(linearLayoutManager);
        detailAdapter = new DetailDescriptionAdapter(descriptions, hostActivity);
        rvList.setAdapter(detailAdapter);
    }

    /**
     * Sends course_id only when courseId is non-zero, and content_id only when contentDetail
     * exists. A reward_point in the reply replaces the value read from the extras, and
     * showRewardDialog later formats that value into its message.
     */
    private void reportWatched() {
        JsonObject object = new JsonObject();
        if (0 != courseId) {
            object.addProperty("course_id", courseId);
        }
        if (contentDetail != null) {
            object.addProperty("content_id", contentDetail.getId());
        }

        HttpClient.postJson("/api/staffdevelopment/traincourse/content_watched/", object, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String s) {
                checkResponse(s);
                return s;
            }

            public String checkResponse(String s) {
                if (s.contains("\"status\": 1")) {
                }

                return s;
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

            @Override
            public void onSuccess(String s) {
                // The reply must parse as a JSON object; reward_point is read only when the key is
                // present.
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                if (jsonObject.has("reward_point")) {
                    rewardPoint = jsonObject.get("reward_point").getAsInt();
                }
            }

            @Override
            public void onError(int errCode, String errMsg, String email) {
                // A failed request shows the add_fail toast.
                showAddResultToast(false);
            }
        });
    }

    private void createConfirmDialog() {
        confirmDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.add_course)
                .setNegativeButton(R.string.txt_hint_cancel, null)
                .setPositiveButton(R.string.txt_hint_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportWatched();
                    }
                })
                .setCancelable(false)
                .create();
    }

    /**
     * Picks add_success or add_fail and shows it through runOnUiThread, so it can be called from
     * any callback thread.
     */
    private void showAddResultToast(final boolean success) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String result = getString(R.string.add_success);
                if (!success) {
                    result = getString(R.string.add_fail);
                }
                Toast.makeText(LessonLookActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        createConfirmDialog();
        // Keys are case-sensitive: the course id comes from "Course_id" and defaults to 0, which
        // reportWatched and reportProgress treat as absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contentDetail = bundle.getParcelable("contentDetail");
            courseId = bundle.getInt("Course_id", 0);
            rewardPoint = bundle.getInt("reward_point", 0);
        }
        if (contentDetail != null) {

            // Lesson time is in seconds and is scaled to milliseconds; for example, 90 gives a 90
            // 000 ms timer ticking once per second.
            lessonTimer = new CountDownTimer(contentDetail.getLesson_time() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.v("", "");
                }

                @Override
                public void onFinish() {
                    if (confirmDialog != null) {
                        confirmDialog.show();
                    }
                    cancel();
                }
            };
            // Content with is_mine equal to 1 never starts the countdown, so the confirm dialog
            // never appears for it.
            if (contentDetail.getIs_mine() != 1) {
                lessonTimer.start();
            }
            initView();

            DetailDescriptionModel detailMaterialModel = new DetailDescriptionModel(1);
            detailMaterialModel.setContent(contentDetail.getText());
            descriptions.clear();
            descriptions.add(detailMaterialModel);

            // A null or empty image list leaves only the text entry.
            if (contentDetail.getImges() != null && contentDetail.getImges().size() > 0) {
                for (String s : contentDetail.getImges()) {
                    DetailDescriptionModel item = new DetailDescriptionModel(2);
                    item.setImg(s);
                    descriptions.add(item);
                }
            }

            detailAdapter.notifyDataSetChanged();

            // Marks the start of the first measured interval; tickHandler and onPause skip
            // reporting while this is still 0.
            watchStartTime = System.currentTimeMillis();
            heartbeatThread = new HeartbeatThread();
            heartbeatThread.start();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_look;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown keeps its onFinish from showing the dialog after the activity
        // is destroyed.
        if (lessonTimer != null) {
            lessonTimer.cancel();
        }
    }


    private long watchStartTime = 0;
    /**
     * Set by onPause only when it actually sent a report; onResume restarts timing and the thread
     * only when this is true.
     */
    private boolean pausedWhileWatching = false;
    private int rewardPoint = 0;
    /**
     * Loop condition for HeartbeatThread. It is cleared by onPause and by progress replies saying
     * the content or course is finished.
     */
    private boolean isWatching = true;
    private HeartbeatThread heartbeatThread;

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this lets the heartbeat loop end after its current sleep.
        isWatching = false;
        if (watchStartTime > 0 && contentDetail != null && !contentDetail.isIs_finished()) {
            pausedWhileWatching = true;
            // Example: with max_length 40 and 12 s since the last tick, location 52 is sent.
            // tickPos is 0, so a course-finished reply here does not open the reward dialog.
            long duration = (System.currentTimeMillis() - watchStartTime) / 1000;
            reportProgress(duration + contentDetail.getMax_length(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isWatching = true;
        if (pausedWhileWatching) {
            watchStartTime = System.currentTimeMillis();
            // A new thread is started only if the old one has ended, so two loops never post ticks
            // at once.
            if (heartbeatThread == null || !heartbeatThread.isAlive()) {
                heartbeatThread = new HeartbeatThread();
                heartbeatThread.start();
            }
        }
    }


    class HeartbeatThread extends Thread {
        @Override
        public void run() {
            // Each pass sleeps five seconds and then posts one tick. Because the check comes after
            // the post, a tick is still posted when isWatching is cleared during a sleep.
            do {
                try {
                    Thread.sleep(5 * 1000);
                    Message msg = new Message();
                    msg.what = 1;
                    // Posting to tickHandler moves the report onto the thread the Handler was
                    // created on.
                    tickHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (isWatching);
        }
    }

    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hideLoading();
                    if (watchStartTime > 0 && contentDetail != null && !contentDetail.isIs_finished()) {
                        // Uses the same sum as onPause. watchStartTime is then reset at once,
                        // before the reply arrives, so the next tick measures only the following
                        // interval.
                        long duration = (System.currentTimeMillis() - watchStartTime) / 1000;
                        reportProgress(duration + contentDetail.getMax_length(), 1);
                        watchStartTime = System.currentTimeMillis();
                    }
                    break;
            }
        }
    };

    /*
     * 提交当前位置，计算篇章完成度
     */
    private void reportProgress(final long location, int tickPos) {
        // Builds the same ids as reportWatched plus location, the absolute position in seconds.
        JsonObject object = new JsonObject();
        if (0 != courseId) {
            object.addProperty("course_id", courseId);
        }
        if (contentDetail != null) {
            object.addProperty("content_id", contentDetail.getId());
        }
        object.addProperty("location", location);

        HttpClient.postJson("/api/staffdevelopment/traincourse/content_progress/", object, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String s) {
                checkResponse(s);
                return s;
            }

            public String checkResponse(String s) {
                return s;
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                //发送完之后刷新
                if (s != null && s.contains("\"status\": 1")) {
                    //这里证明发送成功，此时的 position 是完全的，就那这个去更新。
                    contentDetail.setMax_length((int) location);
                    // The event carries the reported location. Its selected flag is set only when
                    // the reply says is_finished, and it is posted in either case.
                    SelectableState selectableState = new SelectableState();
                    selectableState.setPosition((int) location);
                    // Replies are matched as raw text, so the spacing in "\"is_finished\": true"
                    // has to match the server's output exactly.
                    if (s.contains("\"is_finished\": true")) {
                        isWatching = false;
                        selectableState.setSelect(true);
                    }
                    // Only heartbeat reports (tickPos 1) can open the reward dialog; a pause
                    // report with the same reply just updates progress.
                    if (s.contains("\"course_finished\": true") && tickPos == 1) {
                        isWatching = false;
                        //当最后一个课程学习完之后，会有这些数据。
                        showRewardDialog();
                    }
                    postEvent(selectableState);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, String email) {
                super.onError(errCode, errMsg, email);
            }
        });
    }


    /*
     * 填写获得的学分
     */
    private void showRewardDialog() {
        // A later course-finished reply finds the dialog already built and returns.
        if (rewardDialog != null) {
            return;
        }


        rewardDialog = new TeacherStudyDialog(hostActivity);
        // rewardPoint comes from the extras, or from a watched reply if one arrived.
        rewardDialog.setMessage(String.format(getResources().getString(R.string.teacher_point_get_num), rewardPoint));
        rewardDialog.setIconRes(R.drawable.reward_points);
        rewardDialog.setDialogTitle(getResources().getString(R.string.teacher_point_complete));
        rewardDialog.setNegativeText("");
        rewardDialog.setPositiveText(getResources().getString(R.string.teacher_point_get));
        rewardDialog.setNegativeHidden(false);
        rewardDialog.setListener(new TeacherStudyDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // The positive button opens MyPointsActivity, then dismisses the dialog.
                Intent intent = new Intent(hostActivity, MyPointsActivity.class);
                startActivity(intent);
                rewardDialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                rewardDialog.dismiss();
            }
        });
        rewardDialog.show();
    }
}

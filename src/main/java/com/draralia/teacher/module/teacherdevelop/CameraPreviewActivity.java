/*
 * Shows a full-screen preview of a recorded video whose path arrives as the "url" intent extra,
 * playing it in a SuperPlayerView with the player's own controls hidden. One image button toggles
 * pause and resume, and the take-picture text is relabelled as a back button that finishes the
 * activity. onPause resets the player and sets a flag, and onResume then starts playback again
 * from the same player model.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.LogKt;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.io.File;
import java.util.ArrayList;

public class CameraPreviewActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_take_pic)
    TextView tv_take_pic;
    @BindView(R.id.tv_use_pic)
    TextView tv_use_pic;

    private ArrayList<LocalMedia> localMediaList = new ArrayList<>();
    /**
     * Filled once in initViews and reused by onResume to restart playback.
     */
    private SuperPlayerModel playerModel = new SuperPlayerModel();

    @BindView(R.id.superVodPlayerView)
    SuperPlayerView mSuperPlayerView;
    private String videoUrl;
    @BindView(R.id.iv_play)
    ImageView iv_play;

    /**
     * True while the video is treated as playing; the play button flips it and picks its icon from
     * it.
     */
    private boolean boasting = false;

    /**
     * Set when onPause has reset the player, so that onResume starts playback again.
     */
    private boolean playerReset = false;

    @Override
    protected void initViews() {
        super.initViews();
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("url");
            // Without a url nothing is played; only the text view is hidden, and the other views
            // keep their layout state.
            if (TextUtils.isEmpty(videoUrl)) {
                tv.setVisibility(View.GONE);
            } else {
                mSuperPlayerView.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);

                playerModel.videoURL = videoUrl;
                playerModel.title = " ";
                //开始播放视频
                mSuperPlayerView.resetPlayer();
                mSuperPlayerView.startShowPlay();
                mSuperPlayerView.hideControl();
                mSuperPlayerView.playWithMode(playerModel);

                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(videoUrl);
                localMediaList.add(localMedia);
                boasting = true;
                // The url is treated as a local file path here, and the broadcast asks the media
                // scanner to index that file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoUrl))));

                // The callbacks only log the quit event; hiding and showing views needs no action
                // here.
                mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {

                    @Override
                    public void onQuit(int playerType) {
                        LogKt.logMessage("dev onQuit");
                    }

                    @Override
                    public void hideViews() {

                    }

                    @Override
                    public void showViews() {

                    }
                });

            }
            tv_take_pic.setText(getResources().getString(R.string.txt_back));
        }
    }

    @Override
    protected int getLayoutId() {
        // requestWindowFeature only takes effect before the content view is set, so this must run
        // before the returned layout is applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_camera_preview_teacher_dev;
    }

    @OnClick({R.id.tv_take_pic, R.id.tv_use_pic, R.id.iv_play})
    void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_play:
                // While playing, the player pauses and the play icon shows; otherwise it resumes
                // and the pause icon shows.
                if (boasting) {
                    iv_play.setBackground(getResources().getDrawable(R.drawable.ic_vod_play_normal));

                    mSuperPlayerView.onPause();
                    boasting = false;
                } else {
                    iv_play.setBackground(getResources().getDrawable(R.drawable.ic_vod_pause_normal));

                    mSuperPlayerView.onResume();
                    boasting = true;
                }
                break;

            case R.id.tv_take_pic:

                finish();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        mSuperPlayerView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is reset on every pause, and the flag tells onResume to rebuild playback.
        mSuperPlayerView.resetPlayer();
        playerReset = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The url check keeps a preview with no video from starting the player.
        if (playerReset && !TextUtils.isEmpty(videoUrl)) {
            playerReset = false;
            mSuperPlayerView.startShowPlay();
            mSuperPlayerView.hideControl();
            mSuperPlayerView.playWithMode(playerModel);
            // The icon and flag are set to the playing state, so the next tap pauses.
            iv_play.setBackground(getResources().getDrawable(R.drawable.ic_vod_pause_normal));
            boasting = true;
        }
    }


}

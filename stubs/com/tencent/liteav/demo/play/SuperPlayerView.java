// Stand-in for SuperPlayerView of the Tencent LiteAV player demo (com.tencent.liteav.demo.play,
// never published; the LiteAV SDK is not served here). It plays the model's videoURL with
// Android's VideoView, under a title bar the control calls show or hide.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

public class SuperPlayerView extends FrameLayout {

    /** What the hosting screen hears about the player's controls. */
    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        default void onQuit(int playerType) {
        }
    }

    private final VideoView videoView;
    private final TextView titleView;
    private PlayerViewCallback playerViewCallback;
    private SuperPlayerModel currentModel;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 16, 24, 16);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        playerViewCallback = callback;
    }

    /** Starts playing model.videoURL (a url or a local path). */
    public void playWithMode(SuperPlayerModel model) {
        currentModel = model;
        titleView.setText(model.title);
        if (TextUtils.isEmpty(model.videoURL)) {
            return;
        }
        String url = model.videoURL;
        Uri uri = url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
        videoView.setVideoURI(uri);
        videoView.start();
    }

    /** Stops playback and clears the current video. */
    public void resetPlayer() {
        videoView.stopPlayback();
        currentModel = null;
    }

    public void onPause() {
        videoView.pause();
    }

    public void onResume() {
        if (currentModel != null) {
            videoView.start();
        }
    }

    public void release() {
        videoView.stopPlayback();
    }

    /** Shows the playing view (the demo's "start showing" call before play). */
    public void startShowPlay() {
        videoView.setVisibility(VISIBLE);
    }

    public void hideControl() {
        titleView.setVisibility(GONE);
        if (playerViewCallback != null) {
            playerViewCallback.hideViews();
        }
    }
}

/*
 * Shows a voice-playing icon that cycles through three frames while playing and rests on the last
 * frame when idle. The frame set is chosen once in the constructor; startAnim posts the first
 * message, each message shows one frame and reposts itself 300 ms later, and stopAnim or detaching
 * clears pending messages and restores the resting frame.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draralia.teacher.R;

public class PlayVoiceAnim extends ImageView {

    private final int[] frameResIds;
    private int currentIndex = 0;
    /**
     * Bound to the Looper of the thread that builds the view, so frame changes run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Wraps before indexing, so the three frames show at 0, 300 and 600 ms and index 3
            // goes back to 0; a stop keeps the index, so a restart continues from it.
            if (currentIndex >= frameResIds.length) {
                currentIndex = 0;
            }
            setImageResource(frameResIds[currentIndex]);
            currentIndex++;
            sendEmptyMessageDelayed(0, 300);
        }
    };

    public PlayVoiceAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVoiceAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayVoiceAnimDirect,
                defStyle, 0);
        // The default 0 applies when the attribute is absent and selects the left frames; any
        // other value selects the right frames.
        int direction = a.getInt(0, 0);
        if (direction == 0) {//left
            frameResIds = new int[]{
                    R.drawable.ic_voice_play_left_1,
                    R.drawable.ic_voice_play_left_2,
                    R.drawable.ic_voice_play_left_3
            };
        } else {
            frameResIds = new int[]{
                    R.drawable.ic_voice_play_right_1,
                    R.drawable.ic_voice_play_right_2,
                    R.drawable.ic_voice_play_right_3
            };
        }
        setImageResource(frameResIds[frameResIds.length - 1]);
    }

    public void startAnim() {
        handler.sendEmptyMessage(0);
    }

    public void stopAnim() {
        setImageResource(frameResIds[frameResIds.length - 1]);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}

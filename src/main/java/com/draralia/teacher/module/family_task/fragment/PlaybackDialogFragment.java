/*
 * Plays one recording inside a dialog. newInstance packs the item's path and length into the
 * arguments, and onCreateView shows that length and wires the play button and the seek bar. The
 * first tap builds a MediaPlayer that prepares in the background and starts itself once ready. The
 * mediaPlayer field and the prepared flag are shared by every callback: null means nothing is
 * loaded, non-null but not prepared means preparation is still running, and prepared allows start,
 * pause and seeking. stopPlaying is the one teardown, used on failure, on completion and when the
 * view goes away.
 */
package com.draralia.teacher.module.family_task.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.draralia.teacher.R;
import com.draralia.teacher.model.family_task.RecordingItem;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays a voice note (a local file or a URL) with Android's MediaPlayer: play and pause, the
 * position on a seek bar and the length from the RecordingItem. Closing the dialog stops it.
 */
public class PlaybackDialogFragment extends DialogFragment {

    /**
     * Argument keys written by newInstance and read back in onCreateView and startPlaying.
     */
    private static final String ARG_PATH = "file_path";
    private static final String ARG_LENGTH = "length";

    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared and cleared in stopPlaying; it guards seeking, resuming and polling,
     * because MediaPlayer rejects those calls before preparation has finished.
     */
    private boolean prepared;
    private TextView playButton;
    private TextView currentText;
    private SeekBar seekBar;
    /**
     * Bound to the main looper, so progressUpdater always touches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Once stopPlaying has nulled the player or cleared prepared, a run that still slips
            // through ends the chain instead of posting itself again.
            if (mediaPlayer != null && prepared) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                currentText.setText(format(mediaPlayer.getCurrentPosition()));
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Only the path and the length are copied into the arguments; the item itself is not kept.
     */
    public static PlaybackDialogFragment newInstance(RecordingItem item) {
        PlaybackDialogFragment fragment = new PlaybackDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, item.getFilePath());
        args.putLong(ARG_LENGTH, item.getLength());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback, container, false);
        long length = requireArguments().getLong(ARG_LENGTH);
        playButton = view.findViewById(R.id.btn_play);
        currentText = view.findViewById(R.id.tv_current_progress);
        seekBar = view.findViewById(R.id.seekbar_playback);
        ((TextView) view.findViewById(R.id.tv_file_length)).setText(format(length));
        currentText.setText(format(0));
        // Until onPrepared replaces it with the player's real duration, the bar is sized by the
        // item's stated length, cast to int.
        seekBar.setMax((int) length);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // progressUpdater's own setProgress also reaches this callback with fromUser
                // false; without that check, every poll would seek the player to where it already
                // is.
                if (fromUser && mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three states: with no player a fresh one is started, a playing one is paused,
                // and a paused, prepared one resumes; a tap while preparation is still running
                // does nothing.
                if (mediaPlayer == null) {
                    startPlaying();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setText(R.string.family_task_play);
                } else if (prepared) {
                    mediaPlayer.start();
                    playButton.setText(R.string.family_task_pause);
                    handler.post(progressUpdater);
                }
            }
        });
        return view;
    }

    private void startPlaying() {
        // The button reads "pause" as soon as prepareAsync is called, even though sound starts
        // only in onPrepared.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(requireArguments().getString(ARG_PATH));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // stopPlaying releases the half-built player and clears prepared, so the next tap
            // starts over from a new player.
            stopPlaying();
            Toast.makeText(getContext(), R.string.family_task_play_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Set before polling is posted, so the updater's first run already sees a prepared
                // player.
                prepared = true;
                seekBar.setMax(player.getDuration());
                player.start();
                handler.post(progressUpdater);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // The finished player is released, so the next tap builds a new one from the
                // start, and the bar and time return to zero.
                stopPlaying();
                seekBar.setProgress(0);
                currentText.setText(format(0));
            }
        });
        // A URL is read from the network, so it is prepared in the background.
        mediaPlayer.prepareAsync();
        playButton.setText(R.string.family_task_pause);
    }

    private void stopPlaying() {
        // Every step checks for null, so this can run with nothing loaded, and also before or
        // after the views exist.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        if (playButton != null) {
            playButton.setText(R.string.family_task_play);
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the player is released and polling is removed while the views are
        // still there.
        stopPlaying();
        super.onDestroyView();
    }

    /**
     * mm:ss, e.g. 65000 ms is "01:05".
     */
    private static String format(long millis) {
        // Integer division drops the leftover milliseconds, e.g. 125999 ms is 125 s, which is
        // "02:05"; minutes are not capped, so 3600000 ms gives "60:00".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

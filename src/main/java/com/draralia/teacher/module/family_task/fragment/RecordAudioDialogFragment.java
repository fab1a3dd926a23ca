/*
 * Records voice notes in a dialog that toggles on one button. A null recorder field means a tap
 * runs startRecording, and a non-null one means it runs stopRecording. startRecording checks the
 * permission, then sets filePath, recorder and startTime together. stopRecording measures the
 * length from startTime, saves the path and length, notifies the host and dismisses.
 * releaseRecorder is the shared teardown, used by a failed start, by a stop, by cancel and when
 * the view is destroyed.
 */
package com.draralia.teacher.module.family_task.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice note for a family task with Android's MediaRecorder, as AAC in an .aac file
 * under AppPaths.audioRecDir. Stopping keeps the file's path ("audio_path") and length in ms
 * ("elpased") in the "sp_name_audio" preferences, where the hosting screen's loadRecordedAudio
 * (AddFamilyTaskActivity, a RecordingHost) reads them, and closes the dialog. Cancel drops the
 * recording and tells the listener.
 */
public class RecordAudioDialogFragment extends DialogFragment {

    private static final int REQUEST_RECORD_AUDIO = 1089;

    /**
     * Optional; when it is null, the cancel button dismisses the dialog itself.
     */
    private OnCancelListener cancelListener;
    /**
     * Non-null only from a successful start until release; the record button reads it to choose
     * between starting and stopping.
     */
    private MediaRecorder recorder;
    private String filePath;
    /**
     * Read from elapsedRealtime, the same clock the Chronometer base uses, so the saved length
     * matches the time on screen.
     */
    private long startTime;
    private TextView recordButton;
    private Chronometer chronometer;

    public static RecordAudioDialogFragment newInstance() {
        return new RecordAudioDialogFragment();
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_audio, container, false);
        recordButton = view.findViewById(R.id.btn_record);
        chronometer = view.findViewById(R.id.chronometer_record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        view.findViewById(R.id.tv_record_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unfinished file is thrown away.
                releaseRecorder();
                // filePath is null if no recording was ever started; after a failed start it still
                // names that attempt's file, which is deleted too.
                if (filePath != null) {
                    new File(filePath).delete();
                }
                // When a listener is set, it takes over dismissing the dialog.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    /**
     * Without the microphone permission it is asked for, and the next tap records.
     */
    private void startRecording() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        File dir = new File(AppPaths.audioRecDir);
        // The mkdirs result is ignored, because an existing directory also returns false.
        dir.mkdirs();
        // A millisecond timestamp gives each recording its own file, so earlier notes are not
        // overwritten.
        filePath = new File(dir, "family_task_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start; a call out of order throws IllegalStateException, which the RuntimeException
            // branch catches.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // The recorder goes back to null, so the next tap tries again; the chronometer and the
            // button text stay untouched.
            releaseRecorder();
            Toast.makeText(getContext(), R.string.family_task_record_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The clock starts only after the recorder has actually started.
        startTime = SystemClock.elapsedRealtime();
        chronometer.setBase(startTime);
        chronometer.start();
        recordButton.setText(R.string.family_task_record_stop);
    }

    private void stopRecording() {
        // Taken before stop, so the time stop takes is not counted; a tap after 12.4 s stores
        // 12400 under "elpased".
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet
            e.printStackTrace();
        }
        releaseRecorder();
        chronometer.stop();
        // apply updates the in-memory preferences at once and writes to disk later, so the host's
        // loadRecordedAudio, called right after, already sees the new path and length.
        requireContext().getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).edit()
                .putString("audio_path", filePath)
                .putLong("elpased", elapsed)
                .apply();
        // With a host that is not a RecordingHost, the values stay in the preferences and nobody
        // is notified.
        if (getActivity() instanceof RecordingHost) {
            ((RecordingHost) getActivity()).loadRecordedAudio();
        }
        dismiss();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Frees the microphone if the dialog goes away mid-recording; the file itself is not
        // deleted here.
        releaseRecorder();
        super.onDestroyView();
    }

    /**
     * Called instead of dismiss when cancel is tapped; the recorder is already released and the
     * file deleted by then.
     */
    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * The screen that hosts the dialog and takes the finished recording.
     */
    public interface RecordingHost {
        void loadRecordedAudio();
    }
}

/*
 * Plays back a recording stored at one fixed path and lets the user replay it, return to
 * recording, or send it on to the upload editor. initViews reads the album arguments and the study
 * flag, then registers a surface callback. When the surface appears, that callback creates and
 * prepares a MediaPlayer, and it releases the player when the surface goes away. The prepared,
 * firstPlay and released flags tie the click handler to that lifecycle: play works only after
 * preparation, and each player is released at most once, whether by reset or by surface
 * destruction.
 */
package com.draralia.teacher.module.moment.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.AlbumsActivity;
import com.draralia.teacher.module.moment.EditPhotoBeforeUploadActivity;
import com.draralia.teacher.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class VideoPlayFragment
    extends BaseFragment
{
    /**
     * Resolved once when the class loads, under the application's external files directory; every
     * existence check, playback and send uses this one file.
     */
    private static final File RECORD_FILE = new File(App.getInstance().getExternalFilesDir(""), "/diilight/rec/rec.mp4");
    @BindView(R.id.img_play)
    ImageView playImg;
    @BindView(R.id.img_reset)
    ImageView imgReset;
    @BindView(R.id.surface_play_video)
    SurfaceView surfacePlayVideo;
    @BindView(R.id.rel_play_video)
    RelativeLayout relPlayVideo;
    private MediaPlayer mediaPlayer;
    private boolean prepared = false;
    /**
     * Zero means no album came in the arguments, and back then skips reopening AlbumsActivity.
     */
    private long albumId = 0;
    private String albumName = "";
    /**
     * The first play starts from the 1000 ms position set after preparation; later plays rewind to
     * 0 before starting.
     */
    private boolean firstPlay = true;
    /**
     * Marks the current player as released, so reset and surfaceDestroyed never release the same
     * player twice; it is cleared whenever a new player is created.
     */
    private boolean released = false;
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
    private boolean studyMode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_play;
    }

    @OnClick({R.id.img_back, R.id.img_reset, R.id.img_play, R.id.img_send})
    void click(View v) {
        switch(v.getId()) {
            case R.id.img_back:
                // With an album id the albums screen is opened before this activity finishes;
                // otherwise the activity just finishes.
                if(albumId != 0) {
                    startActivity(new Intent(activity, AlbumsActivity.class));
                }
                getActivity().finish();
                break;

            case R.id.img_reset:
                // stop is called only while playing; reset then release frees the player, and
                // setting the flag stops surfaceDestroyed from releasing it again.
                if(mediaPlayer != null && !released) {
                    if(mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    released = true;
                }
                postEvent(new MessageEvent("recordPage"));
                break;

            case R.id.img_play:
                // Ignored until onPrepared has set prepared.
                if(prepared) {
                    playImg.setVisibility(View.GONE);
                    if(!firstPlay) {
                        mediaPlayer.seekTo(0);
                    }
                    mediaPlayer.start();
                    firstPlay = false;
                }
                break;

            case R.id.img_send:
                if(!RECORD_FILE.exists()) {
                    return;
                }

                // The list is rebuilt with exactly one entry for the recording, tagged with a
                // fresh random UUID. It is then sent to EditPhotoBeforeUploadActivity together
                // with the album id and name, media type "typeRecord" and the study flag, after
                // which this activity finishes.
                uploadPhotos.clear();
                UploadPhoto selectedPhoto = new UploadPhoto();
                selectedPhoto.setPhotoUri(RECORD_FILE.getAbsolutePath());
                selectedPhoto.setPhotoName(RECORD_FILE.getName());
                selectedPhoto.setUuid(UUID.randomUUID().toString());
                uploadPhotos.add(selectedPhoto);

                if(uploadPhotos != null && uploadPhotos.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("albumId", albumId);
                    bundle.putString("albumName", albumName);
                    bundle.putString("mediaType", "typeRecord");
                    bundle.putSerializable("uploadPhotos", uploadPhotos);
                    bundle.putBoolean("study", studyMode);

                    Intent intent = new Intent(activity, EditPhotoBeforeUploadActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    ToastUtils.showToastResource(R.string.toast_record_must_take);
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        // Without arguments, albumId stays 0 and albumName stays empty.
        if(getArguments() != null) {
            albumId = getArguments().getLong("albumId");
            albumName = getArguments().getString("albumName");
        }

        surfacePlayVideo.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                if(!RECORD_FILE.exists()) {
                    return;
                }

                // A new player is created on every surface creation, because the previous one is
                // released when its surface is destroyed.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDisplay(holder);
                released = false;

                try {
                    mediaPlayer.setDataSource(RECORD_FILE.getAbsolutePath());
                    mediaPlayer.prepareAsync();
                } catch(IOException e) {
                    e.printStackTrace();
                    // If the file cannot be opened, the player is released at once, no listeners
                    // are attached and prepared stays false, so play does nothing.
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    released = true;
                    return;
                }

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        playImg.setVisibility(View.VISIBLE);
                        // Seeking to 1000 ms shows the frame one second in as a still preview
                        // behind the visible play button.
                        mp.seekTo(1000);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Shows the play button again so the clip can be replayed from the start.
                        playImg.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Skipped when reset has already released the player, or no player was created.
                if(!released && mediaPlayer != null) {
                    if(mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    released = true;
                }
            }
        });

        // The study flag comes from the hosting activity's intent, not from the fragment
        // arguments, and is passed on when the recording is sent.
        studyMode = getActivity().getIntent().getBooleanExtra("study", false);
    }
}

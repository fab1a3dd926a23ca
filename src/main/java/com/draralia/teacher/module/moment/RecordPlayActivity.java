/*
 * Plays the video of the first UploadPhoto passed in the "uploadPhotos" extra on a TextureView, in
 * a window pinned near the top of the screen. When the TextureView's surface becomes available,
 * playOnSurface configures and prepares the MediaPlayer, and the prepared listener starts
 * playback. At completion the play button comes back, and tapping it starts the video again. The
 * player and the Surface are released in onDestroy.
 */
package com.draralia.teacher.module.moment;

import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.module.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

public class RecordPlayActivity extends BaseActivity implements
		TextureView.SurfaceTextureListener, MediaPlayer.OnCompletionListener {

	@BindView(R.id.tv_preview_video)
	TextureView mTextureView;
	@BindView(R.id.ib_preview_play)
	ImageButton imgBtnPlay;

	private ArrayList<UploadPhoto> uploadPhotos;
	private MediaPlayer mediaPlayer;
	private Surface mSurface;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_record_play;
	}

	@Override
	protected void initViews() {
		readExtras();
		mediaPlayer = new MediaPlayer();
		bindListeners();

		Window win = this.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.TOP;
		// The window sits 6.5% of the screen height below the top; on a 1920 px screen that is 124
		// px, since the cast cuts 124.8 down.
		params.y = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.065);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(params);
	}

	protected void readExtras() {
		Bundle extras = getIntent().getExtras();
		// With no extras, uploadPhotos stays null.
		if (extras != null) {
			this.uploadPhotos = (ArrayList<UploadPhoto>) extras
					.getSerializable("uploadPhotos");
		}
	}

	protected void bindListeners() {
		mTextureView.setSurfaceTextureListener(this);

		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.start();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		super.onDestroy();
	}

	@OnClick({ R.id.b_back, R.id.ib_preview_play })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_back:
			finish();
			break;
		case R.id.ib_preview_play:
			// Starts only when not already playing, and hides the button while the video runs.
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				imgBtnPlay.setVisibility(View.GONE);
				mediaPlayer.start();
			}
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		imgBtnPlay.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Drops any earlier Surface when the texture becomes available again.
		if (mSurface != null) {
			mSurface.release();
		}
		Surface s = new Surface(surface);
		mSurface = s;
		playOnSurface(s);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false leaves releasing the SurfaceTexture to the app instead of the
		// TextureView.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * reset puts the player back in its idle state, so it can be set up again each time a surface
	 * appears. Only element 0 of uploadPhotos is played. An IOException from setDataSource or
	 * prepare is printed, and the player stays unprepared.
	 */
	private void playOnSurface(Surface something) {

		try {
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer
					.setDataSource(this.uploadPhotos.get(0).getPhotoUri());
			mediaPlayer.setSurface(something);
			mediaPlayer.setLooping(false);
			mediaPlayer.prepare();
			mediaPlayer.seekTo(0);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Runs an in-app camera screen: it opens the device camera, shows its preview on a SurfaceView and
 * saves each shot as a JPEG in the image cache directory. Each saved file becomes an UploadPhoto
 * in the photos list, is broadcast as "photo_selected" and is added to the gallery. View updates
 * go through a Handler with message codes 1 (count and preview restart) and 2 (thumbnail). The
 * camera is opened in onResume, opened again in surfaceCreated if still null, and released in
 * onPause. The list travels in bundles to the preview screen, which can send back a changed list
 * under request 101, and to the edit screen when done.
 */
package com.draralia.teacher.module.moment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.AlbumsActivity;
import com.draralia.teacher.module.moment.EditPhotoBeforeUploadActivity;
import com.draralia.teacher.module.moment.LocalPhotoActivity;
import com.draralia.teacher.module.moment.UploadPhotoPreviewActivity;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.module.base.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class CameraFragment extends BaseFragment implements AdapterView.OnItemLongClickListener {

  @BindView(R.id.ib_done) ImageView mdoneIb;
  @BindView(R.id.surface_take_photo) SurfaceView surfaceTakePhoto;
  @BindView(R.id.tv_photo_count) TextView mCountTv;
  @BindView(R.id.iv_preview) ImageView mPreviewIv;
  @BindView(R.id.btn_capture) ImageView mCameraIb;

  /**
   * Photos taken in this session, in capture order; every navigation below passes this list on,
   * and the result of request 101 replaces it outright.
   */
  private ArrayList<UploadPhoto> photos = new ArrayList<>();
  private boolean studyMode;
  private Camera camera;
  /**
   * 0 means no album id came in the arguments; a nonzero id makes Back go to AlbumsActivity
   * instead of just finishing.
   */
  private long albumId = 0;
  private String albumName = "";

  @Override protected int getLayoutId() {
    return R.layout.fragment_camera;
  }

  /**
   * Created during field initialisation, so it runs messages on the looper of the thread that
   * builds the fragment; returning false lets the Handler's own handleMessage run after this
   * callback.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // 如果list的长度 >0 ，就显示总数，然后让cameraView startPreview
          if (photos.size() > 0) {
            mCountTv.setVisibility(View.VISIBLE);
            mCountTv.setText(photos.size() + "");
          } else {
            mCountTv.setVisibility(View.INVISIBLE);
          }
          // camera is null between onPause and the next open, so a message that arrives late must
          // not touch it.
          if (camera != null) {
            camera.startPreview();
          }
          break;
        case 2:
          //显示生成的缩略图,message的obj是该照片的路径
          mPreviewIv.setVisibility(View.VISIBLE);
          ImageLoader.loadFileWithOverride(activity, new File((String) msg.obj), mPreviewIv, 130, 130);
        default:
          break;
      }
      return false;
    }
  });

  /**
   * The file is written inside the Runnable given to ThreadUtils.execute, and views are reached
   * only through handler messages.
   */
  private void savePhoto(final byte[] data) {
    ThreadUtils.execute(new Runnable() {
      @Override
      public void run() {
        FileUtils.createDir(AppPaths.imageCacheDir);
        String photoName = "Taidii" + System.currentTimeMillis() + ".jpeg";
        // photoPath is a plain concatenation, so imageCacheDir has to end with a separator for the
        // file to land inside that directory.
        String photoPath = AppPaths.imageCacheDir + photoName;
        File file = new File(photoPath);
        File fileParent = file.getParentFile();
        if (!fileParent.exists()) {
          fileParent.mkdirs();
        }
        try {
          FileOutputStream fos = new FileOutputStream(file);
          fos.write(data);
          fos.flush();
          fos.close();
          //发送msg到主线程显示图片的缩略图
          Message msg = Message.obtain();
          // Sent only after the stream is closed, so the thumbnail loader reads a complete file;
          // obj carries the path that case 2 casts back to String.
          msg.what = 2;
          msg.obj = photoPath;
          handler.sendMessage(msg);
          addPhoto(photoPath, photoName);

          ImageLoader.insertImageToGallery(App.getInstance(), photoPath);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Camera.open() opens the first back-facing camera and returns null when there is none, which
   * the check below turns into a toast; each setting after that is applied only if the device
   * lists it as supported.
   */
  private void openCamera() {
    camera = Camera.open();
    if (camera == null) {
      showToast(R.string.toast_cannot_connect_to_camera);
      return;
    }
    Camera.Parameters parameters = camera.getParameters();
    //闪光灯设为自动模式
    List<String> flashModes = parameters.getSupportedFlashModes();
    // getSupportedFlashModes returns null on devices without a flash, hence the null check before
    // contains.
    if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
      parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
    }
    List<String> listFocusMode = parameters.getSupportedFocusModes();
    if (listFocusMode != null && listFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }
    List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
    if (null != supportedPreviewSizes && supportedPreviewSizes.size() > 0) {
      // sizeComparator orders the sizes widest first, so index 0 is the largest width: widths 640,
      // 1920, 1280 become 1920, 1280, 640, and 1920 is used.
      Collections.sort(supportedPreviewSizes, sizeComparator);
      Camera.Size size1 = supportedPreviewSizes.get(0);
      Camera.Size size2 = supportedPreviewSizes.size() >= 2 ? supportedPreviewSizes.get(1) : null;
      parameters.setPreviewSize(size1.width, size1.height);
    }
    List<Camera.Size> mSupportedPictureSizes = parameters.getSupportedPictureSizes();
    if (null != mSupportedPictureSizes && mSupportedPictureSizes.size() > 0) {
      Collections.sort(mSupportedPictureSizes, sizeComparator);
      Camera.Size size1 = mSupportedPictureSizes.get(0);
      Camera.Size size2 = mSupportedPictureSizes.size() >= 2 ? mSupportedPictureSizes.get(1) : null;
      // Pictures use the same widest-first choice, so each shot is taken at the largest supported
      // width.
      parameters.setPictureSize(size1.width, size1.height);
    }
    // Both 90s suit a portrait screen: setDisplayOrientation turns the on-screen preview, and
    // setRotation makes the camera record a 90-degree rotation for the JPEG.
    camera.setDisplayOrientation(90);
    parameters.setPictureFormat(ImageFormat.JPEG);
    parameters.setJpegQuality(100);
    parameters.setZoom(0);
    parameters.setRotation(90);
    // None of the settings above take effect until this call, because getParameters hands out a
    // separate Parameters object.
    camera.setParameters(parameters);
    // This only attaches the display; preview is started later by surfaceCreated, surfaceChanged,
    // message 1 or the picture callback.
    if (null != surfaceTakePhoto && null != surfaceTakePhoto.getHolder()) {
      try {
        camera.setPreviewDisplay(surfaceTakePhoto.getHolder());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Sorts by width alone, descending; heights are ignored, and because Collections.sort is stable,
   * sizes of equal width keep their list order.
   */
  Comparator<Camera.Size> sizeComparator = new Comparator<Camera.Size>() {
    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
      return rhs.width - lhs.width;
    }
  };

  /**
   * Nulling the field after release lets onResume and surfaceCreated open a fresh camera, and
   * makes a second call do nothing.
   */
  private void releaseCamera() {
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  /**
   * Adds the saved file to the session list and broadcasts "photo_selected" with its path and
   * name. It then asks the main thread to update the count and restart the preview.
   */
  private void addPhoto(String uri, String photoName) {
    UploadPhoto photo = new UploadPhoto();
    photo.setPhotoName(photoName);
    photo.setPhotoUri(uri);
    // A random UUID gives each photo its own id, even if two photos share a name.
    photo.setUuid(UUID.randomUUID().toString());
    photos.add(photo);

    // Receivers of "photo_selected" get checked=true plus the file path and name, and they must
    // use the exact "medio_info_*" key spellings.
    Intent intent = new Intent();
    intent.setAction("photo_selected");
    intent.putExtra("medio_info_checked", true);
    intent.putExtra("medio_info_url", photo.getPhotoUri());
    intent.putExtra("medio_info_name", photo.getPhotoName());
    activity.sendBroadcast(intent);
    // The count update and preview restart are queued on the handler because addPhoto is called
    // from the savePhoto Runnable.
    handler.sendEmptyMessage(1);
  }

  @Override protected void initViews() {
    // These callbacks handle a surface that appears after onResume: a null camera is opened, and
    // each create or resize re-attaches the holder and restarts preview.
    surfaceTakePhoto.getHolder().addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (null == surfaceHolder) {
          return;
        }
        if (camera == null) {
          openCamera();
        }
        // openCamera can still leave camera null when the device has no camera; in that case it
        // has already shown the toast.
        if (camera == null) {
          return;
        }
        try {
          camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
          e.printStackTrace();
        }
        camera.startPreview();
      }

      @Override
      public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        if (null == surfaceHolder || camera == null) {
          return;
        }
        // 停止预览效果
        camera.stopPreview();
        // 重新设置预览效果
        try {
          camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
          e.printStackTrace();
        }
        camera.startPreview();
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
      }
    });
    if (getArguments() != null) {
      albumId = getArguments().getLong("albumId");
      albumName = getArguments().getString("albumName");
    }
    // studyMode is read from the host activity's intent, not from the fragment arguments, and is
    // only passed on to the edit screen.
    studyMode = getActivity().getIntent().getBooleanExtra("study", false);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result other than OK leaves the list unchanged.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 101:
          photos.clear();
          photos = (ArrayList<UploadPhoto>) data.getExtras().getSerializable("uploadPhotos");
          if (photos.size() > 0) {
            // The thumbnail shows the last photo in the returned list; the count text is updated
            // but its visibility is left as it was.
            ImageLoader.loadFileWithOverride(activity, new File(photos.get(photos.size() - 1).getPhotoUri()), mPreviewIv, 130, 130);
            mCountTv.setText(photos.size() + "");
          } else {
            // An emptied list hides both views, and the thumbnail stays hidden until the next
            // message 2.
            mPreviewIv.setVisibility(View.GONE);
            mCountTv.setVisibility(View.GONE);
          }
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @OnClick({R.id.btn_capture, R.id.ib_back, R.id.iv_preview, R.id.ib_done})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_capture:
        if (camera == null) {
          break;
        }
        EventTracker.trackTakePhoto();
        // The button stays disabled until onPictureTaken runs, which keeps a second takePicture
        // from starting while one is pending.
        mCameraIb.setEnabled(false);
        camera.takePicture(null, null,
            new Camera.PictureCallback() {
              public void onPictureTaken(byte[] data, Camera camera) {
                savePhoto(data);
                mCameraIb.setEnabled(true);
                //为了实现拍照的效果，调用此方法，拍照后照片将会暂停在图像上，如需继续拍照，则需要重新startPreview()
                camera.startPreview();
              }
            });
        break;
      case R.id.ib_back:
        if (albumId != 0) {
          launchActivity(AlbumsActivity.class, true);
        } else {
          getActivity().finish();
        }
        break;
      case R.id.iv_preview:
        Bundle mBundle = new Bundle();
        mBundle.putInt("position", 0);
        mBundle.putSerializable("uploadPhotos", photos);
        mBundle.putLong("albumId", albumId);
        mBundle.putString("albumName", albumName);
        // The preview opens at position 0 with the whole list, and its result comes back as
        // request 101 in onActivityResult.
        launchActivityInternal(UploadPhotoPreviewActivity.class, mBundle, true, 101, false);
        break;
      case R.id.ib_done:
        // Done needs 1 to 9 photos: with 0 one toast is shown, with 10 or more the other, and the
        // screen stays open.
        if (photos.size() <= 0) {
          showToast(R.string.toast_photo_must_take);
          return;
        }
        if (photos.size() > 9) {
          showToast(R.string.toast_max_media);
          return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("mediaType", "typeImage");
        bundle.putSerializable("uploadPhotos", photos);
        bundle.putLong("albumId", albumId);
        bundle.putString("albumName", albumName);
        bundle.putBoolean("study", studyMode);
        launchActivity(EditPhotoBeforeUploadActivity.class, bundle, true);
        break;
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle bundle = new Bundle();
    bundle.putString("loadPhotoType", "typeUpload");
    bundle.putInt("position", position);
    bundle.putParcelableArrayList("schoolDetailPhotoList", photos);
    launchActivity(LocalPhotoActivity.class, bundle);
    // Returning false reports the long click to the AdapterView as not consumed.
    return false;
  }

  @Override
  public void onPause() {
    // Releasing frees the camera while the screen is paused, and clearing the handler drops any
    // queued count, thumbnail or preview message.
    releaseCamera();
    handler.removeCallbacksAndMessages(null);
    super.onPause();
  }

  @Override
  public void onResume() {
    // The camera is reopened on every resume because onPause always releases it.
    openCamera();
    super.onResume();
  }

}

/*
 * Shows one Photo from the fragment arguments. A video gets an inflated layout with a thumbnail, a
 * play button and a SurfaceView; anything else gets a zoomable PhotoView built in code. The host
 * activity must implement PathCallback: taps on the thumbnail or the play button send it
 * "startPlay". The host can then use getSurfaceView, isSurfaceReady, hideThumb and showThumb to
 * play the video in place. surfaceReady follows the SurfaceHolder callbacks, so the host can check
 * that the surface is live before drawing to it.
 */
package com.draralia.teacher.module.moment.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindDimen;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.infant.PathCallback;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoAndVideoPreviewFragment extends BaseFragment {

    private PathCallback infantCallback;
    private ImageView playButton;
    private Photo photo;
    private Context context;
    private SurfaceView surfaceView;
    private ImageView thumbImage;
    private RelativeLayout thumbLayout;
    @BindDimen(R.dimen.dp640)
    int imgHeight;
    @BindDimen(R.dimen.dp360)
    int imgWidth;

    /**
     * Static, so it is shared by every instance and holds whichever view was created last; each
     * onCreateView overwrites it.
     */
    private static View rootView2;

    /**
     * True from surfaceCreated until surfaceDestroyed; stays false for photos because no surface
     * exists.
     */
    private boolean surfaceReady = false;

    public PhotoAndVideoPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * The Photo is stored in the arguments as Serializable so it survives recreation; onCreate
     * reads it back under the same "photo" key.
     */
    public static PhotoAndVideoPreviewFragment newInstance(Photo photo) {
        PhotoAndVideoPreviewFragment fragment = new PhotoAndVideoPreviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("photo", photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreateView is overridden and builds the view itself.
        return 0;
    }

    /**
     * Decided from the main path getPhoto, not from the thumbnail.
     */
    private boolean isVideo() {
        return FileUtils.isVideoFile(photo.getPhoto());
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Only valid for videos; thumbLayout is null when a photo was shown.
     */
    public void hideThumb() {
        thumbLayout.setVisibility(View.GONE);
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public void showThumb() {
        thumbLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement PathCallback.
        infantCallback = (PathCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, a new empty Photo is used.
        if (getArguments() != null)
            photo = (Photo) getArguments().getSerializable("photo");
        else
            photo = new Photo();
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (isVideo()) {
            rootView2 = inflater.inflate(R.layout.fragment_photo_preview, container, false);
            thumbLayout = (RelativeLayout) rootView2.findViewById(R.id.rl_video_thumb);
            // The whole thumbnail area and the play button send the same "startPlay" request.
            thumbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    infantCallback.onPathReady("startPlay");
                }
            });
            playButton = (ImageView) rootView2.findViewById(R.id.ib_play);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    infantCallback.onPathReady("startPlay");
                }
            });
            thumbImage = (ImageView) rootView2.findViewById(R.id.iv_video_thumb);
            surfaceView = (SurfaceView) rootView2.findViewById(R.id.tv_video);
            final SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    surfaceReady = true;
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    surfaceReady = true;
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    surfaceReady = false;
                }
            });

            // With a thumbnail URL, Glide loads it through the application context and shows
            // img_place_holder until it arrives; otherwise only the placeholder is set.
            if (!TextUtils.isEmpty(photo.getThumb())) {
                showThumb();
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_place_holder);
                Glide.with(context.getApplicationContext())
                        .load(photo.getThumb()).apply(options).into(thumbImage);
            } else {
                thumbImage.setImageResource(R.drawable.img_place_holder);
            }
        } else {
            PhotoView ivPreview = new PhotoView(context);
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            // ic_placeholder is passed for both placeholder arguments of the loader.
            ImageLoader.loadCenterInsideWithPlaceholders(activity, photo.getPhoto(),
                    ivPreview, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            ivPreview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ivPreview.setLongClickable(true);

            rootView2 = ivPreview;
        }
        return rootView2;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onVisibleChanged(boolean isVisible) {
    }

}

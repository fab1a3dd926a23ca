/*
 * Shows LocalMedia items passed in the intent in a pager where each page can be checked or
 * unchecked. On back, it returns only the checked items as the result under the same extra key.
 * Every item starts checked. Each page picks a file path from the item's crop and compress state.
 * GIFs load as animated drawables into a PhotoView, and other images load as bitmaps; images
 * taller than three times their width go to a subsampling view for panning. Page selection updates
 * the "n/total" title and currentPosition, which the check toggle writes to.
 */
package com.draralia.teacher.module.infant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.luck.picturenew.lib.photoview.OnViewTapListener;
import com.luck.picturenew.lib.photoview.PhotoView;
import com.luck.picturenew.lib.tools.ScreenUtils;
import com.luck.picturenew.lib.widget.PreviewViewPager;
import com.luck.picturenew.lib.widget.longimage.ImageSource;
import com.luck.picturenew.lib.widget.longimage.ImageViewState;
import com.luck.picturenew.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreviewPicActivity extends BaseActivity implements
        Animation.AnimationListener {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.picture_left_back)
    ImageView picture_left_back;
    @BindView(R.id.picture_title)
    TextView tv_title;
    @BindView(R.id.ll_check)
    LinearLayout ll_check;
    @BindView(R.id.check)
    TextView check;
    @BindView(R.id.preview_pager)
    PreviewViewPager viewPager;
    /**
     * initViews replaces this with the list from the intent. The adapter reads through this field,
     * so it sees that list.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private SimpleFragmentAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Assigned after the pager is wired. It is compared with the scroll offset to decide which
     * page drives the check indicator.
     */
    private int screenWidth;
    private int currentPosition = 0;

    /**
     * Sets the title as position over total, so currentPosition 2 of 10 items shows "3/10". The
     * listener then keeps the title and currentPosition in step with page selection.
     */
    private void initViewPageAdapterData() {
        tv_title.setText((currentPosition + 1) + "/" + mediaList.size());
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                updateCheckState(position, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int i) {
                tv_title.setText((i + 1) + "/" + mediaList.size());
                currentPosition = i;
            }
        });
    }

    /**
     * Enables zoom, pan and quick scale with a 100 ms double-tap zoom. The bitmap is loaded with a
     * starting state of scale 0, center point (0,0) and orientation 0.
     */
    private void showLongImage(Bitmap bitmap, SubsamplingScaleImageView imageView) {
        imageView.setQuickScaleEnabled(true);
        imageView.setZoomEnabled(true);
        imageView.setPanEnabled(true);
        imageView.setDoubleTapZoomDuration(100);
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        imageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        imageView.setImage(
                ImageSource.cachedBitmap(bitmap),
                new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }

    /**
     * An item counts as long when its height exceeds three times its width. For example, 400x1300
     * gives 1300 > 1200, which is true, while 400x1200 is false. A null media gives false.
     */
    public static boolean isLongImage(LocalMedia media){
        return (media != null ? media.getHeight() > media.getWidth() * 3 : false);
    }
    /**
     * update select status
     */
    private void updateCheckState(int position, int positionOffsetPixels) {
        if(mediaList.size() > 0 && mediaList!= null){
            if (positionOffsetPixels < screenWidth / 2) {
                LocalMedia media = mediaList.get(position);
                check.setSelected(isSelected(media));
            } else {
                LocalMedia media = mediaList.get(position + 1);
                check.setSelected(isSelected(media));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The intent list becomes the adapter's data. Every item is marked checked, so the preview
        // opens with all items selected.
        mediaList = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        for (LocalMedia localMedia : mediaList) {
            localMedia.setChecked(true);
        }
        currentPosition = getIntent().getIntExtra("position", 0);
        inflater = LayoutInflater.from(this);
        initViewPageAdapterData();
        // screenWidth is set after the pager and its scroll listener are set up.
        screenWidth = ScreenUtils.getScreenWidth(this);
    }

    /**
     * Returns the item's checked flag.
     */
    public boolean isSelected(LocalMedia image) {
        if (image.isChecked()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_pictures;
    }

    /**
     * The check area flips both the check view's selected state and the flag of the item at
     * currentPosition, keeping the two in step. Back collects the checked items into the result,
     * sets RESULT_OK and finishes.
     */
    @OnClick({R.id.ll_check, R.id.picture_left_back})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_check) {
            if (!check.isSelected()) {
                check.setSelected(true);
                mediaList.get(currentPosition).setChecked(true);
            } else {
                check.setSelected(false);
                mediaList.get(currentPosition).setChecked(false);
            }
        } else if (id == R.id.picture_left_back) {
            // This intent carries only the result extra back to the caller.
            Intent intent = new Intent(hostActivity, PreviewPicActivity.class);
            List<LocalMedia> list = new ArrayList<>();
            for (LocalMedia media : mediaList) {
                if (media.isChecked()) {
                    list.add(media);
                }
            }
            intent.putExtra("previewSelectList", (Serializable) list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Mirrors the back arrow, so the hardware back key also returns the checked items.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(hostActivity, PreviewPicActivity.class);
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            if (media.isChecked()) {
                list.add(media);
            }
        }
        intent.putExtra("previewSelectList", (Serializable) list);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Inflates a fresh page view for each position without recycling. destroyItem removes it from
     * the container, and isViewFromObject matches pages by identity.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = inflater.inflate(R.layout.picturenew_image_preview, container, false);
            PhotoView imageView = (PhotoView) contentView.findViewById(R.id.preview_image);
            final SubsamplingScaleImageView longImageView = (SubsamplingScaleImageView)
                    contentView.findViewById(R.id.longImg);

            // Path choice: cut but not compressed uses the cut path; any compressed item uses the
            // compress path; otherwise the original path is used. A cut and compressed item
            // therefore loads its compress path.
            LocalMedia media = mediaList.get(position);
            if (media != null) {
                String url;
                String mimeType = media.getMimeType();
                if (media.isCut() && !media.isCompressed()) {
                    url = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    url = media.getCompressPath();
                } else {
                    url = media.getPath();
                }
                // The loading indicator is shown only for http paths. Both loaders call
                // hideLoading on success and on failure.
                if(PictureMimeType.isHasHttp(url)){
                    showLoading();
                }
                boolean eqGif = PictureMimeType.isGif(mimeType);
                final boolean isLongImag = isLongImage(media);
                // A GIF always uses the PhotoView even when it is long. Only a long non-GIF uses
                // the subsampling view.
                imageView.setVisibility((!isLongImag || eqGif) ? View.VISIBLE : View.GONE);
                longImageView.setVisibility((isLongImag && !eqGif) ? View.VISIBLE : View.GONE);
                // Uncompressed GIFs load as animated drawables at 480x800, high priority and
                // without disk cache. A compressed GIF falls through to the bitmap branch.
                if (eqGif && !media.isCompressed()) {
                    RequestOptions gifOptions = new RequestOptions()
                            .override(480, 800)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(PreviewPicActivity.this.hostActivity)
                            .asGif()
                            .apply(gifOptions)
                            .load(url)
                            .listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstRessource) {
                                    hideLoading();
                                    // Returning false lets Glide go on and deliver the resource or
                                    // error to the target itself.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean
                                        isFirstResource) {
                                    hideLoading();
                                    return false;
                                }

                            })
                            .into(imageView);
                } else {
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(PreviewPicActivity.this.hostActivity)
                            .asBitmap()
                            .load(url)
                            .apply(options)
                            .into(new SimpleTarget<Bitmap>(480, 800) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    hideLoading();
                                    // Same long-image test as the visibility choice above, so the
                                    // bitmap goes to whichever view is visible.
                                    if (isLongImag && !eqGif) {
                                        showLongImage(resource, longImageView);
                                    } else {
                                        imageView.setImageBitmap(resource);
                                    }

                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    hideLoading();
                                }
                            });
                }
                // Tapping either view finishes with an exit animation. Unlike back, no selection
                // result is set on this path.
                imageView.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                        overridePendingTransition(0, R.anim.a3);
                    }
                });
                longImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(0, R.anim.a3);
                    }
                });

            }
            // Adds the page view at index 0 and returns it as the key matched in isViewFromObject.
            container.addView(contentView, 0);
            return contentView;
        }


    }
}

/*
 * Full-screen image viewer that reads a list of image URLs and a start index from the launching
 * Intent. It builds one page per URL up front, loads each image with Glide, and shows the pages in
 * a ViewPager with a one-based "current/total" counter. The adapter only attaches and detaches
 * these prebuilt views, held in imageViews, and a page-change listener keeps the counter in step.
 * Tapping any page finishes the activity.
 */
package com.draralia.teacher.module.teacherdevelop.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailImageActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    CustomerViewPager viewPager;
    @BindView(R.id.tv_num_tags)
    CustomerTextView tvNumTags;
    private ArrayList<String> imageUrls;
    private List<View> imageViews; // 图片页面列表
    /**
     * Used only as the temporary holder for the page being built in the loop.
     */
    private View currentItemView;

    /**
     * 初始化视图
     */
    private void initView() {
        // A missing or empty "images" extra leaves the pager without an adapter and the counter
        // unset.
        imageUrls = getIntent().getStringArrayListExtra("images");

        if (imageUrls != null && imageUrls.size() > 0) {
            imageViews = new ArrayList<View>();

            // 初始化图片页面列表
            for (int i = 0; i < imageUrls.size(); i++) {
                // Inflated with no parent, so the page gets its layout params only when the pager
                // adds it.
                currentItemView = LayoutInflater.from(hostActivity).inflate(R.layout.item_img_goods, null);
                ImageView imageView = currentItemView.findViewById(R.id.iv_goods_details);
                // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's
                // disk cache.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(hostActivity).load(imageUrls.get(i)).apply(options).into(imageView);
                imageViews.add(currentItemView);
            }
            // 设置ViewPager的适配器和监听事件
            viewPager.setAdapter(new ImagePagerAdapter());
            viewPager.addOnPageChangeListener(pageChangeListener);
            // The counter is one-based, so start index 2 of 5 images shows "3/5". It is written
            // here because selecting item 0, which is already current, fires no onPageSelected.
            tvNumTags.setText((getIntent().getIntExtra("position",0)+1)+"/"+String.valueOf(imageUrls.size()));

            viewPager.setCurrentItem(getIntent().getIntExtra("position",0));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Called from the base class's view setup; it relies on viewPager and tvNumTags already
        // being bound.
        initView();
    }


    /**
     * ViewPager切换事件监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Converts the zero-based page index to the one-based counter text, for example page 0
            // of 4 shows "1/4".
            tvNumTags.setText(String.valueOf(position + 1) + "/"
                    + String.valueOf(imageUrls.size()));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };

    /**
     * ViewPager的适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count equals the number of URLs, since one view was built for each.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own view because instantiateItem returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in imageViews so the same instance can be added again
            // when the page comes back.
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View imageView = imageViews.get(position);
            // The listener is set each time the page is attached, and a tap anywhere on it closes
            // the viewer.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView);
            return imageView;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail_image;
    }
}

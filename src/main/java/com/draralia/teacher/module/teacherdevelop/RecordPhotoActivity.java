/*
 * Full-screen pager over the photo paths passed in the intent. It opens at the given index and
 * shows a one-based position title. Each path gets its own inflated page, with the image loaded
 * center-inside. The delete button is hidden when isShowDelete is false. Delete removes the
 * current path, rebuilds every page, steps the index back and posts a CountHolder with the removed
 * index, then closes the screen once no photos remain. PhotoPagerAdapter serves the views list and
 * reports pages it no longer holds as POSITION_NONE, so the pager drops them after a rebuild.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.d.CountHolder;
import com.draralia.teacher.module.teacherdevelop.service.ResizeImageView;
import com.draralia.teacher.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecordPhotoActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_photoTitle)
    TextView photoTitle;
    @BindView(R.id.text_delete)
    TextView tvDelete;

    private PhotoPagerAdapter pagerAdapter;
    /**
     * Pages in the same order as photoPaths, one per path. The two lists must stay the same length
     * for the title and the pager to agree.
     */
    private List<View> views = new ArrayList<>();
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Index of the shown page. It is set from the intent, updated on each page selection and used
     * as the removal index on delete.
     */
    private int currentIndex = 0;
    private boolean showDelete = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_list_record_teacher_dev;
    }

    private void initView() {
        Intent intent = getIntent();
        // The photos extra must be present, since its list is added as is.
        photoPaths.addAll(intent.getStringArrayListExtra("photos"));
        currentIndex = intent.getIntExtra("index", 0);
        showDelete = intent.getBooleanExtra("isShowDelete", true);
        if (showDelete) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        for (String photoPath : photoPaths) {
            View view = getLayoutInflater().inflate(R.layout.layout_image_select, null);
            ResizeImageView iv = view.findViewById(R.id.iv_pic);
            ImageLoader.loadCenterInside(hostActivity, photoPath, iv);
            views.add(view);
        }
        pagerAdapter = new PhotoPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The title is one-based: position 0 of 4 photos shows "1/4".
                photoTitle.setText((position + 1) + "/" + photoPaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        photoTitle.setText((currentIndex + 1) + "/" + photoPaths.size());
        // Moving to the start index may fire onPageSelected, which writes the same title again.
        viewPager.setCurrentItem(currentIndex);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    @OnClick({R.id.text_delete, R.id.iv_photoBack})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_delete:
                CountHolder countHolder = new CountHolder();
                // The count is taken before currentIndex is stepped back, so listeners receive the
                // index of the removed photo.
                countHolder.setCount(currentIndex);
                photoPaths.remove(currentIndex);
                // All pages are rebuilt from the shortened path list instead of removing one view,
                // which keeps views aligned with photoPaths.
                views.clear();
                for (String photoPath : photoPaths) {
                    View view = getLayoutInflater().inflate(R.layout.layout_image_select, null);
                    ResizeImageView iv = view.findViewById(R.id.iv_pic);
                    ImageLoader.loadCenterInside(hostActivity, photoPath, iv);
                    views.add(view);
                }
                // After a delete the previous photo is shown. Deleting the first photo keeps index
                // 0, which now holds the photo that followed it. For example, deleting index 2 of
                // 4 moves to index 1 and shows "2/3". The index is stepped before the pager hears
                // of the change, because the pager may then select a page itself.
                if (currentIndex == 0) {
                    currentIndex = 0;
                } else {
                    currentIndex = currentIndex - 1;
                }
                pagerAdapter.setViews(views);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentIndex);
                photoTitle.setText((currentIndex + 1) + "/" + photoPaths.size());
                postEvent(countHolder);
                // Deleting the only photo empties the list, so the screen closes after the event
                // is posted.
                if (photoPaths == null || photoPaths.size() == 0) {
                    finish();
                }
                break;
            case R.id.iv_photoBack:
                finish();
                break;
        }
    }

    public class PhotoPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public PhotoPagerAdapter(List<View> pages) {
            super();
            this.pages = pages;
        }

        /**
         * Swaps in a new page list and notifies the pager, which then asks getItemPosition about
         * each page it currently holds.
         */
        private void setViews(List<View> views) {
            pages = views;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Views from before a rebuild are not in the new list, so indexOf returns -1.
            // POSITION_NONE then makes the pager destroy and re-create those pages. The default
            // POSITION_UNCHANGED would keep the old pages on screen.
            int index = pages.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which isViewFromObject compares by identity.
            container.addView(pages.get(position));// 添加页卡
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

/*
 * Lets the user page through photos chosen for upload, delete any of them, and then either move on
 * to the editing screen or hand the remaining list back to the caller. initViews reads the
 * UploadPhoto list, the starting index and the album details from the extras. init derives a
 * parallel list of URIs for the full-size pager, while a horizontal thumbnail strip shares the
 * UploadPhoto list itself. currentIndex links the two views: page changes and thumbnail taps set
 * it, and the delete button removes the entry at that index from both lists. Leaving by the back
 * key, the back arrow or deleting the last photo puts the current list into the result under
 * "uploadPhotos".
 */
package com.draralia.teacher.module.moment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.HorizontalPhotoAdapter;
import com.draralia.teacher.module.moment.adapter.UploadPhotoPagerAdapter;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.view.HorizontalListView;

import java.util.ArrayList;

public class UploadPhotoPreviewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.horizon_listview)
    HorizontalListView mListView;

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.img_delete)
    ImageView imgDelete;

    @BindView(R.id.gvp_gallery)
    ViewPager photoShowGallery;

    /**
     * Kept index-aligned with photos; the pager shows this list, so both lists must shrink
     * together on delete.
     */
    private ArrayList<String> photoUris;
    private ArrayList<UploadPhoto> photos;
    private int currentIndex;
    private UploadPhotoPagerAdapter pagerAdapter;
    private HorizontalPhotoAdapter listAdapter;
    /**
     * The album id and name are passed through unchanged to the editing screen.
     */
    private long albumId = 0;
    private String albumName = "";

    /**
     * Sets RESULT_OK with the list as it now stands and closes the screen, so the caller sees any
     * deletions made here.
     */
    private void returnResult() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putSerializable("uploadPhotos", photos);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Requires photos to be set; the URIs are added in the same order, so pager index i and list
     * index i name the same photo.
     */
    private void init() {
        photoUris = new ArrayList<>();
        for (UploadPhoto item : photos) {
            photoUris.add(item.getPhotoUri());
        }
        pagerAdapter = new UploadPhotoPagerAdapter(hostActivity, photoUris);
        pagerAdapter.setPageListener(new UrlPagerAdapter.UrlPageListener() {
            @Override
            public void onPageSelected(int position) {
                UploadPhotoPreviewActivity.this.updatePageTitle();
            }
        });
        Animation animation = AnimationUtils.loadAnimation(hostActivity, R.anim.backzoomin);
        photoShowGallery.startAnimation(animation);
        photoShowGallery.setVerticalFadingEdgeEnabled(false);
        photoShowGallery.setHorizontalFadingEdgeEnabled(false);
        photoShowGallery.setAdapter(pagerAdapter);
        photoShowGallery.setCurrentItem(currentIndex);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentIndex = bundle.getInt("position");
            // The strip adapter and init both work on photos, so it has to be read before either
            // of them runs.
            photos = (ArrayList<UploadPhoto>) bundle.getSerializable("uploadPhotos");
            albumId = bundle.getLong("albumId");
            albumName = bundle.getString("albumName");
        }
        mListView.setOnItemClickListener(this);
        listAdapter = new HorizontalPhotoAdapter(hostActivity, photos);
        mListView.setAdapter(listAdapter);
        init();
    }

    public void updatePageTitle() {
        currentIndex = photoShowGallery.getCurrentItem();
        // Example: at index 0 of three photos, the title reads 1/3.
        mTitleTv.setText((currentIndex + 1) + "/" + photos.size());
    }

    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }

    @OnClick({R.id.iv_photoBack, R.id.ib_done, R.id.img_delete})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photoBack:
                returnResult();
                break;
            case R.id.ib_done:
                // Proceeds only with one to nine photos; an empty list or more than nine shows a
                // toast and leaves the user on this screen.
                if (photos == null || photos.size() <= 0) {
                    showToast(R.string.toast_photo_must_take);
                } else if (photos.size() > 9) {
                    showToast(R.string.toast_max_media);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("mediaType", "typeImage");
                    bundle.putSerializable("uploadPhotos", photos);
                    bundle.putLong("albumId", albumId);
                    bundle.putString("albumName", albumName);
                    startActivityWithBundle(EditPhotoBeforeUploadActivity.class, bundle);
                }
                break;
            case R.id.img_delete:
                // Removes the photo on screen from both lists and refreshes both adapters.
                UploadPhoto photo = photos.get(currentIndex);
                String photoUri = photoUris.get(currentIndex);
                photoUris.remove(photoUri);
                pagerAdapter.notifyDataSetChanged();
                photos.remove(photo);
                listAdapter.notifyDataSetChanged();
                if (photos.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    photoShowGallery.setVisibility(View.VISIBLE);
                    imgDelete.setVisibility(View.VISIBLE);
                    mTitleTv.setVisibility(View.VISIBLE);
                    // If the deleted photo was the last one, the index steps back by one. For
                    // example, deleting the fifth of five leaves index 4 equal to the new size 4,
                    // so it moves to 3 and the title reads 4/4.
                    if (currentIndex == photos.size()) {
                        currentIndex = currentIndex - 1;
                        photoShowGallery.setCurrentItem(currentIndex);
                        mTitleTv.setText(photos.size() + "/" + photos.size());
                    } else {
                        photoShowGallery.setCurrentItem(currentIndex);
                        mTitleTv.setText((currentIndex + 1) + "/" + photos.size());
                    }
                } else {
                    // With no photos left, every gallery view is hidden.
                    mListView.setVisibility(View.GONE);
                    photoShowGallery.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    mTitleTv.setVisibility(View.GONE);
                }
                // An empty list ends the screen and returns the empty result.
                if (photoUris.size() <= 0 ) {
                    returnResult();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A thumbnail tap jumps the pager to the same index, since the strip and the pager list
        // photos in the same order.
        photoShowGallery.setCurrentItem(i);
        currentIndex = i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_photo_preview;
    }
}

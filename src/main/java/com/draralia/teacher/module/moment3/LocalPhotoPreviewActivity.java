/*
 * Shows local photos full screen in a ViewPager, with a check mark per photo and a running count
 * of checked photos. In local mode ("typeLocal" or no type) initViews loads a LocalMedia array
 * from the JSON preference "allPhoto". init then builds the parallel path list and adapter and
 * sends message 1011, whose handler attaches the adapter and moves to the start position. position
 * is the shared cursor: it comes from the extras, onPageChanged updates it, and refreshCheckState
 * and the check toggle read it. Toggling posts a PhotoSelection event; finishing sends the checked
 * photos to ObservationActivity.
 */
package com.draralia.teacher.module.moment3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AlbumModel;
import com.draralia.teacher.model.Media;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment3.event.PhotoSelection;
import com.draralia.teacher.module.moment3.adapter.LocalPhotoPagerAdapter;
import com.draralia.teacher.module.observation.ObservationActivity;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.JsonUtils;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;

public class LocalPhotoPreviewActivity extends BaseActivity {
    @BindView(R.id.tv_photoTitle)
    TextView photoTitle;
    @BindView(R.id.rl_img_desc)
    RelativeLayout mPhotoDesc;
    @BindView(R.id.rl_action_bar)
    RelativeLayout mActionBar;
    @BindView(R.id.tv_img_date)
    TextView mPhotoDate;
    @BindView(R.id.tv_img_comments)
    TextView mPhotoComments;
    @BindView(R.id.gvp_gallery)
    ViewPager photoShowGallery;
    @BindView(R.id.text_download)
    TextView textDownload;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_sure)
    ImageView ivSure;

    private LocalPhotoPagerAdapter adapter;

    /**
     * Index of the shown page in localMediaList; refreshCheckState calls get(position), so the
     * list must hold an item there.
     */
    private int position;
    /**
     * Built in the same order as localMediaList, so a pager index is also a list index.
     */
    private ArrayList<String> photoPaths;

    private String loadPhotoType;
    private ArrayList<Media> mediaList = new ArrayList<>();
    private ArrayList<LocalMedia> localMediaList = new ArrayList<>();

    /**
     * Read from the extras and forwarded unchanged when finishing.
     */
    private boolean isFromOther = false, isFromAlbum = false;
    private com.draralia.teacher.model.Class currentClass;
    private ArrayList<Student> studentList = new ArrayList<>();
    private AlbumModel album;

    /**
     * Sets the check icon for the current photo and counts every checked photo in the list; for
     * example, five photos with two checked show "2".
     */
    private void refreshCheckState(){
        if(localMediaList.get(position).isChecked()){
            ivSure.setImageResource(R.drawable.ic_select_moment3);
        }else{
            ivSure.setImageResource(R.drawable.ic_unselect_moment3);
        }
        int number = 0;
        for(LocalMedia media : localMediaList){
            if(media.isChecked()) number += 1;
        }
        tvNumber.setText(number+"");
    }

    private void initLayout() {
        init();
    }

    /**
     * Copies each LocalMedia path into photoPaths in list order, then sends message 1011 so the
     * handler attaches the adapter.
     */
    private void init() {
        photoPaths = new ArrayList<>();
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(loadPhotoType) || loadPhotoType.equals("typeLocal")) {
            // paths of the local photos
            for (LocalMedia media : localMediaList) {
                list.add(media.getPath());
            }
            photoPaths.addAll(list);
        } else if (loadPhotoType.equals("typeUpload")) {
        }
        adapter = new LocalPhotoPagerAdapter(hostActivity, photoPaths, true);
        // The position passed to the listener is not used; onPageChanged reads the current item
        // from the pager instead.
        adapter.setPageListener(new UrlPagerAdapter.UrlPageListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged();
            }
        });
        // The adapter is attached by the handler when the message is processed, not inside this
        // call.
        handler.sendEmptyMessage(1011);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    // Plays the zoom-in animation on the pager, attaches the adapter and jumps to
                    // the start page taken from the extras.
                    Animation anima = AnimationUtils.loadAnimation(hostActivity, R.anim.backzoomin);
                    photoShowGallery.startAnimation(anima);
                    photoShowGallery.setVerticalFadingEdgeEnabled(false);
                    photoShowGallery.setHorizontalFadingEdgeEnabled(false);
                    int i = position;
                    photoShowGallery.setAdapter(adapter);
                    photoShowGallery.setCurrentItem(i);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            loadPhotoType = mBundle.getString("loadPhotoType");
            currentClass = mBundle.getParcelable("class");

            isFromOther = mBundle.getBoolean("isFromOther",false);
            isFromAlbum = mBundle.getBoolean("isFromAlbum", false);

            // The student list is read only when isFromOther and the album only when isFromAlbum;
            // otherwise they keep their defaults (an empty list, null) and those are forwarded.
            if (isFromOther)
                studentList = mBundle.getParcelableArrayList("student");

            if (isFromAlbum)
                album = mBundle.getParcelable("album");

            if (TextUtils.isEmpty(loadPhotoType) || loadPhotoType.equals("typeLocal")) {
                position = mBundle.getInt("position");
                // The "allPhoto" preference holds the photo list as JSON; if parsing yields null,
                // the list stays empty.
                LocalMedia[] allPhotoInit = JsonUtils.fromJsonString(PreferenceFacade.getString("allPhoto"), LocalMedia[].class);
                localMediaList = new ArrayList<>();
                if(allPhotoInit != null)
                    localMediaList.addAll(Arrays.asList(allPhotoInit));

                // init reads localMediaList, so it must run after the list is filled.
                initLayout();
            } else if (loadPhotoType.equals("typeUpload")) {
                // Upload mode takes both the position and the list from the extras.
                position = mBundle.getInt("position");
                localMediaList = mBundle.getParcelableArrayList("schoolDetailPhotoList");
            }
        }
        mPhotoDesc.setVisibility(View.GONE);
        mPhotoDate.setVisibility(View.GONE);
        mPhotoComments.setVisibility(View.GONE);
        textDownload.setVisibility(View.GONE);

        // Runs after setup in either mode, so the icon and count match the start position.
        refreshCheckState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_localphoto_preview;
    }

    /**
     * Both branches produce the same title; for example, position 2 in a list of 7 shows "3/7".
     */
    public void onPageChanged() {
        position = photoShowGallery.getCurrentItem();
        refreshCheckState();
        if (TextUtils.isEmpty(loadPhotoType) || loadPhotoType.equals("typeLocal")) {
            photoTitle.setText((position + 1) + "/" + localMediaList.size());
        } else if (loadPhotoType.equals("typeUpload")) {
            photoTitle.setText((position + 1) + "/" + localMediaList.size());
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_photoBack, R.id.ll_finish, R.id.iv_sure})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:// close image
                finish();
                break;
            case R.id.iv_photoBack://back
                finish();
                break;
            case R.id.iv_sure:
                // Flips the current photo's checked flag and posts a PhotoSelection carrying its
                // path and new state, then refreshes the icon and count.
                if(localMediaList.get(position).isChecked()){
                    localMediaList.get(position).setChecked(false);
                    PhotoSelection selection1 = new PhotoSelection();
                    selection1.setPath(localMediaList.get(position).getPath());
                    selection1.setChecked(false);
                    postEvent(selection1);
                }else{
                    localMediaList.get(position).setChecked(true);
                    PhotoSelection selection2 = new PhotoSelection();
                    selection2.setPath(localMediaList.get(position).getPath());
                    selection2.setChecked(true);
                    postEvent(selection2);
                }
                refreshCheckState();
                break;
            case R.id.ll_finish:
                // Tags hold indexes in localMediaList, not in the selection, so checked photos at
                // indexes 1 and 4 get tags 1 and 4.
                ArrayList<LocalMedia> selectPics = new ArrayList<>();
                ArrayList<RecordMedia> mediaeeeList = new ArrayList<>();
                int sum = 0;
                for(int j=0; j<localMediaList.size(); j++) {
                    if (localMediaList.get(j).isChecked()) {
                        selectPics.add(localMediaList.get(j));
                        LocalMedia media = localMediaList.get(j);
                        RecordMedia recordMedia = new RecordMedia();
                        recordMedia.setPath(media.getPath());
                        recordMedia.setCompressed(media.isCompressed());
                        recordMedia.setCompressPath(media.getCompressPath());
                        recordMedia.setTag(j);
                        mediaeeeList.add(recordMedia);
                        sum++;
                    }
                }
                // With nothing checked, a toast is shown and the screen stays open.
                if(sum == 0){
                    Toast.makeText(hostActivity, "没有选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(hostActivity, ObservationActivity.class);
                intent.putParcelableArrayListExtra("selectPics", selectPics);
                intent.putParcelableArrayListExtra("pictures", mediaeeeList);
                intent.putExtra("class", currentClass);
                intent.putExtra("isFromOther", isFromOther);
                intent.putExtra("isFromAlbum", isFromAlbum);
                intent.putExtra("album", album);
                intent.putParcelableArrayListExtra("student", studentList);
                // Starts ObservationActivity with the checked items and the forwarded extras, then
                // finishes so back skips this preview.
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}

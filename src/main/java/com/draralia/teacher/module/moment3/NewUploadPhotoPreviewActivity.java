/*
 * Shows full-screen pages and a thumbnail strip for a list of UploadPhoto objects passed in
 * through the intent. The user can flag photos, delete them, and either return the edited list or
 * send the flagged ones on to ObservationActivity. The current index lives in the position field.
 * Every navigation path (page change, thumbnail tap, deletion) writes it and then refreshes the
 * flag icon, the counter and the thumbnail highlight. The pager is fed photoUris, a list of URIs
 * built from uploadPhotos in the same order, so both lists must be edited together.
 */
package com.draralia.teacher.module.moment3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AlbumModel;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment3.adapter.HorizontalPhotoAdapter;
import com.draralia.teacher.module.moment3.adapter.PhotoPagerAdapter;
import com.draralia.teacher.module.observation.ObservationActivity;
import com.draralia.teacher.module.portfolio.adapter.UrlPagerAdapter;
import com.draralia.teacher.view.HorizontalListView;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;

public class NewUploadPhotoPreviewActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.horizon_listview)
    HorizontalListView mListView;
    private HorizontalPhotoAdapter thumbnailAdapter;

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Index of the photo shown in the pager; shared by onPageChanged, onItemClick and the delete
     * branch, and used to index both uploadPhotos and photoUris.
     */
    private int position;
    /**
     * Deserialized from the intent and handed by reference to the thumbnail adapter, so removals
     * here show in the strip after notifyDataSetChanged.
     */
    private ArrayList<UploadPhoto> uploadPhotos;
    @BindView(R.id.gvp_gallery)
    ViewPager photoShowGallery;
    @BindView(R.id.ib_done)
    ImageButton ibDone;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private ArrayList<RecordMedia> records = new ArrayList<>();
    private boolean fromOther = false;
    private boolean fromAlbum = false;
    private ArrayList<Student> students = new ArrayList<>();
    /**
     * Parallel to uploadPhotos: index i of both lists refers to the same photo.
     */
    private ArrayList<String> photoUris;
    private Class clazz;
    private AlbumModel album;

    // The "failed" flag of an UploadPhoto serves as its selection state on this screen.
    private void refreshSelection() {
        // The done button's icon reflects only the photo at position.
        if (uploadPhotos.get(position).isFailed()) {
            ibDone.setBackgroundResource(R.drawable.ic_select_moment3);
        } else {
            ibDone.setBackgroundResource(R.drawable.ic_unselect_moment3);
        }

        // Counts every flagged photo in the list, not only the current one; with three of five
        // flagged the counter reads "3".
        int number = 0;
        for (int i = 0; i < uploadPhotos.size(); i++) {
            if (uploadPhotos.get(i).isFailed()) {
                number++;
            }
        }
        tvNumber.setText(number + "");
    }

    /**
     * Packs the whole list, flags and deletions included, under the "uploadPhotos" key as
     * RESULT_OK data and closes the screen, so a caller that started it for a result receives the
     * edited list.
     */
    private void returnResult() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putSerializable("uploadPhotos", uploadPhotos);
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void init() {
        // Rebuilt from uploadPhotos on each call, so its order matches the list at that moment.
        photoUris = new ArrayList<>();
        for (UploadPhoto p: uploadPhotos) {
            photoUris.add(p.getPhotoUri());
        }
        pagerAdapter = new PhotoPagerAdapter(hostActivity, photoUris);
        // Page selections reported through the adapter's listener run onPageChanged, which syncs
        // position and the rest of the UI to the pager.
        pagerAdapter.setPageListener(new UrlPagerAdapter.UrlPageListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged();
            }
        });
        Animation anim = AnimationUtils.loadAnimation(hostActivity, R.anim.backzoomin);
        photoShowGallery.startAnimation(anim);
        photoShowGallery.setVerticalFadingEdgeEnabled(false);
        photoShowGallery.setHorizontalFadingEdgeEnabled(false);
        photoShowGallery.setAdapter(pagerAdapter);
        // Opens on the page the caller chose; this has to follow setAdapter, since the pager has
        // no pages before that.
        photoShowGallery.setCurrentItem(position);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The start index seeds both the pager page and the thumbnail highlight, so it must
            // lie within uploadPhotos.
            position = bundle.getInt("position");
            uploadPhotos = (ArrayList<UploadPhoto>) bundle.getSerializable("uploadPhotos");

            bundle.getLong("albumId");
            bundle.getString("albumName");
            clazz = bundle.getParcelable("class");
            fromAlbum = bundle.getBoolean("isFromAlbum");
            fromOther = bundle.getBoolean("isFromOther");
            students = bundle.getParcelableArrayList("student");
            album = bundle.getParcelable("album");
        }
        mListView.setOnItemClickListener(this);
        // The thumbnail adapter gets the same list object and starting index, so its highlight
        // matches the first page.
        thumbnailAdapter = new HorizontalPhotoAdapter(hostActivity, uploadPhotos, position);
        mListView.setAdapter(thumbnailAdapter);
        init();
        refreshSelection();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_photo_preview_new;
    }

    public void onPageChanged() {
        position = photoShowGallery.getCurrentItem();
        refreshSelection();
        // The title is one-based: position 2 in a list of 5 shows "3/5".
        mTitleTv.setText(position + 1 + "/" + uploadPhotos.size());
        thumbnailAdapter.setSelectedPosition(position);
    }

    @Override
    public void onBackPressed() {
        // returnResult sets the result and finishes before the default back handling runs.
        returnResult();
        super.onBackPressed();
    }


    @OnClick({R.id.img_delete, R.id.iv_photoBack,
            R.id.ib_done, R.id.rl_finish})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_done:
                // Toggles the flag of the current photo, then redraws the button and the counter.
                if (uploadPhotos.get(position).isFailed()) {
                    uploadPhotos.get(position).setFailed(false);
                } else {
                    uploadPhotos.get(position).setFailed(true);
                }
                refreshSelection();
                break;
            case R.id.iv_photoBack:
                returnResult();
                break;
            case R.id.img_delete:
                // The photo object and its URI string are read at position first and then removed
                // by value from their lists.
                UploadPhoto photoData = uploadPhotos.get(position);
                String path = photoUris.get(position);
                photoUris.remove(path);
                // PhotoPagerAdapter answers POSITION_NONE for every page, so this notify makes the
                // pager rebuild all pages from the shortened list.
                pagerAdapter.notifyDataSetChanged();

                uploadPhotos.remove(photoData);
                thumbnailAdapter.notifyDataSetChanged();
                if (uploadPhotos.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    photoShowGallery.setVisibility(View.VISIBLE);
                    imgDelete.setVisibility(View.VISIBLE);
                    mTitleTv.setVisibility(View.VISIBLE);
                    // If the last photo was deleted, position now equals the size and steps back
                    // one: deleting index 4 of 5 leaves 4 photos, position 3 and the title "4/4".
                    // Otherwise position stays put and now points at the photo that followed the
                    // deleted one.
                    if (position == uploadPhotos.size()) {
                        position = position - 1;
                        photoShowGallery.setCurrentItem(uploadPhotos.size() - 1);
                        mTitleTv.setText(uploadPhotos.size() + "/" + uploadPhotos.size());
                    } else {
                        photoShowGallery.setCurrentItem(position);
                        mTitleTv.setText(position + 1 + "/" + uploadPhotos.size());
                    }
                } else {
                    mListView.setVisibility(View.GONE);
                    photoShowGallery.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    mTitleTv.setVisibility(View.GONE);
                }

                // With nothing left, the screen returns the empty list as its result and closes.
                if (photoUris.size() <= 0) {
                    returnResult();
                    finish();
                }
                break;
            case R.id.rl_finish:
                // Builds a LocalMedia for each flagged photo, using the photo URI as both the path
                // and the compress path.
                selectedMedia.clear();
                for(int i = 0; i < uploadPhotos.size(); i++) {
                    if (uploadPhotos.get(i).isFailed()) {
                        LocalMedia media = new LocalMedia();
                        media.setPath(uploadPhotos.get(i).getPhotoUri());
                        media.setCompressPath(uploadPhotos.get(i).getPhotoUri());

                        selectedMedia.add(media);
                    }
                }
                // If no photo is flagged, a toast asks the user to pick one and nothing is
                // started.
                if (selectedMedia.size() <= 0) {
                    showToastText("请选择上传的图片");
                    break;
                }

                // Creates one RecordMedia per selected item, tagged with its index in the
                // selection (0, 1, 2…) rather than its index in uploadPhotos.
                records.clear();
                for (int i = 0; i < selectedMedia.size(); i++) {
                    final LocalMedia localMedia = selectedMedia.get(i);
                    RecordMedia m = new RecordMedia();
                    m.setPath(localMedia.getPath());
                    m.setCompressed(localMedia.isCompressed());
                    m.setCompressPath(localMedia.getCompressPath());
                    m.setTag(i);
                    records.add(m);
                }

                // ObservationActivity receives both lists plus the class, source flags, album and
                // students read from the incoming extras; this screen is not finished here.
                Intent intent = new Intent(hostActivity, ObservationActivity.class);
                intent.putParcelableArrayListExtra("selectPics", selectedMedia);
                intent.putParcelableArrayListExtra("pictures", records);
                intent.putExtra("class", clazz);
                intent.putExtra("isFromOther", fromOther);
                intent.putExtra("isFromAlbum", fromAlbum);
                intent.putExtra("album",album);
                intent.putParcelableArrayListExtra("student", students);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A thumbnail tap moves the pager and sets position directly, then redraws the highlight,
        // the flag icon and the counter.
        photoShowGallery.setCurrentItem(position);
        this.position = position;

        thumbnailAdapter.setSelectedPosition(position);
        refreshSelection();
    }
}

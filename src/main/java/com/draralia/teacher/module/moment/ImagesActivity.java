/*
 * Lets the user pick one JPEG or PNG image from the device media store and hands its path back to
 * the calling screen. initViews sets up a four-column grid and its tap handler, then starts a
 * background query that groups images by parent folder name into folderImagesMap. When the query
 * ends, the UI thread refills imageGroups (an all-images entry followed by one entry per folder)
 * and imageList, sorted by descending media id. The group popup swaps imageList between one folder
 * and all images. Tapping a grid item opens a preview popup whose send button returns the path and
 * finishes.
 */
package com.draralia.teacher.module.moment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.ImageGroup;
import com.draralia.teacher.model.ImageInfo;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.ImageAdapter;
import com.draralia.teacher.module.moment.adapter.ImageGroupAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.view.SpacingItemDecoration;
import com.draralia.teacher.util.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.draralia.teacher.util.ViewUtils;
public class ImagesActivity extends BaseActivity {
    /**
     * Pixel spacing between grid cells, filled in by ButterKnife when the views are bound and
     * passed to SpacingItemDecoration in setupRecycler.
     */
    @BindDimen(R.dimen.dp7)
    int itemDecoration;
    @BindView(R.id.rv_images)
    RecyclerView mImagesRV;
    /**
     * Written only on the worker thread in loadImages, then read on the UI thread. Keys are bare
     * parent folder names, so folders with the same name at different paths share one list.
     */
    private ArrayMap<String, List<ImageInfo>> folderImagesMap = new ArrayMap();
    @BindView(R.id.b_change_group)
    Button mChangeGroupBtn;
    /**
     * Refilled in place on the UI thread once loading finishes. It stays empty when the media
     * store returned no images.
     */
    private ArrayList<ImageGroup> imageGroups = new ArrayList();
    /**
     * Created lazily in initGroupPopup, so it stays null until the group popup is first opened;
     * loadImages checks for that before notifying.
     */
    private ImageGroupAdapter groupAdapter;
    /**
     * Created in setupRecycler over imageList; sortAndNotify calls it without a null check, so
     * setupRecycler must run before any sort.
     */
    private ImageAdapter gridAdapter;
    private PopupWindow groupPopup;//图片分组的弹窗
    private PopupWindow previewPopup;//照片预览的窗口
    private ImageView previewImage;//预览图片
    /**
     * The same list instance backs gridAdapter, so it is always cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<ImageInfo> imageList = new ArrayList();//图片列表
    /**
     * Path of the last tapped grid item, read when the preview opens and when the send button
     * returns a result.
     */
    private String selectedImagePath;
    @BindView(R.id.t_service)
    TextView mServiceTitle;


    private void showGroupPopup() {
        // Built once on first use and reused afterwards, keeping groupAdapter tied to imageGroups.
        if (groupPopup == null) {
            initGroupPopup();
        }
        //底部弹出
        groupPopup.showAtLocation(mChangeGroupBtn, Gravity.BOTTOM, 0, 0);
    }

    private void showPreviewPopup() {
        if (previewPopup == null) {
            initPreviewPopup();
        }
        // Reloaded on every show because one popup instance is reused for every selection.
        ImageLoader.loadFileWithPlaceholder(this, new File(selectedImagePath), previewImage, 0);
        previewPopup.showAtLocation((View) findViewById(R.id.rl_image_activity_rooter), Gravity.BOTTOM, 0, 0);
    }

    private void dismissGroupPopup() {
        if (groupPopup != null && groupPopup.isShowing()) {
            groupPopup.dismiss();
        }
    }

    private void dismissPreviewPopup() {
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
    }

    /**
     * Concatenates every folder's list in map iteration order; the final order is set later by
     * sortAndNotify. An empty map gives an empty list, never null.
     */
    private ArrayList<ImageInfo> collectAllImages(ArrayMap<String, List<ImageInfo>> folderImagesMap) {
        ArrayList<ImageInfo> imageList = new ArrayList<>();
        if (folderImagesMap.size() == 0) {
            return imageList;
        }
        for (Map.Entry<String, List<ImageInfo>> entry : folderImagesMap.entrySet()) {
            imageList.addAll(entry.getValue());
        }
        return imageList;
    }

    /**
     * 加载图片
     */
    private void loadImages() {
        // Queries only when external storage is mounted; otherwise a toast is shown and both lists
        // stay empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    //子线程从媒体库中读取图片的id、path并按照文件夹分类
                    Uri u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver cr = getContentResolver();
                    // Selects JPEG or PNG rows of at least 10240 bytes, sorted by ascending _ID,
                    // so within each folder's list the first element has the lowest id.
                    Cursor cursor = cr.query(u, null, "(mime_type=? or mime_type=?) and _size >= 10240", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.ImageColumns._ID);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            String folderName = new File(path).getParentFile().getName();

                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            // The first image from a folder creates its list; later ones append,
                            // keeping the cursor's ascending-id order inside each folder.
                            if (!folderImagesMap.containsKey(folderName)) {//如果Map中没有file.getParentFile().getName(),则new ArrayList<>()
                                ArrayList imageList = new ArrayList<>();
                                imageList.add(new ImageInfo(path, id));
                                folderImagesMap.put(folderName, imageList);
                            } else {
                                folderImagesMap.get(folderName).add(new ImageInfo(path, id));
                            }
                        }
                        cursor.close();
                    }

                    //构造imageGroups
                    final ArrayList<ImageGroup> groups = buildImageGroups(folderImagesMap);

                    //初始化imageList为全部图片
                    final ArrayList<ImageInfo> allImages = collectAllImages(folderImagesMap);

                    // Adapters and the lists they wrap are changed only on the UI thread; the
                    // worker just hands over the newly built lists.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageGroups.clear();
                            // buildImageGroups returns null for an empty map, so this guard leaves
                            // imageGroups empty when no images were found.
                            if (groups != null) {
                                imageGroups.addAll(groups);
                            }
                            // If the popup was never opened the adapter does not exist yet; when
                            // it is created later it wraps imageGroups directly and sees this data
                            // anyway.
                            if (groupAdapter != null) {
                                groupAdapter.notifyDataSetChanged();
                            }
                            imageList.clear();
                            imageList.addAll(allImages);
                            sortAndNotify();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(this, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
        }
    }

    private void initGroupPopup() {
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.popup_image_groups, null);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv_groups);
        rv.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dismissGroupPopup();
                // Position 0 is the all-images entry, whose name is the label string rather than a
                // folder key, so the lookup normally returns null and the full set is restored.
                List<ImageInfo> imageList2 = folderImagesMap.get(imageGroups.get(position).getFolderName());
                imageList.clear();
                if (imageList2 == null) {
                    mChangeGroupBtn.setText(R.string.text_all_image);
                    imageList.addAll(collectAllImages(folderImagesMap));
                } else {
                    mChangeGroupBtn.setText(imageGroups.get(position).getFolderName());
                    // The folder's elements are copied into imageList, so the sort below reorders
                    // imageList only and leaves the map's list untouched.
                    imageList.addAll(imageList2);
                }
                sortAndNotify();
            }
        }));
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        groupAdapter = new ImageGroupAdapter(this, imageGroups);
        rv.setAdapter(groupAdapter);
        // 设置popupWindow的尺寸
        groupPopup = new PopupWindow(contentView, RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.getScreenHeight(hostActivity));
        // 设置popupWindow的动画
        groupPopup.setAnimationStyle(R.style.animationSlide);
        // 设置popupWindow点击外部消失
        groupPopup.setOutsideTouchable(true);
        groupPopup.setFocusable(true);
        // A background drawable, even one without a bitmap, is set so that together with
        // outside-touchable and focusable the popup closes on outside taps and on back.
        groupPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    private void initPreviewPopup() {
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.popup_select_image, null);
        previewImage = (ImageView) contentView.findViewById(R.id.iv_show_photo);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView sendView = (TextView) contentView.findViewById(R.id.tv_send);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPreviewPopup();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the chosen path under the extra key imagePath with RESULT_OK, then
                // closes this screen.
                dismissPreviewPopup();
                Intent intent = new Intent();
                intent.putExtra("imagePath", selectedImagePath);
                setResult(RESULT_OK, intent);
                ImagesActivity.this.finish();
            }
        });
        // 设置popupWindow的尺寸
        previewPopup = new PopupWindow(contentView, RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.getScreenHeight(hostActivity));
        // 设置popupWindow的动画
        previewPopup.setAnimationStyle(R.style.animationZoom);
        // 设置popupWindow点击外部消失
        previewPopup.setOutsideTouchable(true);
        previewPopup.setFocusable(true);
        previewPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    private void sortAndNotify() {
        // Orders by id descending: ids 3, 9, 5 become 9, 5, 3. Comparing with equality and the
        // sign of the difference avoids casting a long difference to int.
        Collections.sort(imageList, new Comparator<ImageInfo>() {
            @Override
            public int compare(ImageInfo o1, ImageInfo o2) {
                if (o1.getId() == o2.getId()) {
                    return 0;
                } else if (o1.getId() - o2.getId() > 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // The whole grid is refreshed because both the content and the order of imageList may have
        // changed.
        gridAdapter.notifyDataSetChanged();
    }

    //构造ImageGroups
    private ArrayList<ImageGroup> buildImageGroups(ArrayMap<String, List<ImageInfo>> folderImagesMap) {
        if (folderImagesMap.size() == 0) {
            return null;
        }
        ArrayList<ImageGroup> imageGroups = new ArrayList<>();
        Iterator<Map.Entry<String, List<ImageInfo>>> it = folderImagesMap.entrySet().iterator();

        int allImageCount = 0;
        //添加全部图片
        ImageGroup group = new ImageGroup();
        group.setFolderName(getString(R.string.text_all_image));
        imageGroups.add(group);

        while (it.hasNext()) {
            ImageGroup imageGroup = new ImageGroup();
            Map.Entry<String, List<ImageInfo>> entry = it.next();
            String folderName = entry.getKey();
            List<ImageInfo> list = entry.getValue();
            imageGroup.setFolderName(folderName);
            imageGroup.setImageCounts(list.size());
            // get(0) cannot fail because every list in the map is created holding one image; that
            // first element is the folder's lowest-id image.
            imageGroup.setTopImagePath(list.get(0).getPath());
            // The all-images cover is taken from whichever folder the iterator visits first.
            if (group.getTopImagePath() == null) {
                group.setTopImagePath(list.get(0).getPath());
            }
            allImageCount += list.size();
            imageGroups.add(imageGroup);
        }
        // Set after the loop because the total is known only once every folder has been counted.
        group.setImageCounts(allImageCount);
        return imageGroups;
    }

    @Override
    protected void initViews() {
        // setupRecycler must come first so gridAdapter exists before the background load calls
        // sortAndNotify.
        setupRecycler();
        bindItemClick();
        loadImages();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_images;
    }

    /**
     * Back closes the screen without setting a result; the group button opens the folder popup
     * from the bottom.
     */
    @OnClick({R.id.b_back, R.id.b_change_group})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                this.finish();
                break;
            case R.id.b_change_group:
                showGroupPopup();
                break;
        }
    }

    protected void bindItemClick() {
        mImagesRV.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes imageList, which is the grid adapter's own list, so the tap
                // maps to the image shown at that cell.
                selectedImagePath = imageList.get(position).getPath();
                showPreviewPopup();
            }
        }));

    }

    protected void setupRecycler() {
        mServiceTitle.setVisibility(View.GONE);
        // Four columns per row, with spacing added by the item decoration below.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        mImagesRV.setLayoutManager(layoutManager);
        mImagesRV.addItemDecoration(new SpacingItemDecoration(itemDecoration));
        gridAdapter = new ImageAdapter(this, imageList);

        mImagesRV.setAdapter(gridAdapter);

    }
}

/*
 * Free-form page editor built on the base fragment's text and image blocks, recording each block
 * in models and touchViewIds and each image in photos. After each super add call it wires
 * listeners onto currentTouchView: moves update the stored status, taps open the filter dialog,
 * edit buttons start text or photo activities, and delete runs the overridden removeTouchView. A
 * chosen filter is rendered in a ThreadUtils task, saved as a JPEG named after the block id and
 * announced with an ImageSource2 event; flag then lets addPhoto re-add a uri already in photos.
 * initViews must run, creating photos, before any add or remove call.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.ImageSource2;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.model.portfolio.SingleDrawModel;
import com.draralia.teacher.module.portfolio.ChoosePhotoActivity;
import com.draralia.teacher.module.portfolio.EditTextFreeActivity;
import com.draralia.teacher.module.portfolio.adapter.FilterListAdapter;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.view.filter.FilterItem;
import com.draralia.teacher.view.filter.FilterManager;
import com.draralia.teacher.view.singletouchview.ContentListener;
import com.draralia.teacher.view.singletouchview.DeleteListener;
import com.draralia.teacher.view.singletouchview.EditListener;
import com.draralia.teacher.view.singletouchview.MoveListener;
import com.draralia.teacher.view.singletouchview.SingleTouchView;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import com.draralia.teacher.util.ViewUtils;
public class DrawFreeFragment extends DrawBaseFragment {

    /**
     * Created in initViews and kept in step with image blocks by addImage and removeTouchView.
     */
    private ArrayList<DrawPhoto> photos; //选中的photo
    /**
     * Set after a filtered image is saved; lets the next addPhoto accept a uri already in photos
     * and is cleared there.
     */
    private boolean flag;
    /**
     * Bitmap handed to the filter list; replaced by each filtered capture.
     */
    private Bitmap editBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_draw_free;
    }

    /**
     * 编辑图片
     */
    private void loadImageForEdit(int type, long _id) {
        // Opening the dialog first sets horizontalList, which showPhotoPicker needs.
        showImageEditDialog();
        // Text blocks (type 0) only become the current id; image blocks also reload their stored
        // uri for filtering.
        if (type == 0) {
            currentId = _id;
        } else {
            currentId = _id;
            String url = touchViews.get(_id).getUri();
            ImageLoader.loadBitmapCallback(activity, url, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // Bitmaps more than three times the screen height or width are halved in both
                    // dimensions once. Example: a 1080x1920 screen gives limits 3240x5760, so a
                    // 4000x6000 image becomes 2000x3000.
                    if (bitmap.getHeight() > ViewUtils.getScreenHeight(activity) * 3 || bitmap.getWidth() > ViewUtils.getScreenWidth(activity) * 3) {
                        bitmap = ImageUtils.scaleBitmap(bitmap, false, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    }
                    editBitmap = bitmap;
                    showPhotoPicker();
                }
            });
        }
    }

    /**
     * 打开编辑文字编辑页面
     */
    private void openEditor(long _id, String content, String color, Typeface typeface, String imageUri) {
        // An image block opens the photo chooser with from_page 1 and its id; a text block with
        // content opens the text editor with its content and color; otherwise nothing starts.
        if (imageUri != null) {
            Intent intent = new Intent(activity, ChoosePhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from_page", 1);
            bundle.putLong("imageId", _id);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent(activity, EditTextFreeActivity.class);
            intent.putExtra("textContent", content);
            intent.putExtra("textColor", color);
            startActivity(intent);
        }
    }

    /**
     * 显示滤镜列表
     */
    private void showPhotoPicker() {
        List<FilterItem> filterDatas = FilterManager.getInstance(activity).getFilters();
        FilterListAdapter adapter = new FilterListAdapter(activity, filterDatas, editBitmap);
        horizontalList.setAdapter(adapter);
        horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //点击
                if (adapter.getSelectedPosition() == position) {
                    return;
                }
                adapter.setSelectedPosition(position);

                saveEditedImage(adapter.getFilterView(position));

            }
        });
    }

    private void saveEditedImage(final GPUImageView gpuImageView) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Captures the filter view at editBitmap's size; GPUImageView.capture may
                    // throw InterruptedException, which is only logged.
                    editBitmap = gpuImageView.capture(editBitmap.getWidth(), editBitmap.getHeight());
                    // The file is named after currentId, so filtering the same block again
                    // overwrites it.
                    boolean result = ImageUtils.saveBitmap(editBitmap, 20, AppPaths.filterImageDir, currentId + ".jpg");
                    String path = AppPaths.filterImageDir + currentId + ".jpg";
                    if (result) {
                        // flag is set before the event is posted, so a following addPhoto for this
                        // uri passes the duplicate check.
                        flag = true;
                        postEvent(new ImageSource2(currentId, Uri.parse(path)));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定touchView监听
     */
    private void bindTouchListeners() {
        // Wires only currentTouchView, so it must run right after the super add call creates it.
        if (currentTouchView != null) {
            currentTouchView.setOnMoveListener(new MoveListener() {
                @Override
                public void onMove(long id, SingleTouchView.TouchViewStatus info) {
                    // Requires a models entry for the id; addText and addImage put one right after
                    // binding.
                    models.get(id).setStatus(info);
                    selectTouchView(id);
                }
            });

            currentTouchView.setOnContentClickListener(new ContentListener() {
                @Override
                public void onContentClick(int type, long id) {
                    loadImageForEdit(type, id);
                }

                @Override
                public void onTextChanged(String text, String color, Typeface typeface) {
                }

                @Override
                public void onSelect(long id) {
                    selectTouchView(id);
                }

                @Override
                public void onDeselect() {
                    deselectAll();
                }
            });

            currentTouchView.setOnEditClickListener(new EditListener() {
                @Override
                public void onEdit(long id, String content, String color, Typeface typeface, String imageUri) {
                    openEditor(id, content, color, typeface, imageUri);
                }
            });

            currentTouchView.setOnDeleteClickListener(new DeleteListener() {
                @Override
                public void onDelete(int type, long id) {
                    // Dispatches to this class's override, so photos, models and touchViewIds are
                    // cleaned up as well.
                    removeTouchView(type, id);
                }
            });
        }
    }

    /**
     * The page number goes under "type", which initViews reads into pageCount.
     */
    public static DrawFreeFragment newInstance(int pageNum) {
        DrawFreeFragment fragment = new DrawFreeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", pageNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    // ------------- override

    @Override
    public void removeTouchView(int type, long _id) {
        // Super only detaches the view, so touchViews still gives the uri. Removal from photos
        // relies on DrawPhoto equality with the url recorded in models.
        super.removeTouchView(type, _id);
        // Must run before models.remove below, since the url is taken from the models entry.
        if (type == 1) {
            photos.remove(new DrawPhoto(models.get(_id).getUrl()));
        }

        try {
            // Long.valueOf makes this remove(Object), dropping the id value instead of treating it
            // as an index.
            touchViewIds.remove(Long.valueOf(_id));
            models.remove(_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addPhoto(Uri uri, boolean isCloudNotesPage, SingleTouchView.TouchViewStatus singleModel) {
        if (uri == null) return;

        DrawPhoto photo = new DrawPhoto(uri);

        // ArrayList.contains uses DrawPhoto.equals; a uri already present is skipped unless flag
        // is set, and flag is cleared first so only one re-add passes.
        if (!photos.contains(photo) || flag) {
            flag = false;
            Bitmap bitmap = ImageUtils.decodeBitmap(activity, uri.toString());
            addImage(bitmap, uri.toString(), isCloudNotesPage, singleModel);
        }
    }

    /**
     * Returns the field itself, so callers see and can change the live list.
     */
    public ArrayList<DrawPhoto> getPhotos() {
        return photos;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // photos exists only after this line, so adds and removals must come later.
        photos = new ArrayList<>();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectAll();
            }
        });
    }

    @Override
    public void addText(Typeface typeface, String color, String text, boolean isCloudNotesPage, SingleTouchView.TouchViewStatus singleModel) {
        // Passes null instead of the given typeface, so the text bitmap uses the paint's default
        // typeface and the view's font is set to null.
        super.addText(null, color, text, isCloudNotesPage, singleModel);
        bindTouchListeners();
        //记录数据
        SingleDrawModel.SingleTouchViewModel textVModel = new SingleDrawModel.SingleTouchViewModel();
        textVModel.setId(currentId);
        textVModel.setTextColor(color);
        textVModel.setTextContent(text);
        textVModel.setStatus(currentTouchView.getTouchViewStatus());
        // In edit mode the reused id replaces its models entry and is not appended to touchViewIds
        // again.
        models.put(currentId, textVModel);
        // In the edit path the base call has already dispatched to this class's removeTouchView,
        // dropping the id from models and touchViewIds, so here the id is appended again at the
        // end.
        if (!touchViewIds.contains(currentId)) {
            touchViewIds.add(currentId);
        }
    }

    @Override
    public void addImage(Bitmap bitmap, String url, boolean isCloudNotesPage, SingleTouchView.TouchViewStatus singleModel) {
        // url is still the caller's value here; the trimming inside super only changed its own
        // parameter, so photos and models record the full url while the view's uri holds the
        // trimmed form.
        super.addImage(bitmap, url, isCloudNotesPage, singleModel);
        bindTouchListeners();
        // Drops any photo still recorded under this id so photos keeps one entry per block; in the
        // edit path removeTouchView has already removed both the photo and the model.
        SingleDrawModel.SingleTouchViewModel oldModel = models.get(currentId);
        if (oldModel != null && oldModel.getUrl() != null) {
            photos.remove(new DrawPhoto(oldModel.getUrl()));
        }
        photos.add(new DrawPhoto(url, false, currentId));

        //记录数据
        SingleDrawModel.SingleTouchViewModel viewModel = new SingleDrawModel.SingleTouchViewModel();
        viewModel.setId(currentId);
        viewModel.setUrl(url);
        viewModel.setStatus(currentTouchView.getTouchViewStatus());
        if (!touchViewIds.contains(currentId)) {
            touchViewIds.add(currentId);
        }
        models.put(currentId, viewModel);
    }
}

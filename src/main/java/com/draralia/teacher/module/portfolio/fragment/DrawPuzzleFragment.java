/*
 * Builds one editable portfolio page: photos become zoomable PhotoViews in the container, and
 * texts become auto-resizing labels in the text layer, each placed from ratios of the panel size.
 * The page data is either parsed from a downloaded JSON template on a background task or copied
 * from the host DrawActivity's page list, and the views are built after a delay. Edits such as pan
 * and zoom, photo replacement, filters, text content, colour and font are written into the
 * entities held in images and texts and then into pages; saveScreenshot puts pages back into the
 * activity's list. The popup and dialog actions work on currentPhoto, or on editingTextView and
 * currentText, so a tap must set those before the actions run.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.model.portfolio.template.ImagesEntity;
import com.draralia.teacher.model.portfolio.template.PagesEntity;
import com.draralia.teacher.model.portfolio.template.TemplatesEntity;
import com.draralia.teacher.model.portfolio.template.TextsEntity;
import com.draralia.teacher.module.portfolio.ChoosePhotoActivity;
import com.draralia.teacher.module.portfolio.DrawActivity;
import com.draralia.teacher.module.portfolio.EditTextActivity;
import com.draralia.teacher.module.portfolio.adapter.FilterListAdapter;
import com.draralia.teacher.util.BitmapBase64;
import com.draralia.teacher.util.ColorPalette;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.view.filter.FilterItem;
import com.draralia.teacher.view.filter.FilterManager;
import com.draralia.teacher.view.textview.AutoResizeTextView;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class DrawPuzzleFragment extends DrawBaseFragment implements View.OnClickListener {
    /**
     * Index of this page inside the downloaded template's page list; it is used only when the
     * template is parsed.
     */
    private int pageIndex;
    /**
     * Number of image slots on the page; it is set only when the page has an image list and stays
     * 0 otherwise.
     */
    private int imageCount;
    private List<TextsEntity> texts;
    private ArrayList<ImagesEntity> images;
    /**
     * Keys are insertion counters, not entity ids; clearSelection walks the values to unhighlight
     * every text label.
     */
    private ArrayMap<Long, TextView> textViews = new ArrayMap<>();
    private ArrayMap<Long, ImageView> textIconViews = new ArrayMap<>();
    /**
     * Keyed by the image's index in images, so replacePhotoImages can match the i-th selected
     * photo to the i-th slot.
     */
    private HashMap<Integer, PhotoView> photoViews = new HashMap<>();
    /**
     * Keeps each photo's tap listener so onViewStateRestored can attach it again to the same
     * PhotoView instance.
     */
    private ArrayMap<PhotoView, OnPhotoTapListener> photoTapListeners = new ArrayMap<>();
    /**
     * Half-size copy of the photo being filtered; it sets both the filter thumbnails and the
     * capture size in applyFilter.
     */
    private Bitmap filterSourceBitmap;
    private PhotoView currentPhoto;
    /**
     * Base for the saved filter file name, taken from the photo's path with its slashes and
     * hyphens removed.
     */
    private String filterName;
    private PopupWindow popupWindow;
    private AutoResizeTextView editingTextView;
    private TextsEntity currentText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_draw_puzzle;
    }

    @Override
    protected void initViews() {
        super.initViews();
        readArguments();
        initPopupWindow();
    }

    /**
     * The Bundle keys "type", "type2", "type3" and "json_name" must match those read in
     * readArguments.
     */
    public static DrawPuzzleFragment newInstance(int i, boolean isDownload, int pageCount, String fileName) {
        DrawPuzzleFragment fragment = new DrawPuzzleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        bundle.putBoolean("type2", isDownload);
        bundle.putInt("type3", pageCount);
        bundle.putString("json_name", fileName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Chooses the data source: a downloaded template loads asynchronously and stores pageCount
     * from the arguments, while the other path copies the activity's page at the inherited
     * pageCount and loads at once.
     */
    private void readArguments() {
        pageIndex = this.getArguments().getInt("type");
        boolean isDownload = this.getArguments().getBoolean("type2");
        int pageCount = this.getArguments().getInt("type3");
        String fileName = this.getArguments().getString("json_name");
        colorNames = ColorPalette.getColors();
        if (isDownload) {
            this.pageCount = pageCount;
            if (!TextUtils.isEmpty(fileName)) {
                new TemplateLoadTask().execute(fileName);
            }
        } else {
            copyPageFromActivity();
            loadPageDelayed();
        }
    }

    /**
     * Returns early while pages is null, so both callers must assign pages first; the 500 ms delay
     * lets the layout settle before panelWidth and panelHeight are used.
     */
    private void loadPageDelayed() {
        if (pages == null) {
            return;
        }
        runDelayed(new Runnable() {
            @Override
            public void run() {
                images = (ArrayList<ImagesEntity>) pages.getImages();
                if (images != null) {
                    imageCount = images.size();
                }
                // addTextViews iterates texts without a null check, so the page is expected to
                // carry a text list.
                texts = pages.getTexts();
                loadPageContent();
            }
        }, 500);
    }

    /**
     * The background is stored as a Base64 string and decoded straight into the container's
     * background drawable.
     */
    private void loadPageContent() {
        String bg = pages.getBackground();
        if (!TextUtils.isEmpty(bg)) {
            Bitmap bitmap = BitmapBase64.decodeBase64ToBitmap(bg);
            container.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        if (images != null) {
            addPhotoViews();
        }
        addTextViews();
    }

    /**
     * Sizes are ratios of panelWidth and centres are ratios of the panel, e.g. width 0.4, centerX
     * 0.5, panelWidth 1000 gives a 400 px view with leftMargin (0.5 - 0.2) * 1000 = 300.
     */
    private void addPhotoViews() {
        for (int i = 0; i < images.size(); i++) {
            final ImagesEntity entity = images.get(i);
            final float scale = entity.getScale();
            int width = scaleDimension(entity.getWidth(), panelWidth);
            int height = scaleDimension(entity.getHeight(), panelWidth);
            // A zero ratio (or one truncated to 0 px) falls back to a fixed 100 x 50 px box so the
            // view stays visible and tappable.
            if (width == 0) {
                width = 100;
            }
            if (height == 0) {
                height = 50;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = (int) ((entity.getCenterX() - entity.getWidth() / 2) * panelWidth);
            // Height is a ratio of panelWidth, not panelHeight, e.g. centerY 0.5, panelHeight
            // 1400, height 0.3, panelWidth 1000 gives 700 - 150 = 550.
            params.topMargin = (int) (entity.getCenterY() * panelHeight - entity.getHeight() * panelWidth / 2);
            final PhotoView photo = new PhotoView(activity);
            photo.setRotation(entity.getDegree());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Source priority is filtered image, then original, then template image, and finally
            // the placeholder drawable.
            String imagePath = images.get(i).getFilterImage();
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = images.get(i).getOriginImage();
            }
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = images.get(i).getTemplateImage();
            }
            if (TextUtils.isEmpty(imagePath)) {
                photo.setImageResource(R.drawable.ic_portfolio_photo);
            } else {
                // Strings containing "http", "content" or "storage" are treated as loadable URIs
                // or paths; anything else is decoded as Base64 image data.
                if (imagePath.contains("http") || imagePath.contains("content") || imagePath.contains("storage")) {
                    ImageLoader.loadCenterInsideWithPlaceholders(activity, imagePath, photo, R.drawable.ic_portfolio_photo, R.drawable.ic_portfolio_photo);
                } else {
                    Bitmap bitmap = BitmapBase64.decodeBase64ToBitmap(imagePath);
                    photo.setImageBitmap(bitmap);
                }
            }
            // tag_int holds the index into images and tag_int2 holds the entity itself; the
            // listeners and popup actions read both back.
            photo.setTag(R.id.tag_int, i);
            photo.setTag(R.id.tag_int2, entity);
            // After the loop, currentPhoto points at the last photo created until a tap selects
            // another one.
            currentPhoto = photo;
            // The saved scale is applied in a posted runnable so it runs after the view is
            // attached and measured.
            photo.post(new Runnable() {
                @Override
                public void run() {
                    photo.setScale(scale, false);
                }
            });
            photo.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    // store scale and offsets relative to the panel width
                    Matrix matrix = new Matrix();
                    photo.getSuppMatrix(matrix);
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // A horizontal translation of -200 px on a 1000 px panel is stored as offsetX
                    // 0.2, because the sign is inverted and the value is divided by panelWidth.
                    float offsetX = values[Matrix.MTRANS_X];
                    float offsetY = values[Matrix.MTRANS_Y] / panelWidth;
                    entity.setScale(photo.getScale());
                    entity.setOffsetX(-(offsetX / panelWidth));
                    entity.setOffsetY(-offsetY);
                    int tag = (int) photo.getTag(R.id.tag_int);
                    // The same entity object is written back at its index and the list is pushed
                    // into pages, so every pan or zoom updates the page model at once.
                    images.set(tag, entity);
                    pages.setImages(images);
                }
            });
            container.addView(photo, params);
            photo.setOnPhotoTapListener(photoTapListener);
            photoTapListeners.put(photo, photoTapListener);
            photoViews.put(i, photo);

        }
    }

    /**
     * One instance is shared by all photos; the tapped view becomes currentPhoto, which the popup
     * buttons then act on.
     */
    OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            currentPhoto = (PhotoView) view;
            dismissPopup();
            ImagesEntity entity = (ImagesEntity) currentPhoto.getTag(R.id.tag_int2);
            // A photo that already has an original image gets the edit popup, offset by half its
            // width and minus half its height so it opens near the view's centre; an empty slot
            // goes straight to the photo chooser.
            if (!TextUtils.isEmpty(entity.getOriginImage())) {
                popupWindow.showAsDropDown(view, view.getWidth() / 2, -view.getHeight() / 2);
            } else {
                openChoosePhoto();
            }
        }
    };

    /**
     * Each text becomes a FrameLayout holding the label plus a hidden edit icon in its top-end
     * corner, and the frame is rotated as a whole.
     */
    private void addTextViews() {
        for (int i = 0; i < texts.size(); i++) {
            final TextsEntity entity = texts.get(i);
            int width = scaleDimension(entity.getWidth(), panelWidth);
            int height = scaleDimension(entity.getHeight(), panelWidth);
            // The frame is enlarged by the icon size, e.g. panelWidth 900 and width ratio 0.3 give
            // 60 + 270 = 330 px, while height ratio 0.1 gives 60 * 3 + 90 = 270 px; a zero size
            // falls back to 100 x 50.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width != 0 ? panelWidth / 15 + width : 100,
                    height != 0 ? panelWidth / 15 * 3 + height : 50);
            params.leftMargin = (int) ((entity.getCenterX() - entity.getWidth() / 2) * panelWidth);
            params.topMargin = (int) (entity.getCenterY() * panelHeight - entity.getHeight() * panelWidth / 2);
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setRotation(entity.getDegree());
            // The icon is panelWidth / 15 px square, using integer division, which is the same
            // amount added to the frame width.
            FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(panelWidth / 15, panelWidth / 15);
            imageLayout.gravity = Gravity.END | Gravity.TOP;
            final ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.text_edit_puzzle);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setVisibility(View.GONE);
            if (width == 0) {
                width = 100;
            }
            if (height == 0) {
                height = 50;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            final AutoResizeTextView textView = new AutoResizeTextView(activity);
            textView.setText(entity.getText());
            textView.setTextColorString(entity.getColor());
            textView.setTypeface(entity.getFont());
            // The size passed is the text layer's height converted from sp to pixels;
            // AutoResizeTextView is what adjusts text to fit.
            if (textContainer != null) {
                textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textContainer.getHeight(), getResources().getDisplayMetrics()));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(2);
            // The tag is the entity's index in texts, which the colour, font and text setters use
            // to write changes back.
            textView.setTag(i);
            frameLayout.addView(imageView, imageLayout);
            frameLayout.addView(textView, layoutParams);
            textContainer.addView(frameLayout, params);
            textContainer.bringToFront();
            // keys must be unique so that every text view is kept
            textViews.put((long) textViews.size(), textView);
            textIconViews.put((long) textIconViews.size(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the edit icon while the style dialog is showing closes it and opens
                    // the full text editor.
                    handleViewTap(view);
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order matters: handleViewTap may launch the editor for the previously
                    // selected label before this tap makes this label the selected one and opens
                    // the style dialog again.
                    handleViewTap(view);
                    clearSelection();
                    view.setBackgroundResource(R.drawable.bg_textview);
                    imageView.setVisibility(View.VISIBLE);
                    editingTextView = textView;
                    currentText = entity;
                    showTextEditDialog();
                }
            });
        }
    }

    /**
     * Acts only while the dialog is showing: it closes the dialog and, if a label was selected and
     * the tap is on it or on any icon ImageView, opens the text editor.
     */
    private void handleViewTap(View view) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                if (editingTextView == null) {
                    return;
                }
                if (view == editingTextView || view instanceof ImageView) {
                    onEditClick();
                }
            }
        }
    }


    /**
     * Returning true on ACTION_DOWN consumes the gesture; a tap on empty space closes the dialog
     * if one exists, otherwise it unhighlights all labels.
     */
    private void setupTouchListener() {
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        clearSelection();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onEditClick() {
        Bundle bundle = new Bundle();
        bundle.putString("textContent", editingTextView.getText().toString());
        launchActivity(EditTextActivity.class, bundle);
    }

    @Override
    protected void onColorSelected(String color) {
        editingTextView.setTextColor(Color.parseColor(color));
        int tag = (int) editingTextView.getTag();
        currentText.setColor(color);
        texts.set(tag, currentText);
        pages.setTexts(texts);
    }

    @Override
    protected void onFontSelected(android.graphics.Typeface typeface, String typefaceName) {
        // The label's view tag is its index in texts, so the updated entity replaces the original
        // at that index.
        super.onFontSelected(typeface, typefaceName);
        editingTextView.setTypeface(typeface);
        int tag = (int) editingTextView.getTag();
        currentText.setFont(typefaceName);
        texts.set(tag, currentText);
        pages.setTexts(texts);
    }

    /**
     * Clears the highlight background and hides the edit icon on every label, so at most the label
     * tapped afterwards shows as selected.
     */
    public void clearSelection() {
        for (ArrayMap.Entry<Long, TextView> item : textViews.entrySet()) {
            item.getValue().setBackgroundResource(0);
        }
        for (ArrayMap.Entry<Long, ImageView> item : textIconViews.entrySet()) {
            item.getValue().setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popup_image_change:
                openChoosePhoto();
                popupWindow.dismiss();
                break;
            case R.id.popup_image_filter:
                // The filter source is the original image or, failing that, the template image; it
                // is halved in each dimension before the filter thumbnails are built.
                showImageEditDialog();
                ImagesEntity entity = (ImagesEntity) currentPhoto.getTag(R.id.tag_int2);
                String filePath = entity.getOriginImage();
                if (TextUtils.isEmpty(filePath)) {
                    filePath = entity.getTemplateImage();
                }
                if (filePath.contains("http") || filePath.contains("content") || filePath.contains("storage")) {
                    ImageLoader.loadBitmapWithListener(activity, filePath, currentPhoto, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            filterSourceBitmap = ImageUtils.scaleBitmap(bitmap, false, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                            showFilterList();
                        }
                    });
                } else {
                    Bitmap bitmap = BitmapBase64.decodeBase64ToBitmap(filePath);
                    filterSourceBitmap = ImageUtils.scaleBitmap(bitmap, false, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    showFilterList();
                }
                // e.g. "/storage/a-b.jpg" becomes "storageab.jpg", which applyFilter turns into
                // "filter_storageab.jpg".
                filterName = filePath.replace("/", "").replace("-", "");
                popupWindow.dismiss();
                break;
            case R.id.popup_image_zoom_in:
                // Each press steps the scale by 0.1, e.g. 1.0 becomes 1.1, clamped to the maximum,
                // and zooms around a point one third into the view.
                float zoomInSize = currentPhoto.getScale() + 0.1f;
                zoomInSize = zoomInSize > currentPhoto.getMaximumScale() ? currentPhoto.getMaximumScale() : zoomInSize;
                currentPhoto.setScale(zoomInSize, currentPhoto.getRight() / 3, currentPhoto.getBottom() / 3, true);
                break;
            case R.id.popup_image_zoom_out:
                // The minimum is lowered to 0.1 first so the photo can shrink below its default
                // minimum, e.g. 0.15 - 0.1 = 0.05 is clamped up to 0.1.
                currentPhoto.setMinimumScale(0.1f);
                float zoomOutSize = currentPhoto.getScale() - 0.1f;
                zoomOutSize = zoomOutSize < currentPhoto.getMinimumScale() ? currentPhoto.getMinimumScale() : zoomOutSize;
                currentPhoto.setScale(zoomOutSize, currentPhoto.getRight() / 3, currentPhoto.getBottom() / 3, true);
                break;
        }
    }

    /**
     * The i-th selected photo replaces the photo in slot i, so the selection must not be larger
     * than the number of placed photos; the new URI is stored as the original image and pushed
     * into pages.
     */
    public void replacePhotoImages(ArrayList<DrawPhoto> selectedPhotos) {
        for (int i = 0; i < selectedPhotos.size(); i++) {
            PhotoView photo = photoViews.get(i);
            photo.setDrawingCacheEnabled(true);
            photo.buildDrawingCache();
            photo.destroyDrawingCache();
            photo.setDrawingCacheEnabled(false);
            ImagesEntity entity = (ImagesEntity) photo.getTag(R.id.tag_int2);
            Uri url = selectedPhotos.get(i).getUrl();
            ImageLoader.loadImage(activity, url.toString(), photo);
            entity.setOriginImage(url.toString());
            images.set((int) photo.getTag(R.id.tag_int), entity);
            pages.setImages(images);
        }
    }

    /**
     * Wires the four popup buttons to this fragment's onClick, which dispatches on the button id;
     * it also installs the container's touch listener.
     */
    private void initPopupWindow() {
        View cv = getActivity().getLayoutInflater().inflate(R.layout.popup_portfolio_puzzledraw, null);
        popupWindow = new PopupWindow(cv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ImageView change = (ImageView) cv.findViewById(R.id.popup_image_change);
        ImageView filter = (ImageView) cv.findViewById(R.id.popup_image_filter);
        ImageView zoomIn = (ImageView) cv.findViewById(R.id.popup_image_zoom_in);
        ImageView zoomOut = (ImageView) cv.findViewById(R.id.popup_image_zoom_out);
        change.setOnClickListener(this);
        filter.setOnClickListener(this);
        zoomIn.setOnClickListener(this);
        zoomOut.setOnClickListener(this);
        setupTouchListener();
    }

    /**
     * Loads the image at path for currentPhoto, keeps a half-size copy as the filter source,
     * records path as both the filter and original image, and shows it after 100 ms.
     */
    public void applyFilterFromPath(final String path) {
        ImageLoader.loadBitmapWithListener(activity, path, currentPhoto, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                final Bitmap rotatedBitmap = rotateBitmap(bitmap);
                filterSourceBitmap = rotatedBitmap;
                ImagesEntity entity = (ImagesEntity) currentPhoto.getTag(R.id.tag_int2);
                entity.setFilterImage(path);
                entity.setOriginImage(path);
                int tag = (int) currentPhoto.getTag(R.id.tag_int);
                images.set(tag, entity);
                pages.setImages(images);
                currentPhoto.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPhoto.setImageBitmap(rotatedBitmap);
                        currentPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        final ViewGroup parent = (ViewGroup) currentPhoto.getParent();
                        // Every sibling in the photo's parent gets its drawing cache built and a
                        // layout and redraw requested, not just the changed photo.
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            View view = parent.getChildAt(i);
                            view.setDrawingCacheEnabled(true);
                            view.buildDrawingCache();
                            view.requestLayout();
                            view.postInvalidate();
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Despite its name, this only scales the bitmap to half its width and height; no rotation is
     * applied.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        return ImageUtils.scaleBitmap(bitmap, false, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Each filter item is previewed on filterSourceBitmap, and tapping the already selected item
     * does nothing, so the same filter is not captured twice.
     */
    private void showFilterList() {
        List<FilterItem> filters = FilterManager.getInstance(activity).getFilters();
        final FilterListAdapter adapter = new FilterListAdapter(activity, filters, filterSourceBitmap);
        horizontalList.setAdapter(adapter);
        horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapter.getSelectedPosition() != i) {
                    adapter.setSelectedPosition(i);
                    applyFilter(adapter.getFilterView(i));
                }
            }
        });
    }

    /**
     * Captures the chosen filter view at the source bitmap's size on a worker thread, saves it to
     * the filter folder and shows it on the UI thread.
     */
    private void applyFilter(final GPUImageView filterView) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = filterView.capture(filterSourceBitmap.getWidth(), filterSourceBitmap.getHeight());
                    String fileName;
                    // The ".jpg" suffix is added only when filterName lacks it, so a name derived
                    // from a .jpg path is not given a double extension.
                    if (!filterName.contains(".jpg")) {
                        fileName = "filter_" + filterName + ".jpg";
                    } else {
                        fileName = "filter_" + filterName;
                    }
                    boolean saved = ImageUtils.saveBitmap(bitmap, 50, AppPaths.filterImageDir, fileName);
                    // The entity's filter image path is updated only when the save succeeds, but
                    // the captured bitmap is displayed either way.
                    if (saved) {
                        ImagesEntity entity = (ImagesEntity) currentPhoto.getTag(R.id.tag_int2);
                        entity.setFilterImage(AppPaths.filterImageDir + fileName);
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            currentPhoto.setImageBitmap(bitmap);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openChoosePhoto() {
        Intent intent = new Intent(activity, ChoosePhotoActivity.class);
        Bundle bundle = new Bundle();
        // The value 4 under "from_page" tells ChoosePhotoActivity which screen opened it.
        bundle.putInt("from_page", 4);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Despite its name, this closes the dialog, not popupWindow.
     */
    private void dismissPopup() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        currentPhoto = null;
        super.onDestroy();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Finds PhotoView children of the container and, when one has a stored listener, sets that
        // listener on it again.
        if (photoTapListeners.size() > 0) {
            final int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childAt = container.getChildAt(i);
                if (childAt instanceof PhotoView) {
                    final PhotoView photoView = (PhotoView) childAt;
                    final OnPhotoTapListener photoTapListener = photoTapListeners.get(photoView);
                    if (photoTapListener != null) {
                        photoView.setOnPhotoTapListener(photoTapListener);
                    }
                }
            }
        }
    }

    public int getImageCount() {
        return imageCount;
    }

    /**
     * Writes the edited text to the selected label and to its entity at the label's index; a label
     * must have been selected first.
     */
    public void setTextContent(String text) {
        editingTextView.setText(text);
        int tag = (int) editingTextView.getTag();
        currentText.setText(text);
        texts.set(tag, currentText);
        pages.setTexts(texts);
    }

    /**
     * The screenshot path is built from the activity's image cache name and pageCount, e.g.
     * "<cache>_2.jpg", and pages replaces the activity's entry only when that index exists.
     */
    public void saveScreenshot() {
        dismissPopup();
        pages.setScreenshot(AppPaths.screenshotDir + ((DrawActivity) activity).getImageCache() + "_" + pageCount + ".jpg");
        if (pageCount < ((DrawActivity) activity).getPages().size()) {
            ((DrawActivity) activity).getPages().set(pageCount, pages);
        }
    }

    /**
     * Truncates toward zero, e.g. a ratio of 0.333 on 1000 px gives 333.
     */
    private int scaleDimension(float rate, int width) {
        return (int) (rate * width);
    }

    /**
     * Copies the activity's page at index pageCount field by field, so edits here change only the
     * copy until saveScreenshot writes it back; with an empty page list, pages is left unchanged.
     */
    private void copyPageFromActivity() {
        if (((DrawActivity) activity).getPages().size() == 0) {
            return;
        }
        PagesEntity page = ((DrawActivity) activity).getPages().get(pageCount);
        PagesEntity newPage = new PagesEntity();
        newPage.setBackground(page.getBackground());
        ArrayList<ImagesEntity> newImages = new ArrayList<>();
        for (ImagesEntity image : page.getImages()) {
            ImagesEntity newImage = new ImagesEntity();
            newImage.setCenterX(image.getCenterX());
            newImage.setCenterY(image.getCenterY());
            newImage.setDegree(image.getDegree());
            newImage.setFilterImage(image.getFilterImage());
            newImage.setHeight(image.getHeight());
            newImage.setOffsetX(image.getOffsetX());
            newImage.setOffsetY(image.getOffsetY());
            newImage.setOriginImage(image.getOriginImage());
            newImage.setScale(image.getScale());
            newImage.setTemplateImage(image.getTemplateImage());
            newImage.setWidth(image.getWidth());
            newImages.add(newImage);
        }
        newPage.setImages(newImages);
        newPage.setScreenshot(page.getScreenshot());
        ArrayList<TextsEntity> newTexts = new ArrayList<>();
        for (TextsEntity text : page.getTexts()) {
            TextsEntity newText = new TextsEntity();
            newText.setCenterX(text.getCenterX());
            newText.setCenterY(text.getCenterY());
            newText.setColor(text.getColor());
            newText.setDegree(text.getDegree());
            newText.setFont(text.getFont());
            newText.setFontName(text.getFontName());
            newText.setHeight(text.getHeight());
            newText.setScale(text.getScale());
            newText.setText(text.getText());
            newText.setWidth(text.getWidth());
            newTexts.add(newText);
        }
        newPage.setTexts(newTexts);
        pages = newPage;
    }

    /**
     * Reads the template JSON from the download folder off the main thread, then hands the page at
     * pageIndex to the UI thread.
     */
    class TemplateLoadTask extends AsyncTask<String, Void, PagesEntity> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected PagesEntity doInBackground(String... strings) {
            String json = FileUtils.readFileText(AppPaths.downloadDir, strings[0]);
            TemplatesEntity entity = JsonUtils.fromJsonString(json, TemplatesEntity.class);
            PagesEntity page = entity.getPages().get(pageIndex);
            return page;
        }

        @Override
        protected void onPostExecute(PagesEntity pagesEntity) {
            if (pagesEntity != null) {
                ((DrawActivity) activity).getPages().add(pageCount, pagesEntity);
                pages = pagesEntity;
                loadPageDelayed();
            }
        }
    }
}

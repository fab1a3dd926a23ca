/*
 * Builds one editable page of a portfolio drawing: image and text elements are added as
 * SingleTouchView children of the base class's container, and a saved page is turned into a
 * template page entry. setupPage either rebuilds a template page's elements from stored fractions
 * of the panel size, via loadPageContent, or registers a new page in the DrawActivity page list.
 * Every added element gets its move, select, delete and edit listeners from bindViewListeners, and
 * these keep currentId and the dialog state in step. dismissAndSave walks the view tree back into
 * normalized ImagesEntity and TextsEntity lists, adds a compressed Base64 screenshot, and stores
 * the result at pageCount.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draralia.teacher.R;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.model.portfolio.template.ImagesEntity;
import com.draralia.teacher.model.portfolio.template.PagesEntity;
import com.draralia.teacher.model.portfolio.template.TextsEntity;
import com.draralia.teacher.module.portfolio.DrawActivity;
import com.draralia.teacher.module.portfolio.EditTextActivity;
import com.draralia.teacher.module.portfolio.adapter.DrawPhotoAdapter;
import com.draralia.teacher.util.BitmapBase64;
import com.draralia.teacher.util.FontUtils;
import com.draralia.teacher.util.ImageCompressor;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ScreenCapture;
import com.draralia.teacher.view.singletouchview.ContentListener;
import com.draralia.teacher.view.singletouchview.DeleteListener;
import com.draralia.teacher.view.singletouchview.EditListener;
import com.draralia.teacher.view.singletouchview.MoveListener;
import com.draralia.teacher.view.singletouchview.SingleTouchView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.draralia.teacher.util.ViewUtils;
public class DrawCreateFragment extends DrawBaseFragment {
    /**
     * Last text content, colour and typeface reported by a touch view's onTextChanged, or set by
     * the colour and font callbacks; the edit actions read them back.
     */
    private String textContent;
    private String textColor;
    private Typeface typeface;
    /**
     * Seven ratio-labelled sample photos shown by showPhotoPicker; filled once in initViews.
     */
    private ArrayList<DrawPhoto> photoSamples;
    private String imagePath;
    /**
     * Rebuilt from scratch on each save; on load they hold the template page's own lists.
     */
    private List<ImagesEntity> images;
    private List<TextsEntity> texts;

    public static DrawCreateFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        DrawCreateFragment fragment = new DrawCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void loadImage(Uri uri) {
        if (uri == null) return;
        ImageLoader.loadBitmapCallback(getActivity(), uri.toString(), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap resource) {
                // Scales the bitmap so its width becomes half the screen width, keeping the aspect
                // ratio: a 1000 px wide image on a 1080 px screen gives ratio 1000/1080*2 ≈ 1.85,
                // so about 540 px wide.
                float ratio = (float) resource.getWidth() / (float) ViewUtils.getScreenWidth(activity) * 2.0F;
                Bitmap bitmap = ImageUtils.scaleBitmap(resource, false, (int) (resource.getWidth() / ratio), (int) (resource.getHeight() / ratio));
                addImage(bitmap, uri.toString(), false, null);
            }
        });
    }

    //收集元素添加到pages中
    private void saveTemplate(View root) {
        // Fresh lists are needed because collectElements only appends. Elements are collected
        // before deselectAll runs, and the screenshot is captured after it.
        images = new ArrayList<>();
        texts = new ArrayList<>();
        collectElements(root);
        deselectAll();
        Bitmap bmp = ImageCompressor.compressBitmapQuality(ScreenCapture.captureActivity(activity));
        pages.setImages(images);
        pages.setTexts(texts);
        // set replaces the entry at pageCount, so that index must already exist in the activity's
        // page list; setupPage inserts one when there is no template or the page index is past the
        // template's pages.
        pages.setScreenshot(BitmapBase64.encodeBitmapToBase64(bmp));
        ((DrawActivity) activity).getPages().set(pageCount, pages);
    }

    /**
     * Depth-first walk of the view tree; only SingleTouchView leaves become entities, and the type
     * switch decides whether each becomes a text or an image.
     */
    private void collectElements(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int size = viewGroup.getChildCount();
            for (int i = 0; i < size; i++) {
                collectElements(viewGroup.getChildAt(i));
            }
        } else if (root instanceof SingleTouchView) {
            SingleTouchView touchView = (SingleTouchView) root;
            String imageId = touchView.getUri();
            float imageWidth = touchView.getmBitmapWidth();
            float imageHeight = touchView.getmBitmapHeight();
            float imageCenterX = touchView.getCenterPoint().x;
            float imageCenterY = touchView.getCenterPoint().y;
            float imageDegree = touchView.getImageDegree();
            // Negative angles get one 360 added and then the remainder is taken, so -30 becomes
            // 330 and 400 becomes 40; an angle below -360 keeps its sign, e.g. -400 gives -40.
            imageDegree = imageDegree < 0 ? imageDegree + 360 : imageDegree;
            imageDegree %= 360;
            float imageScale = touchView.getImageScale();
            String font = touchView.getFont();
            String color = touchView.getColor();
            String content = touchView.getContent();
            //text  内容\颜色\字体\位置
            switch (touchView.getType()) {
                case 0:
                    TextsEntity text = new TextsEntity();
                    // The centre is stored as a fraction of the panel, X over panelWidth and Y
                    // over panelHeight, and capped at 1 so a view dragged past the right or bottom
                    // edge is saved on that edge.
                    float textY = imageCenterX / panelWidth;
                    float textX = imageCenterY / panelHeight;
                    text.setCenterX(textY < 1 ? textY : 1);
                    text.setCenterY(textX < 1 ? textX : 1);
                    text.setWidth(imageWidth / panelWidth);
                    // Height is divided by panelWidth like width, and loadPageContent multiplies
                    // it back by panelWidth, so the two stay consistent.
                    text.setHeight(imageHeight / panelWidth);
                    text.setDegree(imageDegree);
                    text.setScale(imageScale);
                    text.setText(content);
                    // The chosen font is not stored; every saved text gets the same fixed font
                    // label.
                    text.setFont("unknown");
                    text.setColor(color);

                    // Text views with empty content are left out of the saved page.
                    if (!TextUtils.isEmpty(content))
                        texts.add(text);
                    break;
                case 1://image resource\位置
                    ImagesEntity image = new ImagesEntity();
                    float x = imageCenterX / panelWidth;
                    float y = imageCenterY / panelHeight;
                    image.setCenterX(x < 1 ? x : 1);
                    image.setCenterY(y < 1 ? y : 1);
                    image.setWidth(imageWidth / panelWidth);
                    image.setHeight(imageHeight / panelWidth);
                    image.setDegree(imageDegree);
                    image.setTemplateImage(imageId);
                    // Only views with empty content are saved as images, which keeps text-bearing
                    // views out of the image list.
                    if (TextUtils.isEmpty(content))
                        images.add(image);

                    break;
            }
        }
    }

    /**
     * Opens EditTextActivity with the current text, colour and font path, and only when there is
     * text to edit; onEditClick builds the same bundle.
     */
    private void openTextEditor(String textContent, String textColor, Typeface typeface) {
        String fontPath = FontUtils.getFontPath(typeface);
        if (!TextUtils.isEmpty(textContent)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("draw_type", true);
            bundle.putString("textContent", textContent);
            bundle.putString("textColor", textColor);
            bundle.putString("textFont", fontPath);
            launchActivity(EditTextActivity.class, bundle);
        }
    }

    private void initPhotoSamples() {
        photoSamples = new ArrayList<>();
        photoSamples.add(new DrawPhoto("1:1", "http://gss0.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/lvpics/w=1000/sign=9b38971c908fa0ec7fc7600d16a758ee/c8ea15ce36d3d5394fe85aec3b87e950342ab0cc.jpg"));
        photoSamples.add(new DrawPhoto("2:3", "http://gss0.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/lvpics/w=1000/sign=9b38971c908fa0ec7fc7600d16a758ee/c8ea15ce36d3d5394fe85aec3b87e950342ab0cc.jpg"));
        photoSamples.add(new DrawPhoto("3:2", "http://gss0.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/lvpics/w=1000/sign=9b38971c908fa0ec7fc7600d16a758ee/c8ea15ce36d3d5394fe85aec3b87e950342ab0cc.jpg"));
        photoSamples.add(new DrawPhoto("3:4", "http://gss0.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/lvpics/w=1000/sign=9b38971c908fa0ec7fc7600d16a758ee/c8ea15ce36d3d5394fe85aec3b87e950342ab0cc.jpg"));
        photoSamples.add(new DrawPhoto("4:3", "http://gss0.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/lvpics/w=1000/sign=9b38971c908fa0ec7fc7600d16a758ee/c8ea15ce36d3d5394fe85aec3b87e950342ab0cc.jpg"));
        photoSamples.add(new DrawPhoto("12:7", "http://gss0.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/lvpics/w=1000/sign=9b38971c908fa0ec7fc7600d16a758ee/c8ea15ce36d3d5394fe85aec3b87e950342ab0cc.jpg"));
        photoSamples.add(new DrawPhoto("16:9", "http://gss0.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/lvpics/w=1000/sign=9b38971c908fa0ec7fc7600d16a758ee/c8ea15ce36d3d5394fe85aec3b87e950342ab0cc.jpg"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_draw_create;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initPhotoSamples();
        setupPage();
    }

    /**
     * Rebuilds a template page: the stored background is decoded as the container backdrop, then
     * each image and text is re-added with its fractions multiplied back to pixels and a scale of
     * 1.
     */
    @Deprecated
    private void loadPageContent() {
        pages = ((DrawActivity) activity).getTemplate().getPages().get(pageCount);
        images = pages.getImages();
        String screenshot = pages.getBackground();
        texts = pages.getTexts();
        //page mockup
        Bitmap bitmap = BitmapBase64.decodeBase64ToBitmap(screenshot);
        container.setBackgroundDrawable(new BitmapDrawable(bitmap));
        //image resource
        for (ImagesEntity imagesEntity : images) {
            // imagePath is copied into a final local because the load callback runs later and
            // needs the value from this iteration.
            imagePath = imagesEntity.getOriginImage();
            final String originImage = imagePath;
            final long id = System.currentTimeMillis();
            float degree = imagesEntity.getDegree();
            float imageCenterX = imagesEntity.getCenterX() * panelWidth;
            float imageCenterY = imagesEntity.getCenterY() * panelHeight;
            float width = imagesEntity.getWidth() * panelWidth;
            float height = imagesEntity.getHeight() * panelWidth;
            final SingleTouchView.TouchViewStatus status = new SingleTouchView.TouchViewStatus(id, degree, 1F, imageCenterX, imageCenterY, width, height);
            ImageLoader.loadBitmapCallback(activity, imagePath, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap resource) {
                    // Loaded template images are halved in both dimensions before they are added.
                    Bitmap compress = ImageUtils.scaleBitmap(resource, false, resource.getWidth()/2, resource.getHeight()/2);
                    addImage(compress, originImage, false, status);
                }
            });
        }
        //font
        for (TextsEntity textsEntity : texts) {
            final long id = System.currentTimeMillis();
            float imageCenterX = textsEntity.getCenterX() * panelWidth;
            float imageCenterY = textsEntity.getCenterY() * panelHeight;
            float width = textsEntity.getWidth() * panelWidth;
            float height = textsEntity.getHeight() * panelWidth;
            float degree = textsEntity.getDegree();
            String text = textsEntity.getText();
            String font = textsEntity.getFont();
            String color = textsEntity.getColor();
            SingleTouchView.TouchViewStatus status = new SingleTouchView.TouchViewStatus(id, degree, 1F, imageCenterX, imageCenterY, width, height);
            LogKt.logMessage(imageCenterX + "" + textsEntity.getCenterX());
            // Texts are added with a null typeface and binding false, so they use whatever default
            // addText applies.
            addText(null, color, text, false, status);
        }
    }


    @Override
    protected void onEditClick() {
        // Uses the text state last recorded by onTextChanged or the colour and font callbacks;
        // nothing opens when textContent is empty.
        final String fontPath = FontUtils.getFontPath(typeface);
        if (!TextUtils.isEmpty(textContent)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("draw_type", true);
            bundle.putString("textContent", textContent);
            bundle.putString("textColor", textColor);
            bundle.putString("textFont", fontPath);
            launchActivity(EditTextActivity.class, bundle);
        }
    }

    @Override
    protected void onColorSelected(String textColor) {
        this.textColor = textColor;
        // Re-adds the text of the view selected by currentId with the new colour and binding true;
        // currentId must refer to a view present in touchViews.
        addText(typeface, textColor, touchViews.get(currentId).getContent(), true, null);
    }

    @Override
    protected void onFontSelected(Typeface typeface, String textFont) {
        this.typeface = typeface;
        addText(typeface, textColor, touchViews.get(currentId).getContent(), true, null);
    }

    public void dismissAndSave() {
        // The dialog is closed before the page is saved, and the save then walks the whole
        // container.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        saveTemplate(container);
    }

    public void showPhotoPicker() {
        DialogPlusBuilder builder = DialogPlus.newDialog(getActivity());
        // Shows the samples in a seven-column grid; tapping one loads that sample's URL through
        // loadImage.
        builder.setContentHolder(new GridHolder(7));
        builder.setPadding(0, 20, 0, 20);
        DrawPhotoAdapter photoAdapter = new DrawPhotoAdapter(getActivity(), true, photoSamples);
        builder.setAdapter(photoAdapter);
        builder.setCancelable(true);
        builder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
                loadImage(photoSamples.get(i).getUrl());
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void addText(Typeface typeface, String textColor, String content, boolean binding, SingleTouchView.TouchViewStatus status) {
        super.addText(typeface, textColor, content, binding, status);
        bindViewListeners();
    }

    @Override
    public void addImage(Bitmap bitmap, String imagePath, boolean image, SingleTouchView.TouchViewStatus status) {
        super.addImage(bitmap, imagePath, image, status);
        // After the base class adds the view, its controls are switched to the image setting and
        // the new view gets its listeners.
        currentTouchView.setControlsVisible(false, false, true);
        bindViewListeners();
    }

    private void bindViewListeners() {
        // Listeners attach to currentTouchView, the view the base class just added; with none,
        // nothing is bound.
        if (currentTouchView != null) {
            currentTouchView.setOnMoveListener(new MoveListener() {
                @Override
                public void onMove(long id, SingleTouchView.TouchViewStatus status) {
                    selectTouchView(id);
                }
            });
            currentTouchView.setOnContentClickListener(new ContentListener() {
                @Override
                public void onContentClick(int type, long targetId) {
                    switch (type) {
                        case 0:
                            // A tap on a text view opens the text edit dialog unless one is
                            // already showing, and then records the tapped view as currentId for
                            // the colour and font callbacks.
                            if (dialog != null) {
                                if (!dialog.isShowing()) {
                                    //新增时 弹起选字dialog
                                    showTextEditDialog();
                                }
                            } else {
                                showTextEditDialog();
                            }
                            currentId = targetId;
                            break;
                        case 1://图片点击无效果
                            break;
                    }
                }

                @Override
                public void onDeselect() {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onTextChanged(String content, String textColor, Typeface typeface) {
                    textContent = content;
                    DrawCreateFragment.this.textColor = textColor;
                    DrawCreateFragment.this.typeface = typeface;
                }

                @Override
                public void onSelect(long mTouchViewId) {
                    // Selection is acted on only after a dialog has been created once; with no
                    // dialog yet, the tap neither selects nor updates currentId.
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        selectTouchView(mTouchViewId);
                        currentId = mTouchViewId;
                    }
                }
            });

            currentTouchView.setOnDeleteClickListener(new DeleteListener() {
                @Override
                public void onDelete(int type, long targetId) {
                    // Removal is handed to the base class with the element type and its id.
                    removeTouchView(type, targetId);
                }
            });
            currentTouchView.setOnEditClickListener(new EditListener() {
                @Override
                public void onEdit(long targetId, String textContent, String textColor, Typeface typeface, String textFont) {
                    openTextEditor(textContent, textColor, typeface);
                }
            });
        }

    }

    private void setupPage() {
        // Three cases: no template, or a page index past the template's pages, adds the current
        // page to the activity list; otherwise the template page is loaded into the container.
        if (((DrawActivity) activity).getTemplate() != null) {
            if (pageCount >= ((DrawActivity) activity).getTemplate().getPages().size()) {
                ((DrawActivity) activity).getPages().add(pageCount, pages);
                // This path returns before the container touch listener is set, so pages added
                // past the template's end do not get it.
                return;
            } else {
                loadPageContent();
            }
        } else {
            ((DrawActivity) activity).getPages().add(pageCount, pages);
        }

        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch down on the empty container while the dialog is showing closes the
                // dialog and consumes the event; any other touch returns false so other handlers
                // still receive it.
                if (event.getAction() == MotionEvent.ACTION_DOWN && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}

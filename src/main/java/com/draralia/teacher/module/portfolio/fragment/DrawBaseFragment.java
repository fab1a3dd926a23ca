/*
 * Base for page-editing fragments that place movable text and image blocks (SingleTouchView) into
 * two layered containers. addText renders text into a bitmap and addImage wraps a given bitmap;
 * both choose an id, build the view, attach it to the text or image layer, store it in touchViews
 * under that id and select it. The shared currentId and currentTouchView carry the block being
 * added or edited from these steps into subclasses, and touchViews entries outlive
 * removeTouchView. Bottom dialogs for text and image editing report choices through overridable
 * hooks, and page insert/remove events keep pageCount in line with this page's position.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.IntValue;
import com.draralia.teacher.event.page.TextPosition;
import com.draralia.teacher.model.portfolio.Font;
import com.draralia.teacher.model.portfolio.SingleDrawModel;
import com.draralia.teacher.model.portfolio.template.PagesEntity;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.portfolio.adapter.ColorAdapter;
import com.draralia.teacher.module.portfolio.adapter.FontAdapter;
import com.draralia.teacher.util.BitmapBase64;
import com.draralia.teacher.util.ColorPalette;
import com.draralia.teacher.util.FileCache;
import com.draralia.teacher.util.ImageCompressor;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.singletouchview.SingleTouchView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DrawBaseFragment extends BaseFragment {


    /**
     * Optional layer for text blocks; when the layout lacks it, text blocks are built and tracked
     * but never shown, so every use checks for null.
     */
    @BindView(R.id.text_container)
    @Nullable
    RelativeLayout textContainer;
    /**
     * Optional layer for image blocks, null-checked in the same way as textContainer.
     */
    @BindView(R.id.image_container)
    @Nullable
    RelativeLayout imageContainer;


    /**
     * Starts from the "type" argument in initViews and is shifted by the page insert and remove
     * event handlers below.
     */
    int pageCount;                  //当前页序号
    @BindView(R.id.container)
    RelativeLayout container;  //编辑容器

    /**
     * Created in initViews and filled by subclasses, keyed by the same id as touchViews.
     */
    protected HashMap<Long, SingleDrawModel.SingleTouchViewModel> models; //保存完整status对象
    protected List<Long> touchViewIds; //保存touchViewId
    /**
     * Holds every block added here by id; removeTouchView only detaches the view, so the entry
     * stays and the edit paths can still read the old status.
     */
    protected ArrayMap<Long, SingleTouchView> touchViews = new ArrayMap<>(); //用于相互操作集合
    /**
     * Set by addText and addImage to the block just created; subclasses read it right after the
     * super call.
     */
    protected SingleTouchView currentTouchView; //当前选中部件

    /**
     * Refreshed from the container's measured size on every pre-draw pass (see initViews).
     */
    protected int panelWidth, panelHeight; //编辑区高宽
    /**
     * Holds only the most recently opened dialog; the back-key handler in onResume dismisses this
     * one.
     */
    protected DialogPlus dialog; //弹出编辑文字、照片Dialog
    protected ColorAdapter colorAdapter; //颜色适配器
    protected FontAdapter fontAdapter; //字体适配器
    protected ArrayList<String> colorNames;     //颜色资源数据
    protected ArrayList<Font> fonts;     //字体资源数据
    /**
     * Filled by showImageEditDialog; subclasses must open that dialog before setting an adapter on
     * it.
     */
    protected HListView horizontalList; //水平listview
    protected RecyclerView colorList, fontList; //编辑文字颜色资源 and 字体资源
    /**
     * Id of the block being added or edited: taken from a restored status, set by a subclass
     * before an edit, or a new System.currentTimeMillis() value; 0 means no block.
     */
    protected long currentId; //当前时间戳 (id)


    /**
     * Receives the compressed Base64 background once a background bitmap has loaded.
     */
    protected PagesEntity pages = new PagesEntity(); //当前页数据


    /**
     * Shows the frame of the block with this id and hides every other frame that is visible; an id
     * not in touchViews leaves all frames hidden.
     */
    protected void selectTouchView(long id) {//选中当前view
        for (Map.Entry<Long, SingleTouchView> touchViewEntry : touchViews.entrySet()) {
            SingleTouchView singleTouchView = touchViewEntry.getValue();
            if (id == touchViewEntry.getKey()) {
                singleTouchView.showFrame();
            } else {
                if (singleTouchView.getFrameWidth() > 0) {
                    singleTouchView.hideFrame();
                }
            }
        }
    }

    /**
     * Type 1 detaches from the image layer and type 0 from the text layer; any other type does
     * nothing. The touchViews entry is kept, which the edit paths of addText and addImage rely on
     * when they read the old status after removal.
     */
    protected void removeTouchView(int type, long id) { //移除touchview
        if (type == 1) {
            if (imageContainer != null) {
                imageContainer.removeView(touchViews.get(id));
            }
        } else if (type == 0) {
            if (textContainer != null) {
                textContainer.removeView(touchViews.get(id));
            }
        }

    }

    /**
     * 通过路径加载背景
     *
     * @param url 图片地址
     */
    public void setBackgroundUrl(String url) { //设置背景
        // Displays the image in container and, in a second load, stores a quality-compressed
        // Base64 copy as the page background, so pages.background is set only when that callback
        // delivers the bitmap.
        ImageLoader.loadBackground(activity, url, container);
        ImageLoader.loadBitmapCallback(activity, url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                String encodeBitmapToBase64 = BitmapBase64.encodeBitmapToBase64(ImageCompressor.compressBitmapQuality(bitmap));
                pages.setBackground(encodeBitmapToBase64);
            }
        });
    }

    /**
     * 通过资源id加载背景
     *
     * @param resId 背景资源id
     */
    public void setBackgroundRes(int resId) {
        // Same two-step load as setBackgroundUrl, from a drawable resource.
        ImageLoader.loadBackground(activity, resId, container);
        ImageLoader.loadBitmapCallback(activity, resId, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                String encodeBitmapToBase64 = BitmapBase64.encodeBitmapToBase64(ImageCompressor.compressBitmapQuality(bitmap));
                pages.setBackground(encodeBitmapToBase64);
            }
        });
    }

    /**
     * 编辑图片bottom
     */
    protected void showImageEditDialog() {
        // Each call builds a new dialog and replaces the dialog field, so only the latest one can
        // be dismissed through it.
        DialogPlusBuilder aDialog = DialogPlus.newDialog(activity);
        aDialog.setContentHolder(new ViewHolder(R.layout.layout_edit_image));
        aDialog.setCancelable(true);
        dialog = aDialog.create();
        View view = dialog.getHolderView();
        // Looked up by tag in layout_edit_image; subclasses fill it with adapters afterwards.
        horizontalList = (HListView) view.findViewWithTag("horizontal_listview");
        dialog.show();
    }

    /**
     * 编辑文字bottom
     */
    protected void showTextEditDialog() {
        DialogPlusBuilder aDialog = DialogPlus.newDialog(activity);
        aDialog.setContentHolder(new ViewHolder(R.layout.layout_edit_text));
        aDialog.setContentBackgroundResource(R.color.transparent);  //透明背景
        aDialog.setCancelable(true);
        aDialog.setGravity(Gravity.BOTTOM); //底部弹出
        // Routes tv_edit and tv_close clicks to dialogClickListener, a field set at construction
        // and therefore non-null here.
        aDialog.setOnClickListener(dialogClickListener);
        dialog = aDialog.create();
        View view = dialog.getHolderView();
        colorList = (RecyclerView) view.findViewWithTag("rv_colors");
        colorList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // colorNames is rebuilt on each open; the adapter and the click handler share this same
        // list, so positions line up.
        colorNames = ColorPalette.getColors();
        colorAdapter = new ColorAdapter(colorNames);
        colorAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's position is read from its R.id.tag_int tag and indexes colorNames.
                int position = (int) view.getTag(R.id.tag_int); //获取到item
                String colorName = colorNames.get(position);
                onColorSelected(colorName);
            }
        });
        colorList.setAdapter(colorAdapter);
        fontList = view.findViewWithTag("rv_fonts");
        fontList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Six fonts in display order; the click handler maps a position back into this list and
        // passes the font's typeface and name to onFontSelected.
        fonts = new ArrayList<>();
        fonts.add(new Font(GlobalData.regularFont, "fonts/GothamRnd-Medium.otf", "Sample")); //Gotham-Medium
        fonts.add(new Font(GlobalData.lightFont, "fonts/GothamRnd-Light.otf", "Sample"));
        fonts.add(new Font(GlobalData.boldFont, "fonts/GothamRnd-Book.otf", "Sample"));
        fonts.add(new Font(GlobalData.numberFont, "fonts/heiti.ttf", "示例"));
        fonts.add(new Font(GlobalData.italicFont, "fonts/RTWSYueGoTrial-Light.otf", "示例"));
        fonts.add(new Font(GlobalData.mediumFont, "fonts/RTWSYueGoTrial-Regular.otf", "示例"));
        fontAdapter = new FontAdapter(fonts);
        fontAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.tag_int);
                onFontSelected(fonts.get(position).getTypeface(), fonts.get(position).getName());
            }
        });
        fontList.setAdapter(fontAdapter);
        dialog.show();
    }

    @Override
    protected void initViews() { //初始化View
        FileCache.getDefault(activity);
        models = new HashMap<>();
        touchViewIds = new ArrayList<>();
        // Runs before every draw and is never removed, so panelWidth, panelHeight and the stored
        // preference values follow any layout change; returning true lets the frame draw.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                panelHeight = container.getMeasuredHeight();
                panelWidth = container.getMeasuredWidth();
                PreferenceFacade.putInt("panelHeight", panelHeight);
                PreferenceFacade.putInt("panelWidth", panelWidth);
                return true;
            }
        });
        // Needs arguments holding an int under "type" (DrawFreeFragment.newInstance puts it
        // there); a missing key gives 0.
        pageCount = getArguments().getInt("type");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddPageEvent(TextPosition textPosition) {
        // Row is zero-based, so page is one-based. Example: row 2 gives page 3; a pageCount of 5
        // becomes 6, while 3 or 8 stays as is, so this handler never raises pageCount above 8.
        int page = textPosition.getRow() + 1;
        if (pageCount > page && pageCount < 8) {
            pageCount++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemovePageEvent(IntValue intValue) {
        int removePageNum = intValue.getValue();
        // Only pages after the removed one shift down: removing page 2 turns pageCount 4 into 3
        // and leaves 2 unchanged.
        if (pageCount > removePageNum) {
            pageCount--;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-up only; returning false for other events and when no dialog is open
                // leaves Back to the host, so a Back press while a dialog is showing only closes
                // that dialog.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        return true;
                    } else return false;
                }
                return false;
            }
        });
    }

    /**********************************************添加文字****************************************************************************************/

    public void addText(Typeface typeface, String color, String text, boolean isCloudNotesPage, SingleTouchView.TouchViewStatus singleModel) { //添加文字方法
        // A restored status supplies the id even when the text later turns out to be empty.
        if (singleModel != null) {
            currentId = singleModel.getId();
        }
        // Empty or null text is rejected before any view changes.
        if (TextUtils.isEmpty(text)) {
            showToast("add text error content is empty");
            return;
        } else if (isCloudNotesPage && singleModel == null) { //编辑时移除原文字块
            if (currentId != 0 && currentId != 0L) {
                removeTouchView(0, currentId);
            }
        }
        // Guarantees a trailing space, e.g. "ab" becomes "ab ", so the text always has at least
        // one character and the widest line below has length of at least 1.
        if (!" ".equals(text.substring(text.length() - 1))) {
            text += " ";
        }
        /*******   计算宽度高度   *********************/
        String[] str = {text, "", ""};
        if (2 == StringUtils2.countLineBreaks(text)) {
            str = text.split("\\n");
        } else if (1 == StringUtils2.countLineBreaks(text)) {
            String[] tempStr = text.split("\\n");
            str[0] = tempStr[0];
            str[1] = tempStr[1];
        }

        TextPaint textPaint = new TextPaint();
        Rect rect = new Rect();
        if (!TextUtils.isEmpty(color)) {
            textPaint.setColor(Color.parseColor(color));
        }
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(55);
        textPaint.setAntiAlias(true); //抗锯齿

        // Takes the largest StringUtils2.countWideChars result over the three lines; the length
        // maximum next is taken separately and may come from a different line.
        int maxWordNum = Math.max(Math.max(StringUtils2.countWideChars(str[0]), StringUtils2.countWideChars(str[1])), StringUtils2.countWideChars(str[2]));
        // Counted characters get 63 px and the rest 33 px. Example: a longest line of 5 characters
        // and a largest count of 2 give 2*63 + 3*33 = 225.
        int width = maxWordNum * 63 + (Math.max(Math.max(str[0].length(), str[1].length()), str[2].length()) - maxWordNum) * 33;
        /*******    end    *****************************/

        final Bitmap bitmap = Bitmap.createBitmap(width, 70 * (StringUtils2.countLineBreaks(text) + 1), Bitmap.Config.ARGB_8888);

        // The bitmap is 70 px tall per line (line breaks + 1), e.g. 140 for two lines, while lines
        // are drawn 50 px apart.
        Canvas canvas = new Canvas(bitmap);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Since the glyph box spans baseline+top to baseline+bottom, this baseline puts the first
        // line's box centre at y = 30.
        float baseline = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom) + 30; //计算y坐标
        for (int i = 0; i < 3; i++) {//逐行绘制
            if (!TextUtils.isEmpty(str[i])) {
                // rect is a default empty Rect, so centerX() is 0 and every line starts at x = 8.
                canvas.drawText(str[i], rect.centerX() + 8, baseline + 50 * i, textPaint);
            }
        }

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Restoring from a saved status keeps its id. Editing (cloud-notes page, no status, known
        // id) rebuilds the view with the old view's status from touchViews. Any other case,
        // including a cloud-notes page with a status, creates a default view with a new timestamp
        // id.
        if (!isCloudNotesPage && singleModel != null) {  //按已有状态添加
            currentTouchView = new SingleTouchView(activity, bitmap, singleModel);
        } else if (isCloudNotesPage && singleModel == null && currentId != 0) { //编辑：沿用原状态
            currentTouchView = new SingleTouchView(activity, bitmap, touchViews.get(currentId).getTouchViewStatus());
        } else { //新建
            currentTouchView = new SingleTouchView(activity, bitmap);
            currentId = System.currentTimeMillis();
        }

        currentTouchView.setmId(currentId); //现在时间的毫秒数
        currentTouchView.setContent(text);
        currentTouchView.setColor(color);
        currentTouchView.setFont(typeface);
        // Type 0 marks a text block, the same code removeTouchView uses to pick the text layer.
        currentTouchView.setType(0);

        if (textContainer != null) {
            textContainer.addView(currentTouchView, rlp);
        }
        if (textContainer != null) {
            // Keeps the text layer above the image layer, so text blocks stay on top of images.
            textContainer.bringToFront(); //将textContainer 置于最前面
        }


        // Replaces the entry for a reused id, so an edited block keeps a single entry.
        touchViews.put(currentId, currentTouchView);

        selectTouchView(currentId); //选中当前的文字块
    }

    /**********************************************end********************************************************************************************/


    /**********************************************添加图片****************************************************************************************/

    public void addImage(Bitmap bitmap, String url, boolean isCloudNotesPage, SingleTouchView.TouchViewStatus singleModel) { //添加图片方法
        // As in addText, a restored status sets the id before the input is checked.
        if (singleModel != null) {
            currentId = singleModel.getId();
        }
        // Both a url and a bitmap are required; nothing is changed otherwise.
        if (TextUtils.isEmpty(url) || bitmap == null) {
            showToast("add image error");
            return;
        } else if (isCloudNotesPage && singleModel == null) { //编辑时移除原图片
            if (currentId != 0 && currentId != 0L) {
                removeTouchView(1, currentId);
            }
        }

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (!isCloudNotesPage && singleModel != null) {  //按已有状态添加
            currentTouchView = new SingleTouchView(activity, bitmap, singleModel);
        } else if (isCloudNotesPage && singleModel == null && currentId != 0) { //编辑：沿用原状态
            currentTouchView = new SingleTouchView(activity, bitmap, touchViews.get(currentId).getTouchViewStatus());
        } else { //新建图片
            currentTouchView = new SingleTouchView(activity, bitmap);
            currentId = System.currentTimeMillis();
        }

        // split takes a regex, so '.' matches any character. If the url contains ".com/t", only
        // the part after its first occurrence is kept, cut before the first ".jpg": "A.com/tB.jpg"
        // becomes "B". Otherwise the url is stored unchanged.
        String[] strings = url.split(".com/t");
        if (strings.length > 1) {
            strings = strings[1].split(".jpg");
            url = strings[0];
        }


        currentTouchView.setUri(url);
        currentTouchView.setmId(currentId); //现在时间的毫秒数
        // Type 1 marks an image block for removeTouchView.
        currentTouchView.setType(1);

        if (imageContainer != null) {
            imageContainer.addView(currentTouchView, rlp);
        }

        // Stored even when imageContainer is absent, in which case the block is tracked but not
        // shown.
        touchViews.put(currentId, currentTouchView);

        selectTouchView(currentId); //选中当前的图片
    }

    /**********************************************end********************************************************************************************/


    /**
     * 弹出框点击：编辑或关闭
     */
    OnClickListener dialogClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            // Other clicked ids are ignored; tv_close dismisses the dialog handed to the callback.
            switch (view.getId()) {
                case R.id.tv_edit:
                    onEditClick();
                    break;
                case R.id.tv_close: //关闭
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 默认空实现，点击编辑时回调
     */
    protected void onEditClick() {
    }


    /**
     * 默认空实现，选中颜色时回调
     *
     * @param colorName color
     */
    protected void onColorSelected(String colorName) {
    }

    /**
     * 默认空实现，选中字体时回调
     *
     * @param typeface 字体
     */
    protected void onFontSelected(Typeface typeface, String fontPath) {
    }


    /**
     * 通过点击部分 取消所有边框
     */
    public void deselectAll() { //取消其他编辑态
        // Unlike selectTouchView, hides every visible frame and shows none.
        for (Map.Entry<Long, SingleTouchView> touchViewEntry : touchViews.entrySet()) {
            SingleTouchView singleTouchView = touchViewEntry.getValue();
            if (singleTouchView.getFrameWidth() > 0) {
                singleTouchView.hideFrame();
            }
        }
    }


}

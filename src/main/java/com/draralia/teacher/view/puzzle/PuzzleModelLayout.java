/*
 * Draws a template's cells as pixel rectangles scaled from fractions, and fills each cell with the
 * bitmap at the same index or with a plain fill when there is none. paths and bitmaps are parallel
 * lists indexed by cell: setImagePathList rebuilds both, and replaceImage writes one slot,
 * decoding on the calling thread. A tap on a cell records it as selected, and replaceImage later
 * targets that index. Nothing draws or reacts to touch until setTemplateEntity has been called.
 */
package com.draralia.teacher.view.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draralia.teacher.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The puzzle: each cell of the template shows one photo, centre-cropped. Tapping a cell selects
 * it (outlined); replaceImage puts a new photo into the selected cell.
 */
public class PuzzleModelLayout extends View {

    private TemplateEntity template;
    /**
     * paths[i] and bitmaps[i] belong to cell i and are always added, cleared and set together, so
     * both lists keep the same length.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * When above 0, these replace the view's own size as the area the cell fractions are scaled
     * to.
     */
    private int contentWidth;
    private int contentHeight;
    private boolean showSelectedState;
    /**
     * Stays -1 until a cell is tapped. Hiding the selection outline does not reset it, so
     * replaceImage keeps targeting that cell.
     */
    private int selectedIndex = -1;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint emptyPaint = new Paint();
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public PuzzleModelLayout(Context context) {
        this(context, null);
    }

    public PuzzleModelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(0xFFEEEEEE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        // Outline widths are in dp: 3 dp for the selection and 2 dp for cell lines, e.g. 9 px and
        // 6 px at density 3.
        selectedPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        selectedPaint.setColor(0xFFFF7655);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
        invalidate();
    }

    /**
     * Photo paths by cell, in cell order.
     */
    public void setImagePathList(List<String> imagePaths) {
        paths.clear();
        bitmaps.clear();
        // A null list leaves no photos, so every cell shows the empty fill.
        if (imagePaths != null) {
            for (String path : imagePaths) {
                paths.add(path);
                // Each path is decoded right away; if the decode yields null, that cell is drawn
                // empty.
                bitmaps.add(ImageUtils.decodeBitmap(path));
            }
        }
        invalidate();
    }

    public void setTemplateEntity(TemplateEntity template) {
        this.template = template;
        invalidate();
    }

    public void setShowSelectedState(boolean show) {
        showSelectedState = show;
        invalidate();
    }

    public boolean getShowSelectedState() {
        return showSelectedState;
    }

    /**
     * Puts the photo into the selected cell (the first cell when none is selected).
     */
    public void replaceImage(String path) {
        int index = selectedIndex >= 0 ? selectedIndex : 0;
        // Pads both lists with empty slots up to the target index. E.g. with empty lists and cell
        // 1 selected, two slots are added and cell 0 stays empty.
        while (paths.size() <= index) {
            paths.add(null);
            bitmaps.add(null);
        }
        paths.set(index, path);
        bitmaps.set(index, ImageUtils.decodeBitmap(path));
        invalidate();
    }

    private RectF cellRect(RectF cell) {
        float w = contentWidth > 0 ? contentWidth : getWidth();
        float h = contentHeight > 0 ? contentHeight : getHeight();
        // Maps fractions to pixels, e.g. cell 0.5, 0, 1, 1 in a 600 by 400 area becomes 300, 0,
        // 600, 400.
        return new RectF(cell.left * w, cell.top * h, cell.right * w, cell.bottom * h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (template == null) {
            return;
        }
        List<RectF> cells = template.getCells();
        for (int i = 0; i < cells.size(); i++) {
            RectF dst = cellRect(cells.get(i));
            // Cells past the end of the lists, or with a null slot, get the empty fill.
            Bitmap bitmap = i < bitmaps.size() ? bitmaps.get(i) : null;
            if (bitmap == null) {
                canvas.drawRect(dst, emptyPaint);
            } else {
                canvas.drawBitmap(bitmap, centerCrop(bitmap, dst), dst, bitmapPaint);
            }
            // The white line goes over every cell after its content, and the selection outline
            // comes last so it lies on top.
            canvas.drawRect(dst, linePaint);
            if (showSelectedState && i == selectedIndex) {
                canvas.drawRect(dst, selectedPaint);
            }
        }
    }

    // Part of the bitmap with the cell's aspect ratio, centred
    private static Rect centerCrop(Bitmap bitmap, RectF dst) {
        // The larger ratio makes the bitmap cover the cell, and dividing the cell size by it gives
        // the source size in bitmap pixels. E.g. an 800 by 600 bitmap in a 300 by 400 cell has
        // scale 400/600, source 450 by 600, and left 175, giving 175, 0, 625, 600.
        float scale = Math.max(dst.width() / bitmap.getWidth(), dst.height() / bitmap.getHeight());
        int w = (int) (dst.width() / scale);
        int h = (int) (dst.height() / scale);
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (template == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            List<RectF> cells = template.getCells();
            for (int i = 0; i < cells.size(); i++) {
                // Cells are tested in list order, and the first one that holds the point wins.
                if (cellRect(cells.get(i)).contains(event.getX(), event.getY())) {
                    selectedIndex = i;
                    // A tap turns the selection outline back on even if it was hidden.
                    showSelectedState = true;
                    invalidate();
                    performClick();
                    return true;
                }
            }
        }
        // Once a template is set, every event is claimed, including taps outside any cell, so the
        // view keeps the whole gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

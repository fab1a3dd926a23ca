// Stand-in for CombineBitmap (com.othershe:combinebitmap:1.0.5): layout.DingLayoutManager, up to four
// images in a square grid.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DingLayoutManager {

    /** Draws up to four bitmaps into one square of size pixels, gap pixels apart. */
    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int count = Math.min(bitmaps.length, 4);
        if (count == 0) {
            return result;
        }
        int columns = count == 1 ? 1 : 2;
        int rows = count <= 2 ? 1 : 2;
        int cellWidth = (size - gap * (columns + 1)) / columns;
        int cellHeight = count <= 2 ? cellWidth : (size - gap * (rows + 1)) / rows;
        int top = count <= 2 ? (size - cellHeight) / 2 : gap;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            int left = gap + column * (cellWidth + gap);
            int y = top + row * (cellHeight + gap);
            if (count == 3 && i == 0) {
                // Three images: the first one centred on the top row.
                left = (size - cellWidth) / 2;
            } else if (count == 3) {
                row = 1;
                column = i - 1;
                left = gap + column * (cellWidth + gap);
                y = top + row * (cellHeight + gap);
            }
            if (bitmaps[i] != null) {
                canvas.drawBitmap(bitmaps[i], null, new Rect(left, y, left + cellWidth, y + cellHeight), paint);
            }
        }
        return result;
    }
}

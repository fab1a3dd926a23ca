/*
 * Places one bitmap by a centre point, an angle in degrees and a scale. It is drawn by moving the
 * bitmap's middle to the origin, scaling, turning, then moving it to the centre. corners() and
 * insideBlock() use the same placement for the frame, the handles and hit tests. onTouchEvent runs
 * a mode machine (none, drag, rotate) that starts on ACTION_DOWN and resets on up or cancel;
 * changes go to MoveListener and taps to ContentListener. The frame and handles draw and respond
 * only while showFrame has set a non-zero frame width.
 */
package com.draralia.teacher.view.singletouchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.draralia.teacher.util.FontUtils;

import java.io.Serializable;

/**
 * One text or image block on a portfolio page. It fills its parent and draws its bitmap at a
 * centre point, turned and scaled. A finger on the block drags it; the handle at the bottom
 * right turns and resizes it; the handles at the top left and top right delete and edit it.
 * Touches outside the block fall through to the views below.
 */
public class SingleTouchView extends View {

    /**
     * Position, angle and size of a block, kept with the page.
     */
    public static class TouchViewStatus implements Serializable {
        private final long id;
        private final float degree;
        private final float scale;
        private final float centerX;
        private final float centerY;
        /**
         * width and height hold the shown size, bitmap size times scale, as getTouchViewStatus
         * fills them.
         */
        private final float width;
        private final float height;

        public TouchViewStatus(long id, float degree, float scale, float centerX, float centerY, float width, float height) {
            this.id = id;
            this.degree = degree;
            this.scale = scale;
            this.centerX = centerX;
            this.centerY = centerY;
            this.width = width;
            this.height = height;
        }

        public long getId() {
            return id;
        }
    }

    /**
     * MODE_DRAG moves the centre, MODE_ROTATE turns and resizes around a fixed centre, and
     * MODE_NONE ignores move events.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;

    private final Bitmap bitmap;
    private final PointF center = new PointF();
    /**
     * Keeps onSizeChanged from overwriting a centre that was already restored from a status or set
     * earlier.
     */
    private boolean centerSet;
    /**
     * Angle in degrees, applied by Matrix.postRotate so positive turns clockwise on screen; scale
     * multiplies the bitmap's pixel size.
     */
    private float degree;
    private float scale = 1f;

    /**
     * Passed to every listener call and stored in each status built from this view.
     */
    private long mId;
    private int type;
    private String content;
    private String color;
    private Typeface font;
    private String uri;

    private final float density;
    /**
     * The handle circle radius is 12 dp, e.g. 24 px at density 2; touches within 1.5 times this
     * count as hitting a handle.
     */
    private final float handleRadius;
    /**
     * Also serves as the frame-shown flag: the frame, the handles and the handle hit tests all
     * need it above 0.
     */
    private float frameWidth;
    private boolean deleteVisible = true;
    private boolean editVisible = true;
    private boolean rotateVisible = true;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    private int mode = MODE_NONE;
    /**
     * Previous touch point: each drag move shifts the centre by the change since this point, not
     * since the down point.
     */
    private float lastX;
    private float lastY;
    /**
     * Turns true once the finger has gone past the 2 dp threshold and stays true for the rest of
     * the gesture; ACTION_UP uses it to tell a tap from a drag.
     */
    private boolean moved;
    private float downX;
    private float downY;
    // Turn and scale when a rotate gesture started
    private float startDegree;
    private float startScale;
    /**
     * Angle and distance from the centre to the finger when the rotate gesture began; every move
     * is measured against these.
     */
    private float startAngle;
    private float startDistance;

    private MoveListener moveListener;
    private ContentListener contentListener;
    private DeleteListener deleteListener;
    private EditListener editListener;

    public SingleTouchView(Context context, Bitmap bitmap) {
        this(context, bitmap, null);
    }

    /**
     * With a status the block starts at its centre and angle, sized to its width.
     */
    public SingleTouchView(Context context, Bitmap bitmap, TouchViewStatus status) {
        super(context);
        this.bitmap = bitmap;
        density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFF7655);
        handlePaint.setColor(0xFFFF7655);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
        // A saved status restores id, angle and centre, and centerSet then stops onSizeChanged
        // from recentring.
        if (status != null) {
            mId = status.id;
            degree = status.degree;
            center.set(status.centerX, status.centerY);
            centerSet = true;
            // Scale is rebuilt from the saved shown width, so the block keeps that width whatever
            // the bitmap's pixel width. E.g. a saved width of 300 over a 200 px bitmap gives 1.5.
            // With no bitmap or a zero width, the saved scale is used instead.
            scale = bitmap != null && bitmap.getWidth() > 0 && status.width > 0
                    ? status.width / bitmap.getWidth() : status.scale;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fills the space the parent offers, so the block can move anywhere on the page
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!centerSet) {
            // Until a centre is known, the block starts in the middle of the view, e.g. 540, 960
            // in a 1080 by 1920 view.
            center.set(w / 2f, h / 2f);
            centerSet = true;
        }
    }

    // Corners of the turned and scaled bitmap: top-left, top-right, bottom-right, bottom-left
    private float[] corners() {
        // Half of the shown size, so scale is already applied and the matrix only needs to turn
        // and move.
        float hw = getmBitmapWidth() / 2f;
        float hh = getmBitmapHeight() / 2f;
        float[] pts = {-hw, -hh, hw, -hh, hw, hh, -hw, hh};
        Matrix m = new Matrix();
        m.postRotate(degree);
        m.postTranslate(center.x, center.y);
        m.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The order matters: the middle goes to the origin first, so scaling and turning happen
        // about it, and only then does the result move to the centre point.
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        matrix.postTranslate(center.x, center.y);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (frameWidth > 0) {
            float[] p = corners();
            framePaint.setStrokeWidth(frameWidth);
            for (int i = 0; i < 4; i++) {
                // Each frame edge joins corner i to corner i + 1, and the last corner wraps back
                // to the first.
                int j = (i + 1) % 4;
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], framePaint);
            }
            // Delete sits on the top-left corner, edit on the top-right and turn/resize on the
            // bottom-right, matching the hit tests in onTouchEvent.
            if (deleteVisible) {
                drawHandle(canvas, p[0], p[1], 'x');
            }
            if (editVisible) {
                drawHandle(canvas, p[2], p[3], 'e');
            }
            if (rotateVisible) {
                drawHandle(canvas, p[4], p[5], 'r');
            }
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, char mark) {
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        // The mark 'x' draws a cross, 'e' a single diagonal stroke, and anything else a dot a
        // quarter of the radius wide.
        float d = handleRadius / 2f;
        if (mark == 'x') {
            canvas.drawLine(x - d, y - d, x + d, y + d, markPaint);
            canvas.drawLine(x - d, y + d, x + d, y - d, markPaint);
        } else if (mark == 'e') {
            canvas.drawLine(x - d, y + d, x + d, y - d, markPaint);
        } else {
            canvas.drawCircle(x, y, d / 2f, markPaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        // Compares squared distances to avoid a square root. 2.25 is 1.5 squared, so a hit counts
        // within 1.5 radii, e.g. 36 px for a 24 px radius.
        return dx * dx + dy * dy <= handleRadius * handleRadius * 2.25f;
    }

    // True when the point lies inside the turned block
    private boolean insideBlock(float x, float y) {
        // Undoes the move and the turn so the block becomes an upright box about the origin. E.g.
        // for a block 200 wide turned 90 degrees, a point 80 px below the centre maps to x 80,
        // which is inside.
        float[] pt = {x, y};
        Matrix inverse = new Matrix();
        inverse.postTranslate(-center.x, -center.y);
        inverse.postRotate(-degree);
        inverse.mapPoints(pt);
        return Math.abs(pt[0]) <= getmBitmapWidth() / 2f && Math.abs(pt[1]) <= getmBitmapHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Handles are tested before the body and in a fixed order, so where they overlap,
                // delete wins over edit and edit over rotate. None is tested while the frame is
                // hidden.
                float[] p = corners();
                boolean framed = frameWidth > 0;
                if (framed && deleteVisible && near(x, y, p[0], p[1])) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(type, mId);
                    }
                    return true;
                }
                if (framed && editVisible && near(x, y, p[2], p[3])) {
                    if (editListener != null) {
                        editListener.onEdit(mId, content, color, font, type == 1 ? uri : getFont());
                    }
                    return true;
                }
                if (framed && rotateVisible && near(x, y, p[4], p[5])) {
                    // Saves the starting angle, scale, finger angle and distance, so each move is
                    // applied from the gesture's start rather than added step by step.
                    mode = MODE_ROTATE;
                    startDegree = degree;
                    startScale = scale;
                    startAngle = angleTo(x, y);
                    startDistance = distanceTo(x, y);
                    return true;
                }
                // Returning false on ACTION_DOWN gives up the whole gesture, so the touch reaches
                // the views below; onDeselect is still sent first.
                if (!insideBlock(x, y)) {
                    if (contentListener != null) {
                        contentListener.onDeselect();
                    }
                    return false;
                }
                // A touch inside the block starts a drag, and ACTION_UP decides from moved whether
                // it was a tap.
                mode = MODE_DRAG;
                moved = false;
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                if (contentListener != null) {
                    contentListener.onSelect(mId);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    float dx = x - lastX;
                    float dy = y - lastY;
                    // Counts total x plus y travel from the down point, not this step. E.g. at
                    // density 2, a finger 3 px right and 2 px down has gone 5 px, which is more
                    // than 4.
                    if (Math.abs(x - downX) + Math.abs(y - downY) > 2 * density) {
                        moved = true;
                    }
                    // Shifts the centre by the change since the last event, so the block follows
                    // the finger without jumping.
                    center.offset(dx, dy);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    notifyMove();
                } else if (mode == MODE_ROTATE) {
                    // Adds the finger's turn around the centre since the start. E.g. a finger that
                    // began at 45 degrees and is now at 90 turns the block 45 degrees further.
                    degree = startDegree + angleTo(x, y) - startAngle;
                    // Resizes by the ratio of finger distances, e.g. 100 px at the start and 150
                    // px now gives 1.5 times the start scale, never below 0.1. The step is skipped
                    // when the gesture began exactly at the centre, since that would divide by
                    // zero.
                    if (startDistance > 0) {
                        scale = Math.max(0.1f, startScale * distanceTo(x, y) / startDistance);
                    }
                    invalidate();
                    notifyMove();
                }
                // Moves are consumed only while a gesture runs.
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
                // A drag that never passed the move threshold counts as a tap: a text block first
                // reports its text, colour and typeface, then the click goes out.
                if (mode == MODE_DRAG && !moved) {
                    if (contentListener != null) {
                        if (type == 0) {
                            contentListener.onTextChanged(content, color, font);
                        }
                        contentListener.onContentClick(type, mId);
                    }
                    // Lets click listeners and accessibility see the tap; this runs even when no
                    // ContentListener is set.
                    performClick();
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the gesture without reporting a tap.
                mode = MODE_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float angleTo(float x, float y) {
        // Angle in degrees from the centre to the point, from -180 to 180 and clockwise on screen
        // from the positive x axis.
        return (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
    }

    private float distanceTo(float x, float y) {
        return (float) Math.hypot(x - center.x, y - center.y);
    }

    private void notifyMove() {
        if (moveListener != null) {
            // Sent on every move event with a fresh status, so listeners see each step of the
            // gesture.
            moveListener.onMove(mId, getTouchViewStatus());
        }
    }

    public TouchViewStatus getTouchViewStatus() {
        // Built from the live values; the shown width stored here is what the status constructor
        // later uses to restore the scale.
        return new TouchViewStatus(mId, degree, scale, center.x, center.y, getmBitmapWidth(), getmBitmapHeight());
    }

    /**
     * Which handles show while the frame shows: delete, edit, turn/resize.
     */
    public void setControlsVisible(boolean delete, boolean edit, boolean rotate) {
        // These flags govern drawing and hit tests alike, so a hidden handle cannot be tapped.
        deleteVisible = delete;
        editVisible = edit;
        rotateVisible = rotate;
        invalidate();
    }

    public void showFrame() {
        // Sets a 2 dp frame line, which also turns the handle hit tests back on.
        frameWidth = 2 * density;
        invalidate();
    }

    public void hideFrame() {
        // Also stops the handles from answering touches.
        frameWidth = 0;
        invalidate();
    }

    /**
     * Stroke width of the frame; 0 while it is hidden.
     */
    public float getFrameWidth() {
        return frameWidth;
    }

    /**
     * Shown width in pixels (bitmap width times scale).
     */
    public float getmBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth() * scale;
    }

    public float getmBitmapHeight() {
        return bitmap == null ? 0 : bitmap.getHeight() * scale;
    }

    public PointF getCenterPoint() {
        // Returns the view's own point, not a copy, so changing it moves the block at the next
        // draw.
        return center;
    }

    public float getImageDegree() {
        return degree;
    }

    public float getImageScale() {
        return scale;
    }

    public void setmId(long id) {
        mId = id;
    }

    /**
     * 0 for text, 1 for an image.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Text colour as "#RRGGBB".
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Asset path of the text's typeface, null for the default one.
     */
    public String getFont() {
        return font == null ? null : FontUtils.getFontPath(font);
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setOnMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void setOnContentClickListener(ContentListener listener) {
        contentListener = listener;
    }

    public void setOnDeleteClickListener(DeleteListener listener) {
        deleteListener = listener;
    }

    public void setOnEditClickListener(EditListener listener) {
        editListener = listener;
    }
}

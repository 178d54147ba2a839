/*
 * Keeps a bitmap-backed canvas the size of the area and repaints it from the draw state's items on
 * every change. Touch events build a trace as a path plus its list of points. Each move repaints
 * the stored strokes and draws the live trace on top. The up event turns the points into a new
 * stroke in the draw state, marks the document modified and tells the listener. Until setAreaSize
 * runs there is no canvas, so redraw and drawPath do nothing.
 */
package com.calmetra.wmc.sketch.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.BrushSettings;
import unnamed.CanvasDrawable;
import unnamed.ContactListParcel;
import unnamed.FloatPoint;
import unnamed.InkStroke;
import unnamed.PointPath;

/**
 * The surface a sketch is drawn on. It keeps the strokes in the draw state it is given, draws them
 * into a bitmap of the area size and adds a stroke for each finger trace, with the brush settings.
 */
public class DrawArea extends ImageView {

    private int areaWidth;
    private int areaHeight;
    private Bitmap bitmap;
    private Canvas canvas;
    private ContactListParcel drawState = new ContactListParcel();
    private BrushSettings brush = new BrushSettings();
    private SketchDocument document;
    private ComponentListener componentListener;

    /** The trace being drawn, null between traces. */
    private PointPath currentPath;
    private ArrayList<FloatPoint> currentPoints;
    private float lastX;
    private float lastY;

    public DrawArea(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setAreaSize(int width, int height) {
        areaWidth = width;
        areaHeight = height;
        // Both sizes are raised to at least 1, so a 0×0 area still gets a 1×1 bitmap while
        // getAreaWidth and getAreaHeight report 0.
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        setImageBitmap(bitmap);
        redraw();
    }

    public int getAreaWidth() {
        return areaWidth;
    }

    public int getAreaHeight() {
        return areaHeight;
    }

    /**
     * @param drawState the strokes of the sketch; new strokes are added to it
     * @param brush the settings new strokes are drawn with
     */
    public void setAreaProperties(ContactListParcel drawState, BrushSettings brush) {
        // A null argument falls back to an empty state or default brush, so redraw, addItem and
        // createPaint never see null.
        this.drawState = drawState != null ? drawState : new ContactListParcel();
        this.brush = brush != null ? brush : new BrushSettings();
        redraw();
    }

    public void init(SketchDocument document, Activity activity) {
        this.document = document;
        // The layout size comes from the last setAreaSize call, so calling init before it gives a
        // 1×1 view.
        setLayoutParams(new ViewGroup.LayoutParams(Math.max(areaWidth, 1), Math.max(areaHeight, 1)));
        redraw();
    }

    public void setComponentListener(ComponentListener listener) {
        componentListener = listener;
    }

    public void removeComponentListener() {
        componentListener = null;
    }

    public boolean onTouch(int action, float x, float y) {
        return onTouch(action, x, y, false);
    }

    /**
     * @param cancel true when the trace ends with a long press: it is dropped instead of kept
     */
    public boolean onTouch(int action, float x, float y, boolean cancel) {
        // Masking drops the pointer index bits. Second-finger events such as ACTION_POINTER_DOWN
        // match no case and return false.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new PointPath();
                currentPoints = new ArrayList<>();
                currentPath.moveTo(x, y);
                currentPoints.add(new FloatPoint(x, y));
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath == null) {
                    return false;
                }
                // Passes the previous point, the midpoint to the new point, and the new point. For
                // example, last (0,0) and new (10,4) give the midpoint (5,2).
                currentPath.addQuad(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2, x, y);
                currentPoints.add(new FloatPoint(x, y));
                lastX = x;
                lastY = y;
                // The full repaint wipes the previous frame of the live trace, so only its current
                // shape is drawn on top.
                redraw();
                if (canvas != null) {
                    canvas.drawPath(currentPath, createPaint(brush.getColor(), brush.getWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath == null) {
                    return false;
                }
                // The trace fields are reset before anything is stored, so both a cancelled and a
                // kept trace leave the area ready for the next down.
                PointPath finished = currentPath;
                ArrayList<FloatPoint> points = currentPoints;
                currentPath = null;
                currentPoints = null;
                if (!cancel) {
                    // The lift position is appended, so the stored stroke ends where the finger
                    // left even though the live path never got this point.
                    points.add(new FloatPoint(x, y));
                    // A fresh Paint built here holds the brush colour, width and alpha as they are
                    // when the finger lifts.
                    drawState.addItem(new InkStroke(points, createPaint(brush.getColor(), brush.getWidth())));
                    if (document != null) {
                        document.setModified(true);
                    }
                    if (componentListener != null) {
                        componentListener.onComponentChanged(finished);
                    }
                }
                redraw();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Draws a path that comes from elsewhere (a shared sketch action) on top of the strokes.
     */
    public void drawPath(PointPath path, int color, float width) {
        if (canvas == null || path == null) {
            return;
        }
        // This path is drawn onto the bitmap only and not added to the draw state, so the next
        // redraw wipes it.
        canvas.drawPath(path, createPaint(color, width));
        invalidate();
    }

    /**
     * Removes every stroke.
     */
    public void clear() {
        drawState.clearItems();
        currentPath = null;
        currentPoints = null;
        redraw();
    }

    private void redraw() {
        if (canvas == null) {
            return;
        }
        // Clears the bitmap and then replays each item in list order, so later strokes cover
        // earlier ones.
        bitmap.eraseColor(Color.TRANSPARENT);
        for (CanvasDrawable item : drawState.getItems()) {
            item.draw(canvas, getContext());
        }
        invalidate();
    }

    private Paint createPaint(int color, float width) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        // Only a fully transparent colour (0) selects CLEAR. Otherwise setAlpha after setColor
        // replaces the colour's own alpha with the brush alpha.
        if (color == Color.TRANSPARENT) {
            // The transparent colour is the eraser.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setAlpha(brush.getAlpha());
        }
        return paint;
    }
}

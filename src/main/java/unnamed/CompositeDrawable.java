/*
 * Drawable that paints ShapeItem children in list order and reports a size that covers all of
 * them. The children live in a CopyOnWriteArrayList, so draw and the size methods iterate a
 * snapshot while addChild, addChildren or setChildren change the list. Alpha, color filter and
 * tint all throw UnsupportedOperationException.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompositeDrawable extends Drawable {
    /**
     * Shape items
     */
    private List<ShapeItem> children = new CopyOnWriteArrayList<>();

    /**
     * Sets the drawable items to be drawn.
     *
     * @param items     The drawable items to be drawn of this drawable
     */
    public void setChildren(List<ShapeItem> items) {
        // The items are copied into a new list, so later changes to the caller's list are not seen
        // here.
        children = new CopyOnWriteArrayList<>(items);
    }

    /**
     * Draw the array of drawables.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn when the drawable is hidden or its bounds are empty, even though each
        // child draws itself at its own coordinates.
        if (!isVisible() || bounds.isEmpty()) {
            return;
        }

        for (ShapeItem item : children) {
            item.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // The height is the largest child bottom measured from 0, so children ending at 20 and
        // 40.7 give 40 after truncation. Null child bounds are skipped, and no children gives 0.
        float height = 0;
        for (ShapeItem drawable : children) {
            RectF bounds = drawable.getBounds();
            if (bounds != null && bounds.bottom > height) {
                height = bounds.bottom;
            }
        }

        return (int) height;
    }

    @Override
    public int getIntrinsicWidth() {
        // The width is found the same way as the height, using the largest right edge.
        float width = 0;
        for (ShapeItem drawable : children) {
            RectF bounds = drawable.getBounds();
            if (bounds != null && bounds.right > width) {
                width = bounds.right;
            }
        }

        return (int) width;
    }

    @Override
    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException();
    }

    /**
     * Setting the color filter on CompositeDrawable is unsupported.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     * <p>
     * Returns {@link PixelFormat#TRANSLUCENT}
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void addChild(ShapeItem item) {
        children.add(item);
    }

    public void addChildren(Collection<ShapeItem> items) {
        children.addAll(items);
    }

    @Override
    public void setTint(int tintColor) {
        throw new UnsupportedOperationException();
    }
}

package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseIntArray;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Draws the given path in white with a 75% scaled copy inside it, filled with the availability
 * colour.
 */
public class PresenceIndicatorDrawable extends ShapeItem {

    // Cache
    private static SparseIntArray colorCache = new SparseIntArray();

    // Paths
    private Path indicatorPath;

    // Paints
    private Paint borderPaint;
    private Paint fillPaint;


    private RectF bounds;

    public PresenceIndicatorDrawable(Path path, int availability) {
        super(path);

        indicatorPath = new Path();

        bounds = new RectF();
        path.computeBounds(bounds, false);

        // Calculate indicator path from circle path
        Matrix indicatorMatrix = new Matrix();
        // Scaling happens before the translation. For bounds 0..100, scaling gives 0..75, and the
        // offset 25 - 12.5 = 12.5 moves the copy to 12.5..87.5, centred again.
        indicatorMatrix.preScale(0.75f, 0.75f);
        indicatorMatrix.postTranslate(bounds.right * 0.25f - (bounds.width() * 0.25f) / 2,
                bounds.bottom * 0.25f - (bounds.height() * 0.25f) / 2);

        indicatorPath = new Path();
        path.transform(indicatorMatrix, indicatorPath);

        // Create paints to apply on user and indicator paths
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(getIndicatorColor(availability));
    }

    @Override
    public void draw(Canvas canvas) {
        // The white path is drawn first and the smaller coloured path on top, leaving a white
        // ring. Swapping the order would hide the indicator.
        canvas.drawPath(path, borderPaint);
        canvas.drawPath(indicatorPath, fillPaint);
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    /**
     * Retrieve the color associated with a presence availability. Colors of known availabilities
     * are stored in a static cache; unknown availabilities fall back to red and are not cached.
     *
     * @param availability availability to be represented by the color
     * @return color associated with availability
     */
    private int getIndicatorColor(int availability) {
        // Try to retrieve the color from cache
        int color = colorCache.get(availability);

        // Zero marks a missing key, because SparseIntArray.get returns 0 for absent entries.
        if (color != 0) {
            return color;
        }

        switch (availability) {
            case 0:
                color = CompatibilityUtils.getColorCompat(R.color.joyn_wit_white_green);
                colorCache.put(availability, color);
                break;

            case 1:
            // Availabilities 1 and 2 share the red colour.
            case 2:
                color = CompatibilityUtils.getColorCompat(R.color.joyn_wit_white_red);
                colorCache.put(availability, color);
                break;

            // Unknown values are not cached, so this warning is logged on every call with them.
            default:
                UiLog.warnMessage("PresenceAvailabilityProcessor", "getIndicatorColor | Unknown" +
                        " availability. | availability=" + availability);
                color = CompatibilityUtils.getColorCompat(R.color.joyn_wit_white_red);
                break;
        }

        return color;
    }
}

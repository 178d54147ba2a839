/*
 * Draws a filled shape with initials centered on it, as used for avatars. The fill color is picked
 * by hashing a key into a themed color array. The constructor computes the path bounds, text size
 * and text position once. Each draw call then reuses those values, so later changes to the path
 * are not reflected.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;

public class AvatarDrawable extends ShapeItem {

    private static TypedArray avatarColors = COMLibApp.getContext().getResources().obtainTypedArray(R.array.wb_avatar_colors);
    private static int defaultColor = 0xFF000000;

    private char[] initials;
    private String colorKey;
    private Paint fillPaint;
    private TextPaint textPaint;
    private float textX;
    private float textY;
    private RectF bounds;

    public AvatarDrawable(Path path, char[] initials, String colorKey) {
        super(path);
        this.initials = initials;
        this.colorKey = colorKey;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(pickColor());
        bounds = new RectF();
        this.path.computeBounds(bounds, false);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Text size is 40% of the smaller side; for bounds 100 by 80 it is 32.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.4f);
        textPaint.setColor(CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarTextColor)));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect rect = new Rect();
        textPaint.getTextBounds(initials, 0, this.initials.length, rect);
        textX = bounds.width() / 2 + bounds.left;
        // Adding half the glyph height to the vertical center sets the baseline so the initials
        // sit centered; the halving is integer division, so a height of 21 gives 10.
        textY = ((rect.bottom - rect.top) / 2) + (bounds.height() / 2) + bounds.top;
    }

    private int pickColor() {
        // A null or empty key gets the opaque black default.
        if (TextUtils.isEmpty(colorKey)) {
            return defaultColor;
        } else {
            // The same key always maps to the same color; for example, a hash of 7 with five
            // colors gives index 2.
            int index = Math.abs(colorKey.hashCode()) % avatarColors.length();
            return avatarColors.getColor(index, defaultColor);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, fillPaint);
        canvas.drawText(initials, 0, initials.length, textX, textY, textPaint);
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }
}

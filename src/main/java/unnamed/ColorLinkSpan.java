/*
 * Clickable text span that only recolours its text: it draws in one colour normally and another
 * while the inherited pressed flag is set, and its click handlers do nothing.
 */
package unnamed;

import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;

import com.calmetra.wmc.components.ActionSpan;

public class ColorLinkSpan extends ActionSpan {

    private final String label;

    @ColorInt
    private int normalColor;
    @ColorInt
    private int pressedColor;

    public ColorLinkSpan(String label,
                         @ColorInt int normalColor,
                         @ColorInt int pressedColor) {
        this.label = label;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLongClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after super so this colour overrides whatever the parent applied.
        ds.setColor(pressed ? pressedColor : normalColor);
    }
}

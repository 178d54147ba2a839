package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws one emoticon in place of the characters that write it, as tall as the text around it and
 * as wide as the emoticon's bitmap box in that proportion.
 */
public class EmojiReplacementSpan extends ReplacementSpan {

    private final EmojiSpan emoticon;

    public EmojiReplacementSpan(@NonNull EmojiSpan emoticon) {
        this.emoticon = emoticon;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        if (fm != null) {
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        int height = metrics.descent - metrics.ascent;
        return height * emoticon.getBitmapWidth() / Math.max(1, emoticon.getBitmapHeight());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        emoticon.draw(canvas, x, top, y, bottom, paint);
    }
}

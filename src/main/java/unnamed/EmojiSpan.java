/*
 * Draws one emoji from an EmoticonMap entry onto a Canvas, and draws its text instead when no
 * bitmap is found.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.NonNull;

@androidx.annotation.AnyThread
public class EmojiSpan {

    /**
     * Holds one CodePointSequence per thread; getInfo refills it on every call, so a caller must
     * not keep it across another getInfo call on the same thread.
     */
    private static final ThreadLocal<CodePointSequence> cache = new ThreadLocal<>();
    /**
     * Shared by all instances and threads, and used only to draw bitmaps.
     */
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final EmoticonMap provider;
    private final int index;

    EmojiSpan(@NonNull EmoticonMap provider, int index) {
        this.provider = provider;
        this.index = index;
    }

    public short getBitmapWidth() {
        return provider.getResources().getWidth();
    }

    public short getBitmapHeight() {
        return provider.getResources().getHeight();
    }

    public int getWidth() {
        return getInfo().getLength();
    }

    public void draw(@NonNull Canvas canvas, float x, int top,
                     int y, int bottom, @NonNull Paint paint) {
        Bitmap bitmap = provider.getResources().getBitmap(getInfo().getIndex());
        if (bitmap == null) {
            canvas.drawText(getInfo().toText(), x, y, paint);
        } else {
            // The bitmap is scaled into a square of the line height; with top 10 and bottom 50 it
            // becomes 40 by 40.
            final int size = bottom - top;
            final Rect rect = new Rect(0, 0, size, size);
            canvas.save();
            // Since rect.bottom equals size, the vertical offset works out to top.
            canvas.translate(x, top + (size - rect.bottom) / 2);
            canvas.drawBitmap(bitmap, null, rect, EmojiSpan.paint);
            canvas.restore();
        }
    }

    public boolean isAvailable() {
        return true;
    }

    public CodePointSequence getInfo() {
        CodePointSequence info = cache.get();
        if (info == null) {
            info = new CodePointSequence();
            cache.set(info);
        }
        provider.getMetadataSource().applyTo(info, index);
        return info;
    }

    /**
     * The parameter shadows the index field; it is passed straight to codePointAt on the refilled
     * info.
     */
    public int getAdvance(int index) {
        return getInfo().codePointAt(index);
    }
}

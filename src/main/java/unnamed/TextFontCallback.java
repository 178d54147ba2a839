/*
 * Passes the result of loading a font asynchronously to a TextAppearanceSpec first, then to the
 * wrapped callback.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import androidx.annotation.NonNull;

/**
 * 文字字体回调
 */
class TextFontCallback extends FontResources.FontCallback {

    final TextAppearanceSpec owner;
    final TextPaint paint;
    final FontResources.FontCallback callback;

    TextFontCallback(TextAppearanceSpec owner, TextPaint paint, FontResources.FontCallback callback) {
        this.owner = owner;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void onFontRetrieved(@NonNull Typeface typeface) {
        // Applies the owner's text style to the loaded face and updates the paint, then marks the
        // font resolved before notifying the inner callback, so that callback sees the finished
        // state.
        owner.font = Typeface.create(typeface, owner.textStyle);
        owner.applyTypeface(paint, typeface);
        owner.fontResolved = true;
        callback.onFontRetrieved(typeface);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        owner.createFallbackFont();
        owner.fontResolved = true;
        callback.onFontRetrievalFailed(reason);
    }
}

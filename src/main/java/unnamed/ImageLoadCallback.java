package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Told when an image load of ImageLoader ends: the loaded image, or nothing to show.
 */
public interface ImageLoadCallback {
    @androidx.annotation.UiThread
    void onResult(Drawable result);

    @androidx.annotation.UiThread
    void onEmpty();
}

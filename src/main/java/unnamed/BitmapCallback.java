package unnamed;

import android.graphics.Bitmap;

/**
 * Receives a photo loaded from a vCard file, or null when there is none.
 */
public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap);
}

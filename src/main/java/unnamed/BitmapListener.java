package unnamed;

import android.graphics.Bitmap;

/**
 * Receives the start of a bitmap load and the bitmap to display.
 */
public interface BitmapListener {

    void onLoadStarted();

    /**
     * Called with a bitmap to display.
     * @param b bitmap to display
     */
    void onBitmapLoaded(Bitmap b);
}

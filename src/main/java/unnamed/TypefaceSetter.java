package unnamed;

import android.graphics.Typeface;

/**
 * Runnable class to deliver a typeface to the callback.
 */
class TypefaceSetter implements Runnable {
    final bb.a callback;
    final Typeface typeface;

    TypefaceSetter(bb.a callback, Typeface typeface) {

        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {

        // Delivers the typeface captured at construction, on whichever thread runs this.
        callback.a(typeface);
    }
}

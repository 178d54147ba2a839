/*
 * Holds a bitmap and its enabled and visible flags, all set together by the single constructor.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapState
{
    public boolean isEnabled;
    public boolean isVisible;
    public Bitmap bitmap;

    public BitmapState(Bitmap b, boolean e, boolean v)
    {
        bitmap = b;
        isEnabled = e;
        isVisible = v;
    }
}

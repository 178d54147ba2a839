package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A factory class that produces a {@link ResourceTarget} for an
 * {@link ImageView}.
 */
public class ViewTargetFactory {

    /**
     * Returns the appropriate {@code Target} subtype for the given class.
     *
     * @param view The {@link ImageView} the resulting target will wrap.
     * @param clazz The class of resource the resulting target will produce.
     * @param <Z> The type of resource the resulting target will produce.
     */
    @SuppressWarnings("unchecked")
    public <Z> ResourceTarget<Z> buildTarget(ImageView view, Class<Z> clazz) {
        // Check order matters. DataItem types are tested first, and Bitmap must match exactly, so
        // a Bitmap subclass throws. Any Drawable subclass gets a DrawableViewTarget.
        if (DataItem.class.isAssignableFrom(clazz)) {
            return (ResourceTarget<Z>) new AnimatedImageViewTarget(view);
        } else if (Bitmap.class.equals(clazz)) {
            return (ResourceTarget<Z>) new BitmapViewTarget(view);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return (ResourceTarget<Z>) new DrawableViewTarget(view);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + clazz
                    + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}

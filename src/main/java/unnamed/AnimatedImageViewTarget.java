/*
 * Shows a DataItem in an ImageView and drives its playback. setResource installs the item, applies
 * the loop count and starts it. onStart and onStop resume or halt whichever item was installed
 * last, and do nothing before the first setResource. Before display, an item that is not animated
 * is wrapped in a SquareDataItem sized to the view width when both it and the view are nearly
 * square.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

public class AnimatedImageViewTarget extends BaseImageViewTarget<DataItem> {

    private int loopCount;
    private DataItem drawable;

    public AnimatedImageViewTarget(ImageView view) {
        this(view, -1);
    }

    public AnimatedImageViewTarget(ImageView view, int loopCount) {
        super(view);
        this.loopCount = loopCount;
    }

    @Override
    public void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public void setResource(DataItem resource, Observer<? super DataItem> obs) {
        if (!resource.isAnimated()) {
            // Both the view and the image are close to square
            float scale = (float) view.getWidth() / (float) view.getHeight();
            float ratio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Both ratios must lie within 0.05 of 1. A 100x104 view gives about 0.96 and passes,
            // while a 100x110 view gives about 0.91 and fails. A zero-height view yields an
            // infinite or NaN ratio, so the wrap is skipped.
            if ((Math.abs(scale - 1.0f) <= 0.05f) && (Math.abs(ratio - 1.0f) <= 0.05f)) {
                resource = new SquareDataItem(resource, view.getWidth());
            }
        }

        super.setResource(resource, obs);

        this.drawable = resource;
        drawable.setLoopCount(loopCount);
        drawable.start();
    }

    @Override
    protected void setDrawable(DataItem drawable) {
        view.setImageDrawable(drawable);
    }
}

/*
 * Holds a bitmap drawable wrapper. deliver puts the wrapped bitmap into the BitmapPool, and
 * getSize reports Utils.sizeOf for that same bitmap.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class ResourceTarget extends Holder<BitmapDrawableWrapper> {
    private final BitmapPool listener;

    public ResourceTarget(BitmapDrawableWrapper resource, BitmapPool listener) {
        super(resource);
        this.listener = listener;
    }

    @Override
    public void deliver() {
        listener.put(this.resource.getBitmap());
    }

    @Override
    public int getSize() {
        return Utils.sizeOf(resource.getBitmap());
    }
}

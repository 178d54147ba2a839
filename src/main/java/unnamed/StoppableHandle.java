package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Holder of a {@link GifDrawable} that is stopped and recycled on release.
 */
 public class StoppableHandle extends Holder<GifDrawable> {

    public StoppableHandle(GifDrawable handle) {
        super(handle);
    }

    /**
     * Stops the held item and then recycles it.
     */
    @Override
    public void release() {
        // The item is stopped before it is recycled.
        resource.stop();
        resource.recycle();
    }

    /**
     * @return the size of the item's data plus the byte size of its frame
     */
    @Override
    public int size() {
        // Example: 1000 data bytes and a frame byte size of 64 give 1064.
        return resource.getData().length + SizeUtils.getByteSize(resource.getFrame());
    }

}

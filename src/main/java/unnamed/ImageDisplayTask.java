package unnamed;

import android.widget.ImageView;

/**
 * Composite task to load and display images.
 */
class ImageDisplayTask implements Runnable {

    /**
     * Pipeline owner.
     */
    final Pipeline owner;

    /**
     * Image request.
     */
    final ImageRequest item;

    /**
     * Target view.
     */
    final ImageView imageView;

    /**
     * Callback passed to the pipeline.
     */
    final DrawableCallback callback;

    ImageDisplayTask(Pipeline owner, ImageRequest item, ImageView imageView, DrawableCallback callback) {
        this.owner = owner;
        this.item = item;
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public void run() {
        // All work is delegated to the pipeline's static loader with the captured arguments, so
        // this task can be posted and run later.
        Pipeline.loadImage(owner, item, imageView, callback);
    }

}

package unnamed;

import androidx.lifecycle.Observer;

/**
 * Target that sets the loaded resource on the owner's item.
 */
class DrawableImageTarget extends AbstractSubscriber<DataItem> {

    final StickerPreviewHolder owner;

    DrawableImageTarget(StickerPreviewHolder owner) {
        this.owner = owner;
    }

    /**
     * Stores the loaded resource on owner.item; the observer argument is not used.
     */
    @Override
    public void onResourceReady(DataItem resource, Observer<? super DataItem> imageViewTarget) {
        // replace the drawable with the loaded one
        owner.item.setDrawable(resource);
    }
}

package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Target that sets the loaded resource on the owner's item.
 */
class DrawableImageTarget extends CustomTarget<Drawable> {

    final StickerPreviewHolder owner;

    DrawableImageTarget(StickerPreviewHolder owner) {
        this.owner = owner;
    }

    /**
     * Stores the loaded resource on owner.item; the observer argument is not used.
     */
    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> imageViewTarget) {
        // replace the drawable with the loaded one
        owner.item.setDrawable(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}

/*
 * A Glide target for one vCard file path. A decoded bitmap is put in the owner's photo cache under
 * that path before the callback receives it, so later lookups for the path can be served from the
 * cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives a decoded vCard photo: keeps it in VCardManager's photo cache and hands it to the
 * callback (null when decoding fails).
 */
final class VCardPhotoTarget extends CustomTarget<Bitmap> {

    final VCardManager owner;
    final String filePath;
    final BitmapCallback callback;

    VCardPhotoTarget(VCardManager owner, String filePath, BitmapCallback callback) {
        this.owner = owner;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        owner.photoCache.put(filePath, resource);
        callback.onBitmapLoaded(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A failed load caches nothing, so the next request for this file decodes it again.
        callback.onBitmapLoaded(null);
    }

    /**
     * The target keeps no reference to the bitmap, so clearing it needs no work.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}

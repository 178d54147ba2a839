/*
 * Receives a Glide drawable for the owning sketch preview fragment, lets the logging base class
 * record the result, then puts the drawable in the fragment's preview image and sets up its photo
 * view.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

class AvatarImageTarget extends com.calmetra.wmc.components.glide.GlideLoggingListener<String, Drawable> {
    final SharedSketchPreviewFragment owner;

    AvatarImageTarget(SharedSketchPreviewFragment sharedSketchPreviewFragment) {
        this.owner = sharedSketchPreviewFragment;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource isFirstResource, boolean isFromMemoryCache) {
        super.onResourceReady(resource, model, target, isFirstResource, isFromMemoryCache);

        owner.previewImage.setImageDrawable(resource);
        owner.setupPhotoView();
        // Returning true tells Glide the resource was handled here, so Glide does not also set it
        // on the target.
        return true;
    }
}

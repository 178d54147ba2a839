package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.components.OverlayImageView;

/**
 * Fades the overlay in over a chatbot's featured image once it has loaded; a failed load leaves
 * the view without overlay. Glide still sets the resource itself.
 */
class FeaturedImageCallback implements RequestListener<Drawable> {
    final OverlayImageView imageView;

    FeaturedImageCallback(OverlayImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        imageView.disableOverlay();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        imageView.startOverlayAnimation();
        return false;
    }
}

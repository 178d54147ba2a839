/*
 * Receives the drawable loaded for an outgoing MMS entry's body view, passes the result to the
 * logging base class, shows it on the stored view, and returns true so Glide does not set it on
 * the target again.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;

import android.widget.ImageView;

/**
 * Shows the loaded image and starts it when it is animated
 */
class GifImageTarget extends com.calmetra.wmc.components.glide.GlideLoggingListener<String, Drawable> {
    final MmsOutgoing owner;
    final ImageView imageView;

    GifImageTarget(MmsOutgoing mmsOutgoing, ImageView mIv_body) {
        owner = mmsOutgoing;
        imageView = mIv_body;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFromMemoryCache) {
        super.onResourceReady(resource, model, target, dataSource, isFromMemoryCache);

        imageView.setImageDrawable(resource);

        // Animated drawables such as GIFs stay on their first frame until start is called; static
        // drawables skip this step.
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }

        return true;
    }
}

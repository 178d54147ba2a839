/*
 * Glide listener for an incoming MMS balloon image: after the base class logs, it puts the
 * drawable into the image view and starts it if it is animated.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;

import android.widget.ImageView;

import com.calmetra.wmc.components.glide.GlideLoggingListener;

class GifLoadListener extends GlideLoggingListener<String, Drawable> {
    final ImageView imageView;
    final MmsIncomingFileTransferBalloon owner;

    GifLoadListener(MmsIncomingFileTransferBalloon balloon, ImageView imageView) {
        this.owner = balloon;
        this.imageView = imageView;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirst) {
        super.onResourceReady(drawable, model, target, dataSource, isFirst);
        this.imageView.setImageDrawable(drawable);
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        // Returning true tells Glide the resource has been handled, so Glide does not set it on
        // the target itself; the setImageDrawable call above is what displays it.
        return true;
    }
}

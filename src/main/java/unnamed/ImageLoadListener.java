/*
 * Glide listener for a link-preview image that drives a separate placeholder view. On failure, the
 * placeholder stays visible and shows a themed generic image, center-cropped. On success, the
 * placeholder is hidden and emptied, and the drawable is set on the image view directly, scaled by
 * its opacity. Both callbacks return true, which tells Glide the event is handled, so Glide
 * applies nothing to the target itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import androidx.annotation.Nullable;


import android.graphics.PixelFormat;
import android.view.View;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Image loading listener that hides the placeholder image once the image is loaded
 */
class ImageLoadListener extends GlideLoggingListener<String, Drawable> {

    final LinkPreviewItem owner;
    final ImageView placeholderView;
    final ImageView imageView;
    
    ImageLoadListener(LinkPreviewItem owner,ImageView placeholderView, ImageView imageView) {
        this.owner = owner;
        this.placeholderView = placeholderView;
        this.imageView = imageView;
    }
    
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The base class is called first so the failure is still logged before the placeholder is
        // changed.
        super.onLoadFailed(e, model, target, isFirstResource);
        placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int imagePlaceholder = ThemeAttributes.INSTANCE.getResourceId(R.attr.botGenericTemplatePlaceholder);
        placeholderView.setImageResource(imagePlaceholder);
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        placeholderView.setVisibility(View.GONE);
        // Resource 0 removes the placeholder's drawable, so a hidden view no longer holds the
        // image.
        placeholderView.setImageResource(0);
        int opacity = resource.getOpacity();
        // An opaque drawable fills the view with center crop. A translucent or transparent one is
        // fit inside without cropping, so none of its edges are cut off.
        if(opacity == PixelFormat.OPAQUE) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        imageView.setImageDrawable(resource);
        return true;
    }
}

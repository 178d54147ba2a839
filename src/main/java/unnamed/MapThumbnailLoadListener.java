/*
 * A Glide listener that lets the base class run first, then puts the loaded drawable into the
 * owning fragment's thumbnail view and asks the fragment to set up its photo view.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class MapThumbnailLoadListener extends GlideLoggingListener<String, Drawable> {
	final SharedMapPreviewFragment owner;

	MapThumbnailLoadListener(SharedMapPreviewFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onResourceReady(Drawable value, Object model, Target<Drawable> target, DataSource fromCache,
	                               boolean isFirst) {
		super.onResourceReady(value, model, target, fromCache, isFirst);
		owner.thumbnailView.setImageDrawable(value);
		owner.setupPhotoView();
		// Returning true tells Glide the resource was handled, so Glide does not also apply it to
		// the target.
		return true;
	}
}

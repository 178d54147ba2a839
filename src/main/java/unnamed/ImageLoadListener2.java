package unnamed;

import com.calmetra.wmc.components.glide.GlideLoggingListener;

class ImageLoadListener2 extends GlideLoggingListener<String, DataItem> {
	final SharedMapPreviewFragment owner;

	ImageLoadListener2(SharedMapPreviewFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onResourceReady(DataItem value, String model, Target<DataItem> target, boolean fromCache,
	                               boolean isFirst) {
		super.onResourceReady(value, model, target, fromCache, isFirst);
		// The drawable is set here because returning true tells Glide the listener handled the
		// resource.
		owner.thumbnailView.setImageDrawable(value);
		owner.setupPhotoView();
		return true;
	}
}

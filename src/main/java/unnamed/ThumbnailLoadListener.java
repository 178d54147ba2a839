/*
 * Glide request listener for an outgoing file transfer's thumbnail. On success it hides the file
 * name, puts the drawable in the preview image and shows the preview overlay. On failure it only
 * shows the overlay. Both callbacks first pass the event to the logging superclass.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import androidx.annotation.Nullable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class ThumbnailLoadListener extends GlideLoggingListener< String, Drawable >
{
	final FileTransferOutgoingEntry adapter;
	final FileTransferOutgoingEntry.FileTransferViewHolder holder;
	final FileTransferInfo transfer;

	ThumbnailLoadListener( FileTransferOutgoingEntry adapter,
	                       FileTransferOutgoingEntry.FileTransferViewHolder holder,
	                       FileTransferInfo transfer )
	{
		this.adapter = adapter;
		this.holder = holder;
		this.transfer = transfer;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
	{
		super.onLoadFailed( e, model, target, isFirstResource );
		adapter.showPreview( holder.previewOverlay, transfer );
		// Returning false lets Glide still hand the failure on to the target.
		return false;
	}

	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
	{
		super.onResourceReady(resource, model, target, dataSource, isFirstResource);
		holder.fileNameText.setVisibility( View.GONE );
		holder.previewImage.setImageDrawable( resource );

		// When the adapter's transform flag is set, an animated drawable is stopped so it shows as
		// a still image.
		if ( adapter.transformEnabled && resource instanceof Animatable )
		{
			((Animatable) resource).stop();
		}

		adapter.setPreviewVisible( holder.giphyLogo, transfer );
		adapter.showPreview( holder.previewOverlay, transfer );

		// Returning true tells Glide the drawable was already set here, so the target does not set
		// it again.
		return true;
	}
}

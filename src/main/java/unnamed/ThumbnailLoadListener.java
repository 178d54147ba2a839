package unnamed;

import com.bumptech.glide.request.target.Target;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class ThumbnailLoadListener extends GlideLoggingListener< String, DataItem >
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
	public boolean onLoadFailed( Exception e, String model,
	                             Target< DataItem > target,
	                             boolean isFirstResource )
	{
		super.onLoadFailed( e, model, target, isFirstResource );
		FileTransferOutgoingEntry.access$2400( adapter, holder.previewOverlay, transfer );
		// Returning false lets the target handle the failure as usual. The overlay is updated
		// first.
		return false;
	}

	@Override
	public boolean onResourceReady( DataItem resource, String model,
	                                Target< DataItem > target,
	                                boolean isFromMemoryCache, boolean isFirstResource )
	{
		super.onResourceReady( resource, model, target, isFromMemoryCache, isFirstResource );
		// The file name gives way to the preview once it is shown.
		holder.fileNameText.setVisibility( View.GONE );
		holder.previewImage.setImageDrawable( resource );

		// When transformEnabled is set, the resource is stopped right after it is displayed.
		if ( adapter.transformEnabled )
		{
			resource.stop();
		}

		FileTransferOutgoingEntry.access$2500( adapter, holder.giphyLogo, transfer );
		FileTransferOutgoingEntry.access$2400( adapter, holder.previewOverlay, transfer );

		// Returning true tells Glide this listener already set the drawable, so the target does
		// not set it again.
		return true;
	}
}

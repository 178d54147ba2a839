package unnamed;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class ImageLoadListener3 extends GlideLoggingListener<String, GlideDrawable> {
    final FileTransferIncomingEntry owner;
    final FileTransferIncomingEntry.FileTransferViewHolder holder;
    final FileTransferInfo info;

    ImageLoadListener3(FileTransferIncomingEntry entry, FileTransferIncomingEntry.FileTransferViewHolder viewHolder, FileTransferInfo fileTransferInfo) {
        owner = entry;
        holder = viewHolder;
        info = fileTransferInfo;
    }

    @Override
    public boolean onException(Exception e, String path, Target<GlideDrawable> target, boolean isFirstResource) {
        super.onException(e, path, target, isFirstResource);
        owner.bindPreviewVisibility(holder.previewOverlay, info);
        // Returning false lets Glide go on with its default failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
        holder.fileName.setVisibility(View.GONE);
        holder.preview.setImageDrawable(resource);
        // With crop in use the drawable's animation is stopped after it is set.
        if (owner.useCrop) {
            resource.stop();
        }
        owner.bindGifPreview(holder.giphyLogo, info);
        owner.bindPreviewVisibility(holder.previewOverlay, info);
        // Returning true tells Glide this listener has set the drawable itself, so the target is
        // not updated again.
        return true;
    }
}

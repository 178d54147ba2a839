/*
 * A Glide request listener for an incoming file transfer's preview: it lets the base listener log
 * each outcome, then updates the owning entry's views. On failure it only re-binds the overlay
 * visibility and returns false, so Glide carries on with its usual failure handling.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import androidx.annotation.Nullable;

import android.view.View;

import com.bumptech.glide.request.target.Target;
import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class FileTransferPreviewLoadListener extends GlideLoggingListener<String, Drawable> {
    final FileTransferIncomingEntry owner;
    final FileTransferIncomingEntry.FileTransferViewHolder holder;
    final FileTransferInfo info;

    FileTransferPreviewLoadListener(FileTransferIncomingEntry entry, FileTransferIncomingEntry.FileTransferViewHolder viewHolder, FileTransferInfo fileTransferInfo) {
        owner = entry;
        holder = viewHolder;
        info = fileTransferInfo;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object path, Target<Drawable> target, boolean isFirstResource) {
        super.onLoadFailed(e, path, target, isFirstResource);
        owner.bindPreviewVisibility(holder.previewOverlay, info);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        holder.fileName.setVisibility(View.GONE);
        holder.preview.setImageDrawable(resource);
        // When the owner crops, an animated drawable is stopped and shows a still frame.
        if (owner.useCrop && resource instanceof Animatable) {
            ((Animatable) resource).stop();
        }
        owner.bindGifPreview(holder.giphyLogo, info);
        owner.bindPreviewVisibility(holder.previewOverlay, info);
        return true;
    }
}

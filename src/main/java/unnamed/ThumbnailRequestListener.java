/*
 * Watches a Glide thumbnail load for an outgoing MMS entry. Whether the image loads or fails, the
 * given view is shown only when the transfer has completed and hidden otherwise. Both callbacks
 * return false, so Glide still applies the loaded or error drawable to the target itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import androidx.annotation.Nullable;


import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class ThumbnailRequestListener extends GlideLoggingListener<String, Drawable> {

    final MmsOutgoing owner;
    final View thumbnailView;
    final FileTransferInfo transferInfo;

    ThumbnailRequestListener(MmsOutgoing owner,
                                      View thumbnailView, FileTransferInfo transferInfo) {
        this.owner = owner;
        this.thumbnailView = thumbnailView;
        this.transferInfo = transferInfo;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean firstResource) {
        // Parent logging runs first. The visibility rule is the same as on success, so a failed
        // image load does not hide the view of a completed transfer.
        super.onLoadFailed(exception, model, target, firstResource);
        thumbnailView.setVisibility(FileTransferUtils.isCompleted(transferInfo) ? View.VISIBLE : View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean firstResource) {
        super.onResourceReady(resource, model, target, dataSource, firstResource);
        thumbnailView.setVisibility(FileTransferUtils.isCompleted(transferInfo) ? View.VISIBLE : View.GONE);
        return false;
    }
}

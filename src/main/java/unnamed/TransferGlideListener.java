/*
 * Glide listener for the image of an incoming MMS file transfer. After the logging superclass
 * records the outcome, both failure and success show the given view when the transfer is complete
 * and hide it otherwise.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import androidx.annotation.Nullable;


import android.view.View;

import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.dortatra.wcl.FileTransferInfo;

class TransferGlideListener extends GlideLoggingListener<String, Drawable> {

    final MmsIncomingFileTransferBalloon owner;
    final View view;
    final FileTransferInfo transferInfo;

    TransferGlideListener(MmsIncomingFileTransferBalloon owner, View view, FileTransferInfo transferInfo) {
        this.owner = owner;
        this.view = view;
        this.transferInfo = transferInfo;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        super.onLoadFailed(e, model, target, isFirstResource);

        // The same rule applies on failure, so the view's visibility depends only on the transfer
        // state, not on whether the image loaded.
        view.setVisibility(FileTransferUtils.isCompleted(transferInfo) ? View.VISIBLE : View.GONE);
        // Returning false lets Glide go on with its default handling of the target, such as
        // showing an error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        super.onResourceReady(resource, model, target, dataSource, isFirstResource);

        view.setVisibility(FileTransferUtils.isCompleted(transferInfo) ? View.VISIBLE : View.GONE);
        return false;
    }

}

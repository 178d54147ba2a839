package unnamed;


import android.view.View;

import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.dortatra.wcl.FileTransferInfo;

class TransferGlideListener extends GlideLoggingListener<String, DataItem> {

    final MmsIncomingFileTransferBalloon owner;
    final View view;
    final FileTransferInfo transferInfo;

    TransferGlideListener(MmsIncomingFileTransferBalloon owner, View view, FileTransferInfo transferInfo) {
        this.owner = owner;
        this.view = view;
        this.transferInfo = transferInfo;
    }

    @Override
    public boolean onException(Exception e, String model, LoadTarget<DataItem> target, boolean isFirstResource) {
        // The base listener logs the failure before visibility is set.
        super.onException(e, model, target, isFirstResource);

        // Visibility follows only the transfer state, whether or not the image loaded.
        view.setVisibility(FileTransferUtils.isCompleted(transferInfo) ? View.VISIBLE : View.GONE);
        // Returning false lets the normal failure handling continue.
        return false;
    }

    @Override
    public boolean onResourceReady(DataItem resource, String model, LoadTarget<DataItem> target, boolean isFromMemoryCache, boolean isFirstResource) {
        super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);

        view.setVisibility(FileTransferUtils.isCompleted(transferInfo) ? View.VISIBLE : View.GONE);
        // Returning false lets the normal handling of the loaded resource continue.
        return false;
    }

}

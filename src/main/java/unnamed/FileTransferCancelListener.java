/*
 * Handles a tap on a file transfer's cancel button. It hides the owner's progress first, then asks
 * the generic file transfer API to reject the transfer by its id.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.GenericFileTransferAPI;

/**
 * Cancel button onClickListener.
 */
class FileTransferCancelListener implements android.view.View.OnClickListener {

    final CallDetailEnrichCallEntry owner;
    final FileTransferInfo fileTransferInfo;

    FileTransferCancelListener(CallDetailEnrichCallEntry owner, FileTransferInfo info) {
        this.owner = owner;
        fileTransferInfo = info;
    }
    @Override
    public void onClick(android.view.View v) {
        owner.hideProgress();

        final GenericFileTransferAPI api =
                com.calmetra.wmc.utils.AccountApiProvider.getGenericFileTransferApi();
        // With no API available, the progress is still hidden but the transfer is left running.
        if (api == null) {
            return;
        }
        UiLog.debug(owner.tag, "cancelClickListener | onClick | terminate ft id=" + fileTransferInfo.getId());
        api.reject(fileTransferInfo.getId());
    }
}

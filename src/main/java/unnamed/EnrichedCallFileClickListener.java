/*
 * Opens an enriched-call file transfer full screen when its view is clicked, but ignores clicks
 * while any dialog is visible. For outgoing transfers it first sets the file path's view to
 * ORIGINAL. It then opens the owner's history entry through the owner's chat screen.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.calmetra.wmc.utils.DebugStrings;

class EnrichedCallFileClickListener implements View.OnClickListener {

    final FileTransferInfo transferInfo;
    final EnrichedCallIncomingEntry owner;

    @Override
    public void onClick(View view) {
        // While a dialog is showing, the click does nothing, so media never opens on top of it.
        if (!DialogManager.get().isAnyDialogVisible()) {
            FileStorePath filePath = this.transferInfo.getFilePath();
            UiLog.debug(this.owner.logTag,
                    "openFileClickListener | onClick | openFileTransfer - onClickListener. | filePath = " +
                            DebugStrings.fileStorePathToString(filePath) + " | view = " +
                            filePath.getView());
            if (!this.transferInfo.isIncoming()) {
                // Only outgoing transfers are switched to the original view; incoming ones keep
                // the view they already have.
                filePath.setView(FileStorePath.View.ORIGINAL);
            }
            androidx.fragment.app.Fragment fragment = this.owner.chatScreen;
            // With no chat screen the click is only logged, and nothing opens.
            if (fragment != null) {
                MediaExchangeUtils.openFullscreenMedia(fragment.getActivity(),
                        this.owner.historyEntry);
            }
        }
    }

    EnrichedCallFileClickListener(EnrichedCallIncomingEntry owner, FileTransferInfo transferInfo) {
        this.owner = owner;
        this.transferInfo = transferInfo;
    }
}

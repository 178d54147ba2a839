/*
 * Receives the result of a file-size check. It logs the outcome under the share controller's tag,
 * then, only on success, passes the map of file data per URI to the transfer manager.
 */
package unnamed;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.List;

/**
 * Shares the files after their file data is checked.
 */
final class FileSizeCheckListener implements FileDataCallback {

    final ForwardExternalVCardsWork shareController;

    @Override
    public final void onFilesLoaded(boolean success, HashMap<URI, List<FileData>> list) {
        UiLog.debug(shareController.getTag(), "prepareFilesForShare | checkFilesUriListSizeAllowed | onFileSizeCheckResult | success=" + success);
        // On a failed check the method returns here, so nothing reaches the transfer manager.
        if (!success) {
            return;
        }
        TransferManagerImpl.getInstance().onFileDataShared(list);
    }

    FileSizeCheckListener(ForwardExternalVCardsWork shareController) {
        this.shareController = shareController;
    }
}

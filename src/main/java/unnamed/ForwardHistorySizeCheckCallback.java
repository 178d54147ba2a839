/*
 * Receives a file size check result on behalf of the forward history work it holds, logs it under
 * that owner's tag, and passes the loaded file data per URI to the transfer manager only when the
 * check succeeded.
 */
package unnamed;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.List;

final class ForwardHistorySizeCheckCallback implements FileDataCallback {
    final ForwardHistoryEntriesWork owner;

    ForwardHistorySizeCheckCallback(ForwardHistoryEntriesWork forwardhistorywork) {
        this.owner = forwardhistorywork;
    }

    @Override
    public final void onFilesLoaded(boolean flag, HashMap<URI, List<FileData>> hashmap) {
        UiLog.debug(this.owner.getTag(), (new StringBuilder()).append("sendFileTransferEntries | checkFilesUriListSizeAllowed | onFileSizeCheckResult | success=").append(flag).toString());
        if (flag) {
            TransferManagerImpl.getInstance().onFileDataShared(hashmap);
        }
    }
}

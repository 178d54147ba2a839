/*
 * Handles the result of a file-size check for externally shared files. It logs whether the check
 * succeeded under the owning work's tag and, only on success, passes the URI-to-file-data map to
 * the transfer manager singleton.
 */
package unnamed;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.List;

final class ExternalFilesSizeCheckCallback implements FileDataCallback {
    final ForwardExternalFilesWork owner;

    @Override
    public final void onFilesLoaded(boolean success, HashMap<URI, List<FileData>> uriFileListMap) {
        UiLog.debug(this.owner.getTag(), "prepareFilesForShare | checkFilesUriListSizeAllowed | onFileSizeCheckResult | success=" + success);
        if (!success) {
            return;
        }
        TransferManagerImpl.getInstance().onFileDataShared(uriFileListMap);
    }

    ExternalFilesSizeCheckCallback(ForwardExternalFilesWork owner) {
        this.owner = owner;
    }
}

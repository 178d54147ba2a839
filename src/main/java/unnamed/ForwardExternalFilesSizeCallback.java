/*
 * Receives the result of a file share's size check: the result is logged, a failed check ends the
 * share there, and a passing one hands the per-URI file data map to the transfer manager to share.
 */
package unnamed;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.List;

/**
 * Shares the files once their sizes are checked.
 */
final class ForwardExternalFilesSizeCallback implements FileDataCallback {
    final ForwardExternalFilesWork owner;

    ForwardExternalFilesSizeCallback(final ForwardExternalFilesWork owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilesLoaded(boolean success, HashMap<URI, List<FileData>> list) {
        UiLog.debug(owner.getTag(), "prepareFilesForShare | onFileSizeCheckResult | success=" + success);
        if (!success) {
            return;
        }
        TransferManagerImpl.getInstance().onFileDataShared(list);
    }
}

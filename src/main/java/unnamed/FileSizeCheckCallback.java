/*
 * Receives the result of a file-size check on files being prepared for sharing. On success it
 * passes the map from URIs to file data to the presenter as a SaveParamsTask.
 */
package unnamed;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.List;

final class FileSizeCheckCallback implements FileDataCallback {
    final ShareHelper presenter;

    @Override
    public final void onFilesLoaded(boolean success, HashMap<URI, List<FileData>> map) {

        UiLog.debug(this.presenter.getLogTag(),
                    "prepareFilesForShare | checkFilesUriListSizeAllowed | onFileSizeCheckResult | success=" + success);

        // A failed check only logs and returns, so nothing is scheduled.
        if (!success) {
            return;
        }

        this.presenter.execute(new SaveParamsTask(map));
    }

    FileSizeCheckCallback(ShareHelper helper) {
        this.presenter = helper;
    }
}

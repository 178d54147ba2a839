/*
 * Forwards a list of external file paths to a list of recipient URIs. processNumbers first
 * converts each path to FileData and then lets the base class continue. sendMessage starts a SIM
 * slot check with a callback that holds this work, and forEachNumber runs a file size check over
 * the collected files with its own callback. Progress starts at -1 and is read and written only
 * through the static accessors.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.List;

public final class ForwardExternalFilesWork extends BaseTransferWork {

    private final List<FileData> fileDataList = new ArrayList<>();
    private final List<String> filePaths;

    private int progress = -1;

    public ForwardExternalFilesWork(final List<String> filesList, final List<URI> numbers) {
        super();
        setTag("ForwardExternalFilesWork");
        // Both lists are copied, so later changes to the caller's lists have no effect here.
        setNumbers(new ArrayList<URI>(numbers));
        this.filePaths = new ArrayList<>(filesList);
    }

    public static final int getProgress(ForwardExternalFilesWork work) {
        return work.progress;
    }

    @Override
    protected void processNumbers() {
        // need to make fileData from file path
        if (this.filePaths != null) {
            for (String filePath : filePaths) {
                // Empty paths are skipped, and paths that convert to null are dropped, so
                // fileDataList can be shorter than filePaths.
                if (!TextUtils.isEmpty(filePath)) {
                    final FileData fileData = TransferHelper.toFileDataWithMedia(new FileStorePath(filePath));
                    if (fileData != null) {
                        fileDataList.add(fileData);
                    }
                }
            }
        }
        // Called after the conversion so that fileDataList is filled before the base processing
        // continues.
        super.processNumbers();
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void sendMessage() {
        TransferHelper.checkSimSlotForShare(getNumbers(), 7, new ForwardExternalFilesSimSlotCallback(this), false);
    }

    protected void forEachNumber() {
        // With no convertible files, this only logs, and no size check or send starts.
        if (fileDataList.isEmpty()) {
            UiLog.debug(getTag(), "prepareFilesForShare | Empty fileDataList to send");
        } else {
            TransferHelper.checkFileSizesOrSkip(true, fileDataList, getNumbers(),
                    new ForwardExternalFilesSizeCallback(this), false);
        }
    }

    public static final void setProgress(ForwardExternalFilesWork work, int progress) {
        work.progress = progress;
    }
}

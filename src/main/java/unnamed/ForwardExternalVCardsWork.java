/*
 * Transfer task that forwards vCard files received from outside to a list of numbers. It copies
 * both input lists, checks the files' sizes for those numbers before anything is sent, and checks
 * the SIM slot when sending; results return through listener objects holding this work.
 */
package unnamed;

import androidx.annotation.NonNull;

import android.net.Uri;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public final class ForwardExternalVCardsWork extends BaseTransferWork {

    /**
     * -1 before any file is handled; the static accessors are the only shown way to read or change
     * it.
     */
    private int currentIndex = -1;

    // these are contact files from outside
    private final List<Uri> vCardFiles;

    public ForwardExternalVCardsWork(@NonNull final List<? extends Uri> filesList,
                                     @NonNull final List<URI> numbers) {
        setTag("ForwardExternalVCardsWork");
        // Both lists are copied, so later changes to the caller's lists do not reach this work.
        setNumbers(new ArrayList<>(numbers));
        vCardFiles = new ArrayList<>(filesList);
    }

    public static final int getCurrentIndex(ForwardExternalVCardsWork work) {
        return work.currentIndex;
    }

    public static final void setCurrentIndex(ForwardExternalVCardsWork work, int currentIndex) {
        work.currentIndex = currentIndex;
    }

    protected void forEachNumber() {
        // An empty file list is only logged, and no size check starts.
        if (vCardFiles == null || vCardFiles.isEmpty()) {
            UiLog.debug(getTag(), "prepareFilesForShare | Empty vCardsList to send");
            return;
        }
        // Converts the file URIs to paths, then to file data, and asks for a size check whose
        // result goes to a listener holding this work.
        TransferHelper.checkFilesSizeAllowed(
                TransferHelper.toFileDataWithPaths(TransferHelper.getVCardFilePaths(vCardFiles)),
                getNumbers(), new FileSizeCheckListener(this), true);
    }

    @Override
    protected void sendMessage() {
        TransferHelper.checkSimSlotForShare(getNumbers(), 7, new StateChangeForwarder(this), true);
    }
}

/*
 * Handles a tap on a file shown in a rich card. A failed transfer shows a short error snackbar,
 * and a previewable file opens through the media exchange viewer with the card's history entry.
 * Any other file is handed to the system by its path and type.
 */
package unnamed;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.calmetra.wmc.utils.AppUtils;

class FileShareClickListener implements View.OnClickListener {
    final FileTransferInfo transferInfo;
                      final boolean hasError;
             final GeneralCardFileItem owner;

    FileShareClickListener(final GeneralCardFileItem owner, final boolean hasError, final FileTransferInfo transferInfo) {
        this.owner = owner;
        this.hasError = hasError;
        this.transferInfo = transferInfo;
    }

    @Override
    public void onClick(View v) {
        // The error state is fixed when the listener is built, so it does not follow later changes
        // to the transfer.
        if (hasError) {
            SnackbarUtils.showShortRes(owner.fragment.getActivity().findViewById(android.R.id.content)
                    , R.string.chat_open_file_error);
            return;
        }
        if (owner.isPreviewable(transferInfo)) {
            MediaExchangeUtils.openRichCardFile(owner
                            .fragment
                    , owner.historyEntry
                    , transferInfo);
        } else {
            AppUtils.openFile(owner.fragment.getActivity(), owner.fragment,
                    transferInfo.getFilePath(), transferInfo.getFileType().toString());
        }
    }
}

/*
 * Opens a transferred vCard file on click by passing the item's chat screen, that screen's
 * activity, and the stored file's path and file type string to AppUtils.openFile.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.utils.AppUtils;

class FileOpenClickListener
implements View.OnClickListener {
    final VCardIncomingItem item;
    final FileTransferInfo fileInfo;

    FileOpenClickListener(VCardIncomingItem vCardIncomingItem, FileTransferInfo fileTransferInfo) {
        this.item = vCardIncomingItem;
        this.fileInfo = fileTransferInfo;
    }

    @Override
    public void onClick(View view) {
        // The chat screen is read at click time; while it is null the click does nothing.
        if (this.item.chatScreen != null) {
            AppUtils.openFile(this.item.chatScreen.getActivity(), this.item.chatScreen, this.fileInfo.getFilePath(), this.fileInfo.getFileType().toString());
        }
    }
}

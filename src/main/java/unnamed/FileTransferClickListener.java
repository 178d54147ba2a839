/*
 * Opens a vCard file transfer's file on click through AppUtils.openFile, giving it the chat
 * screen, that screen's activity, the file path and the file type as text.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.utils.AppUtils;

class FileTransferClickListener implements View.OnClickListener {
    final VCardFileTransferItem item;
    final FileTransferInfo fileTransferInfo;

    FileTransferClickListener(VCardFileTransferItem item, FileTransferInfo fileTransferInfo) {
        this.item = item;
        this.fileTransferInfo = fileTransferInfo;
    }

    @Override
    public void onClick(View view) {
        // Does nothing once the item has no chat screen.
        if (this.item.chatScreen != null) {
            AppUtils.openFile(this.item.chatScreen.getActivity(), this.item.chatScreen, this.fileTransferInfo.getFilePath(), this.fileTransferInfo.getFileType().toString());
        }
    }

}

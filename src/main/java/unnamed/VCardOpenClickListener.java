/*
 * Opens the file of a vCard transfer on click: it passes the owner's chat screen and its activity,
 * with the file's path and type string, to AppUtils.openFile.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.utils.AppUtils;

class VCardOpenClickListener implements View.OnClickListener {

    final VCardTransferItem owner;
    final FileTransferInfo fileInfo;

    VCardOpenClickListener(VCardTransferItem owner, FileTransferInfo fileInfo) {
        this.owner = owner;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openFile(owner.chatScreen.getActivity(),
                owner.chatScreen,
                fileInfo.getFilePath(),
                fileInfo.getFileType().toString());
    }
}

/*
 * Receives file transfer info and hands it, wrapped in a FileTransferActionTask, to the owning
 * fragment's runWhenReady instead of acting on it directly.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.FileTransferAPI;

class FileTransferInfoHandler implements FileTransferAPI.FileTransferInfoCallback {
    final FileTransferInfoFragment owner;

    FileTransferInfoHandler(FileTransferInfoFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFileTransferInfo(FileTransferInfo fileTransferInfo) {
        this.owner.runWhenReady(new FileTransferActionTask(this, this.owner, fileTransferInfo));
    }
}

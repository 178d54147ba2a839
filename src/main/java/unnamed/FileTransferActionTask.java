/*
 * Deferred task that, when its runOnFragment hook runs, builds the group file-transfer dialog for
 * one transfer and shows it through the owning handler.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class FileTransferActionTask extends FragmentSafeRunnable {
    final FileTransferInfoHandler owner;
    final FileTransferInfo fileTransferInfo;

    /**
     * @param owner            the owning handler
     * @param fragment         fragment
     * @param fileTransferInfo file transfer information
     */
    FileTransferActionTask(FileTransferInfoHandler owner, BaseFragment fragment,
                           FileTransferInfo fileTransferInfo) {
        // The fragment goes only to the FragmentSafeRunnable base; this class keeps just the
        // handler and the transfer info.
        super(fragment);
        this.owner = owner;
        this.fileTransferInfo = fileTransferInfo;
    }

    @Override
    public void runOnFragment() {
        ListItemConfig item = ChatUtils.createFileTransferGroupDialog(fileTransferInfo);
        owner.owner.showDialog(item);
    }
}

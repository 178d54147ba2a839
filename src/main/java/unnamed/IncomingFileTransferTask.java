package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class that provides a task to fill the enriched entry of an incoming file transfer in background.
 */
class IncomingFileTransferTask extends FragmentSafeRunnable {

    /**
     * Incoming file transfer holder target where should set the enriched entry.
     */
    final IncomingFileTransferPresenter owner;

    /**
     * FileEntry information needed to fill the enriched entry.
     */
    final FileTransferInfo fileTransferInfo;

    /**
     * Creates a new task for filling the enriched entry of the incoming file transfer entry.
     *  @param holder          Incoming file transfer holder target where should set the enriched entry.
     * @param fileTransferInfo FileEntry information needed to fill the enriched entry.
     */
    IncomingFileTransferTask(final IncomingFileTransferPresenter holder,
        final BaseFragment fragment, final FileTransferInfo fileTransferInfo) {
        super(fragment);
        this.owner = holder;
        this.fileTransferInfo = fileTransferInfo;
    }

    @Override
    public void runOnFragment() {
        HistoryEntryUtils.attachEnrichedEntry(owner.historyEntry, fileTransferInfo);
        final IncomingFileTransferPresenter.ViewHolder holder = owner.getHolder();
        if (holder == null) {
            return;
        }
        owner.fragment.getAdapter().c(owner.getPosition());
    }
}

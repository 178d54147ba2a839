package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class that provides a task to fill the enriched entry of an outgoing file transfer in background.
 */
class OutgoingFileTransferTask extends FragmentSafeRunnable {

    /**
     * Outgoing file transfer holder target where should set the enriched entry.
     */
    final OutgoingFileTransferPresenter owner;

    /**
     * FileEntry information needed to fill the enriched entry.
     */
    final FileTransferInfo fileTransferInfo;

    /**
     * Creates a new task for filling the enriched entry of the outgoing file transfer entry.
     *  @param holder          Outgoing file transfer holder target where should set the enriched entry.
     * @param fileTransferInfo FileEntry information needed to fill the enriched entry.
     */
    OutgoingFileTransferTask(final OutgoingFileTransferPresenter holder,
        final BaseFragment fragment, final FileTransferInfo fileTransferInfo) {
        super(fragment);
        this.owner = holder;
        this.fileTransferInfo = fileTransferInfo;
    }

    /**
     * The enriched entry is attached first, whether or not a holder is bound. When there is no
     * holder, the entry is still updated but the adapter is not called.
     */
    @Override
    public void runOnFragment() {
        HistoryEntryUtils.attachEnrichedEntry(owner.historyEntry, fileTransferInfo);
        final OutgoingFileTransferPresenter.ViewHolder holder = owner.getHolder();
        if (holder == null) {
            return;
        }
        // Uses the owner's position at the time the task runs, not at the time it was created.
        owner.fragment.getAdapter().c(owner.getPosition());
    }
}

/*
 * Subscribes to file transfer state changes for one transfer's peer, then hands the transfer to
 * its controller to send. The listener reacts only to events whose account id and metadata match
 * this transfer. On a match it refreshes the chat item in the chat fragment and unsubscribes, so
 * the refresh happens once. The subscription field is shared between runOnFragment and the
 * listener.
 */
package unnamed;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

/**
 * The process of subscribe file transfer
 */
class FileTransferSubscribeTask extends FragmentSafeRunnable {

    final FileTransferInfo transfer;
    final ChatBaseFragment chatView;
    final ChatItem callback;
    final FileTransferController owner;

    EventSubscription subscription;
    FileTransferAPI api = AccountApiProvider.getFileTransferApi();

    FileTransferSubscribeTask(FileTransferController controller, BaseFragment parent, FileTransferInfo info, ChatBaseFragment fragment, ChatItem balloon) {
        super(parent);
        owner = controller;
        transfer = info;
        chatView = fragment;
        callback = balloon;
    }

    @Override
    public void runOnFragment() {
        // First obtain an event subscription for file transfer state changes
        if (api != null) {
            // Stored in the field so the listener can later unsubscribe itself. If the API was
            // null, this stays null and the transfer is sent without a subscription.
            subscription = api.subscribeFilteredFileTransferStateChangedEvent(fileTransferState -> {
                if (transfer.getAccId() == fileTransferState.getAccId()
                        && transfer.getMetaData().equals(fileTransferState.getMetaData())) {
                    chatView.updateItem(callback);
                    EventUnsubscriber.unsubscribeFileTransfer(subscription);
                }
            }, transfer.getPeer());
        }
        // Finally start the effective transfer with or without event subscription,
        // depending on API result
        owner.sendTransfer(transfer, TechUtils.getCurrentTech(), subscription);
    }
}

package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Sends an outgoing file transfer again over the fallback tech (the messaging tech the account
 * currently offers), while the chat screen can still be used.
 */
final class FallbackResendTask extends FragmentSafeRunnable {

    final FileTransferController controller;
    final FileTransferInfo transfer;
    final ChatBaseFragment chatFragment;
    final ChatItem item;

    FallbackResendTask(FileTransferController controller, BaseFragment fragment, FileTransferInfo transfer,
                       ChatBaseFragment chatFragment, ChatItem item) {
        super(fragment);
        this.controller = controller;
        this.transfer = transfer;
        this.chatFragment = chatFragment;
        this.item = item;
    }

    @Override
    public void runOnFragment() {
        // The item is prepared as for any resend before the file is sent again.
        chatFragment.prepareResend(item);
        controller.sendFileTransferAgain(transfer, TechUtils.getCurrentTech(), null);
    }
}

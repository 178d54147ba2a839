package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Rebinds a chatbot vCard item after its transfer changed state, while the chat is usable.
 */
class FileTransferStateUpdate extends FragmentSafeRunnable {
    final ChatbotVCardItem item;
    final FileTransferInfo info;

    FileTransferStateUpdate(ChatbotVCardItem item, BaseFragment fragment, FileTransferInfo info) {
        super(fragment);
        this.item = item;
        this.info = info;
    }

    @Override
    public void runOnFragment() {
        item.refresh();
    }
}

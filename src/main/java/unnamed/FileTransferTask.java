package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Rebinds a chatbot file transfer balloon after its transfer changed state, on the fragment's
 * handler and only while the fragment is usable.
 */
class FileTransferTask extends FragmentSafeRunnable {
    final ChatbotFileTransferBalloon balloon;
    final FileTransferInfo info;

    FileTransferTask(ChatbotFileTransferBalloon balloon, BaseFragment fragment, FileTransferInfo info) {
        super(fragment);
        this.balloon = balloon;
        this.info = info;
    }

    @Override
    public void runOnFragment() {
        balloon.refresh();
    }
}

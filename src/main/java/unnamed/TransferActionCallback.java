/*
 * Fragment-bound task that, when run for its fragment, subscribes the owning transfer item to
 * progress updates and then binds the captured file transfer info to it.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class TransferActionCallback extends FragmentSafeRunnable {
    final FileTransferItemBase owner;
    final FileTransferInfo info;

    TransferActionCallback(FileTransferItemBase owner, BaseFragment fragment, FileTransferInfo info) {
        super(fragment);
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void runOnFragment() {
        this.owner.subscribeProgress();
        this.owner.bindFileInfo(this.info);
    }
}

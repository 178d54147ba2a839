/*
 * Click handler that first resets, through the presenter, the view captured at construction rather
 * than the clicked one. It then asks the presenter to reject the stored file transfer.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;

class RejectFileTransferClickListener implements View.OnClickListener {
    final MessageEntryPresenter fileTransferhandler;
    final View view;
    final FileTransferInfo transfer;

    RejectFileTransferClickListener(MessageEntryPresenter cMsgETHndlr, View view, FileTransferInfo fileTransfer) {
        this.fileTransferhandler = cMsgETHndlr;
        this.view = view;
        this.transfer = fileTransfer;
    }

    @Override
    public void onClick(View view) {
        this.fileTransferhandler.resetView(this.view);
        this.fileTransferhandler.rejectFileTransfer(transfer);
    }
}

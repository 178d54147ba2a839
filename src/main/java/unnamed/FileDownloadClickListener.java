/*
 * Handles a tap on a file's download control. In action mode the tap toggles the item's selection.
 * Otherwise, once write-storage permission is held, it hides the tapped view, sets up progress
 * where it applies, accepts the transfer and closes a visible bottom sheet. Without that
 * permission it only asks for it.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PermissionUtils;

class FileDownloadClickListener implements View.OnClickListener {
    final MessageEntryPresenter item;
    final int position;
    final View view;
    final FileTransferInfo info;
    final ProgressWheel progressWheel;
    final View progressView;

    FileDownloadClickListener(
        MessageEntryPresenter messageEntryPresenter,
        int position,
        View sender,
        FileTransferInfo fileTransferInfo,
        ProgressWheel progressWheel,
        View view) {
        item = messageEntryPresenter;
        this.position = position;
        this.view = sender;
        this.info = fileTransferInfo;
        this.progressWheel = progressWheel;
        this.progressView = view;
    }

    @Override
    public void onClick(View v) {
        // Action mode is checked first, so a tap while selecting never starts a download; the row
        // at the stored position is redrawn to show the change.
        if (this.item.chatScreen.isToolbarInActionMode()) {
            this.item.chatScreen.toggleSelection(this.item);
            this.item.selectionController.notifyItemChanged(this.position);
        } else if (PermissionUtils.hasPermissions(BaseActivity.getCurrentActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            this.item.hideView(this.view);
            // The progress state is reset to 0 and a preview action is bound, unless the file is
            // an MMS sent over XMS (an MMS entry never shows progress).
            if (!MediaTypeUtils.isMmsFile(this.info.getFileName()) || !TechUtils.isXmsFileTransferTech(this.info.getTech())) {
                this.item.setProgressState(this.progressWheel, 0);
                this.item.bindPreviewAction(this.progressView, this.progressWheel, this.info);
            }
            // The transfer is accepted whether or not the progress wheel was set up above.
            this.item.acceptFileTransfer(this.info);
            if (BottomSheetUtils.isBottomSheetVisible(BaseActivity.getCurrentActivity())) {
                BottomSheetUtils.dismissBottomSheet(BaseActivity.getCurrentActivity());
            }
        } else {
            // Without permission nothing is accepted here; only the request is made, with 56 as
            // its request code.
            PermissionUtils.requestPermission(56, BaseActivity.getCurrentActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }
}

package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.PermissionUtils;

/**
 * Click listener of a file transfer entry
 */
class ResumeFileTransferClickListener implements View.OnClickListener {

    /**
     * Clicks either toggle selection or act on the transfer. Which one depends on the toolbar action mode.
     */
    final MessageEntryPresenter adapter;

    final int position;

    final FileTransferInfo transferInfo;

    ResumeFileTransferClickListener(MessageEntryPresenter adapter, int position, FileTransferInfo transferInfo) {
        this.adapter = adapter;
        this.position = position;
        this.transferInfo = transferInfo;
    }

    @Override
    public void onClick(View view) {
        // While the toolbar is in action mode, a click only toggles this entry's selection. It then
        // redraws just this row and does not touch the transfer.
        if (adapter.chatScreen.isToolbarInActionMode()) {
            adapter.chatScreen.toggleSelection(adapter);
            adapter.selectionController.notifyItemChanged(position);
            return;
        }
        if (transferInfo.getTech() == FileTransferInfo.Tech.FT_TECH_HTTP) {
            // Incoming HTTP transfers need write storage permission before they can resume.
            // Without it, the permission is requested with code 56 and the click ends, so the user
            // must click again.
            if (transferInfo.isIncoming() && !PermissionUtils.areAllPermissionsGrantedFor(BaseActivity.getCurrentActivity(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                PermissionUtils.requestPermissions(56, BaseActivity.getCurrentActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }
            FileTransferAPI api = AccountApiProvider.getFileTransferApi();
            // With no file transfer API, the click does nothing.
            if (api == null) {
                return;
            }
            api.resumeFileTransfer(transferInfo.getId());
        } else {
            // Non-HTTP transfers are retried through the fragment, using the transfer type derived
            // from their tech.
            adapter.chatScreen.retryFileTransfer(adapter, TechUtils.fromFileTransferTech(transferInfo.getTech()));
        }
    }
}

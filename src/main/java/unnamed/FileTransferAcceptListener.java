/*
 * Accepts an incoming file transfer on tap. It first checks write storage permission, then
 * switches the item to its in-progress look, and then calls the generic file transfer API with the
 * transfer id.
 */
package unnamed;

import android.Manifest;
import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PermissionUtils;

/**
 * Click listener that accepts a file transfer
 */
class FileTransferAcceptListener implements View.OnClickListener {

    final FileTransferInfo transferInfo;
              final CallDetailEnrichCallEntry owner;
    FileTransferAcceptListener(final CallDetailEnrichCallEntry owner, final FileTransferInfo transferInfo) {
        this.owner = owner;
        this.transferInfo = transferInfo;
    }
    @Override
    public void onClick(View view) {
        // Without the permission, it requests it with request code 56 and returns, so this tap
        // accepts nothing and the user has to tap again.
        if (!PermissionUtils.areAllPermissionsGrantedFor(BaseActivity.getCurrentActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(56,
                    BaseActivity.getCurrentActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        owner.hideCancelButton();

        // Progress and the action button are shown unless the file is an MMS file whose tech is
        // also XMS compatible; failing either check shows them.
        if (!MediaTypeUtils.isMmsFile(transferInfo.getFileName()) ||
                !TechUtils.isXmsCompatible(TechUtils.fromFileTransferTech(transferInfo.getTech()))) {
            owner.showTransferProgress(0);
            owner.showActionButton(transferInfo);
        }

        GenericFileTransferAPI api = AccountApiProvider.getGenericFileTransferApi();
        // The cancel button and progress changes above have already been made when no API is
        // available here.
        if (api == null) return;
        UiLog.debug(owner.tag, "acceptFileTransfer | id=" + transferInfo
                .getId() + " |path=" + transferInfo.getFilePath());
        api.accept(transferInfo.getId());

        // The dialog is shown only after the accept call has been issued.
        if (FileTransferUtils.isAutoAcceptEnabled()) {
            FileTransferUtils.showAutoAcceptDisabledDialog();
        }
    }
}

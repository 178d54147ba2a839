/*
 * Receives file transfer info, has ChatUtils build the file-transfer details dialog config, and
 * hands that config to DialogManager to create the dialog.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.FileTransferAPI;

import unnamed.DialogManager;
import unnamed.ListItemConfig;

final class FileTransferInfoListener implements FileTransferAPI.FileTransferInfoCallback {
	@Override
	public void onFileTransferInfo(FileTransferInfo event) {
		ListItemConfig details = ChatUtils.createFileTransferDetailsDialog(event);
		DialogManager.get().createDialogFromRequest(details);
	}
}

/*
 * Click handler on an incoming MMS file transfer balloon. It retries the download by accepting the
 * transfer again with its id and file path, after showing a downloading status.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.FileTransferAPI;

class RetryFileTransferClickListener implements View.OnClickListener {
	final MmsIncomingFileTransferBalloon balloon;
	final FileTransferInfo info;
	final TextView statusTV;

	RetryFileTransferClickListener(MmsIncomingFileTransferBalloon balloon, TextView textView, FileTransferInfo fileTransferInfo) {
		this.balloon = balloon;
		this.statusTV = textView;
		this.info = fileTransferInfo;
	}

    @Override
	public void onClick(View view) {
		// All of this runs only while NetworkObserver reports roaming; otherwise the click does
		// nothing. If no FileTransferAPI is available, the status text still shows but the accept
		// is skipped.
		if (NetworkObserver.get().isRoaming()) {
			this.statusTV.setVisibility(View.VISIBLE);
			this.statusTV.setText(R.string.dialog_downloading_image);

			UiLog.debug(this.balloon.logTag, "retryFileTransfer | onClick | id=" + this.info.getId() + " | path=" + this.info.getFilePath());
			FileTransferAPI ftAPI = AccountApiProvider.getFileTransferApi();
			if (ftAPI != null) {
				ftAPI.acceptFileTransfer(this.info.getId(), this.info.getFilePath());
			}
		}
	}
}

/*
 * Toggles audio playback for a file transfer from its play button. The button's activated state
 * serves as the play/stop flag, and the player is the shared instance from SingletonHolder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.sdk.filestore.FileStore;

class AudioPlayClickListener implements View.OnClickListener {

	final AudioTransferItem item;
	final ImageView playButton;
	final FileTransferInfo transferInfo;

	AudioPlayClickListener(AudioTransferItem item, ImageView playButton, FileTransferInfo info) {
		this.item = item;
		this.playButton = playButton;
		this.transferInfo = info;
	}

	@Override
	public void onClick(final View v) {
		// An inactive button means this click starts playback; an active one means it stops it.
		if (!this.playButton.isActivated()) {
			this.playButton.setActivated(true);
			// The item is added as a player listener before play is called. The stop branch does
			// not remove it.
			SingletonHolder.getInstance().addListener(this.item);
			SingletonHolder.getInstance().play(FileStore.fullpath(this.transferInfo.getFilePath()), this
					.transferInfo.getId());
		} else {
			this.playButton.setActivated(false);
			SingletonHolder.getInstance().stop();
		}
	}
}

/*
 * Toggles playback of an incoming audio file on click, using the button's activated state as the
 * playing flag: an inactive button starts the stored file through SingletonHolder, and an active
 * one stops it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.sdk.filestore.FileStore;

class FilePlayClickListener implements View.OnClickListener {
  final IncomingAudioItem item;
  final ImageView button;
  final FileTransferInfo info;

  FilePlayClickListener(IncomingAudioItem item, ImageView button, FileTransferInfo info) {
    this.item = item;
    this.button = button;
    this.info = info;
  }

  @Override
  public void onClick(View view) {
    if (!button.isActivated()) {
      button.setActivated(true);
      // The item is registered as a listener before play starts; the stop branch does not remove
      // it.
      SingletonHolder.getInstance().addListener(item);
      SingletonHolder.getInstance().play(FileStore.fullpath(info.getFilePath()), info.getId());
    } else {
      button.setActivated(false);
      SingletonHolder.getInstance().stop();
    }
  }
}

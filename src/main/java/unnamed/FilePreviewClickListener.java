/*
 * On click, opens the given file-store path with the MMS entry's chat screen and its activity.
 * Does nothing if the entry has no chat screen.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.utils.AppUtils;

class FilePreviewClickListener implements View.OnClickListener {

  final MmsOutgoing owner;
  final FileStorePath path;

  FilePreviewClickListener(MmsOutgoing mmsOutgoing, FileStorePath path) {
    owner = mmsOutgoing;
    this.path = path;
  }

  @Override
  public void onClick(View v) {
    final androidx.fragment.app.Fragment fragment = owner.chatScreen;
    if (fragment == null) {
      return;
    }
    AppUtils.openFile(fragment.getActivity(), owner.chatScreen, path, null);
  }
}

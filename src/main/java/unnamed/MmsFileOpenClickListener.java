/*
 * Opens a stored file on click through AppUtils.openFile, passing the balloon's chat screen and
 * its activity.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.utils.AppUtils;

/**
 * Implementation of the file open click listener
 */
class MmsFileOpenClickListener implements View.OnClickListener {

    final MmsIncomingFileTransferBalloon fragment;
    final FileStorePath path;

    MmsFileOpenClickListener(MmsIncomingFileTransferBalloon fragment, FileStorePath path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // Does nothing once the balloon has no chat screen, since its activity is needed to open
        // the file.
        if (fragment.chatScreen == null) return;
        AppUtils.openFile(fragment.chatScreen.getActivity(), fragment.chatScreen, path, null);
    }
}

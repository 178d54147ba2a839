package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.utils.AppUtils;

/**
 * Opens a transferred file of a chat balloon with the app that handles it. Without a chat screen
 * the click is ignored.
 */
class OpenFileClickListener implements View.OnClickListener {
    final ChatItem owner;
    final FileStorePath path;

    OpenFileClickListener(ChatItem owner, FileStorePath path) {
        this.owner = owner;
        this.path = path;
    }

    OpenFileClickListener(ChatItem owner, FileTransferInfo transfer) {
        this(owner, transfer.getFilePath());
    }

    @Override
    public void onClick(View v) {
        if (owner.chatScreen == null) {
            return;
        }
        AppUtils.openFile(owner.chatScreen.getActivity(), owner.chatScreen, path, null);
    }
}

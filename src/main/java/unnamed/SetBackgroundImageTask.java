/*
 * Sets a sketch's background to an image file. It first resizes the original through
 * StorageManager; on failure it logs, shows an invalid-image toast and stops. On success it sets
 * the host's selected background color to transparent, builds a ResetColorAction for the resized
 * image, and commits it and draws it on the host's draw area.
 */
package unnamed;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.ToastUtils;

class SetBackgroundImageTask extends BaseRunnable {

    final SharedSketchFragment host;
    final String filePath;

    SetBackgroundImageTask(SharedSketchFragment host, String path) {
        this.host = host;
        filePath = path;
    }

    @Override
    public void run() {
        // Resize image to maximum allowed size
        FileStorePath originalPath = new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
        FileStorePath resizedPath = StorageManager.getInstance()
                .resizeImage(originalPath, 71680);
        // A null path means resizing failed, and nothing on the host is changed in that case.
        if (resizedPath == null) {
            UiLog.errorMessage(host.logTag, "setBackgroundImage | run | Null resized path, returning");
            ToastUtils.showShortToastResId(R.string.chat_invalid_image);
            return;
        }
        host.selectedBackgroundColor = android.graphics.Color.TRANSPARENT;
        //Set background action
        ResetColorAction action = new ResetColorAction(resizedPath, true);
        // The action is shared with the peer, then drawn locally.
        action.commitAction(host.getDrawArea());
        action.draw(host.getDrawArea());
    }
}

/*
 * Runnable that copies the content behind a Uri into a temporary file, then passes the file path,
 * with the position, tech and remote URI, to FileTransferController.access$2300. If the copy
 * throws IOException, the error is logged and the controller is not called, so nothing further
 * happens for that image.
 */
package unnamed;

import android.net.Uri;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.AppUtils;

import java.io.IOException;

class ImageSaveTask extends BaseRunnable {

    final FileTransferController controller;
    final Uri uri;
    final String fileName;
    final int position;
    final ChatMessage.Tech tech;
    final URI remoteUri;

    ImageSaveTask(FileTransferController controller, Uri uri, String fileName, int position, ChatMessage.Tech tech, URI remoteUri) {
        this.controller = controller;
        this.uri = uri;
        this.fileName = fileName;
        this.position = position;
        this.tech = tech;
        this.remoteUri = remoteUri;
    }

    @Override
    public void run() {
        try {
            String filePath = AppUtils.copyUriToTempFile(uri, fileName, true);
            FileTransferController.access$2300(controller, filePath, position, tech, remoteUri);
        } catch (IOException e) {
            UiLog.errorMessage("FileTransferController",
                               "handleImageFile | Unable to save temporary image: " + e);
        }
    }
}

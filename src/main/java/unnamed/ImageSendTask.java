/*
 * Background job that turns a picked image into a local file, then acts on it by request code
 * unless the controller was cancelled. It shows the path, opens the file browser, does both
 * through showError, or sends it to the contact. Error snackbars and the closing progress refresh
 * are posted to the UI handler.
 */
package unnamed;

import android.net.Uri;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.storage.StorageManager;

import java.io.File;

class ImageSendTask extends BaseRunnable {

    final FileTransferController controller;
    final String fileName;
    final Uri uri;
    final int requestCode;
    final ChatMessage.Tech tech;
    final URI contact;

    ImageSendTask(FileTransferController controller, String fileName, Uri uri, int requestCode,
            ChatMessage.Tech tech, URI contact) {
        this.controller = controller;
        this.fileName = fileName;
        this.uri = uri;
        this.requestCode = requestCode;
        this.tech = tech;
        this.contact = contact;
    }

    @Override
    public void run() {
        // Without a callback nothing runs, not even the progress refresh at the end.
        if (controller.callback == null) {
            return;
        }

        File image = null;

        // The file is resolved only while an activity exists; otherwise image stays null and the
        // error branch runs.
        if (controller.callback.getActivity() != null) {
            image = StorageManager.getInstance().getFile(fileName, uri);
        }

        if (!controller.cancelled) {
            // Make sure we have the image
            if (image == null) {
                // Show error
                TaskExecutors.getUiHandler().post(() -> {
                    ChatFileTransferView callback = this.controller.callback;
                    if (callback != null && callback.getActivity() != null) {
                        SnackbarUtils.showShortRes(callback.getActivity().findViewById(android.R.id.content), R.string.chat_invalid_image);
                    }
                });
            } else {
                switch (this.requestCode) {
                    case 16:
                        if (controller.callback != null) {
                            controller.callback.showMessage(image.getAbsolutePath());
                        }
                        break;
                    case 25:
                        controller.openFileBrowser(image.getAbsolutePath());
                        break;
                    case 41:
                        if (controller.callback != null) {
                            controller.callback.showError(image.getAbsolutePath());
                        }

                        controller.openFileBrowser(image.getAbsolutePath());
                        break;
                    default:
                        controller.sendUris(this.tech, contact, new Uri[]{Uri.fromFile(image)});
                        break;
                }
            }
        }

        // Posted after success or error alike, so progress is refreshed unless cancelled by then.
        TaskExecutors.getUiHandler().post(() -> {
            if (!controller.cancelled) {
                controller.showImageInProgress();
            }
        });
    }
}

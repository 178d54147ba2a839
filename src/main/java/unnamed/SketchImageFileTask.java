/*
 * Runnable that resolves the image URI to a local file for the chat through StorageManager. When
 * no file comes back it shows an invalid-image toast. Otherwise it hands the file to the host
 * fragment as a FileShareTask that runs once the fragment is ready.
 */
package unnamed;

import android.net.Uri;

import com.galsavik.join.R;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.ToastUtils;

import java.io.File;

class SketchImageFileTask extends BaseRunnable {
    final SharedSketchFragment host;
    final String chatId;
    final Uri imageUri;

    SketchImageFileTask(SharedSketchFragment host, String chatId, Uri imageUri) {
        this.host = host;
        this.chatId = chatId;
        this.imageUri = imageUri;
    }

    public void run() {
        File file = StorageManager.getInstance().getFile(this.chatId, this.imageUri);
        if (file == null) {
            ToastUtils.showShortToastResId(R.string.chat_invalid_image);
        } else {
            this.host.runWhenReady(new FileShareTask(this, this.host, file));
        }
    }
}

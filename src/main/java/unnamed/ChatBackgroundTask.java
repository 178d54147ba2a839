/*
 * Runnable that ends a chat background load. With a bitmap, it offers the set-as-default dialog
 * and then passes the bitmap to the owner's callback. Without one, it shows a short snackbar.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.components.SnackbarUtils;

class ChatBackgroundTask implements Runnable {
    final ChatBackgroundController owner;
     final Bitmap bitmap;
     final FragmentActivity activity;
    final URI uri;

    ChatBackgroundTask(ChatBackgroundController chatBackgroundController, Bitmap bitmap, FragmentActivity fragmentActivity, URI uri) {
        this.owner = chatBackgroundController;
        this.bitmap = bitmap;
        this.activity = fragmentActivity;
        this.uri = uri;
    }

    @Override
    public void run() {
        // A null bitmap falls through to the snackbar. The return keeps the two outcomes
        // exclusive.
        if (this.bitmap != null) {
            owner.showSetAsDefaultDialog(this.activity, this.bitmap, this.uri);
            owner.callback.onBitmapLoaded(this.bitmap);
            return;
        }
        // android.R.id.content is the activity's root content view, used here as the snackbar's
        // anchor.
        SnackbarUtils.showShortRes(this.activity.findViewById(android.R.id.content), R.string.chat_background_not_loaded);
    }
}

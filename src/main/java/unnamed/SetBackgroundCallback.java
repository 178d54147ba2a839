/*
 * A UI callback that saves a loaded bitmap as the default chat background. It then clears the
 * controller's busy flag and passes the bitmap to the controller's callback.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatBackgroundUtils;

class SetBackgroundCallback implements UiCallback {
    final ChatBackgroundController owner;
    final FragmentActivity activity;
    final Bitmap bitmap;

    SetBackgroundCallback(ChatBackgroundController owner, FragmentActivity activity, Bitmap bitmap) {
        this.owner = owner;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        ChatBackgroundUtils.saveBackground(this.activity, bitmap, "default_background");
        // Busy is cleared before the callback runs, so the callback can start another load.
        this.owner.busy = false;
        this.owner.callback.onBitmapLoaded(bitmap);
    }
}

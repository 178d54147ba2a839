/*
 * When the UI event fires, stores the picked bitmap as the background of this one chat, keyed by
 * the chat URI's username, then clears the owner's busy flag and hands the same bitmap to the
 * owner's callback.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatBackgroundUtils;

/**
 * "This conversation only": saves the picked background under the chat's own name, as
 * loadBackground reads it.
 */
class ConversationBackgroundListener implements UiCallback {
    final ChatBackgroundController owner;
    final FragmentActivity activity;
    final Bitmap bitmap;
    final URI chatUri;

    ConversationBackgroundListener(ChatBackgroundController owner, FragmentActivity activity, Bitmap bitmap, URI chatUri) {
        this.owner = owner;
        this.activity = activity;
        this.bitmap = bitmap;
        this.chatUri = chatUri;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        ChatBackgroundUtils.saveBackground(this.activity, bitmap, chatUri.getUsername());
        // Cleared only after the save call returns, so the owner stays marked busy while the
        // bitmap is being written.
        this.owner.busy = false;
        this.owner.callback.onBitmapLoaded(bitmap);
    }
}

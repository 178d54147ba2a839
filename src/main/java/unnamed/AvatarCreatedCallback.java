package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Simple callback which will be notified when the single peer avatar is created
 */
class AvatarCreatedCallback implements DrawableCallback {

    final ChatbotView mOwner;

    AvatarCreatedCallback(ChatbotView owner) {
        mOwner = owner;
    }

    @Override
    public void onAvatarLoaded(Drawable drawable, boolean placeholder) {
        // A placeholder is applied just like a real drawable; the flag is only logged.
        UiLog.debug("SinglePeerNotification", "onAvatarCreated | isPlaceholder=" + placeholder); //$NON-NLS-1$ //$NON-NLS-2$
        // The drawable is set before the view is refreshed, so the refresh shows it.
        mOwner.setIcon(drawable);
        mOwner.refresh();
    }
}

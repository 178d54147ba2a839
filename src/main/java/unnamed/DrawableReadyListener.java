package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Callback responsible for updating the call icon after loading it.
 */
class DrawableReadyListener implements DrawableCallback {

    final ChatNotification owner;

    DrawableReadyListener(ChatNotification owner) {
        this.owner = owner;
    }

    @Override
    public void onAvatarLoaded(Drawable drawable, boolean fromCache) {
        // The icon must be set before notifyChanged() so the refreshed notification shows the loaded
        // drawable.
        owner.setIcon(drawable);

        // Update the notifications after the drawable loads
        owner.notifyChanged();
    }
}

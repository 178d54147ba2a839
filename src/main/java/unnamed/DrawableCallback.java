package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Receives an avatar drawn for a request that has no image view.
 */
public interface DrawableCallback {

    /**
     * @param avatar    the avatar.
     * @param isDefault true for generated art (default picture or letters), false for a picture.
     */
    void onAvatarLoaded(Drawable avatar, boolean isDefault);
}

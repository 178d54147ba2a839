package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Loads avatars: loadAvatar draws the avatar of a request into its image view or callback, and
 * getPlaceholder builds the same avatar and returns it.
 */
public interface PlaceholderProvider
{
    void loadAvatar(AvatarControllerParams params);

    @androidx.annotation.WorkerThread
    Drawable getPlaceholder(AvatarControllerParams avatarControllerParams);
}

package unnamed;

import android.graphics.drawable.Drawable;

/**
 * cancel and getPlaceholder take the same params type, so a request can be cancelled by its
 * params.
 */
public interface PlaceholderProvider
{
    void cancel(AvatarControllerParams params);

    @androidx.annotation.WorkerThread
    Drawable getPlaceholder(AvatarControllerParams avatarControllerParams);
}

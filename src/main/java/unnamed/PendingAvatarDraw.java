package unnamed;

import android.widget.ImageView;

/**
 * Draws an avatar once its image view has been laid out, for a request without a size. The
 * request is dropped when the view was meanwhile tagged for another request or still has no size.
 */
final class PendingAvatarDraw implements Runnable {

    private final AvatarImageLoader owner;
    private final ImageView imageView;
    private final AvatarControllerParams params;

    PendingAvatarDraw(AvatarImageLoader owner, ImageView imageView, AvatarControllerParams params) {
        this.owner = owner;
        this.imageView = imageView;
        this.params = params;
    }

    @Override
    public void run() {
        if (!owner.isViewTagged(imageView, params) || imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            UiLog.errorMessage("AvatarController", "drawAvatar | run | Invalid size. Discarding request.");
            return;
        }
        params.getAvatarSize().setWidth(imageView.getWidth());
        params.getAvatarSize().setHeight(imageView.getHeight());
        owner.loadAvatar(params);
    }
}

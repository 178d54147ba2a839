/*
 * Deferred avatar draw: run checks that the owner will draw this request into this view and that
 * the view has a size, copies the view's width and height into the request, and only then asks the
 * owner to draw.
 */
package unnamed;

import android.widget.ImageView;

/**
 * draw avatar Runnable.
 */
class AvatarDrawTask implements Runnable {
    final AvatarOwner owner;
    final ImageView avatarView;
    final AvatarControllerParams request;

    AvatarDrawTask(AvatarOwner avatarOwner, ImageView imageView, AvatarControllerParams avatarRequest) {
        owner = avatarOwner;
        avatarView = imageView;
        request = avatarRequest;
    }

    @Override
    public void run() {
        // A zero width or height means the view has not been measured yet, so such requests are
        // logged and dropped rather than drawn at size zero.
        if (AvatarOwner.isDrawable(owner, avatarView, request) && avatarView.getHeight() != 0 && avatarView.getWidth() != 0) {
            request.getAvatarSize().setSize(avatarView.getWidth(), avatarView.getHeight());
            owner.drawAvatar(request);
        } else {
            UiLog.errorMessage("AvatarController", "drawAvatar | run | Invalid size. Discarding request.");
        }
    }
}

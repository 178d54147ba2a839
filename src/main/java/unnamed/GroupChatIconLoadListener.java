/*
 * When an avatar drawable arrives, sets it as the held group chat item's icon and notifies that
 * item; the flag is ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class GroupChatIconLoadListener implements DrawableCallback {
    final GroupChatItem target;

    GroupChatIconLoadListener(GroupChatItem groupchatitem) {
        this.target = groupchatitem;
    }

    @Override
    public void onAvatarLoaded(Drawable drawable, boolean flag) {
        target.setIcon(drawable);
        target.notifyChanged();
    }
}

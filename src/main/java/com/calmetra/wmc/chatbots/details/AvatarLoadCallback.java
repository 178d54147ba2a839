/*
 * Shows a loaded avatar drawable in the details fragment and refreshes it, skipping the update
 * when the fragment reports it is not usable; empty results are ignored.
 */
package com.calmetra.wmc.chatbots.details;

import android.graphics.drawable.Drawable;
import unnamed.ImageLoadCallback;

class AvatarLoadCallback implements ImageLoadCallback {

    final ChatbotDetailsFragment screen;

    AvatarLoadCallback(ChatbotDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onEmpty() {
        // do nothing
    }

    @Override
    public void onResult(Drawable item) {
        if (!screen.isFragmentUsable()) {
            return;
        }

        this.screen.avatarView.setImageDrawable(item);
        this.screen.refreshAvatar();
    }
}

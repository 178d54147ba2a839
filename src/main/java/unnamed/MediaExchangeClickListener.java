/*
 * Opens the balloon's history entry in fullscreen media view from the chat screen's activity; once
 * the balloon has no chat screen, clicks do nothing.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;

class MediaExchangeClickListener implements View.OnClickListener {
    final ChatItem balloon;

    MediaExchangeClickListener(ChatItem balloon) {
        this.balloon = balloon;
    }

    @Override
    public void onClick(View view) {
        if (this.balloon.chatScreen == null) {
            return;
        }
        MediaExchangeUtils.openFullscreenMedia(this.balloon.chatScreen.getActivity(), this.balloon.historyEntry);
    }

}

/*
 * When clicked, opens the owning sketch item's history entry as fullscreen media through the chat
 * screen's activity; a null chat screen makes the click do nothing.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;

class MediaPickerClickListener implements View.OnClickListener {
    final OutgoingSharedSketchItem owner;

    MediaPickerClickListener(OutgoingSharedSketchItem item) {
        owner = item;
    }

    @Override
    public void onClick(View view) {
        androidx.fragment.app.Fragment fragment = owner.chatScreen;
        if (fragment != null) {
            MediaExchangeUtils.openFullscreenMedia(fragment.getActivity(), owner.historyEntry);
        }
    }
}

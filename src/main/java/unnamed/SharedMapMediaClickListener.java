/*
 * Click handler that opens an outgoing shared-map entry's history entry as fullscreen media,
 * launched from the activity of that entry's chat screen fragment.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;

/**
 * Opens the entry's media from the owner's fragment when clicked.
 */
class SharedMapMediaClickListener implements View.OnClickListener {

    final SharedMapOutgoingEntry owner;

    SharedMapMediaClickListener(SharedMapOutgoingEntry owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.Fragment fragment = owner.chatScreen;
        // When the entry has no chat screen fragment, the click is ignored.
        if(fragment != null) {
            MediaExchangeUtils.openFullscreenMedia(fragment.getActivity(), owner.historyEntry);
        }
    }
}

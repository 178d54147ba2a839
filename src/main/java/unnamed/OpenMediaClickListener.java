/*
 * Opens the owning sketch item's history entry in full screen on click. chatScreen is read at
 * click time, and a null fragment makes the click do nothing.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;

class OpenMediaClickListener implements View.OnClickListener {
    final SharedSketchIncomingItem owner;
    OpenMediaClickListener(SharedSketchIncomingItem owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        Fragment fragment = owner.chatScreen;
        if (fragment != null) {
            MediaExchangeUtils.openFullscreenMedia(fragment.getActivity(), owner.historyEntry);
        }
    }
}

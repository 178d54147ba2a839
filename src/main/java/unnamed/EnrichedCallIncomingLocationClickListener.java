/*
 * Handles a tap on a shared location in an incoming enriched-call entry by passing its label and
 * coordinates to LocationUtils for sharing from the owner's chat screen.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.location.LocationUtils;

class EnrichedCallIncomingLocationClickListener implements View.OnClickListener {
    final EnrichedCallIncomingEntry owner;
    final String label;
    final double latitude;
    final double longitude;

    EnrichedCallIncomingLocationClickListener(EnrichedCallIncomingEntry owner,
                           String label, double latitude, double longitude){
        this.owner = owner;
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is made unclickable first and is not re-enabled here, so later taps are
        // ignored even when there is no chat screen and nothing is shared.
        v.setClickable(false);
        ChatBaseFragment parentFragment = owner.chatScreen;
        if (parentFragment != null) {
            LocationUtils.shareLocationCoordinates(parentFragment, label, latitude, longitude);
        }
    }
}

/*
 * Click handler that shares the stored address and coordinates through the balloon's chat
 * fragment, which is read at click time. With no fragment present, the click only disables the
 * view.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.location.LocationUtils;

class EnrichedCallOutgoingLocationClickListener implements View.OnClickListener {
    final EnrichedCallOutgoingBalloon chatFragment;
    final String addr;
    final double longitude;
    final double latitude;

    EnrichedCallOutgoingLocationClickListener(EnrichedCallOutgoingBalloon fragment, String addr, double latitude, double longitude) {
        this.chatFragment = fragment;
        this.addr = addr;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View view) {
        // Disabled before the null check, so later taps on this view stop reaching the listener
        // even when nothing was shared.
        view.setClickable(false);
        ChatBaseFragment chatBaseFragment = this.chatFragment.chatScreen;
        if (chatBaseFragment != null) {
            LocationUtils.shareLocationCoordinates(chatBaseFragment, this.addr, this.latitude, this.longitude);
        }
    }
}

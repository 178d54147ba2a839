/*
 * Click handler that shares a stored location through the owning entry's chat screen.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.Location;
import com.calmetra.wmc.location.LocationUtils;

class ShareChatLocationClickListener implements View.OnClickListener {
    final ChatLocationEntry owner;
    final Location location;

    ShareChatLocationClickListener(ChatLocationEntry owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        // The view is made non-clickable first so later taps are not dispatched as clicks; nothing
        // here turns it back on.
        view.setClickable(false);
        LocationUtils.shareLocation(this.owner.chatScreen, this.location);
    }
}

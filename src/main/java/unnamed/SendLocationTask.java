/*
 * Attaches a resolved location to the owner's history entry, then redraws that entry in the chat
 * screen at its current position.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SendLocationTask extends FragmentSafeRunnable {
    final Location location;
    final LocationMessageEntry owner;

    SendLocationTask(LocationMessageEntry locationMessageEntry, BaseFragment fragment, Location location) {
        super(fragment);
        this.owner = locationMessageEntry;
        this.location = location;
    }

    @Override
    public void runOnFragment() {
        HistoryEntryUtils.attachEnrichedEntry(this.owner.historyEntry, this.location);
        // Without a bound holder there is nothing on screen to redraw, so only the entry data
        // changes.
        if (this.owner.getHolder() != null) {
            this.owner.chatScreen.refreshItem(this.owner, this.owner.getPosition());
        }
    }
}

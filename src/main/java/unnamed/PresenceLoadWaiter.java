/*
 * Wakes a thread waiting on a shared lock once presence URIs change, after logging and
 * unregistering itself from the presence manager.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.Set;

final class PresenceLoadWaiter implements UriSetCallback {
    final Object lock;

    PresenceLoadWaiter(Object lock) {
        this.lock = lock;
    }

    @Override 
    public void onUrisChanged(Set<URI> set) {
        UiLog.trace("PresenceUtils", "loadPresencePhoto.onPresenceDataUpdated. Load complete");
        AccountManager.getInstance().getPresenceManager().removeListener(this);
        synchronized (this.lock) {
            // notify must be called while holding the lock's monitor, and it wakes only one
            // waiting thread.
            this.lock.notify();
        }
    }
}

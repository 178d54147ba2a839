/*
 * One-shot callback: on the first change of presence URIs it unregisters itself from the presence
 * manager and wakes one thread waiting on the shared lock, so the waiter must wait on that same
 * object.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.Set;

final  class PresenceLoadListener implements UriSetCallback {
    final Object lock;

    @Override
    public void onUrisChanged(Set<URI> uris) {

            UiLog.trace("PresenceUtils", "loadPresenceData.onPresenceDataUpdated. Load complete");
            AccountManager.getInstance().getPresenceManager().removeListener(this);
            // Wake up the thread waiting for the presence data.
            synchronized(this.lock){
                this.lock.notify();
            }
        }

    PresenceLoadListener(Object lock) {
        this.lock = lock;
    }
}

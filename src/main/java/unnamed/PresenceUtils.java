package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.List;

public final class PresenceUtils {

    /**
     * @param peers List of peers
     * @return The presence data from the list of peers with the latest timestamp
     */
    public static PresenceData getLatestPresence(List<URI> peers) {
        PresenceData presenceData = null;
        PresenceData dataAux;

        for (URI peer : peers) {
            dataAux = AccountManager.getInstance().getPresenceManager().getPresenceData(peer);
            if (dataAux != null && (presenceData == null
                    || dataAux.getTimestamp().after(presenceData.getTimestamp()))) {
                presenceData = dataAux;
            }
        }
        return presenceData;
    }

    /**
     * @param peers List of peers
     * @return The mood from the list of peers which has the latest update
     */
    public static String getLatestMood(List<URI> peers) {
        if (peers == null || peers.isEmpty()) {
            return "";
        }

        final PresenceData latestPresence = getLatestPresence(peers);
        if (latestPresence == null) {
            return "";
        }

        final String mood = latestPresence.getMood();
        return TextUtils.isEmpty(mood) ? "" : mood;
    }

    /**
     * Get presence data of given peer
     *
     * @param peer peer to load presence data
     * @return true if presence data is immediately available, false otherwise
     */
    public static boolean loadPresenceData(URI peer) {
        UiLog.trace("PresenceUtils", "loadPresenceData. peer=" + peer);

        if (AccountManager.getInstance().getPresenceManager().hasPresence(peer)) {
            UiLog.trace("PresenceUtils", "loadPresenceData. Already loaded");
            return true;
        }

        final Object lock = new Object();
        PresenceLoadListener presenceLoadListener = new PresenceLoadListener(lock);

        synchronized (lock) {
            AccountManager.getInstance().getPresenceManager().addListener(peer, presenceLoadListener);
            AccountManager.getInstance().getPresenceManager().getPresenceData(peer);
            try {
                // Synchronous locking for domain to load presence data
                UiLog.trace("PresenceUtils", "loadPresenceData. Locking the execution");
                lock.wait();
            } catch (InterruptedException e) {
                UiLog.errorMessage("PresenceUtils", "loadPresenceData. Failed locking the execution: " + e.getMessage());
            }
        }

        return false;
    }

    /**
     * Get presence photo of given peer
     *
     * @param peer peer to load presence data
     * @return true if presence photo is immediately available, false otherwise
     */
    public static boolean loadPresencePhoto(URI peer) {
        UiLog.trace("PresenceUtils", "loadPresencePhoto. peer=" + peer);

        if (AccountManager.getInstance().getPresenceManager().isAvailable(peer)) {
            UiLog.trace("PresenceUtils", "loadPresencePhoto. Already loaded");
            return true;
        }

        final Object lock = new Object();
        PresenceLoadWaiter presenceLoadWaiter = new PresenceLoadWaiter(lock);

        synchronized (lock) {
            AccountManager.getInstance().getPresenceManager().addListener(peer, presenceLoadWaiter);
            AccountManager.getInstance().getPresenceManager().getAvatar(peer);
            try {
                // Synchronous locking for domain to load presence photo
                UiLog.trace("PresenceUtils", "loadPresencePhoto. Locking the execution");
                lock.wait();
            } catch (InterruptedException e) {
                UiLog.errorMessage("PresenceUtils", "loadPresencePhoto. Failed locking the execution: " + e.getMessage());
            }
        }

        return false;
    }
}

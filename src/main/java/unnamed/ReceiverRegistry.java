package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers broadcast receivers. unregisterReceivers takes no arguments, so implementations track
 * what they registered.
 */
public interface ReceiverRegistry {
    /**
     * @param receiver The BroadcastReceiver to handle the broadcast.
     * @param filter Selects the Intent broadcasts to be received.
     */
    void registerReceiver2(BroadcastReceiver receiver, IntentFilter filter);

    void unregisterReceivers();

    /**
     * @return the context
     */
    Context getContext2();
}

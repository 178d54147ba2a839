package unnamed;

import com.dortatra.wcl.Call;

/**
 * Listener for call events. Each listener overrides the events it shows.
 */
public interface CallListener {
    /**
     * @param call The call being added.
     */
    default void onCallAdded(Call call) {
    }

    /**
     * @param call The call being removed.
     */
    default void onCallRemoved(Call call) {
    }

    /**
     * @param call The call that connected.
     */
    default void onCallEstablished(Call call) {
    }

    /**
     * @param call The call that ended.
     */
    default void onCallTerminated(Call call) {
    }
}

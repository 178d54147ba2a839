package unnamed;

import com.dortatra.wcl.Call;

/**
 * Listener for call events.
 */
public interface CallListener {

    /**
     * @param call The call being added.
     */
    void onCallAdded(Call call);

    /**
     * @param call The call being removed.
     */
    void onCallRemoved(Call call);
}

package unnamed;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.PresenceDefinitions;
import com.dortatra.wcl.api.PresenceAPI;
import com.calmetra.wmc.utils.DebugStrings;

/**
 *
 * OwnPresenceCallback. This class is responsible for receiving the result of saving the user's presence information.
 *
 */
class OwnPresenceCallback implements PresenceAPI.PresenceDataCallback {
    final PresenceManager presenceManager;

    final PresenceUpdateCallback callback;

    OwnPresenceCallback(PresenceManager presenceManager, PresenceUpdateCallback callback) {
        this.presenceManager = presenceManager;
        this.callback = callback;
    }

    @Override
    public void onPresenceData(PresenceData presenceData, PresenceDefinitions.PresenceDataResult presenceDataResult) {
        UiLog.info("PresenceManager", "saveOwnPresenceData | Profile saved. presenceData=" + DebugStrings.describe(presenceData) + " | presenceDataResult=" + presenceDataResult);
        // Both PresenceManager checks, on the result and on the data, must pass before the update
        // task runs. On success the callback is not invoked here; it travels with this object.
        if (presenceManager.isSuccessResult(presenceDataResult) && presenceManager.isValidPresenceData(presenceData)) {
            TaskExecutors.executeSingle(new OwnPresenceUpdateTask(this, presenceData));
        } else {

            UiLog.warnMessage("PresenceManager", "saveOwnPresenceData | Invalid presence data.");
            // On failure, the peer's cached entry (when the data is present) is overwritten
            // with nulls and a non-null callback gets false.
            if (presenceData != null) {
                presenceManager.addToCache(presenceData.getPeer(), null, null);
            }

            if (callback != null) {
                callback.onChanged(false);
            }
        }
    }
}

package unnamed;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.api.PresenceAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the presence data list of a batched query and hands it to a PresenceUpdateTask, which
 * caches each entry with its picture and reports the peers together.
 */
class PresenceListResultCallback implements PresenceAPI.PresenceDataListCallback {

    final PresenceManager manager;

    PresenceListResultCallback(PresenceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPresenceDataList(List<PresenceData> presenceDataList) {
        if (presenceDataList == null || presenceDataList.isEmpty()) {
            return;
        }
        TaskExecutors.launchSafely(new PresenceUpdateTask(this, new ArrayList<>(presenceDataList)));
    }
}

/*
 * A single shared delete-history callback that only logs whether deleting call history succeeded,
 * under the CallLogViewModel tag.
 */
package unnamed;

import com.dortatra.wcl.api.HistoryAPI;

final class CallLogDeleteCallback implements HistoryAPI.DeleteHistoryCallback {

    public static final CallLogDeleteCallback instance;

    @Override
    public final void onDeleteHistory(boolean success) {
        UiLog.debug("CallLogViewModel", "deleteSelectedItems | onDeleteHistory | success=" + success);
    }

    static {
        instance = new CallLogDeleteCallback();
    }
}

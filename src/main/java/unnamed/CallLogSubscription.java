package unnamed;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

/**
 * The call log's subscription to the history's unread count, handed out by HomeActivity and held
 * by CallLogFragment for its lifetime: while the Calls tab is shown in the foreground, calls that
 * arrive unread are marked displayed, as opening the call log does.
 */
public final class CallLogSubscription implements HistoryAPI.EventUnreadCountCallback {
    private final HomeActivity activity;
    private EventSubscription subscription;

    public CallLogSubscription(HomeActivity activity) {
        this.activity = activity;
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        subscription = historyApi != null ? historyApi.subscribeEventUnreadCount(this) : null;
    }

    @Override
    public void onEventUnreadCount(int count) {
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (count > 0 && historyApi != null && AppStateManager.getInstance().isInForeground() && activity.isTabSelected("Calls")) {
            historyApi.markAllAsDisplayed(CallLogDisplayedCallback.INSTANCE, 983224);
        }
    }

    public void dispose() {
        if (subscription != null) {
            EventUnsubscriber.unsubscribeHistory(subscription);
            subscription = null;
        }
    }
}

/*
 * Singleton callback for marking all call-log entries as displayed. On success it dismisses
 * notification cluster 4, but only while the app is in the foreground and the device is unlocked.
 * Failures, background and locked states only log.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.appstate.AppStateTracker;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.AppUtils;

final class CallLogDisplayedCallback implements HistoryAPI.MarkAllDisplayedCallback
{
    public static final CallLogDisplayedCallback INSTANCE = new CallLogDisplayedCallback();

    @Override
    public final void onFinished(boolean success)
    {
        UiLog.debug("CallLogViewModel", "setAllEntriesAsDisplayed | success=" + success);
        if (success)
        {
            AppStateTracker appStateTracker = AppStateManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(appStateTracker, "AppStateManager.getInstance()");
            if (appStateTracker.isInForeground() && !AppUtils.isDeviceLocked())
            {
                NotificationHelper.getManager().requestDismissCluster(4);
            }
        }
    }
}

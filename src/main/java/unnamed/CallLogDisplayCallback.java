/*
 * Receives the result of marking all call-history entries as displayed, logs it with the view
 * model's uri, and, on success, may cancel notification id 4.
 */
package unnamed;

import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.AppUtils;

final class CallLogDisplayCallback implements HistoryAPI.MarkAllDisplayedCallback {
    final CallLogSetAllDisplayedCoroutine viewModel;

    CallLogDisplayCallback(CallLogSetAllDisplayedCoroutine viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void onFinished(boolean success) {
        UiLog.debug("CallLogViewModel", "setAllEntriesAsDisplayed | uri=" + this.viewModel.uri + " success=" + success);
        // All three conditions must hold. A failed call, an app in the background or a locked
        // device leaves the notification posted.
        if ((success) && (AppStateManager.getInstance().isInForeground()) && (!AppUtils.isDeviceLocked())) {
            NotificationHelper.getManager().cancel(4);
        }
    }
}

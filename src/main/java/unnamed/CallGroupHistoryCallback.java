/*
 * Forwards loaded call-group history to the view model of the owning call-log loader. The list
 * goes straight into that view model's call-group loading step.
 */
package unnamed;

import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

final class CallGroupHistoryCallback implements HistoryAPI.CallGroupCallback {
    CallGroupHistoryCallback(LoadCallLogCoroutine loadCallLogCoroutine) {
        this.owner = loadCallLogCoroutine;
    }

    @Override // com.dortatra.wcl.api.HistoryAPI.CallGroupCallback
    public final void onCallGroupHistoryLoaded(List<HistoryEntryCallGroup> list) {
        // The call groups reach the view model through the owner's viewModel field, so the owner
        // must have a view model by the time history loads.
        CallLogViewModel.access$loadCallGroupsFor(this.owner.viewModel, list);
    }

    final LoadCallLogCoroutine owner;
}

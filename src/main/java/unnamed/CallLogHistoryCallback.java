/*
 * Receives loaded call-group history and, for each group, stores the ids of all its entries in the
 * view model's entry-id map, keyed by the entry id of the group's last entry. It then logs the
 * map's size and the time spent. The map belongs to the view model, is reached through its
 * synthetic accessor, and is only added to here.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chats.HistoryEntryUtils;

import java.util.List;
import java.util.Map;

final class CallLogHistoryCallback implements HistoryAPI.CallGroupCallback {
    final CallLogOwner viewModel;

    @Override
    public final void onCallGroupHistoryLoaded(List<HistoryEntryCallGroup> CallGroup) {
        long startTime = System.currentTimeMillis();
        // Each Intrinsics check throws when its value is null, so a null list, group, last entry
        // or history id ends the loop with an exception.
        Intrinsics.checkExpressionValueIsNotNull(CallGroup, "callGroups");
        for (HistoryEntryCallGroup entryCallGroup : CallGroup) {
            Intrinsics.checkExpressionValueIsNotNull(entryCallGroup, "entryCallGroup");
            HistoryEntry lastEntry = entryCallGroup.getLastEntry();
            Intrinsics.checkExpressionValueIsNotNull(lastEntry, "entryCallGroup.lastEntry");
            Map fullMap = CallLogViewModel.access$getEntryIdsByGroup$p(this.viewModel.callLogViewModel);
            HistoryID historyId = lastEntry.getHistoryId();
            Intrinsics.checkExpressionValueIsNotNull(historyId, "lastEntry.historyId");
            Integer entryId = historyId.getEntryId();
            List list = HistoryEntryUtils.getEntryIds(entryCallGroup.getGroupEntries());
            Intrinsics.checkExpressionValueIsNotNull(list, "HistoryEntryUtils.getEnt…ryCallGroup.groupEntries)");
            // put replaces any list already stored under the same last-entry id; e.g. groups
            // ending in entries 7 and 9 give keys 7 and 9, and a second group ending in 7
            // overwrites the first.
            fullMap.put(entryId, list);
        }
        long processTime = System.currentTimeMillis() - startTime;
        String tag = "CallLogViewModel";
        StringBuilder message = (new StringBuilder()).append("fetchAllEntriesOnBackground | ");
        Map entries = CallLogViewModel.access$getEntryIdsByGroup$p(this.viewModel.callLogViewModel);
        // The logged count is the map's total size, which can include keys put before this call,
        // not only the groups handled now.
        UiLog.debug(tag, message.append(entries.size()).append(" entries processed in ").append(processTime).append("ms").toString());
    }

    CallLogHistoryCallback(CallLogOwner owner) {
        this.viewModel = owner;
    }
}

package unnamed

import com.calmetra.wmc.application.ParallelIterables
import kotlinx.coroutines.sync.withLock

internal suspend fun CallLogViewModel.toggleSelectAll() = lock.withLock {
    UiLog.debug("CallLogViewModel", "toggleSelectAll | selected=${selectedIds.size} | all=$entryGroupCount")
    // When every group is already selected, the snapshot is reloaded; otherwise every key in
    // callLogs becomes selected.
    if (selectedIds.size == entryGroupCount) {
        loadCallLogsSnapshot()
    } else {
        selectedIds.clear()
        selectedIds.addAll(callLogs.keys)
        // mark every item as selected
        ParallelIterables.forEachParallel(callLogItems) { item -> item.isSelected = true }
        updateCallLogItems(callLogItems)
    }
}

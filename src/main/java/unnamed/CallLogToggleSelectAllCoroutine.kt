/*
 * Toggles select-all on the call log while holding the view model's mutex, so it cannot interleave
 * with the other list edits that take the same lock.
 */
package unnamed

import com.calmetra.wmc.application.ParallelIterables
import kotlinx.coroutines.sync.withLock

@Suppress("UNCHECKED_CAST")
internal suspend fun CallLogViewModel.toggleSelectAll() = CallLogViewModel.`access$getMutex$p`(this).withLock {
    val callLogItems = CallLogViewModel.`access$getCallLogItems$p`(this) as List<CallLogItem>
    val selectedIds = CallLogViewModel.`access$getSelectedIds$p`(this) as HashSet<Int>
    val callLogs = CallLogViewModel.`access$getEntryIdsByGroup$p`(this) as HashMap<Int, List<Int>>
    UiLog.debug("CallLogViewModel", "toggleSelectAll | selected=${selectedIds.size} | all=$entryGroupCount")
    // When every group is already selected, the selection is not changed here and control passes
    // to loadCallLogsSnapshot instead.
    if (selectedIds.size == entryGroupCount) {
        loadCallLogsSnapshot()
    } else {
        // Clearing first drops stale ids, so the selection ends up exactly equal to the group keys
        // of entryIdsByGroup.
        selectedIds.clear()
        selectedIds.addAll(callLogs.keys)
        // mark every item as selected
        ParallelIterables.forEachParallel(callLogItems) { item -> item.isSelected = true }
        CallLogViewModel.`access$updateCallLogItems`(this, callLogItems)
    }
}

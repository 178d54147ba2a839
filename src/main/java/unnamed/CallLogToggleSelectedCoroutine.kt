package unnamed

import kotlinx.coroutines.sync.withLock

internal suspend fun CallLogViewModel.toggleSelected(callLog: CallLogItem) = lock.withLock {
    // An item not found leaves the selection unchanged, but the list is still republished.
    callLogItems.find { item -> item == callLog }?.let { item ->
        if (item.isSelected) {
            selectedIds.remove(item.historyId)
        } else {
            selectedIds.add(item.historyId)
        }

        item.isSelected = !callLog.isSelected
    }
    updateCallLogItems(callLogItems)
}

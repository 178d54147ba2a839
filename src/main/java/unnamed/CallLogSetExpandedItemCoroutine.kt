package unnamed

import kotlinx.coroutines.sync.withLock

/**
 * At most one item stays expanded: the current one collapses before the matching item expands.
 */
internal suspend fun CallLogViewModel.setExpandedItem(callLog: CallLogItem) = lock.withLock {
    // collapse the item that is expanded, if any
    callLogItems.find { item -> item.isExpanded }?.let { item ->
        item.isExpanded = false
    }
    // expand the item matching the given one, if found
    callLogItems.find { item -> item == callLog }?.let { item ->
        item.isExpanded = true
    }
    // Passing the already expanded item leaves it expanded rather than toggling it closed.
    updateCallLogItems(callLogItems)
}

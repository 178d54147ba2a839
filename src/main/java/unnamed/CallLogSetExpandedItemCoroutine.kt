package unnamed

import kotlinx.coroutines.sync.withLock

/**
 * At most one item stays expanded: the current one collapses before the matching item expands.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun CallLogViewModel.setExpandedItem(callLog: CallLogItem) = CallLogViewModel.`access$getMutex$p`(this).withLock {
    val callLogItems = CallLogViewModel.`access$getCallLogItems$p`(this) as List<CallLogItem>
    // collapse the item that is expanded, if any
    callLogItems.find { item -> item.isExpanded }?.let { item ->
        item.isExpanded = false
    }
    // expand the item matching the given one, if found
    callLogItems.find { item -> item == callLog }?.let { item ->
        item.isExpanded = true
    }
    // Passing the already expanded item leaves it expanded rather than toggling it closed.
    CallLogViewModel.`access$updateCallLogItems`(this, callLogItems)
}

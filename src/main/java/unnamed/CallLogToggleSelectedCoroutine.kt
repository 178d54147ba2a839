/*
 * Flips one call-log item's selection while holding the view model's mutex, keeping selectedIds in
 * step with the item's flag, then republishes the list. CallLogToggleSelectedCoroutine is only the
 * launchable wrapper that calls it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

@Suppress("UNCHECKED_CAST")
internal suspend fun CallLogViewModel.toggleSelected(callLog: CallLogItem) = CallLogViewModel.`access$getMutex$p`(this).withLock {
    val callLogItems = CallLogViewModel.`access$getCallLogItems$p`(this) as List<CallLogItem>
    val selectedIds = CallLogViewModel.`access$getSelectedIds$p`(this) as HashSet<Int>
    // An item found by equality decides the add or remove from its current flag; if no item
    // matches, selection is unchanged but the list is still republished.
    callLogItems.find { item -> item == callLog }?.let { item ->
        if (item.isSelected) {
            selectedIds.remove(item.historyId)
        } else {
            selectedIds.add(item.historyId)
        }

        item.isSelected = !callLog.isSelected
    }
    CallLogViewModel.`access$updateCallLogItems`(this, callLogItems)
}

/**
 * Launched by CallLogViewModel.toggleCallLogItem.
 */
class CallLogToggleSelectedCoroutine(private val viewModel: CallLogViewModel, private val callLog: CallLogItem) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.toggleSelected(callLog)
}

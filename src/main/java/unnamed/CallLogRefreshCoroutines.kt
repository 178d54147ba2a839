package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Launched by CallLogViewModel.refreshCallLogs (contacts, unread count or account state changed):
 * rebuilds each item's title, number and call actions for its uri.
 */
class RefreshCallLogsCoroutine(private val viewModel: CallLogViewModel) : suspend CoroutineScope.() -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) = CallLogViewModel.`access$getMutex$p`(viewModel).withLock {
        val callLogItems = CallLogViewModel.`access$getCallLogItems$p`(viewModel) as List<CallLogItem>
        callLogItems.filter { it.viewType != 3 }.forEach { CallLogEntries.refreshUri(it) }
        CallLogViewModel.`access$updateCallLogItems`(viewModel, callLogItems)
    }
}

/**
 * Launched by CallLogViewModel.loadCallLogsSnapshot (action mode ended, or select all on a full
 * selection): drops the whole selection.
 */
class ClearSelectionCoroutine(private val viewModel: CallLogViewModel) : suspend CoroutineScope.() -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) = CallLogViewModel.`access$getMutex$p`(viewModel).withLock {
        val callLogItems = CallLogViewModel.`access$getCallLogItems$p`(viewModel) as List<CallLogItem>
        (CallLogViewModel.`access$getSelectedIds$p`(viewModel) as HashSet<Int>).clear()
        callLogItems.forEach { it.isSelected = false }
        CallLogViewModel.`access$updateCallLogItems`(viewModel, callLogItems)
    }
}

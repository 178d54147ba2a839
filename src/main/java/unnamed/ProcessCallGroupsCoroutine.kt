/*
 * Turns one page of call-history groups into call log rows and publishes them, holding the view
 * model's mutex throughout. It reads the view model's row list, selected ids and history filter,
 * and clears the rows only when the filter's offset is zero. Each group becomes a row whose
 * selection is restored from the selected ids. The offset then advances by the page size, and a
 * full page adds a loading row. ProcessCallGroupsCoroutine runs this function as a coroutine
 * block.
 */
package unnamed

import com.dortatra.wcl.HistoryEntryCallGroup
import kotlinx.coroutines.sync.withLock

@Suppress("UNCHECKED_CAST")
suspend fun processCallGroups(viewModel: CallLogViewModel,callGroups: List<HistoryEntryCallGroup>?) {
    val visibleCallLogs = CallLogViewModel.`access$getCallLogItems$p`(viewModel) as MutableList<CallLogItem>
    val callIds = CallLogViewModel.`access$getSelectedIds$p`(viewModel) as HashSet<Int>
    val historyFilter = CallLogViewModel.`access$getHistoryFilter$p`(viewModel)
    // Holding the mutex keeps these row changes and the offset update from interleaving with other
    // code that locks it.
    CallLogViewModel.`access$getMutex$p`(viewModel).withLock  {
        UiLog.debug("CallLogViewModel", "processCallGroups | callGroups=" + (callGroups?.size ?: 0))

        viewModel.loadCallHistoryPage()
        // The first page (a refresh) replaces the rows held, which the history events kept up to date.
        if (historyFilter.offset == 0L) visibleCallLogs.clear()

        if (callGroups.isNullOrEmpty()) {
            CallLogViewModel.`access$updateCallLogItems`(viewModel, visibleCallLogs)
            viewModel.getCallLogs()
            viewModel.setLoading(false)
        } else {

            val startTime = System.currentTimeMillis()
            for (group in callGroups) {
                val destination = visibleCallLogs
                val entry = CallLogEntries.createFromCallGroup(group)
                // Restoring selection by history id lets a reloaded row stay checked.
                entry.isSelected = (callIds.contains(entry.historyId))
                destination.add(entry)
            }
            val processingTime = System.currentTimeMillis() - startTime
            UiLog.debug("CallLogViewModel", "processCallGroups | processed in ${processingTime}ms")

            // With offset 40 and 20 groups, the next request starts at 60.
            historyFilter.offset = historyFilter.offset + callGroups.size
            // A full page means more history may remain: a loading row asks for the next page
            if (callGroups.size >= historyFilter.count) {
                CallLogViewModel.`access$addLoadingItem`(viewModel)
            } else {
                viewModel.loadCallHistoryPage()
            }

            CallLogViewModel.`access$updateCallLogItems`(viewModel, visibleCallLogs)
            viewModel.getCallLogs()
            viewModel.setLoading(false)
        }
    }
}

/**
 * Launched by CallLogViewModel.loadCallGroupsFor with the groups that CallGroupHistoryCallback
 * received.
 */
class ProcessCallGroupsCoroutine(
    private val viewModel: CallLogViewModel,
    private val callGroups: List<HistoryEntryCallGroup>?
) : suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
    /**
     * Ignores the scope and delegates straight to processCallGroups.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = processCallGroups(viewModel, callGroups)
}

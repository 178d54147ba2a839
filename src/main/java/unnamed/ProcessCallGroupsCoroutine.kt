package unnamed

import com.dortatra.wcl.HistoryEntryCallGroup
import kotlinx.coroutines.sync.withLock

suspend fun processCallGroups(viewModel: CallLogViewModel,callGroups: List<HistoryEntryCallGroup>?) {
    // The lock keeps offset, visible list and loading flag consistent across overlapping calls.
    viewModel.getLock().withLock  {
        UiLog.debug("CallLogViewModel", "processCallGroups | callGroups=" + (callGroups?.size ?: 0))

        viewModel.loadCallHistoryPage()

        // Null and empty input both append nothing, yet still publish visible entries and end
        // loading.
        if (callGroups.isNullOrEmpty()) {
            viewModel.updateCallLogItems(viewModel.visibleCallLogs)
            viewModel.getCallLogs()
            viewModel.setLoading(false)
        } else {

            val startTime = System.currentTimeMillis()
            for (group in callGroups) {
                val destination = viewModel.visibleCallLogs
                val entry = CallLogEntries.createFromCallGroup(group)
                // Selection is restored by historyId.
                entry.isSelected = (viewModel.callIds.contains(entry.historyId))
                destination.add(entry)
            }
            val processingTime = System.currentTimeMillis() - startTime
            UiLog.debug("CallLogViewModel", "processCallGroups | processed in ${processingTime}ms")

            // Offset advances by groups received, e.g. 40 plus 20 gives 60.
            viewModel.setOffset(viewModel.getOffset() + callGroups.size)
            // A full page means more history may remain to be loaded
            if (callGroups.size >= viewModel.historyFilter.count) {
                viewModel.markAllLoaded()
            } else {
                viewModel.loadCallHistoryPage()
            }

            viewModel.updateCallLogItems(viewModel.visibleCallLogs)
            viewModel.getCallLogs()
            viewModel.setLoading(false)
        }
    }
}

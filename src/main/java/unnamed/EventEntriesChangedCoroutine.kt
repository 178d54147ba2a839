/*
 * Applies added, updated and deleted call history entries to a CallLogViewModel's item list under
 * the view model's mutex, so it cannot interleave with other work that takes the same lock. Added
 * and updated entries are reloaded from the history API by id and merged into the items. Deleted
 * ids are then removed from the items, the selected ids and the group map. If only items of view
 * type 3 remain, another history page is loaded, and the updated list is then published.
 */
package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.calmetra.wmc.utils.CoreApiProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock

/**
 * Launched by CallLogViewModel.onEventEntriesChanged.
 */
class EventEntriesChangedCoroutine(
    private val viewModel: CallLogViewModel,
    private val entriesAdded: List<HistoryEntry>?,
    private val entriesUpdated: List<HistoryEntry>?,
    private val entriesDeleted: List<HistoryID>?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = viewModel.onEntriesChanged(entriesAdded, entriesUpdated, entriesDeleted)
}

@Suppress("UNCHECKED_CAST")
private suspend fun CallLogViewModel.onEntriesChanged(
    entriesAdded: List<HistoryEntry>?,
    entriesUpdated: List<HistoryEntry>?,
    entriesDeleted: List<HistoryID>?
) {
    // Reads the view model's private collections through synthetic accessors and casts them to
    // mutable types, so the edits below change the view model's own state.
    val entriesSubscription = CallLogViewModel.`access$getCallLogItems$p`(this) as MutableList<CallLogItem>
    val unreadCountSubscription = CallLogViewModel.`access$getSelectedIds$p`(this) as HashSet<Int>
    val callLogs = CallLogViewModel.`access$getEntryIdsByGroup$p`(this) as HashMap<Int, List<Int>>
    CallLogViewModel.`access$getMutex$p`(this).withLock {
        UiLog.debug(
            "CallLogViewModel",
            "onEventEntriesChanged | processing entriesAdded=${entriesAdded?.size} " +
                    "entriesUpdated=${entriesUpdated?.size} entriesDeleted=${entriesDeleted?.size}"
        )

        suspend fun processEntriesUpdated(affectedEntries: List<HistoryEntry>?) {
            val startTime = System.currentTimeMillis()

            val updatedIds = mutableListOf<Int>()
            // Ids of added entries from the enclosing scope are combined with the updated ones, so
            // both are fetched in one call. If both are null, the load is made with an empty id
            // list.
            entriesAdded?.forEach { entry -> updatedIds.add(entry.historyId.entryId) }
            affectedEntries?.forEach { entry -> updatedIds.add(entry.historyId.entryId) }

            // Suspends until the listener that holds the continuation resumes it with the loaded
            // entries.
            val fetchedEntries = suspendCancellableCoroutine<List<HistoryEntry>> { continuation ->
                CoreApiProvider.getHistoryApi().loadCallEntries(ChatLoadedListener(continuation), updatedIds)
            }

            CallLogViewModel.`access$mergeHistoryEntries`(this, entriesSubscription, fetchedEntries)

            UiLog.debug(
                "CallLogViewModel", "processEntriesUpdated | processed in ${System.currentTimeMillis() - startTime}ms"
            )
        }

        fun processEntriesDeleted(entriesDeleted: List<HistoryID>?) {
            if (entriesDeleted != null) {
                val startTime = System.currentTimeMillis()
                entriesDeleted.forEach { historyId ->
                    entriesSubscription.removeAll { it.historyId == historyId.entryId }
                    unreadCountSubscription.remove(historyId.entryId)
                    callLogs.remove(historyId.entryId)
                }

                UiLog.debug(
                    "CallLogViewModel", "processEntriesDeleted | processed in ${System.currentTimeMillis() - startTime}ms"
                )
            }
        }

        // Updates run before deletions, so an entry that appears in both lists ends up removed.
        processEntriesUpdated(entriesUpdated)
        processEntriesDeleted(entriesDeleted)

        // Also true when the list is empty, so a new page is loaded whenever nothing other than
        // view type 3 items is left.
        if (entriesSubscription.filter { callLog -> callLog.viewType != 3 }.isEmpty()) {
            loadCallHistoryPage()
        }
        CallLogViewModel.`access$updateCallLogItems`(this, entriesSubscription)
    }
}

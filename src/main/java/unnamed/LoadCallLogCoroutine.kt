/*
 * Loads one page of grouped call history for CallLogViewModel, running as a coroutine block under
 * the view model's mutex so it cannot interleave with call-state updates. It reads the view
 * model's shared history filter, resets the offset to zero on refresh, marks loading, and passes
 * the request to the history API with a callback holding this coroutine.
 */
package unnamed

import com.dortatra.wcl.HistoryDefinitions
import com.calmetra.wmc.utils.CoreApiProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Launched by CallLogViewModel.loadCallGroups (a refresh from the first page) and loadMore (the
 * next page).
 */
class LoadCallLogCoroutine(@JvmField val viewModel: CallLogViewModel, private val refresh: Boolean) :
    suspend CoroutineScope.() -> Unit {

  override suspend fun invoke(scope: CoroutineScope) = run()

  suspend fun run() {
    val lock = CallLogViewModel.`access$getMutex$p`(viewModel)
    val historyFilter = CallLogViewModel.`access$getHistoryFilter$p`(viewModel)
    lock.withLock {
      UiLog.d(TAG, "loadCallLog | historyOffset=" + historyFilter.offset)
      // Returns without loading while the view model's isActive flag is set; a missing history API
      // below also exits before loading is set.
      if (CallLogViewModel.`access$isActive$p`(viewModel)) {
        return
      }
      val historyApi = CoreApiProvider.getHistoryApi() ?: return
      viewModel.setLoading(true)
      if (refresh) {
        // if we have a refresh request, then reset history offset
        historyFilter.offset = 0L
      }
      // apply returns the same filter object, so the view model's filter itself is sent as the
      // request.
      val historyRequest = historyFilter.apply { setOffset(historyFilter.offset) }
      historyApi.loadCallGroups(
          CallGroupHistoryCallback(this@LoadCallLogCoroutine),
          HistoryDefinitions.CallsFilter.NONE,
          historyRequest
      )
    }
  }
}

private const val TAG = "CallLogViewModel"

package unnamed

import com.dortatra.wcl.HistoryDefinitions
import com.calmetra.wmc.utils.CoreApiProvider
import kotlinx.coroutines.sync.withLock

class LoadCallLogCoroutine(private val viewModel: CallLogViewModel, private val refresh: Boolean) {
  suspend fun run() {
    val lock = viewModel.lock()
    lock.withLock {
      UiLog.d(TAG, "loadCallLog | historyOffset=" + viewModel.getHistoryOffset())
      // A load already in progress turns this call into a no-op, refresh included.
      if (viewModel.isHistoryLoading()) {
        return
      }
      // Without a history API this returns before the loading flag is set.
      val historyApi = CoreApiProvider.getHistoryApi() ?: return
      viewModel.setLoading(true)
      if (refresh) {
        // if we have a refresh request, then reset history offset
        viewModel.setHistoryOffset(0L)
      }
      // The offset is read after any reset, so a refresh loads from zero.
      val historyRequest = viewModel.getHistoryRequest().apply { setOffset(viewModel.getHistoryOffset()) }
      historyApi.loadCallGroups(
          CallGroupsLoadedCallback(this@LoadCallLogCoroutine),
          HistoryDefinitions.CallsFilter.NONE,
          historyRequest
      )
    }
  }
}

private const val TAG = "CallLogViewModel"

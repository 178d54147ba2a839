/*
 * Applies one call state update to the cached call log while holding the view model's mutex, so it
 * cannot run alongside a page load.
 */
package unnamed

import com.dortatra.wcl.Call
import com.calmetra.wmc.utils.UriUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Launched by CallLogViewModel.onEvent for each call state update.
 */
class OnCallStateUpdateCoroutine(private val viewModel: CallLogViewModel, private val callInfo: CallInfo) :
    suspend CoroutineScope.() -> Unit {

  override suspend fun invoke(scope: CoroutineScope) = run()

  @Suppress("UNCHECKED_CAST")
  suspend fun run() {
    val lock = CallLogViewModel.`access$getMutex$p`(viewModel)
    lock.withLock {
      val callLogItems = CallLogViewModel.`access$getCallLogItems$p`(viewModel) as List<CallLogItem>
      val call: Call = callInfo.call
      // Matches the first entry whose URI and history timestamp both equal the call's.
      val callLogEntryForUpdate = callLogItems.firstOrNull {
        UriUtils.isEqualUri(it.uri, callInfo.uri)
            && it.historyTimestamp == call.historyTimestamp
      }
      callLogEntryForUpdate?.let {
        CallLogEntries.updateFromCall(it, call)
      }
      // The list is pushed back even when no entry matched.
      CallLogViewModel.`access$updateCallLogItems`(viewModel, callLogItems)
    }
  }
}

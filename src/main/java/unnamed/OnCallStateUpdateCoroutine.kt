package unnamed

import com.dortatra.wcl.Call
import com.calmetra.wmc.utils.UriUtils
import kotlinx.coroutines.sync.withLock

class OnCallStateUpdateCoroutine(private val viewModel: CallLogViewModel, private val callInfo: CallInfo) {
  suspend fun run() {
    val lock = viewModel.lock()
    lock.withLock {
      val call: Call = callInfo.call
      // Only the first entry matching both the URI and the history timestamp is updated.
      val callLogEntryForUpdate = viewModel.getCallLogs().firstOrNull {
        UriUtils.isEqualUri(it.uri, callInfo.uri)
            && it.historyTimestamp == call.historyTimestamp
      }
      callLogEntryForUpdate?.let {
        CallLogEntries.updateFromCall(it, call)
      }
      // Items are republished even when no entry matched.
      viewModel.updateCallLogItems(viewModel.getCallLogs())
    }
  }
}

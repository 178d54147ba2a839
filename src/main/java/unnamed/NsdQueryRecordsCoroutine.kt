package unnamed

import com.github.druk.dnssd.DNSSDException

class NsdQueryRecordsCoroutine(private val helper: NsdHelper, val queryType: Int, val queryName: String, private val listener: NsdQueryListener, private val queryRequest: NsdQueryRequest, private val interfaceIndex: Int, private val attributes: Map<*, *>) {
  suspend fun run() {
    try {
      var host: String? = helper.awaitResult(PrimaryRecordQuery(this@NsdQueryRecordsCoroutine))
      // fall back to the second query when the first one gave no result
      if (host.isNullOrEmpty()) {
        host = helper.awaitResult(FallbackRecordQuery(this@NsdQueryRecordsCoroutine))
      }
      // Neither query gave a host, and there is no DNS-SD error code to report, so -1 is used.
      if (host.isNullOrEmpty()) {
        listener.onQueryFailed(queryRequest, -1)
        return
      }

      // update query request with final resolved values
      val updatedQueryRequest = queryRequest.copy(
          host = host,
          interfaceIndex = interfaceIndex,
          attributes = attributes
      )

      // notify query completion
      listener.onQueryResolved(updatedQueryRequest)
    } catch (e: DNSSDException) {
      // A DNSSDException from either query ends the run with its error code. Other exceptions
      // propagate.
      NetworkLog.logWithThrowable(TAG, "startQueryRecords | error", e)
      listener.onQueryFailed(queryRequest, e.errorCode)
    }
  }
}

private const val TAG = "NsdHelper"

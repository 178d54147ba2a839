/*
 * Marks call-history entries as displayed through the history API: with a non-null URI only that
 * URI's entries are marked, and with a null URI all entries are marked, but only while the view
 * model's unread count is above zero.
 */
package unnamed

import com.dortatra.wcl.URI
import com.calmetra.wmc.utils.CoreApiProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by CallLogViewModel.showContactHistory. CallLogDisplayCallback reads [uri] for its log.
 */
class CallLogSetAllDisplayedCoroutine(
    private val viewModel: CallLogViewModel,
    @JvmField val uri: URI?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = setAllEntriesAsDisplayed(uri)

    private fun setAllEntriesAsDisplayed(remoteUri: URI?) {
        if (remoteUri != null) {
            CoreApiProvider.getHistoryApi()
                ?.markAllAsDisplayedForUri(CallLogDisplayCallback(this), 983224, remoteUri)
        } else if (CallLogViewModel.`access$getUnreadCount$p`(viewModel) > 0) {
            CoreApiProvider.getHistoryApi()?.markAllAsDisplayed(CallLogDisplayedCallback.INSTANCE, 983224)
        }
    }
}

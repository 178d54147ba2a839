package unnamed

import com.dortatra.wcl.URI
import com.calmetra.wmc.utils.CoreApiProvider

/**
 * With a URI, only entries for that URI are marked displayed; without one, all entries are marked,
 * and only when something is unread.
 */
internal suspend fun CallLogViewModel.setAllEntriesAsDisplayed(remoteUri: URI?) {
    if (remoteUri != null) {
        CoreApiProvider.getHistoryApi()
            ?.markAllAsDisplayedForUri(CallLogDisplayCallback(this), 983224, remoteUri)
    } else if (unreadCount > 0) {
        CoreApiProvider.getHistoryApi()?.markAllAsDisplayed(AllEntriesDisplayedCallback, 983224)
    }
}

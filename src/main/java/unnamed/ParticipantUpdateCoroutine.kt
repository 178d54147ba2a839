package unnamed

import com.dortatra.wcl.URI
import com.calmetra.wmc.calls.ConferenceManager
import com.calmetra.wmc.utils.UriUtils
import kotlinx.coroutines.sync.withLock

private suspend fun CallLogViewModel.ParticipantUpdateCoroutine(confUri: URI) {
    lock.withLock {
        val list = mutableListOf<URI>()
        val participants = ConferenceManager.getInstance().getConferenceParticipants(confUri)

        for (participant in participants) {
            list.add(participant.participant.uri)
        }

        val callItem = entriesSubscription.firstOrNull { UriUtils.isEqualUri(it.uri, confUri) }
        // Removing then re-adding avoids duplicating current participants; earlier participants
        // missing from the list remain.
        callItem?.participants?.removeAll(list)
        callItem?.participants?.addAll(list)
        // Runs even when no item matches confUri.
        updateCallLogItems(entriesSubscription)
    }
}

/*
 * Refreshes the participant list of the call log item for one conference while holding the view
 * model's mutex. It collects the URIs of the conference participants and finds the first item
 * whose URI matches the conference. It replaces those URIs in that item and then publishes the
 * list.
 */
package unnamed

import com.dortatra.wcl.URI
import com.calmetra.wmc.calls.ConferenceManager
import com.calmetra.wmc.utils.UriUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Launched by CallLogViewModel.onParticipantChanged.
 */
class ParticipantUpdateCoroutine(private val viewModel: CallLogViewModel, private val confUri: URI) :
    suspend CoroutineScope.() -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) = CallLogViewModel.`access$getMutex$p`(viewModel).withLock {
        val entriesSubscription = CallLogViewModel.`access$getCallLogItems$p`(viewModel) as List<CallLogItem>
        val list = mutableListOf<URI>()
        val participants = ConferenceManager.getInstance().getConferenceParticipants(confUri)

        for (participant in participants) {
            list.add(participant.participant.uri)
        }

        val callItem = entriesSubscription.firstOrNull { UriUtils.isEqualUri(it.uri, confUri) }
        // Removing the URIs before adding them keeps a URI that is already present from being
        // doubled. When no item matches, nothing changes, but the list is still published.
        callItem?.participants?.removeAll(list)
        callItem?.participants?.addAll(list)
        CallLogViewModel.`access$updateCallLogItems`(viewModel, entriesSubscription)
    }
}

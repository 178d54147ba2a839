/*
 * Turns call history data into CallLogItem rows for the call log and keeps those rows current. New
 * rows come from a call group or a single history entry and go through buildCallLogItem. Later
 * changes from history entries, live calls or a contact refresh go through updateCallLogItem,
 * which edits the existing item in place. Both paths resolve the contact from the URI, build the
 * title from the view type and group size, and derive the main call action and then the secondary
 * actions from it, reading account state at call time. View type 1 marks a conference row and 0 a
 * single-peer row.
 */
package unnamed

import android.text.TextUtils
import com.galsavik.join.R
import com.dortatra.wcl.Call
import com.dortatra.wcl.ConferenceCallInfo
import com.dortatra.wcl.ConferenceCallParticipant
import com.dortatra.wcl.HistoryChatListEntryContextData
import com.dortatra.wcl.HistoryChatListEntryData
import com.dortatra.wcl.HistoryDefinitions
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryCallGroup
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.calmetra.wmc.accounts.AccountManager
import com.calmetra.wmc.accounts.AccountStateLiveData
import com.calmetra.wmc.accounts.AccountType
import com.calmetra.wmc.application.WmcApplication
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils
import com.calmetra.wmc.calls.entities.WmcCall
import com.calmetra.wmc.chats.HistoryEntryUtils
import com.calmetra.wmc.utils.BitUtils
import com.calmetra.wmc.utils.CapabilityFlags
import com.calmetra.wmc.emoticons.EmoticonManager
import com.calmetra.wmc.utils.AppUtils
import com.calmetra.wmc.utils.ContactResolver
import com.calmetra.wmc.utils.ContactUtils
import com.calmetra.wmc.utils.SimCardUtils
import unnamed.Variant.PlainVariant
import unnamed.Variant.ResourceVariant
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

public class CallLogEntries {

    companion object {

        /**
         * createConferenceItem casts the last entry to context data holding a non-null Call and a
         * ConferenceCallInfo, so any entry type routed there must have that shape or the cast
         * throws.
         */
        fun createFromCallGroup(callGroup: HistoryEntryCallGroup): CallLogItem {
            // Only plain call entries (type 8) may still be a single call; everything else is a conference
            return when (callGroup.lastEntry.historyId.entryType) {
                HistoryDefinitions.HISTORY_ENTRY_CALL -> if (callGroup.lastEntry.isGC) {
                    createConferenceItem(callGroup)
                } else {
                    createCallItem(callGroup)
                }
                else -> createConferenceItem(callGroup)
            }
        }

        /**
         * Builds a row for one entry outside a group, so groupEntries holds only this entry's id
         * and the title never gets a count. The entry must be a HistoryEntryData, and its data may
         * be null, in which case buildCallLogItem falls back to defaults.
         */
        fun createFromHistoryEntry(historyEntry: HistoryEntry): CallLogItem {
            val historyEntryData = historyEntry as HistoryEntryData<*>
            val call = historyEntryData.data as Call?
            val viewType = when (historyEntryData.historyId.entryType) {
                HistoryDefinitions.HISTORY_ENTRY_CONFERENCE_CALL -> 1
                else -> when {
                    historyEntryData.isGC -> 1
                    else -> 0
                }
            }
            return buildCallLogItem(
                viewType = viewType,
                uri = historyEntryData.uri,
                historyId = historyEntryData.historyId.entryId,
                historyPosition = historyEntryData.historyPosition,
                call = call,
                groupEntries = listOf(historyEntryData.historyId),
                participants = getConferenceParticipantUris(historyEntry),
                enrichedEntries = extractEnrichedData(historyEntryData.enrichedEntries))
        }

        /**
         * The result depends only on the entry's type, checked against the base capability flags,
         * and not on the entry's content.
         */
        fun isEntryOutdated(entry: HistoryEntry): Boolean {
            return BitUtils.hasFlag(CapabilityFlags.getBaseFlags(), entry.historyId.entryType)
        }

        private fun getConferenceParticipantUris(entry: HistoryEntry): List<URI> {
            // Entries of type 128 carry a ConferenceCallInfo
            if (entry.historyId.entryType != HistoryDefinitions.HISTORY_ENTRY_CONFERENCE_CALL_INFO) {
                return emptyList()
            }

            // This cast is reached only for the info type, whose data must be a non-null
            // ConferenceCallInfo.
            val historyEntryData = entry as HistoryEntryData<*>
            val conferenceCallInfo = historyEntryData.data as ConferenceCallInfo
            return getParticipantUris(conferenceCallInfo.participants)
        }

        /**
         * Applies a new history entry to an existing row in place. Entry types other than call,
         * conference call and post-call transfer leave the item unchanged.
         */
        fun updateFromHistoryEntry(callLogItem: CallLogItem, historyEntry: HistoryEntry) {
            when (historyEntry.historyId.entryType) {
                // Call entries
                HistoryDefinitions.HISTORY_ENTRY_CALL,
                HistoryDefinitions.HISTORY_ENTRY_CONFERENCE_CALL -> {
                    val historyEntryData = historyEntry as HistoryEntryData<*>
                    // A null call keeps the stored timestamp, duration and flags, and only the
                    // derived fields are refreshed.
                    val call = historyEntryData.data as Call?
                    updateCallLogItem(
                        callLogItem = callLogItem,
                        uri = historyEntryData.uri,
                        historyPosition = historyEntryData.historyPosition,
                        call = call,
                        historyId = historyEntryData.historyId,
                        enrichedEntries = extractEnrichedData(historyEntryData.enrichedEntries)
                    )
                }
                // Post call file transfer entries
                HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL -> {
                    // This first pass records the uri, position and id without a call, so the
                    // timestamp text is reformatted from the stored value and the enriched list is
                    // left for the step below.
                    updateCallLogItem(
                        callLogItem = callLogItem,
                        uri = historyEntry.uri,
                        historyPosition = historyEntry.historyPosition,
                        call = null,
                        historyId = historyEntry.historyId,
                        enrichedEntries = null)

                    // A null payload skips the list change entirely, keeping whatever enriched
                    // entries the row already had.
                    val historyEntryData = historyEntry as HistoryEntryData<EnrichedCallingPostCallFT>
                    historyEntryData.data?.let {
                        // We remove first and then add to guarantee that we replace it.
                        callLogItem.enrichedEntries.removeAll { entry -> entry == it }
                        // Re-adding puts the entry at the end of the list, even when an equal one
                        // was there before.
                        callLogItem.enrichedEntries.add(it)
                    }
                }
            }
        }

        /**
         * Refreshes a row from a live call. historyId is null, so the group and its count stay the
         * same, and enriched entries and participants are kept.
         */
        fun updateFromCall(callLogItem: CallLogItem, call: Call) {
            updateCallLogItem(
                callLogItem = callLogItem,
                uri = call.peer,
                call = call,
                historyId = null,
                historyPosition = null,
                enrichedEntries = null)
        }

        /**
         * Re-resolves the contact, title, number and actions for the stored URI from the item's
         * own fields. A row without a URI is left untouched.
         */
        fun refreshUri(callLogItem: CallLogItem) {
            val uri = callLogItem.uri
            if (uri != null) {
                updateCallLogItem(
                    callLogItem = callLogItem,
                    uri = uri,
                    call = null,
                    historyId = null,
                    historyPosition = null,
                    enrichedEntries = null)
            }
        }

        /**
         * Edits the item in place rather than building a new one. A null argument keeps the
         * current value, while the title, number, main action and secondary actions are rebuilt on
         * every call from the item's resulting state.
         */
        private fun updateCallLogItem(callLogItem: CallLogItem,
                                      uri: URI,
                                      historyPosition: String?,
                                      call: Call?,
                                      historyId: HistoryID?,
                                      enrichedEntries: List<EnrichedCallingModuleData>?,
                                      participants: List<URI>? = null) {

            callLogItem.uri = uri
            // A null or empty position does not erase one that is already known.
            if (!historyPosition.isNullOrEmpty()) {
                callLogItem.historyPosition = historyPosition
            }

            if (call != null) {
                callLogItem.historyTimestamp = call.historyTimestamp
                callLogItem.formattedTimestamp = formatTime(call.historyTimestamp)
                callLogItem.duration = call.duration
                callLogItem.message = HistoryEntryUtils.getCallDescription(call)
                callLogItem.messageIndicator = HistoryEntryUtils.getCallStatusIcon(call)
                callLogItem.simSlot = HistoryEntryUtils.getCallSimSlotIcon(call)
                callLogItem.isMissed = call.missed
                callLogItem.isIncoming = call.incoming
                callLogItem.isVideoCall = call.hasVideo
                callLogItem.isDisplayed = call.displayed
                callLogItem.subject = call.subject

                // The main action uses the call's own account id and tech, not the values stored
                // on the item.
                callLogItem.mainCallAction = createCallActionState(uri, call.accId, call.tech)
            } else {
                // Without a call, the stored timestamp, account id and tech index are reused, and
                // the tech index is turned back into a Call.Tech through CallLogDialogs.
                callLogItem.formattedTimestamp = formatTime(callLogItem.historyTimestamp)
                callLogItem.mainCallAction = createCallActionState(
                    uri, callLogItem.accountId, CallLogDialogs.companion.techForCallType(callLogItem.tech))
            }

            // A duplicate id is ignored, so replaying the same entry neither grows the group nor
            // moves historyId. A new id is appended and becomes the row's historyId.
            if (historyId != null && !callLogItem.groupEntries.contains(historyId)) {
                callLogItem.groupEntries.add(historyId)
                callLogItem.historyId = historyId.entryId
            }

            val contact = ContactUtils.getContactByUri(uri)
            // This must run after the group update: a row with two entries that receives a third,
            // new id gets a title with (3) after the name.
            callLogItem.viewDisplayName = buildTitle(
                viewType = callLogItem.viewType,
                uri = uri,
                contact = contact,
                numberOfGroupedItems = callLogItem.groupEntries.size,
                isVideoCall = callLogItem.isVideoCall)
            callLogItem.number = ContactResolver.getDisplayNumber(contact, uri).orEmpty()

            if (participants != null) {
                callLogItem.participants = participants.toMutableList()
            }

            // The list is replaced as a whole, not merged, while null keeps the current list.
            if (enrichedEntries != null) {
                callLogItem.enrichedEntries = enrichedEntries.toMutableList()
            }

            // Built last because it depends on the mainCallAction set above.
            callLogItem.secondaryCallActions = buildCallActions(
                uri, callLogItem.mainCallAction.accountType).toMutableList()
        }

        /**
         * True only when both URIs are equal, two null URIs included, and both dates fall on the
         * same calendar day in the default time zone. A null date gives false even for equal URIs.
         * For example 23:50 and 00:10 of the next day are different slots, while 00:10 and 23:50
         * of one day are the same.
         */
        fun isSameCallSlot(uri1: URI?, uri2: URI?, date1: Date?, date2: Date?): Boolean {
            if (uri1 == uri2) {
                if (date1 != null && date2 != null) {
                    val cal1 = Calendar.getInstance()
                    val cal2 = Calendar.getInstance()

                    cal1.time = date1
                    cal2.time = date2

                    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                            cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                            cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
                }
            }
            return false
        }

        /**
         * Single-peer row whose title count comes from the group size. The last entry must be a
         * HistoryChatListEntryData, and its call data may be null.
         */
        private fun createCallItem(item: HistoryEntryCallGroup): CallLogItem {
            val historyEntryData = item.lastEntry as HistoryChatListEntryData<*>
            val call = historyEntryData.data as Call?
            return buildCallLogItem(
                viewType = 0,
                uri = item.lastEntry.uri,
                historyId = historyEntryData.historyId.entryId,
                historyPosition = historyEntryData.historyPosition,
                call = call,
                groupEntries = item.groupEntries,
                participants = emptyList(),
                enrichedEntries = extractEnrichedData(historyEntryData.enrichedEntries))
        }

        /**
         * Only the last entry's id is kept in groupEntries and no enriched data is copied. The
         * Call cast is non-null, so a missing call throws here.
         */
        private fun createConferenceItem(item: HistoryEntryCallGroup): CallLogItem {
            val data = (item.lastEntry as HistoryChatListEntryContextData<*, *>).data

            val call = data as Call
            val conferenceCallInfo = (item.lastEntry as HistoryChatListEntryContextData<*, *>).context as ConferenceCallInfo
            return buildCallLogItem(
                viewType = 1,
                uri = item.lastEntry.uri,
                historyId = item.lastEntry.historyId.entryId,
                historyPosition = item.lastEntry.historyPosition,
                call = call,
                groupEntries = listOf(item.lastEntry.historyId),
                participants = getParticipantUris(conferenceCallInfo.participants),
                enrichedEntries = emptyList())
        }

        /**
         * Builds a fresh item. With a null call every call-derived field falls back to a default,
         * such as an empty timestamp text, duration 0, account id -1, displayed true and a
         * disabled main action.
         */
        private fun buildCallLogItem(viewType: Int,
                                     uri: URI,
                                     historyId: Int,
                                     historyPosition: String?,
                                     call: Call?,
                                     groupEntries: List<HistoryID>,
                                     participants: List<URI>,
                                     enrichedEntries: List<EnrichedCallingModuleData>): CallLogItem {

            val contact = ContactUtils.getContactByUri(uri)
            // This disabled state is the same one createCallActionState returns for anonymous
            // URIs.
            val callActionState =
                    if (call != null) {
                        createCallActionState(uri, call.accId, call.tech)
                    } else {
                        ResourceVariant(false, -1, 0)
                    }
            // Arguments in the order of the CallLogItem constructor: view type, display name,
            // uri, history id and position, timestamp and its text, duration, number, message,
            // its indicator, SIM slot, account id, tech, incoming, video, missed, displayed,
            // expanded, selected, subject, group entries, enriched entries, participants and the
            // main and secondary call actions.
            return CallLogItem(
                viewType,
                buildTitle(viewType, uri, contact, groupEntries.size, call?.hasVideo ?: false),
                uri,
                historyId,
                historyPosition ?: "",
                call?.historyTimestamp,
                formatTime(call?.historyTimestamp),
                call?.duration ?: 0,
                ContactResolver.getDisplayNumber(contact, uri).orEmpty(),
                HistoryEntryUtils.getCallDescription(call),
                HistoryEntryUtils.getCallStatusIcon(call),
                HistoryEntryUtils.getCallSimSlotIcon(call),
                call?.accId ?: -1,
                CallLogDialogs.companion.getTechIndex(call?.tech),
                call?.incoming ?: false,
                call?.hasVideo ?: false,
                call?.missed ?: false,
                call?.displayed ?: true,
                false,
                false,
                call?.subject ?: "",
                groupEntries.toMutableList(),
                enrichedEntries.toMutableList(),
                participants.toMutableList(),
                callActionState,
                buildCallActions(uri, callActionState.accountType).toMutableList()
            )
        }

        /**
         * Conference rows show a fixed string, picked by whether the call had video, and ignore
         * the URI and group size. Other rows show the caller name with emoticons decorated, plus a
         * count only when more than one entry is grouped: 1 gives the bare name, and 4 gives the
         * name followed by (4).
         */
        private fun buildTitle(viewType : Int, uri: URI, contact: Contact?,
                               numberOfGroupedItems: Int, isVideoCall: Boolean) : CharSequence {
            return if (viewType == 1) {
                ResourceHelperKt.getStringResource(if (isVideoCall) R.string.conference_call_video
                else R.string.conference_call)
            } else {
                val callerName = CallerNameFormatter.format(CallerNameFormatter.Builder().apply {
                    setUri(uri)
                    setContact(contact)
                })

                TextUtils.concat(
                    EmoticonManager.getInstance().decorate(callerName),
                    if (numberOfGroupedItems > 1) " ($numberOfGroupedItems)" else ""
                )
            }
        }

        /**
         * Returns URIs in the set's iteration order with duplicates dropped, since several
         * participants may share a URI. A null set gives an empty list. Each contains check scans
         * the list, so the cost grows with the square of the participant count.
         */
        fun getParticipantUris(participants: Set<ConferenceCallParticipant>?): List<URI> {
            val participantUris = mutableListOf<URI>()
            participants ?: return participantUris
            for(participant in participants) {
                UiLog.debug("CallLogEntriesHelper", "getConferenceParticipants | participantUri=${participant.uri}")
                if (!participantUris.contains(participant.uri)) {
                    participantUris += participant.uri
                }
            }
            return participantUris
        }

        /**
         * Keeps only the recognised enriched types and casts each payload to its matching data
         * class. Entries of other types are skipped, and a payload of the wrong class throws
         * ClassCastException.
         */
        private fun extractEnrichedData(list: List<HistoryEntry>): ArrayList<EnrichedCallingModuleData> {
            val listOfData = ArrayList<EnrichedCallingModuleData>()
            for (entry in list) {
                when (entry.historyId.entryType) {
                    65536 ->
                        listOfData.add((entry as HistoryEntryData<*>).data as EnrichedCallingCallComposerFT)
                    131072 ->
                        listOfData.add((entry as HistoryEntryData<*>).data as EnrichedCallingPostCallFT)
                    262144,
                    524288 ->
                        listOfData.add((entry as HistoryEntryData<*>).data as EnrichedCallingSharedModuleData)
                }
            }
            return listOfData
        }

        /**
         * Returns a disabled action for anonymous URIs. Otherwise the tech's account attribute
         * decides: the default attribute gives an action that is always enabled, and any other
         * attribute gives one that is enabled only while the account is registered or pending.
         */
        private fun createCallActionState(uri: URI, accountType: Int, tech: Call.Tech): ResourceVariant {

            if (WmcCall.isAnonymous(uri)) {
                UiLog.debug("CallLogEntriesHelper", "processMainCallAction | anonymous | uri=$uri")
                return ResourceVariant(false, -1, 0)
            }

            val techAttr = CallUtils.getAccountAttrIdForTech(accountType, tech)
            val accountTypeDrawable = if (techAttr == R.attr.imageViewAccountTypeDefault) {
                0
            } else {
                1
            }

            return if (accountTypeDrawable == 0) {
                ResourceVariant(true, accountTypeDrawable, techAttr)
            } else if (accountTypeDrawable == 1) {
                val isAccountActive = AccountStateLiveData.instance.isRegistered ||
                        AccountStateLiveData.instance.isPending
                ResourceVariant(isAccountActive, accountTypeDrawable, techAttr)
            } else {
                ResourceVariant(false, -1, 0)
            }
        }

        /**
         * Returns an empty list for account type -1. Registration adds entries whose enabled flag
         * follows isActive, and readiness adds entries that follow isPending. The two checks are
         * independent, so both groups can be added to one list.
         */
        private fun buildCallActions(uri: URI, @AccountType accountType: Int): List<Variant> {
            val list = mutableListOf<Variant>()

            if (accountType == -1) {
                UiLog.debug("CallLogEntriesHelper", "processCallActions | anonymous | uri=$uri")
                return list
            }

            if (AccountStateLiveData.instance.isRegistered) {
                val active = AccountStateLiveData.instance.isActive
                list += PlainVariant(1, active)
                if (isConferenceCallAllowed()) {
                    list += PlainVariant(2, active)
                }
                if (isCallbackAllowed()) {
                    // This entry is enabled only for an active account whose URI holds a valid
                    // call number.
                    list += PlainVariant(3,
                            isEnrichedCallAllowed(uri, active))
                }
            }

            if (AccountStateLiveData.instance.isReady) {
                val pending = AccountStateLiveData.instance.isPending
                if (accountType != 1) {
                    list += PlainVariant(1, pending)
                }
                list += PlainVariant(5, pending)
            }

            return list
        }

        /**
         * False when there is no default account, when the feature flag disables conference calls,
         * or in a debuggable build.
         */
        private fun isConferenceCallAllowed(): Boolean {
            val selfCapabilities = AccountManager.getInstance().defaultAccount?.capabilitiesHelper
            return selfCapabilities?.isConferenceCallCapable == true &&
                    !FeatureFlags.isConferenceCallDisabled() && !WmcApplication.getInstance().isDebuggable
        }

        /**
         * Needs extended availability on the default account and a non-debuggable build. The SIM
         * check applies only when the flag requires a SIM, and then subscription mode 0 blocks the
         * action.
         */
        private fun isCallbackAllowed(): Boolean {
            val selfCapabilities = AccountManager.getInstance().defaultAccount?.capabilitiesHelper
            return selfCapabilities?.isExtendedAvailable == true &&
                    !WmcApplication.getInstance().isDebuggable &&
                    (!FeatureFlags.isSimCardRequired() || SimCardUtils.getSubscriptionMode() != 0)
        }

        /**
         * A null date, as in rows built without a call, yields empty text instead of a formatted
         * timestamp.
         */
        private fun formatTime(date: Date?): String =
            if (date == null) "" else AppUtils.formatTimestamp(date)

        /**
         * Short-circuits, so the username is extracted and checked only for an active account.
         */
        private fun isEnrichedCallAllowed(uri: URI, isAccountActive: Boolean) : Boolean {
            return isAccountActive && EnrichedCallUtils.isValidCallNumber(uri.getUsername(false))
        }
    }
}

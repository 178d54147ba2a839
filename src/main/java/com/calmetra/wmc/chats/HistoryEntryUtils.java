/*
 * Maps the history entries and chat-list rows of a messaging library to what the UI shows for
 * them: preview text, type and status icons, sender, timestamp, and the incoming and displayed
 * flags. Most public methods handle null first, then either split on isGC() into group and
 * one-to-one helpers or switch on the entry type in the HistoryID, cast the payload to the library
 * class for that type and pass it to a small describer. A chatbot entry is resolved to the
 * enriched entry its message points at, taken from the entries already attached or from a blocking
 * reload through the history API, and that entry is then run through the same methods again. Icons
 * come back as theme resource IDs with 0 or -1 for none, and text comes back with "" for none.
 */
package com.calmetra.wmc.chats;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryEntryDraft;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

import com.calmetra.wmc.capabilities.CapabilityServicesManager;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.components.ValueHolder;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.ChatbotFactory;
import unnamed.ChatbotMessageCache;
import unnamed.EnrichedHistoryEntryData;
import unnamed.MessageStatusMapper;
import unnamed.UiLog;
import unnamed.YoutubeClient;

/**
 * Holds only static methods and no fields, so calls share no state here. The one blocking path is
 * the chatbot reload in loadChatbotMessageEntry, which is reached from several public methods
 * whenever a chatbot message has no enriched entries attached.
 */
public final class HistoryEntryUtils {

    /**
     * Returns the theme resource ID of the type icon for a chat-list row, or 0. Group rows and
     * one-to-one rows go to separate helpers, which read the payload through different data
     * classes: HistoryChatListEntryContextData for groups and HistoryChatListEntryData for
     * one-to-one rows.
     */
    public static int getChatListEntryStatusIcon(@Nullable HistoryChatListEntry entry) {
        if (entry == null) {
            return 0;
        }

        if (entry.isGC()) {
            return getGroupChatListEntryStatusIcon(entry);
        } else {
            return getIndividualChatListEntryStatusIcon(entry);
        }
    }

    @NonNull
    public static String getChatListEntryText(@Nullable HistoryChatListEntry entry) {
        if (entry == null) {
            return "";
        }

        if (entry.isGC()) {
            return getGroupChatListEntryText(entry);
        } else {
            return getIndividualChatListEntryText(entry);
        }
    }

    /**
     * Returns the icon for a failed or timed-out last item in a chat-list row, or 0. Both helpers
     * also return 0 whenever the theme flag show_display_notification_on_chat_list is off.
     */
    public static int getChatListEntryNotificationIcon(@Nullable HistoryChatListEntry entry) {
        if (entry == null) {
            return 0;
        }

        if (entry.isGC()) {
            return getGroupChatListEntryNotificationIcon(entry);
        } else {
            return getIndividualChatListEntryNotificationIcon(entry);
        }
    }

    /**
     * An incoming item reports its own displayed flag. An outgoing item counts as displayed once
     * it is delivered or displayed, and in a group also once delivery is partial (SOME) or full
     * (FULL). Entry types without a case, and outgoing chat or transfer items still in another
     * state, end at the final false.
     */
    public static boolean isEntryDisplayed(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return false;
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                if (entry.isGC()) {
                    // The cast must agree with both the entry type and isGC(). A group chat
                    // payload is a GroupChatMessage, which has the partial delivery state used
                    // below; a payload of any other class makes this cast throw
                    // ClassCastException.
                    GroupChatMessage message = (GroupChatMessage) ((HistoryEntryData) entry).getData();
                    if (message.getIncoming()) {
                        return message.getDisplayed();
                    } else if (message.getState() == ChatMessage.State.STATE_DELIVERED || message.getState() == ChatMessage.State.STATE_DISPLAYED
                            || message.getDeliverPartialState() == GroupChatMessage.PartialState.SOME || message.getDeliverPartialState() == GroupChatMessage.PartialState.FULL) {
                        // One group member having received the message (PartialState.SOME) is
                        // enough to return true here, even while the overall state is still
                        // pending.
                        return true;
                    }
                } else {
                    ChatMessage message = (ChatMessage) ((HistoryEntryData) entry).getData();
                    if (message.getIncoming()) {
                        return message.getDisplayed();
                    } else if (message.getState() == ChatMessage.State.STATE_DELIVERED || message.getState() == ChatMessage.State.STATE_DISPLAYED) {
                        return true;
                    }
                }
                // Outgoing messages that match none of the delivered states break out of the
                // switch and reach the final false, as do outgoing transfers after the next case.
                break;
            // A chatbot payload can come in a chat-list row or in a plain history entry, so it is
            // read through whichever data class fits. Only the displayed flag is used, with no
            // split by direction; this fits isEntryIncoming, which treats every chatbot entry as
            // incoming.
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                ChatbotMessage message = entry instanceof HistoryChatListEntry
                        ? (ChatbotMessage) ((HistoryChatListEntryData) entry).getData()
                        : (ChatbotMessage) ((HistoryEntryData) entry).getData();
                return message.getDisplayed();
            // Follows the same rules as the chat case but reads the disposition state of the
            // transfer; in a group, partial or full delivery also counts.
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                if (entry.isGC()) {
                    FileTransferInfo info = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                    if (info.isIncoming()) {
                        return info.isDisplayed();
                    } else if (info.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED || info.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED
                            || info.getDeliverPartialState() == FileTransferInfo.PartialState.SOME || info.getDeliverPartialState() == FileTransferInfo.PartialState.FULL) {
                        return true;
                    }
                } else {
                    FileTransferInfo info = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                    if (info.isIncoming()) {
                        return info.isDisplayed();
                    } else if (info.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED
                            || info.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED) {
                        return true;
                    }
                }
                break;
            // A location payload reuses the FileTransferInfo disposition and partial-state enums.
            // Unlike the cases above, every path in this branch returns, so it never reaches the
            // final false.
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                Location location = (Location) ((HistoryEntryData) entry).getData();
                if (location.isIncoming()) {
                    return location.isDisplayed();
                } else {
                    // Group locations also count as displayed on partial or full delivery;
                    // one-to-one locations only count when delivered or displayed.
                    if (entry.isGC()) {
                        if (location.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED || location.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED
                                || location.getDeliverPartialState() == FileTransferInfo.PartialState.SOME || location.getDeliverPartialState() == FileTransferInfo.PartialState.FULL) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return location.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED
                                || location.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED;
                    }
                }
        }

        return false;
    }

    /**
     * Returns the sender of an entry. For group chat, file transfer, image share and location
     * entries the sender is the payload's getFrom(); every other group type and every one-to-one
     * entry falls back to entry.getURI(). Image share and location payloads are read as
     * FileTransferInfo here.
     */
    @Nullable
    public static URI getEntrySender(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return null;
        }

        if (entry.isGC()) {
            switch (entry.getHistoryId().getEntryType()) {
                case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                    return ((GroupChatMessage) ((HistoryEntryData) entry).getData()).getFrom();
                case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                    return ((FileTransferInfo) ((HistoryEntryData) entry).getData()).getFrom();
                default:
                    return entry.getURI();
            }
        }

        return entry.getURI();
    }

    /**
     * The empty placeholder from createEmptyEntry is rejected before the switch, so no cast is
     * tried on its null payload. Every chatbot entry counts as incoming without its payload being
     * read. Types with no case, such as drafts and conference call info, return false.
     */
    public static boolean isEntryIncoming(@Nullable HistoryEntry entry) {
        if (entry == null || isEmptyId(entry.getHistoryId())) {
            return false;
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                if (entry.isGC()) {
                    return ((GroupChatMessage) ((HistoryEntryData) entry).getData()).getIncoming();
                }
                return ((ChatMessage) ((HistoryEntryData) entry).getData()).getIncoming();

            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                return true;

            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                return ((FileTransferInfo) ((HistoryEntryData) entry).getData()).isIncoming();

            case HistoryDefinitions.HISTORY_ENTRY_VIDEO_SHARE:
                return ((VideoShare) ((HistoryEntryData) entry).getData()).getIncoming();

            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                return ((Location) ((HistoryEntryData) entry).getData()).isIncoming();

            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            // Both call anchor types carry the same Call payload as a plain call, so the three
            // share one branch. The same grouping recurs in the timestamp, icon and text methods.
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                return ((Call) ((HistoryEntryData) entry).getData()).getIncoming();

            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
                EnrichedCallingPostCallFT postCallFT = (EnrichedCallingPostCallFT) ((HistoryEntryData) entry).getData();
                return postCallFT.isIncoming();

            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                EnrichedCallingCallComposerFT composerFT = (EnrichedCallingCallComposerFT) ((HistoryEntryData) entry).getData();
                return composerFT.isIncoming();

            // Shared map and shared sketch entries both carry EnrichedCallingSharedModuleData, so
            // one cast serves both.
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP:
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH:
                EnrichedCallingSharedModuleData sharedModuleData = (EnrichedCallingSharedModuleData) ((HistoryEntryData) entry).getData();
                return sharedModuleData.isIncoming();

            default:
                return false;
        }
    }

    /**
     * True only when both the entry ID and the type are -1, the pair that createEmptyEntry builds.
     * An ID with entry ID -1 but a real type is not empty, and neither is a real ID with type -1.
     */
    public static boolean isEmptyId(@NonNull HistoryID historyID) {
        return historyID.getEntryId() == -1 && historyID.getEntryType() == -1;
    }

    /**
     * Works like getChatListEntryStatusIcon but for plain history entries, whose payload both
     * helpers read through HistoryEntryData.
     */
    public static int getEntryStatusIcon(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return 0;
        }

        if (entry.isGC()) {
            return getGroupEntryStatusIcon(entry);
        } else {
            return getIndividualEntryStatusIcon(entry);
        }
    }

    /**
     * Preview text for a history entry. The one-to-one helper also handles chatbot, video share
     * and enriched-calling types, which the group helper leaves as "".
     */
    @NonNull
    public static String getEntryText(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return "";
        }

        if (entry.isGC()) {
            return getGroupEntryText(entry);
        } else {
            return getIndividualEntryText(entry);
        }
    }

    /**
     * Problem icon for a history entry, behind the same theme flag as the chat-list variant.
     */
    public static int getEntryNotificationIcon(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return 0;
        }

        if (entry.isGC()) {
            return getGroupEntryNotificationIcon(entry);
        } else {
            return getIndividualEntryNotificationIcon(entry);
        }
    }

    /**
     * Reads the time from whichever payload class the entry type names. Null and types with no
     * case give new Date(0), the epoch, so callers always receive a non-null Date. Conference call
     * info and drafts have no case and so also get the epoch.
     */
    public static Date getEntryTimestamp(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return new Date(0);
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                if (entry.isGC()) {
                    return ((GroupChatMessage) ((HistoryEntryData) entry).getData()).getTimestamp();
                }
                return ((ChatMessage) ((HistoryEntryData) entry).getData()).getTimestamp();

            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                // The chatbot entry is resolved to its content entry and the method calls itself
                // on that entry, so the content entry's own type picks the branch. The resolution
                // may block on a history load and throws IllegalArgumentException when no content
                // entry matches.
                HistoryEntry chatbotEntry = getChatbotContentEntry(entry);
                return getEntryTimestamp(chatbotEntry);

            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                return ((FileTransferInfo) ((HistoryEntryData) entry).getData()).getTimestamp();

            case HistoryDefinitions.HISTORY_ENTRY_VIDEO_SHARE:
                return ((VideoShare) ((HistoryEntryData) entry).getData()).getTimestamp();

            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                return ((Call) ((HistoryEntryData) entry).getData()).getTimestamp();

            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                Location location = (Location) ((HistoryEntryData) entry).getData();
                return location.getTimestamp();

            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
                EnrichedCallingPostCallFT postCallFT = (EnrichedCallingPostCallFT) ((HistoryEntryData) entry).getData();
                return postCallFT.getTimestamp();

            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                EnrichedCallingCallComposerFT composerFT = (EnrichedCallingCallComposerFT) ((HistoryEntryData) entry).getData();
                return composerFT.getTimestamp();

            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP:
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH:
                EnrichedCallingSharedModuleData sharedModuleData = (EnrichedCallingSharedModuleData) ((HistoryEntryData) entry).getData();
                return sharedModuleData.getTimestamp();

            default:
                return new Date(0);
        }
    }

    /**
     * Picks the SIM-slot badge for a call, or -1 when none applies: a null call, a VoIP call, or
     * any slot value other than -3, 0 or 1. SimCardUtils derives the slot from the peer URI, and
     * each known slot has a missed and a normal icon chosen by getMissed(). Example: a missed
     * non-VoIP call whose peer maps to slot 1 returns iconCallMissedSimSlotTwo. Callers should
     * note that this method signals no icon with -1, while the other icon methods here use 0.
     */
    public static int getCallSimSlotIcon(@Nullable Call call) {
        if (call == null || call.getTech() == Call.Tech.TECH_VOIP) {
            return -1;
        }

        switch (SimCardUtils.getSlotFromUri(call.getPeer())) {
            case -3:
                if (call.getMissed()) {
                    return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallMissedSimSlotMiFi);
                } else {
                    return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallSimSlotMiFi);
                }
            case 0:
                if (call.getMissed()) {
                    return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallMissedSimSlotOne);
                } else {
                    return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallSimSlotOne);
                }
            case 1:
                if (call.getMissed()) {
                    return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallMissedSimSlotTwo);
                } else {
                    return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallSimSlotTwo);
                }
            default:
                return -1;
        }
    }

    /**
     * Copies the entry IDs in input order and drops the types, so IDs from entries of different
     * types can appear twice in the result. Null input gives an empty list; the result is a new
     * ArrayList in both cases.
     */
    public static List<Integer> getEntryIds(List<HistoryID> entries) {
        List<Integer> ids = new ArrayList<>();

        if (entries == null) {
            return ids;
        }

        for (HistoryID entry : entries) {
            ids.add(entry.getEntryId());
        }

        return ids;
    }

    /**
     * Builds a placeholder with a null payload, HistoryID(-1, -1), false, "" and two nulls.
     * isEmptyId recognises it, and isEntryIncoming returns false for it before reading the
     * payload.
     */
    public static HistoryEntry createEmptyEntry() {
        return new HistoryEntryData<>(null, new HistoryID(-1, -1), false, "", null, null);
    }

    /**
     * Resolves a chatbot message entry to the entry that holds its real content by matching
     * HistoryIDs against message.getContent(). It searches the enriched entries already attached
     * to the message first. Only when that list is empty (CollectionUtils.isEmptyList) does it log
     * a warning and reload the message through the history API, which blocks the calling thread.
     * When nothing matches, findRelatedEntry throws IllegalArgumentException, so this method never
     * returns null.
     */
    @NonNull
    public static HistoryEntry getChatbotContentEntry(@NonNull HistoryEntry chatbotMessage) {
        ChatbotMessage message = null;

        // The payload sits under a different data class in a chat-list row than in a plain history
        // entry, hence the instanceof test.
        if (chatbotMessage instanceof HistoryChatListEntry) {
            message = (ChatbotMessage) ((HistoryChatListEntryData) chatbotMessage).getData();
        } else {
            message = (ChatbotMessage) ((HistoryEntryData) chatbotMessage).getData();
        }

        List<HistoryEntry> enrichedEntries = chatbotMessage.getEnrichedEntries();

        if (CollectionUtils.isEmptyList(enrichedEntries)) {
            UiLog.warnMessage("HistoryEntryUtils", "getChatbotMessageContent. Chatbot message needs to have a related entry");
            return getChatbotMessageContentEntry(message);
        }

        // Only the enriched entries are searched. The chatbot entry's own HistoryID is never
        // compared with the content ID.
        return findRelatedEntry(message.getContent(), enrichedEntries);
    }

    /**
     * Reloads the message by its ID, then searches the enriched entries of the reloaded entry for
     * the content ID. The work runs on the calling thread and waits there for the load, as
     * described at loadChatbotMessageEntry.
     */
    @NonNull
    public static HistoryEntry getChatbotMessageContentEntry(@NonNull ChatbotMessage message) {
        HistoryEntry messageWithContent = loadChatbotMessageEntry(message);
        HistoryID contentID = message.getContent();
        return findRelatedEntry(contentID, messageWithContent.getEnrichedEntries());
    }

    /**
     * Searches linearly using HistoryID.equals, and the first match wins, so any later duplicates
     * are ignored. An empty list, or a list with no match, throws IllegalArgumentException instead
     * of returning null.
     */
    @NonNull
    private static HistoryEntry findRelatedEntry(@NonNull HistoryID contentID, @NonNull List<HistoryEntry> entries) {
        for (HistoryEntry enrichedEntry : entries) {
            if (!enrichedEntry.getHistoryId().equals(contentID)) {
                continue;
            }

            return enrichedEntry;
        }

        throw new IllegalArgumentException("getChatbotMessageContent. Content related entry not found");
    }

    @NonNull
    public static HistoryEntry loadChatbotMessageEntry(@NonNull ChatbotMessage message) {
        // The load asks for exactly one ID, the chatbot message's own.
        List<Integer> ids = Collections.singletonList(message.getId());

        // Turns the asynchronous history load into a synchronous call. The listener receives the
        // holder and a latch with a count of 1, and this thread waits on the latch. Nothing in
        // this method counts the latch down, so the wait ends only when the listener does; if it
        // never does, await() blocks forever.
        ValueHolder<HistoryEntry> valueHolder = new ValueHolder<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CoreApiProvider.getHistoryApi().loadEntries(new ChatLoadedListener(valueHolder, countDownLatch), 256, ids);

        try {
            UiLog.trace("HistoryEntryUtils", "loadChatbotMessageWithContent. Locking the execution");
            countDownLatch.await();
        } catch (InterruptedException e) {
            UiLog.errorMessage("HistoryEntryUtils", "loadChatbotMessageWithContent. Failed locking the execution: " + e.getMessage());
        }

        UiLog.trace("HistoryEntryUtils", "loadChatbotMessageWithContent. Thread unlocked");
        return valueHolder.getValue();
    }

    /**
     * Wraps the chatbot's content entry and the given object in an EnrichedHistoryEntryData and
     * writes it to index 0 of the message's enriched entries, replacing the element there. The
     * index is 0 no matter where in the list the content entry was found. The list must already
     * hold at least one element, because set(0, ...) throws IndexOutOfBoundsException on an empty
     * list.
     */
    public static void attachEnrichedEntry(@NonNull HistoryEntry chatbotMessage, @NonNull Object object) {
        HistoryEntry entry = getChatbotContentEntry(chatbotMessage);

        if (entry == null) {
            return;
        }

        EnrichedHistoryEntryData enrichedHistoryEntryData = new EnrichedHistoryEntryData<>(entry, object);
        chatbotMessage.getEnrichedEntries().set(0, enrichedHistoryEntryData);
    }

    /**
     * Builds the description for a call row. The checks run in this order: missed, then incoming
     * (with two special disconnect reasons), then outgoing, and each branch splits video from
     * voice. Each branch prefers a "_full" string resource; when that resource is empty, it joins
     * the short string with a space and the service name from CapabilityServicesManager, using
     * service 4 for video and 3 for voice. Example: a missed voice call whose
     * call_missed_call_voice_full is empty gives call_missed_call_voice + " " +
     * getCapabilityService(3).getServiceName(true).
     */
    @NonNull
    public static String getCallDescription(@Nullable Call call) {
        if (call == null) {
            return "";
        }

        // The missed check comes before direction, so a missed incoming call never reaches the
        // picked-up-elsewhere or declined-elsewhere text.
        if (call.getMissed()) {
            if (call.getHasVideo()) {
                if (!TextUtils.isEmpty(COMLibApp.getContext().getString(R.string.call_missed_call_video_full))) {
                    return COMLibApp.getContext().getString(R.string.call_missed_call_video_full);
                } else {
                    return COMLibApp.getContext().getString(R.string.call_missed_call_video) + " " + CapabilityServicesManager.getCapabilityService(4).getServiceName(true);
                }
            } else {
                if (!TextUtils.isEmpty(COMLibApp.getContext().getString(R.string.call_missed_call_voice_full))) {
                    return COMLibApp.getContext().getString(R.string.call_missed_call_voice_full);
                } else {
                    return COMLibApp.getContext().getString(R.string.call_missed_call_voice) + " " + CapabilityServicesManager.getCapabilityService(3).getServiceName(true);
                }
            }
        } else if (call.getIncoming()) {
            // These two disconnect reasons are checked only for incoming calls. Their strings have
            // no service-name fallback.
            if (call.getStateDisconnectedReason() == Call.DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE) {
                if (call.getHasVideo()) {
                    return COMLibApp.getContext().getString(R.string.call_video_picked_by_other);
                } else {
                    return COMLibApp.getContext().getString(R.string.call_voice_picked_by_other);
                }
            } else if (call.getStateDisconnectedReason() == Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE) {
                if (call.getHasVideo()) {
                    return COMLibApp.getContext().getString(R.string.call_video_rejected_by_other);
                } else {
                    return COMLibApp.getContext().getString(R.string.call_voice_rejected_by_other);
                }
            } else {
                if (call.getHasVideo()) {
                    if (!TextUtils.isEmpty(COMLibApp.getContext().getString(R.string.call_incoming_call_video_full))) {
                        return COMLibApp.getContext().getString(R.string.call_incoming_call_video_full);
                    } else {
                        return COMLibApp.getContext().getString(R.string.call_incoming_call_video) + " " + CapabilityServicesManager.getCapabilityService(4).getServiceName(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(COMLibApp.getContext().getString(R.string.call_incoming_call_voice_full))) {
                        return COMLibApp.getContext().getString(R.string.call_incoming_call_voice_full);
                    } else {
                        return COMLibApp.getContext().getString(R.string.call_incoming_call_voice) + " " + CapabilityServicesManager.getCapabilityService(3).getServiceName(true);
                    }
                }
            }
        } else {
            if (call.getHasVideo()) {
                if (!TextUtils.isEmpty(COMLibApp.getContext().getString(R.string.call_outgoing_call_video_full))) {
                    return COMLibApp.getContext().getString(R.string.call_outgoing_call_video_full);
                } else {
                    return COMLibApp.getContext().getString(R.string.call_outgoing_call_video) + " " + CapabilityServicesManager.getCapabilityService(4).getServiceName(true);
                }
            } else {
                if (!TextUtils.isEmpty(COMLibApp.getContext().getString(R.string.call_outgoing_call_voice_full))) {
                    return COMLibApp.getContext().getString(R.string.call_outgoing_call_voice_full);
                } else {
                    return COMLibApp.getContext().getString(R.string.call_outgoing_call_voice) + " " + CapabilityServicesManager.getCapabilityService(3).getServiceName(true);
                }
            }
        }
    }

    /**
     * Conference entries use only voice strings and service 3, with the same full-string-first
     * fallback as getCallDescription. Null gives "".
     */
    @NonNull
    private static String getConferenceCallDescription(@Nullable ConferenceCallInfo conferenceCallInfo) {
        if (conferenceCallInfo == null) {
            return "";
        }

        if (conferenceCallInfo.getIncoming()) {
            if (!TextUtils.isEmpty(COMLibApp.getContext().getString(R.string.conference_incoming_voice_full))) {
                return COMLibApp.getContext().getString(R.string.conference_incoming_voice_full);
            } else {
                return COMLibApp.getContext().getString(R.string.conference_call_incoming) + " " + CapabilityServicesManager.getCapabilityService(3).getServiceName(true);
            }
        } else {
            if (!TextUtils.isEmpty(COMLibApp.getContext().getString(R.string.conference_outgoing_voice_full))) {
                return COMLibApp.getContext().getString(R.string.conference_outgoing_voice_full);
            } else {
                return COMLibApp.getContext().getString(R.string.conference_outgoing_voice) + " " + CapabilityServicesManager.getCapabilityService(3).getServiceName(true);
            }
        }
    }

    /**
     * Tests the media kind in a fixed order and the first match wins: sticker, vCard, audio, GIF,
     * image, video, MMS, document, then a generic text. The vCard and document tests read the file
     * name; the others read the file type. The order matters wherever the tests overlap; for
     * example, a GIF that also passes isImage gets the GIF text only because the GIF test comes
     * first.
     */
    @NonNull
    public static String getFileTransferDescription(@Nullable FileTransferInfo fileTransfer) {
        if (fileTransfer == null) {
            return "";
        }

        if (MediaTypeUtils.isSticker(fileTransfer.getFileType())) {
            if (fileTransfer.isIncoming()) {
                return COMLibApp.getContext().getString(R.string.feature_filetransfer_sticker_received_network_description);
            } else {
                return COMLibApp.getContext().getString(R.string.feature_filetransfer_sticker_sent_network_description);
            }
        }

        if (MediaTypeUtils.isVCard(fileTransfer.getFileName())) {
            if (fileTransfer.isIncoming()) {
                return COMLibApp.getContext().getString(R.string.feature_vcard_received_network_description_v2);
            } else {
                return COMLibApp.getContext().getString(R.string.feature_vcard_sent_network_description_v2);
            }
        }

        if (MediaTypeUtils.isAudio(fileTransfer.getFileType())) {
            if (fileTransfer.isIncoming()) {
                return COMLibApp.getContext().getString(R.string.feature_audio_received_network_description);
            } else {
                return COMLibApp.getContext().getString(R.string.feature_audio_sent_network_description);
            }
        }

        if (MediaTypeUtils.isGif(fileTransfer.getFileType())) {
            if (fileTransfer.isIncoming()) {
                return COMLibApp.getContext().getString(R.string.feature_gif_received_network_description);
            } else {
                return COMLibApp.getContext().getString(R.string.feature_gif_sent_network_description);
            }
        }

        if (MediaTypeUtils.isImage(fileTransfer.getFileType())) {
            if (fileTransfer.isIncoming()) {
                return COMLibApp.getContext().getString(R.string.feature_image_received_network_description);
            } else {
                return COMLibApp.getContext().getString(R.string.feature_image_sent_network_description);
            }
        }

        if (MediaTypeUtils.isVideo(fileTransfer.getFileType())) {
            if (fileTransfer.isIncoming()) {
                return COMLibApp.getContext().getString(R.string.feature_video_received_network_description);
            } else {
                return COMLibApp.getContext().getString(R.string.feature_video_sent_network_description);
            }
        }

        if (MediaTypeUtils.isMms(fileTransfer.getFileType())) {
            if (fileTransfer.isIncoming()) {
                return COMLibApp.getContext().getString(R.string.feature_filetransfer_mms_received_network_description);
            } else {
                return COMLibApp.getContext().getString(R.string.feature_filetransfer_mms_sent_network_description);
            }
        }

        // A document shows its raw file name, not a localized string, and so gives no sign of
        // direction.
        if (MediaTypeUtils.isDocument(fileTransfer.getFileName())) {
            return fileTransfer.getFileName();
        }
        // The fallback for unmatched transfers still keeps the split between received and sent.
        if (fileTransfer.isIncoming()) {
            return COMLibApp.getContext().getString(R.string.feature_filetransfer_received_network_description_v2);
        } else {
            return COMLibApp.getContext().getString(R.string.feature_filetransfer_sent_network_description_v2);
        }
    }

    /**
     * The text depends only on direction. The argument is dereferenced directly, so callers pass
     * the payload of a location entry.
     */
    private static String getLocationDescription(@Nullable Location location) {
        if (location.isIncoming()) {
            return COMLibApp.getContext().getString(R.string.feature_locationshare_received_network_description);
        } else {
            return COMLibApp.getContext().getString(R.string.feature_locationshare_sent_network_description);
        }
    }

    /**
     * Post-call and call-composer entries use the plain incoming and outgoing call strings, so
     * their rows read like ordinary calls, with no service-name suffix.
     */
    private static String getPostCallDescription(EnrichedCallingPostCall postCallFT) {
        if (postCallFT.isIncoming()) {
            return COMLibApp.getContext().getString(R.string.call_incoming_call);
        }
        return COMLibApp.getContext().getString(R.string.call_outgoing_call);
    }

    private static String getCallComposerDescription(EnrichedCallingCallComposer composerFT) {
        if (composerFT.isIncoming()) {
            return COMLibApp.getContext().getString(R.string.call_incoming_call);
        }
        return COMLibApp.getContext().getString(R.string.call_outgoing_call);
    }

    /**
     * Video share has its own pair of content-share strings, chosen by direction alone.
     */
    private static String getVideoShareDescription(VideoShare videoShare) {
        if (videoShare.getIncoming()) {
            return COMLibApp.getContext().getString(R.string.content_share_incoming_video_share);
        }
        return COMLibApp.getContext().getString(R.string.content_share_outgoing_video_share);
    }

    /**
     * Maps a chat message to a problem icon through MessageStatusMapper's status code. Codes 6 and
     * 7 share the failed-message icon, 13 gives the timeout icon, and any other code gives 0,
     * meaning no icon. getFileTransferStatusIcon uses the same table, so changing one without the
     * other would make messages and transfers show different icons for the same code.
     */
    public static int getMessageStatusIcon(@Nullable ChatMessage chatMessage) {
        if (chatMessage == null) {
            return 0;
        }
        switch (MessageStatusMapper.chatMessageStatusCode(chatMessage)) {
            case 6:
            case 7:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconFailedMessage);
            case 13:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconTimeoutMessage);
            default:
                return 0;
        }
    }

    /**
     * Uses the same code table as getMessageStatusIcon, applied to the status code
     * MessageStatusMapper gives for a transfer.
     */
    public static int getFileTransferStatusIcon(@Nullable FileTransferInfo fileTransferInfo) {
        if (fileTransferInfo == null) {
            return 0;
        }
        switch (MessageStatusMapper.fileTransferStatusCode(fileTransferInfo)) {
            case 6:
            case 7:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconFailedMessage);
            case 13:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconTimeoutMessage);
            default:
                return 0;
        }
    }

    /**
     * Runs the same media tests as getFileTransferDescription with one change of order: here the
     * document test comes before MMS, and there it comes after. A transfer that passes both
     * isDocument and isMms therefore shows the document icon here but the MMS text there. A
     * transfer that matches nothing gets the generic file-transfer icon, never 0.
     */
    private static int getFileTransferTypeIcon(FileTransferInfo fileTransferInfo) {
        if (MediaTypeUtils.isSticker(fileTransferInfo.getFileType())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconSticker);
        }

        if (MediaTypeUtils.isVCard(fileTransferInfo.getFileName())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconVcardShare);
        }

        if (MediaTypeUtils.isAudio(fileTransferInfo.getFileType())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconAudio);
        }

        if (MediaTypeUtils.isGif(fileTransferInfo.getFileType())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconGIF);
        }

        if (MediaTypeUtils.isImage(fileTransferInfo.getFileType())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconImage);
        }

        if (MediaTypeUtils.isVideo(fileTransferInfo.getFileType())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconVideo);
        }

        if (MediaTypeUtils.isDocument(fileTransferInfo.getFileName())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconDocument);
        }

        if (MediaTypeUtils.isMms(fileTransferInfo.getFileType())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconMMS);
        }

        return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconFileTransfer);
    }

    /**
     * A missed call gets the missed icon before anything else. A call declined somewhere else gets
     * the incoming arrow even when getIncoming() is false; every other call follows getIncoming().
     * The call must be non-null.
     */
    public static int getCallStatusIcon(Call call) {
        if (call.getMissed()) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallMissedMessage);
        }

        if (call.getStateDisconnectedReason() == Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE || call.getIncoming()) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallIncomingMessage);
        }

        return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallOutgoingMessage);
    }

    /**
     * This method and the conference, call-composer and video-share icon methods below distinguish
     * only incoming from outgoing, and all four reuse the two call arrow icons.
     */
    private static int getPostCallStatusIcon(EnrichedCallingPostCall postCallFT) {
        if (postCallFT.isIncoming()) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallIncomingMessage);
        }

        return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallOutgoingMessage);
    }

    private static int getConferenceCallStatusIcon(ConferenceCallInfo conferenceCallInfo) {
        if (conferenceCallInfo.getIncoming()) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallIncomingMessage);
        }

        return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallOutgoingMessage);
    }

    private static int getCallComposerStatusIcon(EnrichedCallingCallComposer composerFT) {
        if (composerFT.isIncoming()) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallIncomingMessage);
        }

        return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallOutgoingMessage);
    }

    private static int getVideoShareStatusIcon(VideoShare videoShare) {
        if (videoShare.getIncoming()) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallIncomingMessage);
        }

        return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCallOutgoingMessage);
    }

    /**
     * The YouTube test runs first, so a YouTube link gets its own icon rather than the generic
     * link icon. Content that passes neither test, plain text included, gives 0.
     */
    private static int getChatMessageLinkIcon(@Nullable ChatMessage chatMessage) {
        if (chatMessage == null) {
            return 0;
        }
        if (YoutubeClient.isYoutubeLink(chatMessage.getContent())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconYoutubeShare);
        }
        if (ChatUtils.isWebUrl(chatMessage.getContent())) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLink);
        }

        return 0;
    }

    /**
     * Returns draft text only for draft entries. Null and every other type give "", so any entry
     * may be passed without checking its type first.
     */
    @NonNull
    public static String getDraftContent(@Nullable HistoryEntry draftEntry) {
        if (draftEntry == null) {
            return "";
        }
        if (draftEntry.getHistoryId().getEntryType() != HistoryDefinitions.HISTORY_ENTRY_DRAFT) {
            return "";
        }
        return ((HistoryEntryDraft) ((HistoryEntryData) draftEntry).getData()).getContent();
    }

    /**
     * Unlike the one-to-one version, the group version has no video share, enriched-calling or
     * chatbot cases, and it adds conference call info. Group chat payloads are read as ChatMessage
     * here, while the group text methods read them as GroupChatMessage.
     */
    private static int getGroupChatListEntryStatusIcon(@Nullable HistoryChatListEntry entry) {
        if (entry == null) {
            return 0;
        }
        // Location and draft rows get fixed icons without their payload being read.
        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage chatMessage = (ChatMessage) ((HistoryChatListEntryContextData) entry).getData();
                return getChatMessageLinkIcon(chatMessage);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryChatListEntryContextData) entry).getData();
                return getFileTransferTypeIcon(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                Call call = (Call) ((HistoryChatListEntryContextData) entry).getData();
                return getCallStatusIcon(call);
            case HistoryDefinitions.HISTORY_ENTRY_CONFERENCE_CALL_INFO:
                ConferenceCallInfo conferenceCallInfo = (ConferenceCallInfo) ((HistoryChatListEntryContextData) entry).getData();
                return getConferenceCallStatusIcon(conferenceCallInfo);
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationShare);
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconDraftMessage);
            default:
                return 0;
        }
    }

    /**
     * Mirrors getGroupChatListEntryStatusIcon case for case, but reads payloads through
     * HistoryEntryData.
     */
    private static int getGroupEntryStatusIcon(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return 0;
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) entry).getData();
                return getChatMessageLinkIcon(chatMessage);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                return getFileTransferTypeIcon(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                Call call = (Call) ((HistoryEntryData) entry).getData();
                return getCallStatusIcon(call);
            case HistoryDefinitions.HISTORY_ENTRY_CONFERENCE_CALL_INFO:
                ConferenceCallInfo conferenceCallInfo = (ConferenceCallInfo) ((HistoryEntryData) entry).getData();
                return getConferenceCallStatusIcon(conferenceCallInfo);
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationShare);
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconDraftMessage);
            default:
                return 0;
        }
    }

    /**
     * The theme flag is checked before the switch; while it is off, no problem icon appears
     * whatever the status. Location payloads are read as FileTransferInfo so they can share the
     * transfer status table.
     */
    private static int getGroupChatListEntryNotificationIcon(@Nullable HistoryChatListEntry entry) {
        if (entry == null) {
            return 0;
        }

        if (!ThemeAttributes.INSTANCE.getBoolean(R.attr.show_display_notification_on_chat_list)) {
            return 0;
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage chatMessage = (ChatMessage) ((HistoryChatListEntryContextData) entry).getData();
                return getMessageStatusIcon(chatMessage);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryChatListEntryContextData) entry).getData();
                return getFileTransferStatusIcon(fileTransferInfo);
            default:
                return 0;
        }
    }

    /**
     * Mirrors the chat-list version above for plain history entries, with the same theme gate and
     * the same three-type transfer branch.
     */
    private static int getGroupEntryNotificationIcon(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return 0;
        }

        if (!ThemeAttributes.INSTANCE.getBoolean(R.attr.show_display_notification_on_chat_list)) {
            return 0;
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) entry).getData();
                return getMessageStatusIcon(chatMessage);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                return getFileTransferStatusIcon(fileTransferInfo);
            default:
                return 0;
        }
    }

    /**
     * The one-to-one version adds video share, post-call, call composer and chatbot cases to the
     * group version's set and has no conference call case.
     */
    private static int getIndividualChatListEntryStatusIcon(@Nullable HistoryChatListEntry entry) {
        if (entry == null) {
            return 0;
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage chatMessage = (ChatMessage) ((HistoryChatListEntryData) entry).getData();
                return getChatMessageLinkIcon(chatMessage);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryChatListEntryData) entry).getData();
                return getFileTransferTypeIcon(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_VIDEO_SHARE:
                VideoShare videoShare = (VideoShare) ((HistoryChatListEntryData) entry).getData();
                return getVideoShareStatusIcon(videoShare);
            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                Call call = (Call) ((HistoryChatListEntryData) entry).getData();
                return getCallStatusIcon(call);

            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
                EnrichedCallingPostCall postCallFT = (EnrichedCallingPostCall) ((HistoryChatListEntryData) entry).getData();
                return getPostCallStatusIcon(postCallFT);
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                EnrichedCallingCallComposer composerFT = (EnrichedCallingCallComposer) ((HistoryChatListEntryData) entry).getData();
                return getCallComposerStatusIcon(composerFT);
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                // The resolved content entry is a HistoryEntry, so the recursion goes through the
                // history-entry methods rather than the chat-list ones, and it dispatches on that
                // entry's own isGC() and type. Resolving may block or throw, as described at
                // getChatbotContentEntry.
                HistoryEntry contentEntry = getChatbotContentEntry(entry);
                return getEntryStatusIcon(contentEntry);
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationShare);
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconDraftMessage);
            default:
                return 0;
        }
    }

    /**
     * Mirrors getIndividualChatListEntryStatusIcon case for case, but reads payloads through
     * HistoryEntryData.
     */
    private static int getIndividualEntryStatusIcon(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return 0;
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) entry).getData();
                return getChatMessageLinkIcon(chatMessage);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                return getFileTransferTypeIcon(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_VIDEO_SHARE:
                VideoShare videoShare = (VideoShare) ((HistoryEntryData) entry).getData();
                return getVideoShareStatusIcon(videoShare);
            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                Call call = (Call) ((HistoryEntryData) entry).getData();
                return getCallStatusIcon(call);
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
                EnrichedCallingPostCall postCallFT = (EnrichedCallingPostCall) ((HistoryEntryData) entry).getData();
                return getPostCallStatusIcon(postCallFT);
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                EnrichedCallingCallComposer composerFT = (EnrichedCallingCallComposer) ((HistoryEntryData) entry).getData();
                return getCallComposerStatusIcon(composerFT);
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                HistoryEntry contentEntry = getChatbotContentEntry(entry);
                return getEntryStatusIcon(contentEntry);
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationShare);
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconDraftMessage);
            default:
                return 0;
        }
    }

    /**
     * Only chat, transfer-like and chatbot rows can show a problem icon. A chatbot row shows
     * whatever its resolved content entry would show.
     */
    private static int getIndividualChatListEntryNotificationIcon(@Nullable HistoryChatListEntry entry) {
        if (entry == null) {
            return 0;
        }

        if (!ThemeAttributes.INSTANCE.getBoolean(R.attr.show_display_notification_on_chat_list)) {
            return 0;
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage chatMessage = (ChatMessage) ((HistoryChatListEntryData) entry).getData();
                return getMessageStatusIcon(chatMessage);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryChatListEntryData) entry).getData();
                return getFileTransferStatusIcon(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                HistoryEntry contentEntry = getChatbotContentEntry(entry);
                return getEntryNotificationIcon(contentEntry);
            default:
                return 0;
        }
    }

    /**
     * Mirrors the chat-list version above for plain history entries, with the same theme gate and
     * the same chatbot recursion.
     */
    private static int getIndividualEntryNotificationIcon(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return 0;
        }

        if (!ThemeAttributes.INSTANCE.getBoolean(R.attr.show_display_notification_on_chat_list)) {
            return 0;
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) entry).getData();
                return getMessageStatusIcon(chatMessage);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                return getFileTransferStatusIcon(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                HistoryEntry contentEntry = getChatbotContentEntry(entry);
                return getEntryNotificationIcon(contentEntry);
            default:
                return 0;
        }
    }

    /**
     * Group text shows chat content only when its content type is text; any other chat content
     * gives "". Group rows have no handling for call-a-bot expressions, rich cards or suggestion
     * responses.
     */
    @NonNull
    private static String getGroupChatListEntryText(@Nullable HistoryChatListEntry entry) {
        if (entry == null) {
            return "";
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                GroupChatMessage chatMessage = (GroupChatMessage) ((HistoryChatListEntryContextData) entry).getData();
                if (MediaTypeUtils.isText(chatMessage.getContenttype())) {
                    return chatMessage.getContent();
                }
                return "";
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryChatListEntryContextData) entry).getData();
                return getFileTransferDescription(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                Location location = (Location) ((HistoryChatListEntryContextData) entry).getData();
                return getLocationDescription(location);
            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                Call call = (Call) ((HistoryChatListEntryContextData) entry).getData();
                return getCallDescription(call);
            case HistoryDefinitions.HISTORY_ENTRY_CONFERENCE_CALL_INFO:
                ConferenceCallInfo conferenceCallInfo = (ConferenceCallInfo) ((HistoryChatListEntryContextData) entry).getData();
                return getConferenceCallDescription(conferenceCallInfo);
            // A draft row shows the draft's own content, so an unsent message appears as the row
            // preview.
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                return ((HistoryEntryDraft) ((HistoryChatListEntryContextData) entry).getData()).getContent();
            default:
                return "";
        }
    }

    /**
     * Mirrors getGroupChatListEntryText case for case, but reads payloads through
     * HistoryEntryData.
     */
    @NonNull
    private static String getGroupEntryText(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return "";
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                GroupChatMessage chatMessage = (GroupChatMessage) ((HistoryEntryData) entry).getData();
                if (MediaTypeUtils.isText(chatMessage.getContenttype())) {
                    return chatMessage.getContent();
                }
                return "";
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                return getFileTransferDescription(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                Location location = (Location) ((HistoryEntryData) entry).getData();
                return getLocationDescription(location);
            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                Call call = (Call) ((HistoryEntryData) entry).getData();
                return getCallDescription(call);

            case HistoryDefinitions.HISTORY_ENTRY_CONFERENCE_CALL_INFO:
                ConferenceCallInfo conferenceCallInfo = (ConferenceCallInfo) ((HistoryEntryData) entry).getData();
                return getConferenceCallDescription(conferenceCallInfo);
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                return ((HistoryEntryDraft) ((HistoryEntryData) entry).getData()).getContent();
            default:
                return "";
        }
    }

    /**
     * For one-to-one chat rows the checks run in order: a call-a-bot expression in the content,
     * then rich card, then suggestion response, then plain text, and anything else gives "".
     * Chatbot rows are resolved to their content entry and described through getEntryText.
     */
    @NonNull
    private static String getIndividualChatListEntryText(@Nullable HistoryChatListEntry entry) {
        if (entry == null) {
            return "";
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage message = (ChatMessage) ((HistoryChatListEntryData) entry).getData();
                // This test reads the content itself rather than the content type, so it wins over
                // every content type, text included.
                if (ChatbotsUtils.hasCallABotExpression(message.getContent())) {
                    return ChatbotsUtils.getCallABotDisplayText(message.getContent(), message.getContenttype());
                } else if (MediaTypeUtils.isRichCard(message.getContenttype())) {
                    // case of a card message
                    return ChatbotMessageCache.getInstance().getGeneralCardText(message);
                } else if (MediaTypeUtils.isSuggestionResponse(message.getContenttype())) {
                    //case of a button message
                    return ChatbotFactory.extractResponseText(message.getContent());
                } else if (MediaTypeUtils.isText(message.getContenttype())) {
                    return message.getContent();
                } else {
                    return "";
                }
            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                Call call = (Call) ((HistoryChatListEntryData) entry).getData();
                return getCallDescription(call);
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                // Resolving the chatbot content may block on a history reload and throws when no
                // content entry matches.
                return getEntryText(getChatbotContentEntry(entry));
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryChatListEntryData) entry).getData();
                return getFileTransferDescription(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_VIDEO_SHARE:
                VideoShare videoShare = (VideoShare) ((HistoryChatListEntryData) entry).getData();
                return getVideoShareDescription(videoShare);
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                Location location = (Location) ((HistoryChatListEntryData) entry).getData();
                return getLocationDescription(location);
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
                EnrichedCallingPostCall postCall = (EnrichedCallingPostCall) ((HistoryChatListEntryData) entry).getData();
                return getPostCallDescription(postCall);
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                EnrichedCallingCallComposer callComposer = (EnrichedCallingCallComposer) ((HistoryChatListEntryData) entry).getData();
                return getCallComposerDescription(callComposer);
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                return ((HistoryEntryDraft) ((HistoryChatListEntryData) entry).getData()).getContent();
            default:
                return "";
        }
    }

    /**
     * Mirrors getIndividualChatListEntryText for plain history entries, reading payloads through
     * HistoryEntryData.
     */
    @NonNull
    private static String getIndividualEntryText(@Nullable HistoryEntry entry) {
        if (entry == null) {
            return "";
        }

        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage message = (ChatMessage) ((HistoryEntryData) entry).getData();
                if (ChatbotsUtils.hasCallABotExpression(message.getContent())) {
                    return ChatbotsUtils.getCallABotDisplayText(message.getContent(), message.getContenttype());
                } else if (MediaTypeUtils.isRichCard(message.getContenttype())) {
                    // case of a card message
                    return ChatbotMessageCache.getInstance().getGeneralCardText(message);
                } else if (MediaTypeUtils.isSuggestionResponse(message.getContenttype())) {
                    //case of a button message
                    return ChatbotFactory.extractResponseText(message.getContent());
                } else if (MediaTypeUtils.isText(message.getContenttype())) {
                    return message.getContent();
                } else {
                    return "";
                }
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                return getFileTransferDescription(fileTransferInfo);
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                Location location = (Location) ((HistoryEntryData) entry).getData();
                return getLocationDescription(location);
            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                Call call = (Call) ((HistoryEntryData) entry).getData();
                return getCallDescription(call);
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                // Reassigning the parameter means getEntryText then dispatches on the resolved
                // entry's own isGC() and type, not on the chatbot entry's.
                entry = getChatbotContentEntry(entry);
                return getEntryText(entry);
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
                EnrichedCallingPostCall postCall = (EnrichedCallingPostCall) ((HistoryEntryData) entry).getData();
                return getPostCallDescription(postCall);
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                EnrichedCallingCallComposer callComposer = (EnrichedCallingCallComposer) ((HistoryEntryData) entry).getData();
                return getCallComposerDescription(callComposer);
            case HistoryDefinitions.HISTORY_ENTRY_VIDEO_SHARE:
                VideoShare videoShare = (VideoShare) ((HistoryEntryData) entry).getData();
                return getVideoShareDescription(videoShare);
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                return ((HistoryEntryDraft) ((HistoryEntryData) entry).getData()).getContent();
            default:
                return "";
        }
    }
}

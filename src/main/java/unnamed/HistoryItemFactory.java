/*
 * Maps a history entry to the presenter that draws it in a chat view. A null entry gives the
 * typing indicator. Otherwise the group flag picks one of two switches on the entry type, and each
 * switch maps to its own presenter classes. Inside a case, the entry's data is cast to that type's
 * model and its content or file is tested in a fixed order. The incoming flag then picks the
 * incoming or outgoing class. Emoticon and online-capability state are read from shared utilities
 * on every call, and an entry that neither switch handles ends in a RuntimeException.
 */
package unnamed;

import com.calmetra.wmc.emoticons.EmoticonManager;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.MediaTypeUtils;

/**
 * A factory to create balloons to direct or group view according to entry type
 */
public class HistoryItemFactory {

    public static MessageEntryPresenter create(ChatBaseFragment fragment, HistoryEntry entry) {
        // A null entry yields the typing indicator
        if (entry == null) {
            return new TypingIndicatorItem(fragment);
        }

        // The group path handles fewer types than the direct one: call, call-anchor and
        // enriched-calling entries are mapped only on the direct path, so as group entries they
        // reach the exception.
        if (entry.isGC()) {
            return createGroupItem(fragment, entry);
        }

        return createDirectItem(fragment, entry);
    }

    private static MessageEntryPresenter createGroupItem(ChatBaseFragment chat, HistoryEntry entry) {
        // This switch has no default, so any unmatched type, and any case that does not return,
        // falls out to the throw after the switch.
        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                // Each case casts the entry to HistoryEntryData and its data to the model expected
                // for that type; an entry whose data is of another class fails with
                // ClassCastException rather than reaching the throw.
                GroupChatMessage message = (GroupChatMessage) ((HistoryEntryData) entry).getData();
                // The YouTube test runs only when ChatUtils reports the client is not online
                // capable, and it comes before the emoticon test. So an incoming message holding
                // both a link and an emoticon becomes GroupYoutubeFileTransferBalloon in that
                // state, but GroupChatEmoticonsIncomingItem when online capable.
                if (!ChatUtils.isOnlineCapable() && YoutubeClient.isYoutubeLink(message.getContent())) {
                    return message.getIncoming() ? new GroupYoutubeFileTransferBalloon(chat, entry)
                            : new GroupYoutubeFileTransferEntry(chat, entry);
                } else if (EmoticonManager.getInstance().containsEmoticon(message.getContent())) {
                    return message.getIncoming() ? new GroupChatEmoticonsIncomingItem(chat, entry)
                            : new OutgoingEmoticonAdapter(chat, entry);
                }
                return message.getIncoming() ? new GroupChatIncomingItem(chat, entry)
                        : new MessageGroupOutgoingItem(chat, entry);

            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                // The first match wins, in the order vCard, sticker, audio, MMS. vCard and MMS are
                // tested on the file name, sticker and audio on the file type, and a file matching
                // none gets the generic transfer item.
                if (MediaTypeUtils.isVcardFile(fileTransferInfo.getFileName())) {
                    return fileTransferInfo.isIncoming() ? new GroupVCardIncomingItem(chat, entry)
                            : new VCardGroupOutgoingItem(chat, entry);
                } else if (MediaTypeUtils.isSticker(fileTransferInfo.getFileType())) {
                    return fileTransferInfo.isIncoming() ? new GroupStickerEntry(chat, entry)
                            : new StickerGroupOutgoingEntry(chat, entry);
                } else if (MediaTypeUtils.isAudio(fileTransferInfo.getFileType())) {
                    return fileTransferInfo.isIncoming() ? new GroupAudioIncoming(chat, entry)
                            : new AudioOutgoingItem(chat, entry);
                } else if (MediaTypeUtils.isMmsFile(fileTransferInfo.getFileName())) {
                    // The incoming MMS balloon class is the same one the direct path uses; only
                    // the outgoing class differs.
                    return fileTransferInfo.isIncoming() ? new MmsIncomingFileTransferBalloon<>(chat, entry)
                            : new MmsOutgoingAdapter(chat, entry);
                }
                return fileTransferInfo.isIncoming() ? new GroupFileTransferItem(chat, entry)
                        : new GroupFileTransferOutgoing(chat, entry);

            case HistoryDefinitions.HISTORY_ENTRY_GC_ACTION:
                return new SystemEventEntry(chat, entry);

            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                Location location = (Location) ((HistoryEntryData) entry).getData();
                return location.isIncoming() ? new GroupLocationEntry(chat, entry)
                        : new GroupLocationMessageEntry(chat, entry);

            // Only incoming chatbot entries are handed to ChatItemFactory; an outgoing one returns
            // nothing here, leaves the switch and reaches the exception below.
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                if (HistoryEntryUtils.isEntryIncoming(entry)) {
                    return ChatItemFactory.createHistoryItem(chat, entry);
                }
        }
        throw new RuntimeException("Unexpected entry type " + entry.getHistoryId().getEntryType());
    }

    private static MessageEntryPresenter createDirectItem(ChatBaseFragment chat,
                                                          HistoryEntry entry) {
        switch (entry.getHistoryId().getEntryType()) {
            // An incoming chatbot entry is handed to ChatItemFactory. An outgoing one has no break
            // and falls through into the conversation-action case, so it becomes a
            // ChatbotActionEntry.
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                if (HistoryEntryUtils.isEntryIncoming(entry)) {
                    return ChatItemFactory.createHistoryItem(chat, entry);
                }
                // Add chatbot action item
            case HistoryDefinitions.HISTORY_ENTRY_CONVERSATION_ACTION:
                return new ChatbotActionEntry(chat, entry);
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage message = (ChatMessage) ((HistoryEntryData) entry).getData();
                // The order matches the group path: YouTube link only when not online capable,
                // then emoticons, then the plain message item.
                if (!ChatUtils.isOnlineCapable() && YoutubeClient.isYoutubeLink(message.getContent())) {
                    return message.getIncoming() ? new MessageEntryYoutubeIncoming<>(chat, entry)
                            : new YoutubeOutgoingMessageEntry<>(chat, entry);
                } else if (EmoticonManager.getInstance().containsEmoticon(message.getContent())) {
                    return message.getIncoming() ? new EmoticonsMessageEntry<>(chat, entry)
                            : new OutgoingEmoticonsEntry<>(chat, entry);
                }
                return message.getIncoming() ? new IncomingChatMessageEntry<>(chat, entry)
                        : new ChatSingleMessageEntry(chat, entry);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                // This uses the same first-match order as the group path, with vCard and MMS
                // tested by name and sticker and audio by type.
                if (MediaTypeUtils.isVcardFile(fileTransferInfo.getFileName())) {
                    return fileTransferInfo.isIncoming() ? new VCardIncomingItem<>(chat, entry)
                            : new VCardFileTransferItem<>(chat, entry);
                } else if (MediaTypeUtils.isSticker(fileTransferInfo.getFileType())) {
                    return fileTransferInfo.isIncoming() ? new StickerIncomingFileTransfer<>(chat, entry)
                            : new FileTransferStickerItem<>(chat, entry);
                } else if (MediaTypeUtils.isAudio(fileTransferInfo.getFileType())) {
                    return fileTransferInfo.isIncoming() ? new IncomingAudioItem<>(chat, entry)
                            : new OutgoingAudioItem<>(chat, entry);
                } else if (MediaTypeUtils.isMmsFile(fileTransferInfo.getFileName())) {
                    return fileTransferInfo.isIncoming() ? new MmsIncomingFileTransferBalloon<>(chat, entry)
                            : new MmsOutgoing<>(chat, entry);
                }
                return fileTransferInfo.isIncoming() ? new FileTransferIncomingEntry<>(chat, entry)
                        : new FileTransferOutgoingEntry<>(chat, entry);

            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                Location location = (Location) ((HistoryEntryData) entry).getData();
                return location.isIncoming() ? new ChatLocationEntry<>(chat, entry)
                        : new LocationTransferBalloon<>(chat, entry);

            // Plain call entries and both call anchors share one separator item, whatever their
            // direction.
            case HistoryDefinitions.HISTORY_ENTRY_CALL:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN:
            case HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END:
                return new CallSeparatorEntry(chat, entry);

            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP:
                final EnrichedCallingSharedMap sharedMap = (EnrichedCallingSharedMap) ((HistoryEntryData) entry).getData();
                // Shared map and shared sketch entries have no content test; only the model's
                // incoming flag picks the item.
                return sharedMap.isIncoming()
                        ? new SharedSketchMapItem(chat, entry)
                        : new SharedMapOutgoingEntry(chat, entry);

            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH:
                final EnrichedCallingSharedSketch sharedSketch = (EnrichedCallingSharedSketch) ((HistoryEntryData) entry).getData();
                return sharedSketch.isIncoming()
                        ? new SharedSketchIncomingItem(chat, entry)
                        : new OutgoingSharedSketchItem(chat, entry);

            // The braces give this case its own scope, so its local name cannot clash with locals
            // declared in other cases.
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER: {
                EnrichedCallingCallComposerFT composerFT = (EnrichedCallingCallComposerFT) ((HistoryEntryData) entry).getData();
                // The emoticon balloons need both conditions: the composer transfer must be
                // subject-only per EnrichedCallUtils, and its subject must contain an emoticon. A
                // subject with an emoticon on a transfer that is not subject-only still gets the
                // enriched-call item.
                if (EnrichedCallUtils.isSubjectOnlyFt(composerFT) && EmoticonManager.getInstance().containsEmoticon(composerFT.getSubject())) {
                    return composerFT.isIncoming() ? new ChatEmoticonEntry<>(chat, entry) :
                            new EmoticonsOutgoingBalloon<>(chat, entry);
                }
                return composerFT.isIncoming() ? new EnrichedCallIncomingEntry(chat, entry)
                        : new EnrichedCallOutgoingBalloon(chat, entry);
            }

            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL: {
                EnrichedCallingPostCallFT enrichedCallingPostCallFT = (EnrichedCallingPostCallFT) ((HistoryEntryData) entry).getData();
                // Post-call entries test the reason text for emoticons, with no subject-only
                // condition as in the composer case.
                if (EmoticonManager.getInstance().containsEmoticon(enrichedCallingPostCallFT.getReason())) {
                    return enrichedCallingPostCallFT.isIncoming() ? new PostCallIncomingItem(chat, entry) :
                            new PostCallFileTransferOutgoingItem(chat, entry);
                }
                return enrichedCallingPostCallFT.isIncoming() ? new PostCallIncomingEntry(chat, entry)
                        : new PostCallOutgoingEntry(chat, entry);
            }

            // Unlike the group switch, unmatched types throw from an explicit default.
            default:
                throw new RuntimeException("Unexpected entry type " + entry.getHistoryId().getEntryType());
        }
    }
}

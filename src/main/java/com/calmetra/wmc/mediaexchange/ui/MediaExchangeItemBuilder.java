/*
 * Turns a chat history entry into a typed preview item for the shared-media screens, or returns
 * null when the entry has no completed file to show. buildItemWithFlag reads the entry type and
 * takes one of three paths. Enriched-calling sketch and map entries become image items built
 * straight from their snapshot data. Chatbot entries are unwrapped to their inner content entry,
 * which must be a completed file transfer or location. Everything else goes through
 * buildMediaItem, which picks the item class from the entry type, filename and media type. Sender
 * labels come from getSenderLabel or getPeerLabel.
 */
package com.calmetra.wmc.mediaexchange.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Date;

import unnamed.CallerNameFormatter;
import unnamed.Chatbot;
import unnamed.FileTransferItem;
import unnamed.FileTransferMediaItem;
import unnamed.ImageExchangeItem;
import unnamed.ImageLocationItem;
import unnamed.ImagePreviewMessage;
import unnamed.ImageSampleItem;
import unnamed.LocationItem;
import unnamed.MediaAudioPreviewItem;
import unnamed.MediaPreviewItem;
import unnamed.MediaPreviewMessageEntry;
import unnamed.UiLog;
import unnamed.VCardShareBalloon;

/**
 * This class represents a media preview item builder
 */
public class MediaExchangeItemBuilder {

    /**
     * Same as buildItemWithFlag with the chatbot flag off, so items built here never end up marked
     * as coming from a chatbot.
     */
    public static FileTransferItem buildItem(HistoryEntry entry) {
        return buildItemWithFlag(entry, false);
    }

    /**
     * Create a MediaPreview for a file or location entry received from a chatbot
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private static FileTransferItem buildChatbotLocationItem(@NonNull HistoryEntry entry, boolean isBot) {
        // Looks up the content entry wrapped by the chatbot entry; a missing or uncompleted one
        // gives null before any cast is attempted.
        HistoryEntry entryChatbot = HistoryEntryUtils.getChatbotContentEntry(entry);
        if (!MediaExchangeUtils.isEntryAvailable(entryChatbot)) {
            return null;
        }

        HistoryID historyId = entryChatbot.getHistoryId();
        int entryType = historyId.getEntryType();
        FileTransferInfo fileInfo = null;
        // Only file-transfer and location content carries FileTransferInfo; any other inner type
        // leaves fileInfo null and is rejected just below.
        switch (entryType) {
            // File transfer and location entries
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                fileInfo = ((HistoryEntryData<FileTransferInfo>) entryChatbot).getData();
                break;
        }

        // isEntryAvailable has already checked completion, so this guard mainly catches a null
        // data payload.
        if (fileInfo == null || !FileTransferUtils.isCompleted(fileInfo)) {
            UiLog.warnMessage("MediaExchangeItemBuilder", "buildMediaExchangeLocationChatbotItem | File not transferred");
            return null;
        }

        // The inner entry's type chooses the item class, but the outer entry's id and timestamp
        // are used, so the item refers back to the chatbot message itself.
        return buildMediaItem(entryType, entry.getHistoryId(), entry.getHistoryTimestamp(), fileInfo, isBot);
    }

    /**
     * Each case either fills fileInfo for buildMediaItem or returns a finished item directly; the
     * isBot flag only reaches buildMediaItem.
     */
    @SuppressWarnings("unchecked")
    static FileTransferItem buildItemWithFlag(HistoryEntry entry, boolean isBot) {
        HistoryID historyId = entry.getHistoryId();
        int entryType = historyId.getEntryType();
        FileTransferInfo fileInfo = null;
        switch (entryType) {
            // File transfer
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                fileInfo = ((HistoryEntryData<FileTransferInfo>) entry).getData();
                break;
            // Location
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                fileInfo = ((HistoryEntryData<FileTransferInfo>) entry).getData();
                break;

            // Enriched calling call composer
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                // Call-composer entries hold their file transfer inside the call-composer data, so
                // it is unwrapped one level deeper.
                fileInfo = ((HistoryEntryData<EnrichedCallingCallComposerFT>) entry).getData().getFileTransfer();
                break;

            // Enriched calling shared map
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP:
                // Shared map and shared sketch items skip buildMediaItem, so setFromChatBot is not
                // called for them and isBot has no effect here.
                EnrichedCallingSharedModuleData locationData =
                        (EnrichedCallingSharedModuleData) ((HistoryEntryData) entry).getData();
                String locationSender = getPeerLabel(locationData.isIncoming(), locationData.getPeer());
                return new ImageLocationItem(entry.getHistoryId(),
                        entry.getHistoryTimestamp(), locationSender, locationData.isIncoming(),
                        locationData.getFinalSnapshotPath());

            // Enriched calling shared sketch
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH:
                EnrichedCallingSharedModuleData sketchData =
                        (EnrichedCallingSharedModuleData) ((HistoryEntryData) entry).getData();
                String sketchSender = getPeerLabel(sketchData.isIncoming(), sketchData.getPeer());
                return new ImageExchangeItem(entry.getHistoryId(), entry.getHistoryTimestamp(),
                        sketchSender, sketchData.isIncoming(), sketchData.getFinalSnapshotPath());

            // Chatbot entry
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                // isBot is passed through unchanged, so a chatbot entry reached via buildItem is
                // still built with the flag off.
                return buildChatbotLocationItem(entry, isBot);

            // Unhandled types leave fileInfo null; buildMediaItem then logs a warning and returns
            // null.
            default:
                break;
        }

        return buildMediaItem(entryType, entry.getHistoryId(), entry.getHistoryTimestamp(), fileInfo, isBot);
    }

    /***
     * Create a MediaPreview for entry historyId received
     */
    @Nullable
    private static FileTransferItem buildMediaItem(int entryType, HistoryID historyId, Date date, FileTransferInfo fileInfo, boolean isBot) {
        // Every caller gets null back for missing file data, never an exception.
        if (fileInfo == null) {
            UiLog.warnMessage("MediaExchangeItemBuilder", "buildMediaItem | Entry is null.");
            return null;
        }

        FileTransferItem fileTransferItem = null;
        String filename = fileInfo.getFileName();
        String senderLabel = getSenderLabel(fileInfo);
        // Plain file transfers and chatbot file content have no case of their own and fall into
        // default; only location and call-composer types get fixed item classes.
        switch(entryType) {
            default:
                // The tests run in order and the first match wins. Stickers are checked first by
                // media type and, like images, become ImagePreviewMessage. Audio, vCard and MMS
                // are detected by filename only. Anything unmatched becomes a generic file item.
                if (MediaTypeUtils.isSticker(fileInfo.getFileType())) {
                    fileTransferItem = new ImagePreviewMessage(historyId, date, senderLabel, fileInfo);
                } else if (MediaTypeUtils.isImageFile(filename) || MediaTypeUtils.isImage(fileInfo.getFileType())) {
                    fileTransferItem = new ImagePreviewMessage(historyId, date, senderLabel, fileInfo);
                } else if (MediaTypeUtils.isVideoFile(filename) || MediaTypeUtils.isVideo(fileInfo.getFileType())) {
                    fileTransferItem = new MediaPreviewItem(historyId, date, senderLabel, fileInfo);
                } else if (MediaTypeUtils.isAudioFile(filename)) {
                    fileTransferItem = new MediaAudioPreviewItem(historyId, date, senderLabel, fileInfo);
                } else if (MediaTypeUtils.isVcardFile(filename)) {
                    fileTransferItem = new VCardShareBalloon(historyId, date, senderLabel, fileInfo);
                } else if (MediaTypeUtils.isMmsFile(filename)) {
                    // An MMS file with no payload, audio or vCard part produces no item, so the
                    // method returns null for it.
                    Object part = MediaExchangeUtils.getMmsPart(fileInfo);
                    if (part != null) {
                        fileTransferItem = new MediaPreviewMessageEntry(historyId, date, senderLabel, fileInfo, part);
                    }
                } else {
                    fileTransferItem = new FileTransferMediaItem(historyId, date, senderLabel, fileInfo);
                }
                break;

            // Location
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                fileTransferItem = new LocationItem(historyId, date, senderLabel, fileInfo);
                break;

            // Enriched calling call composer
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                fileTransferItem = new ImageSampleItem(historyId, date, senderLabel, fileInfo);
                break;
        }
        // The chatbot flag is set after construction, and only when an item was built.
        if(fileTransferItem != null){
            fileTransferItem.setFromChatBot(isBot);
        }

        return fileTransferItem;
    }

    /**
     * Retrieve the sender label for a file transfer.
     *
     * @param fileInfo File transfer info
     * @return the user's label
     */
    public static String getSenderLabel(FileTransferInfo fileInfo) {
        // Outgoing transfers get the localized "me" label. Incoming ones use the chatbot's
        // username when the peer resolves to a chatbot, or else a formatted contact name.
        String senderLabel;
        if (!fileInfo.isIncoming()) {
            // I'm the sender
            senderLabel = COMLibApp.getContext().getString(R.string.groupchat_participant_me);
        } else {
            Chatbot chatbot = ChatbotsUtils.getChatbotForUri(fileInfo.getPeer());
            if (chatbot != null) {
                ChatbotUsernameResolver.ChatbotLookup lookup = new ChatbotUsernameResolver.ChatbotLookup();
                lookup.setChatbot(chatbot);
                senderLabel = ChatbotUsernameResolver.getUsername(lookup);
            } else {
                // First trying to get contact
                CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
                // In a group chat the peer is the group URI, so the individual sender is taken
                // from the transfer's from address instead.
                if (GroupChatUtils.isGroupChatURI(fileInfo.getPeer())) {
                    // It is group chat, figure out who is the actual sender and set his URI
                    builder.setUri(fileInfo.getFrom());
                } else {
                    // It is a normal 1-1, set the peer URI
                    builder.setUri(fileInfo.getPeer());
                }
                senderLabel = CallerNameFormatter.format(builder).toString();
            }
        }
        return senderLabel;
    }

    /*
     * Retrieves the peer label, taking into account if it is an incoming entry or not.
     */
    private static String getPeerLabel(boolean isIncoming, URI peer) {
        // Works like getSenderLabel but has no group-chat branch: an incoming label is always
        // built from the given peer URI.
        String peerLabel;
        if (!isIncoming) {
            // I'm the sender
            peerLabel = COMLibApp.getContext().getString(R.string.groupchat_participant_me);
        } else {
            Chatbot chatbot = ChatbotsUtils.getChatbotForUri(peer);
            if (chatbot != null) {
                ChatbotUsernameResolver.ChatbotLookup lookup = new ChatbotUsernameResolver.ChatbotLookup();
                lookup.setChatbot(chatbot);
                peerLabel = ChatbotUsernameResolver.getUsername(lookup);
            } else {
                CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
                builder.setUri(peer);
                peerLabel = CallerNameFormatter.format(builder).toString();
            }
        }
        return peerLabel;
    }
}

/*
 * Marks one incoming chat history item as displayed by calling the account API that matches the
 * entry type. The task reads the item's history entry and ignores outgoing entries. It switches on
 * the entry type, casts the entry's data to that type's payload and checks the payload's own
 * displayed flag. It calls a setter only when that flag is still false. If the provider returns no
 * API, the task does nothing, and entry types without a case are ignored.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.ImageShareAPI;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.MediaTypeUtils;

import unnamed.BaseRunnable;
import unnamed.ChatItem;
import unnamed.ImageShareItem;
import unnamed.UiLog;

class SendDisplayedNotificationTask extends BaseRunnable {
    final ChatAdapter chatAdapter;
    final ChatItem item;

    /**
     * Keeps the item to be checked when run executes.
     */
    SendDisplayedNotificationTask(ChatAdapter chatAdapter2, ChatItem chatItem) {
        this.chatAdapter = chatAdapter2;
        this.item = chatItem;
    }

    @Override
    public void run() {
        HistoryEntry historyEntry = this.item.getHistoryEntry();
        // Read receipts only make sense for messages from the other party, so outgoing entries
        // fall through with no call.
        if (HistoryEntryUtils.isEntryIncoming(historyEntry)) {
            EnrichedCallingAPI api;
            EnrichedCallingModuleData data;
            // Each case follows the same pattern: check the payload's displayed flag, then call
            // the matching API. The return statements mean at most one setter runs per task.
            switch (historyEntry.getHistoryId().getEntryType()) {
                case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                    // Group and one-to-one chat entries share an entry type but carry different
                    // payload classes, so isGC picks the cast and the API.
                    if (historyEntry.isGC()) {
                        if (!((GroupChatMessage) ((HistoryEntryData) historyEntry).getData()).getDisplayed()) {
                            UiLog.debug("ChatAdapter", "sendDeliveryNotification | sendMessageDisplayNotification(" + historyEntry.getHistoryId().getEntryId() + ")");
                            // A null API means the call is skipped with no retry, so the item
                            // stays not displayed until another task runs for it.
                            GroupChatAPI groupChatService = AccountApiProvider.getGroupChatApi();
                            if (groupChatService != null) {
                                groupChatService.setMessageDisplayed(historyEntry.getHistoryId().getEntryId());
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (!((ChatMessage) ((HistoryEntryData) historyEntry).getData()).getDisplayed()) {
                        UiLog.debug("ChatAdapter", "sendDeliveryNotification | sendMessageDisplayNotification(" + historyEntry.getHistoryId().getEntryId() + ")");
                        ChatAPI api2 = AccountApiProvider.getChatApi();
                        if (api2 != null) {
                            api2.setMessageDisplayed(historyEntry.getHistoryId().getEntryId());
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                    // File transfers use the FileTransferInfo's own displayed flag.
                    FileTransferInfo ftInfo = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
                    if (!ftInfo.isDisplayed()) {
                        // Group file transfers and vCard files, judged from the file name in the
                        // stored path, are marked by the transfer's own id rather than the history
                        // entry id.
                        if (historyEntry.isGC() || MediaTypeUtils.isVcardFile(FileStore.filename(ftInfo.getFilePath()))) {
                            UiLog.debug("ChatAdapter", "sendDeliveryNotification | setFileTransferDisplayed(" + historyEntry.getHistoryId().getEntryId() + ")");
                            FileTransferAPI transferService = AccountApiProvider.getFileTransferApi();
                            if (transferService != null) {
                                transferService.setFileTransferDisplayed(ftInfo.getId());
                                return;
                            }
                            return;
                        }
                        // Every other incoming file transfer is marked using the history entry id.
                        FileTransferAPI transferService2 = AccountApiProvider.getFileTransferApi();
                        if (transferService2 != null) {
                            transferService2.setFileTransferDisplayed(historyEntry.getHistoryId().getEntryId());
                            return;
                        }
                        return;
                    }
                    return;
                case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                    if (!((ChatbotMessage) ((HistoryEntryData) historyEntry).getData()).getDisplayed()) {
                        UiLog.debug("ChatAdapter", "sendMessageDisplayNotification(" + historyEntry.getHistoryId().getEntryId() + ")");
                        ConversationAPI conversationApi = AccountApiProvider.getConversationApi();
                        if (conversationApi != null) {
                            // The conversation API takes an EntryId built from the fixed value 256
                            // and the history entry id, not a bare id string.
                            conversationApi.setDisplayed(new EntryId(256, historyEntry.getHistoryId().getEntryId()));
                            return;
                        }
                        return;
                    }
                    return;
                case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                    // For image shares, the displayed flag comes from the file transfer info
                    // nested in the ImageShareItem.
                    if (!((ImageShareItem) ((HistoryEntryData) historyEntry).getData()).getFileTransferInfo().isDisplayed()) {
                        UiLog.debug("ChatAdapter", "sendDeliveryNotification | setImageShareDisplayed(" + historyEntry.getHistoryId().getEntryId() + ")");
                        ImageShareAPI imageShareApi = AccountApiProvider.getImageShareApi();
                        if (imageShareApi != null) {
                            imageShareApi.setImageShareDisplayed(historyEntry.getHistoryId().getEntryId());
                            return;
                        }
                        return;
                    }
                    return;
                case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                    // Location shares are marked by history entry id through the geolocation API.
                    if (!((Location) ((HistoryEntryData) historyEntry).getData()).isDisplayed()) {
                        UiLog.debug("ChatAdapter", "sendDeliveryNotification | setLocationShareDisplayed(" + historyEntry.getHistoryId().getEntryId() + ")");
                        GeolocationAPI locationShareApi = AccountApiProvider.getGeolocationApi();
                        if (locationShareApi != null) {
                            locationShareApi.setLocationShareDisplayed(historyEntry.getHistoryId().getEntryId());
                            return;
                        }
                        return;
                    }
                    return;
                case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                    // Call composer and post-call payloads are both read through the shared
                    // EnrichedCallingModuleData type, so one pair of locals serves both cases.
                    data = (EnrichedCallingCallComposerFT) ((HistoryEntryData) historyEntry).getData();
                    if (!data.isDisplayed()) {
                        UiLog.debug("ChatAdapter", "sendDeliveryNotification | setEnrichedCallDisplayed(" + historyEntry.getHistoryId().getEntryId() + ")");
                        api = AccountApiProvider.getEnrichedCallingApi();
                        if (api != null) {
                            // Marked by the payload's id, not the history entry id.
                            api.setCallComposerDisplayed(data.getId());
                            return;
                        }
                        return;
                    }
                    return;
                case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
                    // Same flow as the call composer case, but the post-call setter is called
                    // instead.
                    data = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
                    if (!data.isDisplayed()) {
                        UiLog.debug("ChatAdapter", "sendDeliveryNotification | setPostCallDisplayed(" + historyEntry.getHistoryId().getEntryId() + ")");
                        api = AccountApiProvider.getEnrichedCallingApi();
                        if (api != null) {
                            api.setPostCallDisplayed(data.getId());
                            return;
                        }
                        return;
                    }
                    return;
                // Any other entry type, for example call entries, sends no displayed notification.
                default:
                    return;
            }
        }
    }
}

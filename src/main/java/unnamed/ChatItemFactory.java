/*
 * Chooses the presenter that shows a chatbot conversation entry. Two simple factories wrap a
 * chatbot header and a suggestions placeholder. createHistoryItem unwraps the chatbot message and
 * picks a presenter from the content's entry type. For Ogg chat content it builds a general card,
 * whose items createChatbotItems makes from the cached menu. All methods are static and keep no
 * state.
 */
package unnamed;

import com.calmetra.wmc.emoticons.EmoticonManager;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;

import androidx.annotation.NonNull;

import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChatItemFactory {

    public static MessageEntryPresenter createItemForRequest(@NonNull ChatBaseFragment chatBaseFragment, @NonNull Chatbot chatbot) {
        return new ChatbotMessageHeader(chatBaseFragment, chatbot);
    }

    public static MessageEntryPresenter createPlaceholderItem(@NonNull ChatBaseFragment chatBaseFragment) {
        return new ChatbotSuggestionsItem(chatBaseFragment);
    }

    public static MessageEntryPresenter createHistoryItem(@NonNull ChatBaseFragment chatBaseFragment, @NonNull HistoryEntry historyEntry) {
        // These casts assume the entry and its content entry are HistoryEntryData carrying a
        // ChatbotMessage and a content payload; any other entry fails with ClassCastException.
        ChatbotMessage botMessage = (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
        HistoryEntry botEntryData = HistoryEntryUtils.getChatbotContentEntry(historyEntry);
        // The switch reads the content's entry type, while the exception below reports the outer
        // entry's history id type.
        switch (botMessage.getContent().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) botEntryData).getData();
                // Checks run in order and the first match wins. Ogg content becomes a general card
                // even when its text is a YouTube link or only emoticons. Otherwise a YouTube link
                // is tested before emoticon-only text, and plain text falls through to the
                // balloon.
                if (MediaTypeUtils.isOgg(chatMessage.getContenttype())) {
                    return createChatbotItems(chatBaseFragment, historyEntry, botMessage, ChatbotMessageCache.getInstance().getGeneralCard(chatMessage));
                }
                if (YoutubeClient.isYoutubeLink(chatMessage.getContent())) {
                    return new ChatbotYoutubeBalloon(chatBaseFragment, historyEntry);
                }
                if (EmoticonManager.getInstance().isEmoticonOnly(chatMessage.getContent())) {
                    return new EmoticonsMessageEntry<>(chatBaseFragment, historyEntry);
                }
                return new ChatbotMessageBalloonPresenter(chatBaseFragment, historyEntry);
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                FileTransferInfo fileInfo = (FileTransferInfo) ((HistoryEntryData) botEntryData).getData();
                // A vCard is recognised by file name before the file-type checks, so a file with a
                // vCard name becomes a contact item whatever its declared type. Sticker is tested
                // before audio.
                if (MediaTypeUtils.isVcardFile(fileInfo.getFileName())) {
                    return new ChatbotVCardItem(chatBaseFragment, historyEntry);
                }
                if (MediaTypeUtils.isSticker(fileInfo.getFileType())) {
                    return new ChatbotStickerItem(chatBaseFragment, historyEntry);
                }
                if (MediaTypeUtils.isAudio(fileInfo.getFileType())) {
                    return new ChatbotAudioItem(chatBaseFragment, historyEntry);
                }
                return new ChatbotFileTransferBalloon(chatBaseFragment, historyEntry);
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                return new LocationMessageEntry(chatBaseFragment, historyEntry);
            default:
                throw new RuntimeException("makeChatbotMessage. Unsupported type: " + historyEntry.getHistoryId().getEntryType());
        }
    }

    /**
     * Turns menu details into card items, and every item shares one service id taken from the
     * message peer.
     */
    private static MessageEntryPresenter createChatbotItems(@NonNull ChatBaseFragment chatBaseFragment, @NonNull HistoryEntry historyEntry, @NonNull ChatbotMessage chatbotMessage, @NonNull ChatbotMenu chatbotMenu) {
        List<GeneralCardItem> items = new ArrayList<>();
        List<HistoryDetails> details = chatbotMenu.getItems();
        // At most 10 entries are shown
        if (details.size() > 10) {
            // With 14 details, subList keeps entries 0 to 9 and drops 10 to 13; a list of ten or
            // fewer is used as it is.
            details = details.subList(0, 10);
        }
        String serviceId = ChatbotsConverter.getInstance().uriToServiceId(chatbotMessage.getPeer());
        // Each detail yields exactly one item. Chatbot data gives a location entry. A media item
        // needs non-empty text and also a history id found under the detail's name in the content
        // media; a detail lacking either becomes a text item.
        for (HistoryDetails historyDetails : details) {
            if (ChatbotsUtils.hasChatbotData(historyDetails)) {
                items.add(new LocationEntry(chatBaseFragment, historyEntry, historyDetails, serviceId));
            } else {
                HistoryID historyId = chatbotMessage.getContentMedia().get(historyDetails.getName());
                if (ChatbotsUtils.hasNonEmptyText(historyDetails) && historyId != null) {
                    // The name is tested as a YouTube link first. Otherwise the description is
                    // parsed as a media type and checked for vCard, then audio, with a general
                    // file item as the fallback.
                    if (YoutubeClient.isYoutubeLink(historyDetails.getName())) {
                        items.add(new YoutubePreviewItem(chatBaseFragment, historyEntry, historyDetails, serviceId));
                    } else {
                        MediaType mediaType = new MediaType(historyDetails.getDescription());
                        if (MediaTypeUtils.isVcard(mediaType)) {
                            items.add(new VCardTransferItem(chatBaseFragment, historyEntry, historyDetails, serviceId, historyId));
                        } else if (MediaTypeUtils.isAudio(mediaType)) {
                            items.add(new AudioTransferItem(chatBaseFragment, historyEntry, historyDetails, serviceId, historyId));
                        } else {
                            items.add(new GeneralCardFileItem(chatBaseFragment, historyEntry, historyDetails, serviceId, historyId));
                        }
                    }
                } else {
                    items.add(new ChatbotTextItem(chatBaseFragment, historyEntry, historyDetails, serviceId));
                }
            }
        }
        return new ChatbotGeneralCard(chatBaseFragment, historyEntry, items);
    }
}

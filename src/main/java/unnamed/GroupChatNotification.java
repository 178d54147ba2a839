/*
 * Builds the notification for one group chat message. The constructor fixes the preview text and
 * the timestamp, and setSubtitle later fills the ticker and body from a sender name. On SDK 24 and
 * above, where the privacy platform is supported, the item listens to privacy confirmations while
 * attached and redraws when the user confirms or cancels. onAttach and onDetach use the same
 * check, so a listener added on attach is removed on detach.
 */
package unnamed;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.utils.CompatibilityUtils;

public class GroupChatNotification extends GroupChatItem implements ConfirmationCallback {

    private final GroupChatMessage message;
    private final String text3;

    /**
     * Constructor
     *
     * @param channelId  The notification channel id.
     * @param id         The notification identification.
     * @param chatInfo   The chat info.
     * @param newMessage The new message.
     */
    public GroupChatNotification(final int channelId, final int id, @androidx.annotation.NonNull GroupChatInfo chatInfo, @androidx.annotation.NonNull GroupChatMessage newMessage) {
        super(channelId, id, chatInfo);
        message = newMessage;

        // YouTube links and web URLs are replaced by the text NotificationUtils.getLocationText
        // returns for the content. Any other content is shown as it is.
        if (YoutubeClient.isYoutubeLink(newMessage.getContent()) || ChatUtils.isWebUrl(newMessage.getContent())) {
            text3 = NotificationUtils.getLocationText(newMessage.getContent());
        } else {
            text3 = newMessage.getContent();
        }

        // The notification time comes from the message's history timestamp in milliseconds, not
        // from the time this object is built.
        setTimestamp(newMessage.getHistoryTimestamp().getTime());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (CompatibilityUtils.isAtLeastSdk(24) && AppPrivacySettings.isPlatformSupported()) {
            AppPrivacyManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        if (CompatibilityUtils.isAtLeastSdk(24) && AppPrivacySettings.isPlatformSupported()) {
            AppPrivacyManager.getInstance().addListener(this);
        }
    }

    @Override
    public void onConfirm() {
        // Both privacy outcomes only trigger a redraw, so the shown text is rebuilt after the
        // user's choice.
        notifyChanged();
    }

    @Override
    public void onCancel() {
        notifyChanged();
    }

    @Override
    public void setSubtitle(final String name) {
        final String ticker;
        final String text;

        // Outgoing messages get an empty ticker and a quick-reply-format body. Incoming ones get a
        // ticker that names the sender. When NotificationUtils reports notifications as disabled,
        // a no-preview placeholder replaces the message text in both cases.
        if (!message.getIncoming()) {
            text = NotificationUtils.isNotificationsEnabled() ?
                    COMLibApp.getContext().getString(R.string.notification_quick_reply_message_format, text3) :
                    COMLibApp.getContext().getString(R.string.notification_quick_reply_message_format, COMLibApp
                            .getContext().getString(R.string.notification_chat_no_preview_text));
            ticker = "";
        } else {
            ticker = COMLibApp.getContext().getString(R.string.notification_ticker_joyn_chat_new_message, name);
            text = NotificationUtils.isNotificationsEnabled() ? COMLibApp.getContext().getString(R.string.notification_groupchat_message_v2, name, text3) :
                    COMLibApp.getContext().getString(R.string.localnotification_default_title_message_format, name, COMLibApp
                            .getContext().getString(R.string.notification_chat_no_preview_text));
        }
        setTicker(ticker);
        setText(text);
    }

}

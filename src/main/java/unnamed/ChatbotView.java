/*
 * Keeps a chat notification's name and avatar in step with either a cached chatbot record or, when
 * none exists for the URI, the contact data for that URI. onAttach picks the source: with a
 * chatbot it registers as a chatbot cache listener, otherwise it starts a ContactSyncHandler for
 * that single URI. The callbacks that follow funnel into updateText and refreshAvatar, and
 * onDetach stops the handler and unregisters the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.notifications.NotificationChannelUtils;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * Class responsible for a chatbot notification
 */
public class ChatbotView extends ChatNotification implements ChatUriProvider, ContactSyncHandler.Callback,
        ChatbotCacheListener {

    /**
     * Null until a chatbot is found for the URI; while set, naming and avatar loading use chatbot
     * data instead of contact data.
     */
    private Chatbot chatbot;

    /**
     * Last name passed to setDisplayText, kept so callbacks that resolve the same name do not
     * reset the text.
     */
    private String cachedText;

    private URI uri;

    private ContactSyncHandler presenter;

    public ChatbotView(int id, int batchId,
                          URI uri) {
        super(id, batchId, NotificationChannelUtils.getChannelIdForUri(uri));
        this.uri = uri;
        presenter = new ContactSyncHandler(this);
    }

    /**
     * Returns true only when the resolved name differs from cachedText; TextUtils.equals treats
     * two nulls as equal, so a null name on the first run is not reported as a change.
     */
    private boolean updateText() {
        String name;
        if (chatbot != null) {
            ChatbotUsernameResolver.ChatbotLookup lookup = new ChatbotUsernameResolver.ChatbotLookup();
            lookup.setChatbot(chatbot);
            name = ChatbotUsernameResolver.getUsername(lookup);
        } else {
            final CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setUri(uri);

            name = CallerNameFormatter.format(builder).toString();
        }

        if (!TextUtils.equals(name, cachedText)) {
            cachedText = name;
            setDisplayText(cachedText);
            return true;
        }
        return false;
    }

    /**
     * Chatbot avatars load as a network task; otherwise a round, borderless avatar of the shared
     * icon size is requested for the URI, and AvatarCreatedCallback receives the result.
     */
    void refreshAvatar() {
        if (chatbot != null) {
            showChatbotImage(chatbot);
        } else {
            final AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
            builder.setCallback(new AvatarCreatedCallback(this));
            builder.addContact(uri);
            builder.setBorderless(true);
            builder.setAvatarSize(ChatNotification.iconSize);
            builder.setShape(AvatarShape.ROUND);
            final AvatarControllerParams params = builder.build();
            ProtocolSelector.getProtocol().loadAvatar(params);
        }
    }

    private void showChatbotImage(@NonNull final Chatbot chatbot) {
        TaskExecutors.submitNetworkTask(new AvatarLoadTask(this, chatbot));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.stop();
        ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener(this);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        chatbot = ChatbotsUtils.getChatbotForUri(uri);
        if (chatbot == null) {
            presenter.start(Collections.singletonList(uri));
        } else {
            ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener(this);
        }

        updateText();
        refreshAvatar();
    }

    public URI getChatbotUri() {
        return uri;
    }

    /**
     * Matching compares the chatbot's service id with the URI's original username. The first
     * chatbot to arrive stops the contact sync and redraws both name and avatar; later ones redraw
     * only the parts whose name or icon changed.
     */
    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        // Chatbots callback.
        if (!chatbot.getServiceId().equals(uri.getUsernameOriginal())) {
            // This listener doesn't concern us. Don't care
            return;
        }

        if (chatbot.equals(this.chatbot)) {
            // Chatbot isn't new, don't care too
            return;
        }

        final Chatbot oldChatbot = this.chatbot;
        this.chatbot = chatbot;

        if (oldChatbot == null)
        {
            presenter.stop();
            updateText();
            refreshAvatar();
            return;
        }

        // notifyChanged runs only on a name change, so an icon-only change refreshes the avatar
        // without it.
        if (!TextUtils.equals(chatbot.getName(), oldChatbot.getName())) {
            updateText();
            notifyChanged();
        }

        if (!TextUtils.equals(chatbot.getIcon(), oldChatbot.getIcon())) {
            refreshAvatar();
        }
    }

    @Override
    public void onUriMatched() {
        refreshAvatar();
    }

    /**
     * shouldShow returns false in this class, so unless a subclass overrides it, only a real text
     * change refreshes the avatar and notifies the UI.
     */
    @Override
    public void onContactUpdated() {
        final boolean textUpdated = updateText();
        final boolean shouldShow = shouldShow(true) || textUpdated;
        if (shouldShow) {
            refreshAvatar();

            // Update UI.
            notifyChanged();
        }
    }

    public void setDisplayText(String text) {
        setText(text);
    }

    @Override
    public void onEntriesChanged() {
        updateText();
        refreshAvatar();
    }

    @Override
    public URI getUri() {
        return getChatbotUri();
    }

    protected boolean shouldShow(boolean isRefreshTask) {
        return false;
    }
}

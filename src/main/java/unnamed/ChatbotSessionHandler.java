package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.ui.BaseChatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * In charge of clever tap session and synchronize the start and the end
 */
public final class ChatbotSessionHandler implements GroupMessageListener, AppStateListener {

    private static final String LOG_TAG = "CleverTapSessionHandler";

    private final CleverTapSessionListener sessionListener;
    /**
     * KotlinUnit.INSTANCE is a single shared object, so every handler locks the same monitor.
     */
    private final kotlin.Unit lock;

    private CleverTapSession activeSession;

    public ChatbotSessionHandler(@NonNull CleverTapSessionListener sessionListener) {
        this.sessionListener = sessionListener;
        this.lock = kotlin.Unit.INSTANCE;
    }

    /**
     * Lets other classes run the end of the session.
     */
    public static final void runEndSession(ChatbotSessionHandler handler) {
        handler.endSession();
    }

    /**
     * Lets other classes run the start of a session.
     */
    public static final void runStartSession(ChatbotSessionHandler handler, URI currentChatUri) {
        handler.startSession(currentChatUri);
    }

    /**
     * Init all the listeners.
     */
    public final void init() {
        UiLog.debug(LOG_TAG, "init");
        // Registered here and removed only in destroy, which must be called to stop callbacks.
        ChatManager.getInstance().registerMessageListener(this);
        AppStateManager.getInstance().addStateListener(this);
    }

    /**
     * Destroy all the listeners.
     */
    public final void destroy() {
        UiLog.debug(LOG_TAG, "destroy");
        ChatManager.getInstance().unregisterMessageListener(this);
        AppStateManager.getInstance().removeStateListener(this);
        // Drops the active session without sending any event.
        clearSession();
    }

    /**
     * Starts a session for the new current chat
     */
    @Override
    public void onUri(@Nullable URI currentChatUri) {
        UiLog.debug(LOG_TAG, "onCurrentChatChanged | uri=" + currentChatUri);
        // The session starts on the contacts executor and not on the caller's thread, which is why
        // startSession locks.
        TaskExecutors.submitContacts(() -> startSession(currentChatUri));
    }

    private void startSession(URI currentChatUri) {
        UiLog.debug(LOG_TAG, "startSession | currentChatUri=" + currentChatUri);
        synchronized (lock) {
            // Work only on chats
            BaseActivity currentActivity = BaseActivity.getCurrentActivity();
            // A session only starts while the current activity is a chat screen.
            if (!(currentActivity instanceof BaseChatActivity)) {
                return;
            }

            // Check if is a chat bot
            Chatbot chatBot = ChatbotsUtils.getChatbotForUri(currentChatUri);
            if (chatBot == null) {
                return;
            }

            // Check if the chat bot has a valid service ID and name
            String chatBotServiceId = chatBot.getServiceId();
            String chatBotName = chatBot.getName();

            UiLog.debug(LOG_TAG, "startSession | chatBotServiceId=" + chatBotServiceId + " chatBotName=" + chatBotName);
            // A null or empty id or name leaves any existing session untouched.
            if (chatBotServiceId == null || chatBotServiceId.length() == 0 || chatBotName == null || chatBotName.length() == 0) {
                return;
            }

            // Check if have an active session
            if (activeSession != null) {
                // Because && binds tighter than ||, the session is kept when the URI matches or
                // when both id and name match; its start time is then unchanged.
                if (URIUtils.compare(currentChatUri, activeSession.getUri()) || chatBotServiceId.equals(activeSession.getSessionId()) && chatBotName.equals(activeSession.getSessionName())) {
                    return;
                }
                endSession();
            }
            // Create new session since is not the same
            activeSession = new CleverTapSession(currentChatUri, chatBot.getServiceId(), chatBot.getName(), System.currentTimeMillis(), 0L);
            UiLog.debug(LOG_TAG, "startSession | activeSession=" + activeSession);
        }
    }

    /**
     * On background state the end session callback
     */
    @Override
    public void scheduleLock() {
        UiLog.debug(LOG_TAG, "onBackgroundState");
        endSession();
    }

    /**
     * On foreground state nothing to be executed
     */
    @Override
    public void cancelScheduledLock() {
    }

    private void endSession() {
        UiLog.debug(LOG_TAG, "endSession");
        synchronized (lock) {
            if (activeSession == null) {
                UiLog.debug(LOG_TAG, "endSession | No Active Session");
                return;
            }

            // End the session and collect the end time
            CleverTapSession endedSession = activeSession;
            // Cleared before reporting, so repeated end calls report a session only once.
            activeSession = null;
            endedSession.setEndTime(System.currentTimeMillis());
            UiLog.debug(LOG_TAG, "endSession | endedSession=" + endedSession);

            String chatBotName = endedSession.getSessionName();
            // Milliseconds are truncated to whole seconds, e.g. 1999 ms gives 1. A session shorter
            // than one second sends no event.
            long chatbotDuration = TimeUnit.MILLISECONDS.toSeconds(endedSession.getDuration());
            if (chatbotDuration <= 0) {
                return;
            }

            Map<String, Object> properties = new HashMap<>(2);
            properties.put("Chatbot Name", chatBotName);
            properties.put("Duration", chatbotDuration);
            // The listener is called while the lock is held.
            sessionListener.onCleverTapSession("Chatbot Session", properties);
        }
    }

    private void clearSession() {
        synchronized (lock) {
            activeSession = null;
        }
    }
}

/*
 * Forwards chatbot operations to native methods: alias function state, last alias change time, bot
 * reporting and blacklist checks, with results delivered through callbacks. Event subscriptions
 * here keep no Java-side bookkeeping. Native subscribe calls return an EventSubscription that the
 * caller must keep and later pass to unsubscribe.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Date;
import java.util.List;

public class ChatbotAPI {
    public interface AliasFunctionResultCallback {
        public abstract void onAliasFunctionResult(int result, int status);
    }

    public interface EventChatbotAliasFunctionUpdatedCallback {
        public abstract void onEventChatbotAliasFunctionUpdated(URI uri, int status);
    }

    public interface EventBotBlacklistChangedCallback {
        public abstract void onChatbotBlacklistChanged(String result);
    }

    public interface LastTimeAliasChangedCallback {
        public abstract void onGetLastTimeAliasChangedFinished(boolean result, Date lastTime);
    }

    public interface ChatbotOperationCallback {
        public abstract void onChatbotOperationFinished(int result);
    }

    private COMLib m_comlib;
    ChatbotAPI(COMLib comlibIntf) {
        m_comlib = comlibIntf;
    }

    public native void getAliasFunctionState(AliasFunctionResultCallback callback, URI uri);
    public native void getLastTimeAliasChanged(LastTimeAliasChangedCallback callback, ConversationId conversationId);
    public native void reportBot(ChatbotOperationCallback callback, URI uri, int feedbackType, List<HistoryID> feedbackList);
    /**
     * Reports without feedback entries by passing null as the list to the native overload.
     */
    public void reportBot(ChatbotOperationCallback callback, URI uri, int feedbackType) {
        reportBot(callback, uri, feedbackType, null);
    }
    public native void setAliasFunctionState(ChatbotOperationCallback callback, URI uri, int status);
    /**
     * The returned object is the only handle this class offers for ending the subscription;
     * unsubscribe takes it back.
     */
    public native EventSubscription subscribeBotAliasFunctionUpdated(EventChatbotAliasFunctionUpdatedCallback callback);
    public native EventSubscription subscribeBotBlacklistChanged(EventBotBlacklistChangedCallback callback);
    public native void unsubscribe(EventSubscription subscription);
    /**
     * Returns its answer directly as a boolean instead of through a callback.
     */
    public native boolean verifyIfBotIsInRemoteBlacklist(URI uri);
}

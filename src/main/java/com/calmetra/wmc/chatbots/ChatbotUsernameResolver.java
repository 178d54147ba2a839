/*
 * Resolves a chatbot's display username from a ChatbotLookup that may carry a chatbot, a service
 * ID or a URI. A non-empty chatbot name is preferred; otherwise a URI is derived and its username
 * used, with an empty string as the final result.
 */
package com.calmetra.wmc.chatbots;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import unnamed.Chatbot;

public final class ChatbotUsernameResolver {

    @NonNull
    public static String getUsername(@NonNull ChatbotLookup lookup) {
        Chatbot chatbot = resolveChatbot(lookup);
        if (chatbot != null && !TextUtils.isEmpty(chatbot.getName())) {
            return chatbot.getName();
        }

        // Also reached when a chatbot was found but its name is empty.
        URI uri = resolveUri(lookup);
        if (uri != null) {
            return uri.getUsername(false);
        }

        return "";
    }

    @Nullable
    private static Chatbot resolveChatbot(@NonNull ChatbotLookup lookup) {
        // Precedence is chatbot, then service ID, then URI, whatever other fields are also set.
        if (lookup.getChatbot() != null) {
            return lookup.getChatbot();
        } else if (lookup.getServiceId() != null) {
            return ChatbotsUtils.getChatbotForServiceId(lookup.getServiceId());
        } else if (lookup.getUri() != null) {
            return ChatbotsUtils.getChatbotForUri(lookup.getUri());
        }
        return null;
    }

    @Nullable
    private static URI resolveUri(ChatbotLookup lookup) {
        if (lookup.getChatbot() != null) {
            // ChatbotsConverter.serviceIdToUri returns null for an empty service ID, an
            // unconfigured primary URI or a non-sip result, so this may be null.
            return ChatbotsConverter.getInstance().serviceIdToUri(lookup.getChatbot().getServiceId());
        } else if (lookup.getServiceId() != null) {
            return ChatbotsConverter.getInstance().serviceIdToUri(lookup.getServiceId());
        }

        // Only reached when neither chatbot nor service ID is set; null if no URI was set either.
        return lookup.getUri();
    }

    /**
     * Setters return this so calls chain; unset fields stay null.
     */
    public static class ChatbotLookup {
        private URI uri;
        private String serviceId;
        private Chatbot chatbot;

        public ChatbotLookup setUri(@NonNull URI uri) {
            this.uri = uri;
            return this;
        }

        @Nullable
        public URI getUri() {
            return uri;
        }

        @Nullable
        public String getServiceId() {
            return serviceId;
        }

        public ChatbotLookup setServiceId(@NonNull String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        @Nullable
        public Chatbot getChatbot() {
            return chatbot;
        }

        public ChatbotLookup setChatbot(@NonNull Chatbot chatbot) {
            this.chatbot = chatbot;
            return this;
        }
    }
}

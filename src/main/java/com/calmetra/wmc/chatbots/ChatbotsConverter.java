package com.calmetra.wmc.chatbots;

import android.text.TextUtils;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.components.NullValueLruCache;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.uri.UriProvider;

import java.util.List;

import unnamed.Chatbot;
import unnamed.ChatbotApi;
import unnamed.FeatureGate;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;
import com.dortatra.wcl.util.StringUtils;
import unnamed.UiLog;

/**
 * Chatbot URIs and service IDs converter.
 * <p>
 * Conversions are logged with {@link UiLog#trace(String, String)} and the results are kept in caches.
 */
public final class ChatbotsConverter {

    /**
     * Returns the instance created when the class loads, so the same converter is always shared.
     */
    @FeatureGate
    @NonNull
    public static ChatbotsConverter getInstance() {
        return INSTANCE;
    }

    private ChatbotsConverter() {
    }

    // Maybe we can optimize it in the future to used only one pair of conversions
    private static final NullValueLruCache<String, URI> uriCache = new NullValueLruCache<>(100);
    private static final NullValueLruCache<String, String> usernameServiceIdCache = new NullValueLruCache<>(100);
    private static final NullValueLruCache<String, String> cleanUriServiceIdCache = new NullValueLruCache<>(100);

    /**
     * Checks if the chatbot cache is loaded.
     * Only accounts with the self capability have to wait for {@link ChatbotApi#isCacheReady}.
     *
     * @return true is cache is ready
     */
    private boolean isCacheLoaded() {
        AccountCapabilities selfCapabilities = AccountManager.getInstance().getCapabilities();
        boolean hasAccountMsisdn = selfCapabilities.hasAccountMsisdn();

        if (hasAccountMsisdn) {
            // Let's wait for chatbots to be available
            ChatbotApi botApi = ChatbotsManager.getInstance().getChatbotApi();
            return botApi.isCacheReady();
        }

        return true;
    }

    /**
     * Convert a normalized service ID into a URI, using the URI cache when possible.
     *
     * @param serviceId the service ID
     * @return SIP URI, or null if it could not be built
     */
    @Nullable
    public URI serviceIdToUri(@NonNull String serviceId) {
        // An empty service ID yields null and leaves every cache untouched.
        if (StringUtils.isEmpty(serviceId)) {
            return null;
        }

        URI uri;

        // uriToServiceId stores keys as bare username@host, while this method stores the sip form,
        // so both keys are checked.
        if (uriCache.contains(serviceId)) {
            return uriCache.getValue(serviceId);
        }

        // Retry with the schema added to the service ID
        serviceId = ChatbotsUtils.toSipUri(serviceId);
        if (uriCache.contains(serviceId)) {
            return uriCache.getValue(serviceId);
        }

        UriProvider uriManager = UriManager.getInstance();
        // A missing URI config returns null without caching anything, so a later call tries again.
        if (!uriManager.isPrimaryConfigured()) {
            UiLog.warnMessage("ChatbotsConverter", "serviceIdToUri | URI config is not valid.");
            return null;
        }

        uri = UriManager.getInstance().makeDefaultUri(serviceId);
        if (uri == null) {
            UiLog.warnMessage("ChatbotsConverter", "getUri. Invalid uri from serviceId: " + serviceId);
            return null;
        }

        // Only sip URIs are accepted, and any other scheme is rejected without being cached.
        if (!TextUtils.equals(uri.getScheme(), "sip")) {
            UiLog.warnMessage("ChatbotsConverter", "serviceIdToUri | URI (" + uri + ") must have sip scheme to be a valid service id.");
            return null;
        }

        String username = uri.getUsername();
        // The reverse username entry lets uriToServiceId return this same service ID.
        uriCache.putValue(serviceId, uri);
        usernameServiceIdCache.putValue(username, serviceId);

        // The clean URI is only cached once chatbots are ready to be used
        String cleanUri = "";
        // Until the bot cache is ready the clean URI is neither built nor cached, and it shows as
        // empty in the trace.
        if (isCacheLoaded()) {
            // 1: clean URI conversion
            cleanUri = uri.toString(1);
            cleanUriServiceIdCache.putValue(cleanUri, serviceId);
        }

        UiLog.trace("ChatbotsConverter", "serviceIdToUri | Cache missed. Saving (serviceId: " + serviceId + "; username: " + username + " | cleanUri: " + cleanUri + ")");
        return uri;
    }

    /**
     * Gets the service ID of a URI without host by matching its clean form against the known chatbots.
     *
     * @param uri Chatbot dirty uri
     * @return serviceID to be used to search for a chat
     */
    private String getFallbackServiceIdFromUri(URI uri) {
        // 1: clean URI conversion
        String cleanUri = uri.toString(1);
        return getFallbackServiceId(cleanUri);
    }

    /**
     * Gets the service ID of the clean URI.
     * <p>
     * It iterates all bots until it finds one that its clean uri matches with the given uri.
     * <p>
     * When cache is not loaded at all, it returns an empty String
     *
     * @param cleanUri clean URI
     * @return serviceID to be used to search for a chat
     */
    private String getFallbackServiceId(String cleanUri) {
        // These early empty results are not cached, so the lookup is retried once the caches and
        // config are ready.
        if (!isCacheLoaded()) {
            UiLog.trace("ChatbotsConverter", "getFallbackServiceId | Cache is not loaded yet, retrieving and empty serviceID. cleanUri: " + cleanUri);
            return "";
        }

        UriProvider uriManager = UriManager.getInstance();
        if (!uriManager.isPrimaryConfigured()) {
            UiLog.warnMessage("ChatbotsConverter", "getFallbackServiceId | URI config is not valid.");
            return "";
        }

        // An empty string is also returned from here, so a failed scan is cached and not repeated
        // until it is evicted.
        String serviceId = cleanUriServiceIdCache.getValue(cleanUri);
        if (serviceId != null) {
            return serviceId;
        }

        ChatbotApi chatbotApi = ChatbotsManager.getInstance().getChatbotApi();
        List<Chatbot> chatbots = chatbotApi.getAllChatbots();
        // An empty bot list returns "" without caching it.
        if (chatbots.isEmpty()) {
            return "";
        }

        serviceId = "";
        // Linear scan that builds each bot's URI, and the first match wins.
        for (Chatbot chatbot : chatbots) {
            URI chatbotUri = UriManager.getInstance().makeDefaultUri(chatbot.getServiceId());
            // 1: clean URI conversion
            if (chatbotUri != null && TextUtils.equals(cleanUri, chatbotUri.toString(1))) {
                serviceId = chatbot.getServiceId();
                break;
            }
        }

        cleanUriServiceIdCache.putValue(cleanUri, serviceId);
        UiLog.trace("ChatbotsConverter", "getFallbackServiceId | Cache missed. Saving (cleanUri: " + cleanUri + " | serviceId: " + serviceId + ")");
        return serviceId;
    }

    /**
     * Convert URI into a normalized service ID.
     * <p>
     * When the URI has a host, the service ID is built as username@host and cached.
     * Otherwise it is looked up among the chatbots URIs.
     *
     * @param uri The chatbot uri (dirty or clean)
     * @return Service ID
     */
    @NonNull
    public String uriToServiceId(@NonNull URI uri) {
        String serviceId;

        // URIs without host are resolved against the chatbots list
        if (TextUtils.isEmpty(uri.getHost())) {
            // A URI without a host may resolve to "" when no bot matches or the caches are not
            // ready.
            return getFallbackServiceIdFromUri(uri);
        }

        String username = uri.getUsername();
        // Only the username is the key, so URIs with the same username but different hosts share
        // the first cached service ID.
        if (usernameServiceIdCache.contains(username)) {
            serviceId = usernameServiceIdCache.getValue(username);
        } else {
            // Here it is computed a serviceID converting a sip URI
            serviceId = username + "@" + uri.getHost();
            // The given URI is cached under the built ID so that serviceIdToUri returns it
            // directly.
            uriCache.putValue(serviceId, uri);
            usernameServiceIdCache.putValue(username, serviceId);

            UiLog.trace("ChatbotsConverter", "uriToServiceId | Cache missed. Saving (uri username: " + username + " | serviceId: " + serviceId + ")");
        }

        return serviceId;
    }

    /**
     * Static initializers run in textual order, so the caches above exist before this instance.
     */
    public static final ChatbotsConverter INSTANCE = new ChatbotsConverter();
}

/*
 * Holds a fixed set of settings for chatbot directory access, authentication, catalog and cache
 * lifetimes, client identity and request timeout. Values are gathered in the nested Builder, whose
 * build() passes every field to the private constructor in a fixed positional order. The
 * constructor copies each value unchanged except the request timeout, which falls back to 10 when
 * it is zero or negative. Nothing is validated at build time; callers check the result with
 * isValid(), and toString() prints every field with the password masked.
 */
package unnamed;

public class ChatbotConfiguration {

    private final String chatbotDirectoryUrl;
    private final String chatbotInfoUrl;
    private final String authUsername;
    private final String authPassword;
    private final String baseCatalogPath;
    private final long baseCatalogTtl;
    private final long defaultChatbotTtl;
    private final long generalCacheTtl;
    private final String language;
    private final String chatbotVersion;
    private final String clientVendor;
    private final String clientVersion;
    private final String homeOperator;
    private final long requestsTimeout;
    private final String preferencesFile;
    /**
     * Unlike its neighbours this field is not final, but only the constructor assigns it, so it
     * does not change after build().
     */
    private boolean customDiscoveryEnabled;

    /**
     * Fallback substituted by the constructor when the requested timeout is zero or negative.
     */
    private final long defaultTimeout = 10L;

    /**
     * Private, so instances come only from Builder.build(). Many parameters share the type String
     * or long, so swapping two of them still compiles; build() must pass them in exactly this
     * order.
     */
    private ChatbotConfiguration(String chatbotDirectoryUrl, String chatbotInfoUrl, String authUsername, String authPassword, boolean customDiscoveryEnabled, String baseCatalogPath, long baseCatalogTtl, long defaultChatbotTtl, long generalCacheTtl, String language, String chatbotVersion, String clientVendor, String clientVersion, String homeOperator, long requestsTimeoutSeconds, String preferencesFile) {

        this.chatbotDirectoryUrl = chatbotDirectoryUrl;
        this.chatbotInfoUrl = chatbotInfoUrl;
        this.authUsername = authUsername;
        this.authPassword = authPassword;
        this.customDiscoveryEnabled = customDiscoveryEnabled;
        this.baseCatalogPath = baseCatalogPath;
        this.baseCatalogTtl = baseCatalogTtl;
        this.defaultChatbotTtl = defaultChatbotTtl;
        this.generalCacheTtl = generalCacheTtl;
        this.language = language;
        this.chatbotVersion = chatbotVersion;
        this.clientVendor = clientVendor;
        this.clientVersion = clientVersion;
        this.homeOperator = homeOperator;

        // A Builder whose setRequestsTimeout was never called passes 0 and ends up with 10, as
        // does -5, while 30 stays 30; getRequestsTimeout() therefore always returns a positive
        // value.
        long timeout = requestsTimeoutSeconds;
        if (timeout <= 0L) {
            timeout = this.defaultTimeout;
        }
        this.requestsTimeout = timeout;
        this.preferencesFile = preferencesFile;
    }

    public String getAuthPassword() {
        return this.authPassword;
    }

    public String getAuthUsername() {
        return this.authUsername;
    }

    public String getBaseCatalogPath() {
        return this.baseCatalogPath;
    }

    public long getBaseCatalogTtl() {
        return this.baseCatalogTtl;
    }

    public String getChatbotDirectoryUrl() {
        return this.chatbotDirectoryUrl;
    }

    public String getChatbotInfoUrl() {
        return this.chatbotInfoUrl;
    }

    public String getChatbotVersion() {
        return this.chatbotVersion;
    }

    public String getClientVendor() {
        return this.clientVendor;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public long getDefaultChatbotTtl() {
        return this.defaultChatbotTtl;
    }

    public long getGeneralCacheTtl() {
        return this.generalCacheTtl;
    }

    public String getHomeOperator() {
        return this.homeOperator;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getPreferencesFile() {
        return this.preferencesFile;
    }

    public long getRequestsTimeout() {
        return this.requestsTimeout;
    }

    public boolean isCustomDiscoveryEnabled() {
        return this.customDiscoveryEnabled;
    }

    /**
     * A missing preferences file always fails. With custom discovery off nothing else is checked,
     * so negative TTLs still pass; with it on, all three TTLs must be zero or more and a catalog
     * path must be set. Example: enabled with baseCatalogTtl -1 gives false, and the same with
     * baseCatalogTtl 0 and a path gives true.
     */
    public boolean isValid() {
        if (this.preferencesFile == null) {
            return false;
        }
        return (!this.customDiscoveryEnabled) || ((this.generalCacheTtl >= 0L) && (this.defaultChatbotTtl >= 0L) && (this.baseCatalogTtl >= 0L) && (this.baseCatalogPath != null));
    }

    /**
     * Unset strings print as null. The password appears as **** whenever it is set and as null
     * otherwise, so its value never appears in this output; the username is printed as is.
     */
    @Override
    public String toString() {
        return "ChatbotConfiguration{mChatbotDirectoryUrl='" + this.chatbotDirectoryUrl + '\'' + ", mChatbotInfoUrl='" + this.chatbotInfoUrl + '\'' + ", mAuthUsername='" + this.authUsername + '\'' + ", mAuthPassword='" + (this.authPassword == null ? "null" : "****") + '\'' + ", mIsCustomDiscoveryEnabled=" + customDiscoveryEnabled + ", mBaseCatalogPath='" + this.baseCatalogPath + '\'' + ", mBaseCatalogTtl=" + this.baseCatalogTtl + ", mDefaultChatbotTtl=" + this.defaultChatbotTtl + ", mGeneralCacheTtl=" + this.generalCacheTtl + ", mLanguage='" + this.language + '\'' + ", mChatbotVersion='" + this.chatbotVersion + '\'' + ", mClientVendor='" + this.clientVendor + '\'' + ", mClientVersion='" + this.clientVersion + '\'' + ", mHomeOperator='" + this.homeOperator + '\'' + ", mRequestsTimeout=" + this.requestsTimeout + ", mPreferencesFile='" + this.preferencesFile + '\'' + '}';
    }

    /**
     * Mutable collector for the configuration values. Unset fields keep Java defaults (null
     * strings, 0 numbers, false flag), no setter checks its argument, and each setter returns this
     * so calls can be chained.
     */
    public static class Builder {

        private String chatbotDirectoryUrl;
        private String chatbotInfoUrl;
        private String authUsername;
        private String authPassword;
        private boolean customDiscoveryEnabled;
        private String baseCatalogPath;
        private long baseCatalogTtl;
        private long defaultChatbotTtl;
        private long generalCacheTtl;
        private String language;
        private String chatbotVersion;
        private String clientVendor;
        private String clientVersion;
        private String homeOperator;
        private long requestsTimeout;
        private String preferencesFile;

        public Builder setAuthPassword(String authPassword) {
            this.authPassword = authPassword;
            return this;
        }

        public Builder setAuthUsername(String authUsername) {
            this.authUsername = authUsername;
            return this;
        }

        public Builder setBaseCatalogPath(String baseCatalogPath) {
            this.baseCatalogPath = baseCatalogPath;
            return this;
        }

        public Builder setChatbotDirectoryUrl(String chatbotDirectoryUrl) {
            this.chatbotDirectoryUrl = chatbotDirectoryUrl;
            return this;
        }

        public Builder setChatbotInfoUrl(String chatbotInfoUrl) {
            this.chatbotInfoUrl = chatbotInfoUrl;
            return this;
        }

        public Builder setChatbotVersion(String chatbotVersion) {
            this.chatbotVersion = chatbotVersion;
            return this;
        }

        public Builder setClientVendor(String clientVendor) {
            this.clientVendor = clientVendor;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder setHomeOperator(String homeOperator) {
            this.homeOperator = homeOperator;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setPreferencesFile(String preferencesFile) {
            this.preferencesFile = preferencesFile;
            return this;
        }

        public Builder setCustomDiscoveryEnabled(boolean customDiscoveryEnabled) {
            this.customDiscoveryEnabled = customDiscoveryEnabled;
            return this;
        }

        public Builder setDefaultChatbotTtl(long defaultChatbotTtl) {
            this.defaultChatbotTtl = defaultChatbotTtl;
            return this;
        }

        public Builder setGeneralCacheTtl(long generalCacheTtl) {
            this.generalCacheTtl = generalCacheTtl;
            return this;
        }

        /**
         * Stored as given; replacing zero or negative values happens only when build() runs the
         * constructor.
         */
        public Builder setRequestsTimeout(long requestsTimeoutSeconds) {
            this.requestsTimeout = requestsTimeoutSeconds;
            return this;
        }

        public Builder setBaseCatalogTtl(long baseCatalogTtl) {
            this.baseCatalogTtl = baseCatalogTtl;
            return this;
        }

        /**
         * Creates a new configuration from the current values on each call, so one Builder can
         * produce several. It does not call isValid(), and an invalid configuration is returned
         * like any other.
         */
        public ChatbotConfiguration build() {
            return new ChatbotConfiguration(this.chatbotDirectoryUrl, this.chatbotInfoUrl, this.authUsername, this.authPassword, this.customDiscoveryEnabled, this.baseCatalogPath, this.baseCatalogTtl, this.defaultChatbotTtl, this.generalCacheTtl, this.language, this.chatbotVersion, this.clientVendor, this.clientVersion, this.homeOperator, this.requestsTimeout, this.preferencesFile);
        }
    }
}

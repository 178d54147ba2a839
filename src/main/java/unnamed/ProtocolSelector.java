package unnamed;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;

/**
 * This class is responsible for creating a protocol instance according to the client configuration.
 */
public final class ProtocolSelector implements ConfigurationCache.ConfigChangedListener {

    /**
     * The singleton instance.
     */
    private static volatile ProtocolSelector INSTANCE;
    /**
     * The current protocol instance.
     */
    private PlaceholderProvider protocol;

    /**
     * The listener is registered before the first protocol is built. Without a config provider
     * nothing is registered, and the protocol is never rebuilt.
     */
    private ProtocolSelector() {
        registerListener();
        protocol = createProtocol();
    }

    /**
     * Get the current protocol instance.
     *
     * @return The current protocol instance.
     */
    public static PlaceholderProvider getProtocol() {
        // Either retrieve the singleton, or create it using thread safe double check
        if (INSTANCE == null) {
            // The double check relies on INSTANCE being volatile, so other threads never see a
            // partly built selector.
            synchronized (ProtocolSelector.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProtocolSelector();
                }
            }
        }
        // The field is read on every call, so callers that fetch again get the replacement built
        // after a config change.
        return INSTANCE.protocol;
    }

    /**
     * Creates a protocol instance according to the client configuration.
     *
     * @return The created protocol instance.
     */
    private static PlaceholderProvider createProtocol() {
        // The post-call chat handler and IM capability settings chose between two older loaders
        // (the Glide-based ContactAvatarLoader and its base); both are left out, so the current
        // loader serves every configuration.
        return new AvatarImageLoader();
    }

    /**
     * Register the config listener to get config updates.
     */
    private void registerListener() {
        AccountConfigProvider accountConfigProvider = AccountManager.getInstance().getConfigProvider();
        if (accountConfigProvider != null) {
            accountConfigProvider.addConfigListener(this);
        }
    }

    /**
     * Retrieve the new protocol on configuration changes.
     *
     * @see ConfigurationCache.ConfigChangedListener#onConfigChanged
     */
    @Override
    public void onConfigChanged(Configuration configuration, boolean overridden, Account account) {
        // Rebuilt on every change; the arguments are ignored.
        protocol = createProtocol();
    }
}

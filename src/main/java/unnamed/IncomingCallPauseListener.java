package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigChangeNotifier;

/**
 * Listens for account, SIM slot and call events.
 */
public class IncomingCallPauseListener implements ConfigChangeNotifier.ConfigChangedListener,
        ITelephonyManager.SIMSlotChangedListener,
        CallListener,
        ConferenceCallListener,
        CallHandlerHolder.EventCallback,
        AccountListener {
    //<editor-fold desc="Private Methods">

    /**
     * Register the call listeners depending on account capabilities and the config listener.
     *
     * @param account the account to be registered
     */
    private void registerAccount(Account account) {
        // Which call listeners get added depends on the account's capabilities.
        registerCallListeners(account);
        registerConfigListener(account);
    }

    /**
     * Remove account listeners
     *
     * @param account the account to be cleared
     */
    private void unregisterAccount(Account account) {
        unregisterCallListeners(account);
        unregisterConfigListener(account);
    }


    /**
     * Register config listener
     *
     * @param account the account to register config listener
     */
    private void registerConfigListener(Account account) {
        AccountConfigProvider configProvider = account.getConfigManager();
        if (configProvider != null) {
            configProvider.addConfigListener(this);
        }
    }


    /**
     * Unregister the call, call handler and conference listeners.
     *
     * @param account the account
     */
    private void unregisterCallListeners(Account account) {
        // Removes this listener from all three managers, whatever the account's capabilities. The
        // account is not used, so unregistering one account also drops listeners that were added
        // for other accounts.
        CallsManager.getInstance()
                .removeListener(this);
        CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged(this);
        ConferenceManager.getInstance().removeConferenceListener(this);
    }

    /**
     * Unregister config listener
     *
     * @param account the account from which the config listener must be removed
     */
    private void unregisterConfigListener(Account account) {
        AccountConfigProvider configProvider = account.getConfigManager();
        if (configProvider != null) {
            configProvider.removeConfigListener(this);
        }
    }
    //</editor-fold>

    //<editor-fold desc="AccountListener Methods">
    @Override
    public void onAccountChanged(Account account) {
        // Null or not-yet-loaded accounts are ignored here.
        if (account == null || !account.isLoaded()) {
            return;
        }
        registerAccount(account);
    }

    /**
     * Register a new listener for the {@link AccountManager}.
     */
    public void registerListeners() {
        // Listens for later account loads first, then registers every account that is already
        // loaded. SIM slot changes are also watched.
        AccountManager.getInstance().addAccountListener(this);

        for (Account account : AccountManager.getInstance().getAccounts()) {
            if (account == null || !account.isLoaded()) {
                continue;
            }
            registerAccount(account);
        }

        PlatformService.getInstance().deviceController().getTelephonyManager()
                .addSIMSlotChangedListener(this);
    }

    //</editor-fold>

    //<editor-fold desc="SIMSlotChangedListener Methods">
    @Override
    public void onSIMSlotChanged(SIMSlotInfo simSlotInfo) {
        // Re-do call listeners
        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Unregister and register call listeners again
            unregisterCallListeners(account);
            // Runs for every account, loaded or not, unlike registerListeners. The old call
            // listeners are removed before the current capabilities are applied again.
            registerCallListeners(account);
        }
    }

    /**
     * Remove account status listener.
     */
    public void unregisterListeners() {
        // Mirrors registerListeners: only loaded accounts are unregistered.
        AccountManager.getInstance().removeAccountListener(this);

        for (Account account : AccountManager.getInstance().getAccounts()) {
            if (account == null || !account.isLoaded()) {
                continue;
            }
            unregisterAccount(account);
        }

        PlatformService.getInstance().deviceController().getTelephonyManager()
                .removeSIMSlotChangedListener(this);
    }
    //</editor-fold>

    //<editor-fold desc="CallListener Methods">
    @Override
    public void onCallAdded(Call call) {
        // A null call maps to STATE_UNKNOWN and is ignored.
        Call.State callstate = call != null ? call.getState() : Call.State.STATE_UNKNOWN;

        switch (callstate) {
            case STATE_RINGING:
                // Only a ringing call triggers a refresh; every other state is ignored.
                SingletonHolder.getInstance().pause();
                break;

            default:
                break;
        }
    }
    //</editor-fold>

    @Override
    public void onCallInfoChanged(ConferenceCallInfo conferenceCallInfo) {
        
    }

    //<editor-fold desc="ConferenceCallListener methods">
    @Override
    public void onCallStarted(ConferenceCallInfo conferenceCallInfo) {
        // Only the invited conference state triggers a refresh.
        switch (conferenceCallInfo.getState()) {
            case CC_STATE_INVITED:
                SingletonHolder.getInstance().pause();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCallEnded() {
        
    }
    //</editor-fold>

    @Override
    public void onCallRemoved(Call call) {
        
    }

    //<editor-fold desc="CallHandlerHolder Methods">
    @Override
    public void onEvent(CallInfo callDetails) {
        // Call handler events trigger a refresh only for a ringing state.
        switch (callDetails.getState()) {
            case STATE_RINGING:
                SingletonHolder.getInstance().pause();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCallCleared() {
        
    }

    //</editor-fold>

    @Override
    public void onParticipantChanged(@androidx.annotation.NonNull URI uri) {
        
    }

    /**
     * Each manager gets this listener only when the account has the matching capability enabled.
     */
    private void registerCallListeners(Account account) {
        // Add calls listeners
        if (account.getCapabilitiesHelper().isCallEnabled()) {
            CallsManager.getInstance().addListener(this);
        }

        // Add conferences listeners
        if (account.getCapabilitiesHelper().isConferenceEnabled()) {
            ConferenceManager.getInstance().addConferenceListener(this);
        }

        // Add call handler listeners
        if (account.getCapabilitiesHelper().isCallHandlerEnabled()) {
            CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);
        }
    }

    @Override
    public void onConfigChanged(Configuration configuration, boolean isFirstLaunch, Account account) {
        // Unregister and register call listeners again
        unregisterCallListeners(account);
        registerCallListeners(account);
    }
}

/*
 * A tab view for calls that keeps its unread badge and dialer icon current while the tab is
 * selected. onTabSelected registers account, network, unread-counter and per-account SIM or
 * session listeners, and onTabUnselected removes them. Events do not touch the view directly: they
 * post runnables onto the view's queue. When an account's SIM is not yet enabled, the tab waits
 * for a SIM event and then runs onTabSelected again to register the remaining listeners.
 */
package com.calmetra.wmc.calls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.TabListener;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.unread.UnreadCounterManager;

import unnamed.BaseSessionController;
import unnamed.AccountListener;
import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.Callback;
import unnamed.ConnectivityListener;
import unnamed.NetworkObserver;
import unnamed.NotificationCounter;
import unnamed.SessionRegistrationListener;
import unnamed.SimStateListener;
import unnamed.UiLog;

public class CallsTab extends RelativeLayout
        implements TabListener, ConfigurationCache.ConfigChangedListener, Callback, ConnectivityListener, SimStateListener, SessionRegistrationListener, AccountListener {

    /**
     * Set when some account's SIM was not enabled at registration time. It is cleared when the SIM
     * becomes enabled or when the tab is unselected.
     */
    private boolean waitingForSim = false;
    /**
     * Both ready flags are cached in onTabReselected from the login managers. onSimStateChanged
     * reads them to decide whether a setup is needed.
     */
    private boolean secondSimReady = false;
    private boolean firstSimReady = false;

    public CallsTab(Context context) {
        this(context, null);
    }

    public CallsTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallsTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onTabSelected() {
        // This can run again from onSimStateChanged. Listeners are registered only for accounts
        // that are already loaded, while onAccountChanged covers accounts that load later.
        AccountManager.getInstance().addAccountListener(this);

        for (Account account : AccountManager.getInstance().getAccounts()) {
            if (account != null && account.isLoaded()) {
                registerSimListeners(account);
            }
        }

        NetworkObserver.get().addCallListener(this);
        UnreadCounterManager.getInstance().addListener(this);
    }

    @Override
    public void onTabUnselected() {
        AccountManager.getInstance().removeAccountListener(this);
        // Clearing the flag stops a later SIM enable from re-registering listeners for a tab that
        // is no longer selected.
        waitingForSim = false;

        // Listeners are removed for every non-null account, loaded or not.
        for (Account account : AccountManager.getInstance().getAccounts()) {
            if (account != null) {
                unregisterSimListeners(account);
            }
        }

        UnreadCounterManager.getInstance().removeListener(this);
        NetworkObserver.get().removeCallListener(this);
    }

    @Override
    public void onTabReselected() {
        ImageView icon = (ImageView) findViewById(R.id.iv_tab_icon);

        firstSimReady = AccountLoginManager.getDefaultManager().isReady();
        secondSimReady = AccountLoginManager.getPrimaryManager().isReady();

        // The home dialer icon appears only when the default manager is not ready and the primary
        // one is. For example, default not ready and primary ready gives the home icon, while both
        // ready gives the regular dialer icon.
        if ((!firstSimReady && secondSimReady)) {
            icon.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.tabCallDialerHome));
        } else {
            icon.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.tabCallDialer));
        }
    }

    @Override
    public void setTabView() {
        // Takes half the weight (0.5) in a LinearLayout, then calls onTabReselected to set the
        // initial icon.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
        ((TextView) findViewById(R.id.tv_tab_name)).setText(R.string.tab_calls);
        onTabReselected();

    }

    @Override
    public void onConfigChanged(Configuration configuration, boolean overrideLocal, Account account) {
        postCounterUpdate();
    }

    @Override
    public void onAccountChanged(Account account) {
        if (account != null && account.isLoaded()) {
            registerSimListeners(account);
        }
    }

    @Override
    public void execute() {
        // Posts a counter update, the same as a configuration change does.
        postCounterUpdate();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, int connectionType) {
        // Connectivity changes and session state changes both post the same refresh runnable.
        postStateUpdate();
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState state,
                                      Session.SessionRegistrationError error, int apiError, int retryIntervals) {
        postStateUpdate();
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        if (account == null || !account.isLoaded()) {
            return;
        }

        // A type 0 account posts a setup when the first SIM was not ready at the last check and is
        // now enabled. A type 1 account is considered only on multi-SIM devices and uses the
        // second SIM flag.
        switch (account.getType()) {
            case 0:
                if (!firstSimReady && account.getSimManagerApi().getState() == SIMManagerDefinitions.State.ENABLED) {
                    postSetup();
                }
                break;
            case 1:
                if (!com.calmetra.wmc.utils.SimCardUtils.isMultiSim()) {
                    break;
                }

                if(!secondSimReady && account.getSimManagerApi().getState() == SIMManagerDefinitions.State.ENABLED) {
                    postSetup();
                }
                break;
        }

        // When a SIM becomes enabled while the tab was waiting, onTabSelected runs again. That
        // registers the config and session listeners that were skipped earlier.
        if (state == SIMManagerDefinitions.State.ENABLED) {
            if (!waitingForSim) {
                return;
            }

            waitingForSim = false;
            onTabSelected();
        }
    }

    final void updateCounter() {
        int count = NotificationCounter.getTotalCount();
        UiLog.debug("CallsTab", "updateCounter | totalCount=" + count);

        TextView counterView = (TextView) findViewById(R.id.tv_tab_notification);
        // A positive count is shown as text. Zero or a negative count hides the badge.
        if (count > 0) {
            counterView.setText(String.valueOf(count));
            counterView.setVisibility(View.VISIBLE);
        } else {
            counterView.setVisibility(View.GONE);
        }
    }

    private void postCounterUpdate() {
        // View.post defers the update to the UI thread, so listener callbacks can arrive on any
        // thread.
        post(new CallsTabUpdateRunnable(this));
    }

    private void postStateUpdate() {
        post(new CallsTabRefreshRunnable(this));
    }

    private void addConfigListener(Account account) {
        if (account == null) {
            return;
        }

        AccountConfigProvider configProvider = account.getConfigProvider();

        if (configProvider != null) {
            configProvider.addListener(this);
        }
    }

    private void removeConfigListener(Account account) {
        if (account == null) {
            return;
        }

        AccountConfigProvider configProvider = account.getConfigProvider();

        if (configProvider != null) {
            configProvider.removeListener(this);
        }
    }

    private void postSetup() {
        post(new CallsTabSetupRunnable(this));
    }

    private void registerSimListeners(Account account) {
        // Nothing is registered when no controller exists for the account type. With the SIM not
        // enabled, only the SIM action listener is added and the tab starts waiting. With the SIM
        // enabled, the config and session state listeners are added instead.
        BaseSessionController manager = AccountLoginManager.findByAccountType(account.getType());

        if (manager == null) {
            return;
        }

        if (manager.getSimState() != SIMManagerDefinitions.State.ENABLED) {
            waitingForSim = true;
            manager.addActionListener((SimStateListener) this);
        } else {
            addConfigListener(account);
            manager.addStateListener((SessionRegistrationListener) this);
        }
    }

    private void unregisterSimListeners(Account account) {
        BaseSessionController manager = AccountLoginManager.findByAccountType(account.getType());

        if (manager != null) {
            // Both listener kinds and the config listener are removed, whichever of them was
            // actually added.
            manager.removeStatusListener((SimStateListener) this);
            manager.removeSessionListener((SessionRegistrationListener) this);
        }

        removeConfigListener(account);
    }
}

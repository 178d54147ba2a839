/*
 * Runs the home screen: a ViewPager whose pages come from the module list, linked both ways to a
 * CustomTabLayout. onCreate builds the tabs, launches the wizard or What's New screen, restores
 * saved state, routes the launch intent and selects a startup tab. onResume rebuilds the tabs when
 * the Recent or Chatbots tab should appear or disappear, and subscribes to tab, config, chatbot
 * and SIM session events; onPause undoes each subscription and stores the current tab. Incoming
 * intents pass a timestamp filter and are then sent to a tab, often through that tab fragment's
 * handleAction. Page changes post delayed toolbar callbacks, which are tracked in
 * pendingTabCallbacks so onPause can cancel any that have not run.
 */
package com.calmetra.wmc.application.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.Session;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsNotifier;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatListFragment;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.TabFragmentFactory;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationNotifier;
import com.calmetra.wmc.contacts.FcdDialogHelper;
import com.calmetra.wmc.modules.ModuleInfo;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.notifications.WmcNotificationManager;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.threads.BackgroundTask;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.DensityUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PowerUtils;
import com.calmetra.wmc.utils.ProvisioningSettings;
import com.calmetra.wmc.utils.SimInfoFormatter;
import com.calmetra.wmc.utils.ViewUtils;
import com.calmetra.wmc.utils.WhatsNewLauncher;
import com.calmetra.wmc.whatsnew.WhatsNewManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.UiLog;
import unnamed.DefaultAppUtils;
import unnamed.DialogClickListener;
import unnamed.DialogManager;
import unnamed.DialogOptions;
import unnamed.HomeStartupTracker;
import unnamed.SessionStateListener;
import unnamed.SimPreferences;
import unnamed.SimSettings;
import unnamed.SimUtils;
import unnamed.TabChangeHandler;
import unnamed.TelephonyUtils;
import unnamed.WizardFlow;

/**
 * Class responsible to show the home tabs of the application.
 */
public class TabNavActivity extends BaseActivity implements SessionStateListener, ChatbotsNotifier.ChatbotsListener,
        CustomTabLayout.OnTabChangedListener, ConfigurationNotifier.ConfigurationListener
{
    /**
     * Delay in milliseconds before the settle and selection callbacks posted on the toolbar run
     * after a page change. Both onPageScrolled and onPageSelected use it.
     */
    private static final int TAB_SWITCH_DELAY_MS = 300;

    // Keys for the saved instance state
    private static final String CURRENT_CONTENT_TAB_KEY = "current_content_tab";
    /**
     * Keys under which onSaveInstanceState stores the fields and onCreate reads them back; the
     * pair of names must stay the same in both places.
     */
    private static final String TABS_HIDDEN_KEY = "is_tabs_hidden";
    private static final String PREVIOUS_SELECTED_TAB_KEY = "previous_selected_tab";
    /**
     * Set to true just before the wizard activity starts, and reset by onPause. While it is true,
     * showWizards returns early, so the resume task or config events cannot start a second wizard.
     */
    private boolean creatingWizard;

    private String currentContentTab;
    private boolean tabsHidden;
    /**
     * Pager position last handled by onPageSelected, or -1 when nothing is selected. refreshTabs
     * sets it to -1 when the tab set changes, and that makes selectStartupTab run after the
     * rebuild.
     */
    private int previousSelectedTab;

    private ViewPager viewPager;
    private CustomTabLayout customTabLayout;
    /**
     * Runnables posted on the toolbar that have not run yet. Each one removes itself when it runs,
     * and onPause removes the rest from the toolbar so none runs on a paused screen.
     */
    private List<Runnable> pendingTabCallbacks = new ArrayList<>();

    /**
     * The three pager and tab listeners are kept as fields so that setupTabs can unregister the
     * old ones before a rebuild, and onDestroy can unregister the current ones.
     */
    private TabLayout.ViewPagerOnTabSelectedListener tabLayoutPageListener;
    private TabLayout.TabLayoutOnPageChangeListener tabLayoutScrollListener;
    private ViewPager.OnPageChangeListener viewPagerChangeListener;

    private WizardFlow wizardFlow;

    /**
     * Highest intent timestamp extra handled so far; it only grows. Example: it starts at 0, an
     * intent stamped 1500 is handled and raises it to 1500, and the same intent delivered again is
     * ignored because 1500 is not greater than 1500.
     */
    private long lastIntentTimestamp = 0;
    /**
     * Taken from every intent that reaches shouldHandleIntent, including rejected ones.
     * getExternalShareState reports it as 1 or 0.
     */
    private boolean externalShareIntent = false;

    public TabNavActivity() {
        // logTag belongs to BaseActivity; every UiLog call in this class passes it.
        logTag = TabNavActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mask covers both flags but the value holds only TURN_SCREEN_ON, so this sets
        // TURN_SCREEN_ON and clears SHOW_WHEN_LOCKED.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.tab_container);

        // Must come first, because setupTabs assigns viewPager and customTabLayout, and
        // handleNewIntent and selectStartupTab below read them.
        initTabs();

        wizardFlow = new WizardFlow();

        // Show wizards if needed
        showWizards();

        // The timestamp is restored before shouldHandleIntent runs, so an intent redelivered after
        // recreation is compared against the value saved before.
        if (savedInstanceState != null) {
            lastIntentTimestamp = savedInstanceState.getLong("com.galsavik.join.intent.extra.INTENT_TIMESTAMP");
            currentContentTab = savedInstanceState.getString(CURRENT_CONTENT_TAB_KEY);
            tabsHidden = savedInstanceState.getBoolean(TABS_HIDDEN_KEY, false);
            previousSelectedTab = savedInstanceState.getInt(PREVIOUS_SELECTED_TAB_KEY, -1);
        }

        Intent intent = getIntent();
        if (shouldHandleIntent(intent))
            handleNewIntent(intent);

        // Select the startup tab
        selectStartupTab();

        // One-time migration guarded by a persisted flag: the auto-save media setting is copied
        // into FileTransferUtils, then the flag is set so later launches skip this step.
        if (!ProvisioningSettings.getInstance().isSettingsMigrated()) {
            // Migrate the auto save media setting once
            FileTransferUtils.setAutoSaveMedia(SettingsManager.getInstance().getBooleanSetting
                    ("setting_auto_save_media"));
            ProvisioningSettings.getInstance().setSettingsMigrated();
        }

        HomeStartupTracker.start();
        HomeStartupTracker.checkpoint();
    }

    /**
     * Chooses between the wizard and What's New. It does nothing when there is no active account,
     * when the activity is finishing, or when a wizard was already started during this resume.
     * onCreate, onConfigurationUpdated and ResumeWizardTask all call it.
     */
    private void showWizards() {
        Account config = AccountManager.getInstance().getActiveAccount();

        if (config == null || isFinishing())
            return;

        UiLog.debug(logTag, "showWizards | mCreatingWizard=" + creatingWizard);
        if (creatingWizard)
            return;

        // Launch wizard if needed
        if (!launchWizardIfNeeded(config))
            showWhatsNew(config);
    }

    /**
     * Launches the wizard only if hasn't been completed.
     *
     * @return If the wizard has been launched or not.
     */
    private boolean launchWizardIfNeeded(Account config) {
        // Holds the stored flag telling whether the wizard was already shown for this account.
        boolean showWizardsExtra = config.getPreferences().hasWizardBeenShown();

        boolean provisioningCompleted = config.getProvisioningState().isProvisioningCompleted();
        UiLog.debug(logTag, "showWizards | hasWizardBeenShown=" + showWizardsExtra + " | " +
                "isProvisioningCompleted=" + provisioningCompleted);

        // All three must hold: the wizard feature is enabled, the wizard was not shown yet, and
        // provisioning is done. creatingWizard is set before startActivity so a repeated call in
        // the same resume returns early.
        if (config.getFeatures().isWizardEnabled() && !showWizardsExtra && provisioningCompleted) {
            creatingWizard = true;

            startActivity(IntentFactory.Wizard.getWizardIntent(this));
            return true;
        }

        return false;
    }

    /**
     * Launches the What's new screen when the app version changed, otherwise stores the current
     * app version.
     */
    private void showWhatsNew(Account config) {
        // Compares the running version code with the one stored for the account and with the
        // target version of the What's New content.
        int currentAppVersion = DensityUtils.getAppVersionCode();
        int lastAppVersion = config.getPreferences().getLastAppVersion();
        int whatsNewTargetVersion = WhatsNewManager.getTargetVersion();

        UiLog.debug(logTag, "showWhatsNew | lastAppVersion=" + lastAppVersion + " | " +
                "currentAppVersion=" + currentAppVersion + " | whatsNewTargetVersion=" +
                whatsNewTargetVersion);

        // Example: last 40, current 42, target 42 launches What's New and leaves the stored
        // version unchanged here. With target 38, which is not above 40, the code just stores 42.
        // With an unchanged version or the feature off, it also just stores the current version.
        if (lastAppVersion != currentAppVersion && config.getFeatures().isWhatsNewEnabled() && WhatsNewManager
                .isAvailable()) {
            if (whatsNewTargetVersion > lastAppVersion) {
                WhatsNewLauncher.launch(this);
            } else {
                config.getPreferences().setLastAppVersion(currentAppVersion);
            }
        } else {
            config.getPreferences().setLastAppVersion(currentAppVersion);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs first so the tab set follows any change made while paused, such as the default-app
        // state or RCS chat support.
        refreshTabs();
        SimSettings simPreferences = SimPreferences.getPrimarySim();
        // SIM session events are watched only while the SIM is not ready. onSessionStateChanged
        // stops listening once it has refreshed the tabs on multi-SIM.
        if (!SimUtils.isSimReady()) {
            simPreferences.addSessionListener(this);
        }

        // Tab change listening and badge updates run only while resumed; onPause reverses both.
        customTabLayout.addOnTabChangedListener(this);
        customTabLayout.startUpdates();
        customTabLayout.refreshBadges();
        UiLog.debug(logTag, "onResume | Subscribe config events.");
        subscribeConfigEvents();

        ChatbotsManager.getInstance().subscribe(this);

        //Give some time for the activity to resume
        new Handler(Looper.getMainLooper()).postDelayed(new ResumeWizardTask(this), 2000);
    }

    /**
     * The config manager can be null, and then no config events are received until a later resume
     * finds one.
     */
    private void subscribeConfigEvents() {
        AccountConfigProvider configManager =
            AccountManager.getInstance().getConfigManager();
        if (configManager != null) {
            configManager.addListener(this);
        }
    }

    @Override
    protected void onPause() {
        // Cancels toolbar callbacks still pending from page changes, so onPageSettled or
        // onPageSelected cannot reach a tab page after pause.
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            for (Runnable tabCallback : pendingTabCallbacks) {
                toolbar.removeCallbacks(tabCallback);
            }
            pendingTabCallbacks.clear();
        }

        customTabLayout.removeOnTabChangedListener(this);
        customTabLayout.stopUpdates();

        // Stores the current tab synchronously on pause. onPageSelected also stores it, but on a
        // background task.
        ProvisioningSettings.getInstance().setLastTab(this, customTabLayout.getCurrentTabTag());

        UiLog.debug(logTag, "onPause | Unsubscribe config events.");
        unsubscribeConfigEvents();
        ChatbotsManager.getInstance().unsubscribe(this);

        // Cleared so that showWizards can run again on the next resume or config update.
        creatingWizard = false;

        HomeStartupTracker.stop();

        // Removed even when onResume did not add it, because the SIM may have become ready in the
        // meantime.
        SimPreferences.getPrimarySim().removeSessionListener(this);

        super.onPause();
    }

    private void unsubscribeConfigEvents() {
        AccountConfigProvider configManager =
                AccountManager.getInstance().getConfigManager();
        if (configManager != null) {
            configManager.removeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listeners that setupTabs attached to the pager and the tab layout.
        super.onDestroy();

        if (wizardFlow != null)
            wizardFlow = null;


        viewPager.removeOnPageChangeListener(tabLayoutScrollListener);
        viewPager.removeOnPageChangeListener(viewPagerChangeListener);
        customTabLayout.removeOnTabSelectedListener(tabLayoutPageListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the intent timestamp and tab state that onCreate reads back.
        outState.putLong("com.galsavik.join.intent.extra.INTENT_TIMESTAMP",
                lastIntentTimestamp);
        outState.putString(CURRENT_CONTENT_TAB_KEY, currentContentTab);
        outState.putBoolean(TABS_HIDDEN_KEY, tabsHidden);
        outState.putInt(PREVIOUS_SELECTED_TAB_KEY, previousSelectedTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true for the five notification actions whatever their timestamp, so the same
     * notification can be clicked again. Any other intent is accepted only when its timestamp
     * extra is strictly greater than the last one handled. A null intent returns false.
     */
    private boolean shouldHandleIntent(Intent intent) {
        if (intent != null) {
            externalShareIntent = intent.getBooleanExtra("com.galsavik.joinintent.action.EXTRA_EXTERNAL_SHARE", false);

            // In case it's a notification intent - always handle it (in order to allow the user click any number of times in the same notification
            if ("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG".equals(intent.getAction()) || "com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGES_DIALOG".equals(intent.getAction()) || "com.galsavik.join.intent.action.ACTION_OPEN_FCD_DIALOG".equals(intent.getAction()) || "com.galsavik.join.intent.action.ACTION_GO_CONTACTS_TAB".equals(intent.getAction()) || "com.galsavik.join.intent.action.ACTION_GO_CALLS_TAB".equals(intent.getAction()))
                return true;

            // A missing extra reads as 0, which is never above lastIntentTimestamp since that
            // field starts at 0 and only grows. Intents with no timestamp outside the five actions
            // are therefore ignored.
            if (intent.getLongExtra("com.galsavik.join.intent.extra.INTENT_TIMESTAMP", 0) > lastIntentTimestamp) {
                lastIntentTimestamp = intent.getLongExtra("com.galsavik.join.intent.extra.INTENT_TIMESTAMP", 0);
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the intent that was just accepted.
        if (shouldHandleIntent(intent)) {
            setIntent(intent);
            handleNewIntent(intent);
        }
    }

    /**
     * Method responsible to handle the intent passed on activity creation to redirect to activity tab.
     */
    private void handleNewIntent(Intent intent) {
        // Sends the intent's action to a tab. Chat-related actions switch to Recent and pass the
        // extras to its ChatListFragment. Navigation actions only switch tabs. Flash-message and
        // FCD actions show dialogs and cancel their notifications.
        UiLog.info(logTag, "handleNewIntent | intent=" + SimInfoFormatter.format(intent));

        String action = intent.getAction();
        // True only when the Recent tab exists, that is when initTabs or refreshTabs did not hide
        // it.
        boolean recentChatListAvailable = customTabLayout.getTabPosition("Recent") >=
                0;

        if (("com.galsavik.join.intent.action.START_GROUP_CHAT".equals(action) ||
                "com.galsavik.join.intent.action.START_SMS_BROADCAST".equals(action)) && recentChatListAvailable) {

            customTabLayout.setCurrentTab("Recent");
            getRecentChatFragment()
                    .handleAction(action, intent.getExtras());

        } else if ("com.galsavik.join.intent.action.SHOW_CONTACT_PROFILE".equals(action)) {
            customTabLayout.setCurrentTab("Contacts");
            // The fragment is found by the Contacts tab position; this works because
            // createTabAdapter adds tabs and fragments in the same order.
            getFragmentAt(customTabLayout.getTabPosition("Contacts"))
                    .handleAction(action, intent.getExtras());

        } else if (("com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI".equals(action)
                || "com.galsavik.join.intent.action.START_FT_FILE_PICKER".equals(action)

                || "com.galsavik.join.intent.action.ACTION_START_STICKER_FT".equals(action)

                 || "com.galsavik.join.intent.action.ACTION_START_DROPBOX_FT".equals(action)

                || "com.galsavik.join.intent.extra.ACTION_START_GOOGLE_IMAGES_FT".equals(action)
                ) && recentChatListAvailable) {

            customTabLayout.setCurrentTab("Recent");
            getRecentChatFragment()
                    .handleAction(action, intent.getExtras());

        } else if ("com.galsavik.join.intent.action.VCARD_SHARE".equals(action)) {
            customTabLayout.setCurrentTab("Recent");
            getRecentChatFragment()
                    .handleAction(action, intent.getExtras());
        } else if ("com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH".equals(action)
                || "com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER".equals(action)) {

            customTabLayout.setCurrentTab("Recent");
            getRecentChatFragment()
                    .handleAction(action, intent.getExtras());

        } else if ("com.galsavik.join.intent.action.GO_APP_HOME".equals(action)) {
            // Returns to the tab chosen by getDefaultTabTag, not to the last saved tab.
            customTabLayout.setCurrentTab(getDefaultTabTag());
        } else if ("com.galsavik.join.intent.action.ACTION_OPEN_CALL_LOG".equals(action)) {
            customTabLayout.setCurrentTab("Calls");
        } else if ("com.galsavik.join.intent.action.ACTION_GO_CONTACTS_TAB".equals(action)) {
            customTabLayout.setCurrentTab("Contacts");
        } else if (("com.galsavik.join.intent.action.START_CHAT".equals(action)
                || "com.galsavik.join.intent.action.OPEN_GROUP_CHAT".equals(action)
                || "com.galsavik.join.intent.action.OPEN_SMS_BROADCAST".equals(action)) && recentChatListAvailable) {
            // Switch to chats tab
            customTabLayout.setCurrentTab("Recent");
            getRecentChatFragment()
                    .handleAction(action, intent.getExtras());
        } else if ("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG".equals(action)) {

            // Shows one flash message from its id and text extras, then cancels the notification
            // that uses the same message id.
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                int messageId = bundle.getInt("com.galsavik.join.intent.extra.CHAT_MESSAGE_ID");
                String messageText = bundle.getString("com.galsavik.join.intent.extra.CHAT_MESSAGE");

                ChatManager.getInstance().showForegroundMessage(messageId, messageText);
                WmcNotificationManager.getInstance().cancel(8, messageId);
            }
        } else if ("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGES_DIALOG".equals(action)) {

            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                int[] messageIds = bundle.getIntArray("com.galsavik.join.intent.extra.CHAT_MESSAGE_ID");
                String[] messageList = bundle.getStringArray("com.galsavik.join.intent.extra.CHAT_MESSAGE");

                // The id and text arrays are read as parallel: index i pairs messageIds[i] with
                // messageList[i].
                for (int i = 0; i < messageIds.length; i++) {
                    ChatManager.getInstance().showForegroundMessage(messageIds[i], messageList[i]);
                    WmcNotificationManager.getInstance().cancel(8, messageIds[i]);
                }
            }
        } else if ("com.galsavik.join.intent.action.ACTION_GO_RECENT_TAB".equals(action) &&
                recentChatListAvailable) {

            customTabLayout.setCurrentTab("Recent");

        } else if ("com.galsavik.join.intent.action.ACTION_GO_CALLS_TAB".equals(action)) {

            customTabLayout.setCurrentTab("Calls");

        } else if ("com.galsavik.join.intent.action.ACTION_OPEN_FCD_DIALOG".equals(action)) {

            // Switches to Contacts first, so the FCD dialog opens over that tab. The notification
            // id to cancel is taken from the hash of a fixed string.
            customTabLayout.setCurrentTab("Contacts");

            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                ArrayList fcds = bundle.getParcelableArrayList("com.galsavik.join.intent.extra.CONTACTS");

                UiLog.debug(logTag, "handleNewIntent | ACTION_OPEN_FCD_DIALOG | contacts=" +
                        fcds);
                FcdDialogHelper.showFcdDialog(this, fcds);
                WmcNotificationManager.getInstance().cancel(12, "notification_fcd_id".hashCode());
            }
        }

        // Clears the action so that, if this intent object is handled again, no branch matches it.
        intent.setAction(null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The visible fragment of the current tab gets the key first. If it consumes the key, the
        // checks below are skipped.
        BaseFragment fragment = getFragmentAt(customTabLayout.getCurrentTabPosition());

        if (fragment != null && fragment.isVisible()) {
            if (fragment.handleKeyUp(keyCode))
                return true;
        }

        // Back is handled in this order: collapse the search view, end action mode, close the FAB
        // menu. Each step stops at the first that applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
            if (toolbar == null)
                return super.onKeyUp(keyCode, event);

            if (toolbar.isSearchViewExpanded()) {
                toolbar.collapseSearchView();
                return true;
            }

            if (toolbar.isActionModeActive()) {
                toolbar.finishActionMode();
                return true;
            }

            CustomFabContainer fabContainer = (CustomFabContainer) findViewById(R.id.fab_container);
            if (fabContainer != null && fabContainer.isMenuOpen()) {
                fabContainer.closeMenu();
                return true;
            }

            // With an empty fragment back stack, the task moves to the background instead of
            // finishing, so the home screen stays alive.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                moveTaskToBack(true);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Setup the tabs and viewpager.
     */
    private void setupTabs(List<String> hiddenTabsList) {
        // Tears down the old tabs, fragments and adapter, then rebuilds them from the hidden-tab
        // list. It can run more than once: from initTabs and from refreshTabs.
        viewPager = (ViewPager) findViewById(R.id.tabcontent);
        customTabLayout = (CustomTabLayout) findViewById(R.id.tablayout);
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);

        // Remove tabs and contents
        customTabLayout.clearTabs();
        if (viewPager.getAdapter() != null)
            ((HomeTabAdapter) viewPager.getAdapter()).clearFragments();
        viewPager.setAdapter(null);

        // Ends any toolbar action mode from the old tab set before its pages are replaced.
        if (toolbar.isActionModeActive())
            toolbar.finishActionMode();

        // Set up the view pager with the tabs' content
        final HomeTabAdapter mTabPagerAdapter = createTabAdapter(hiddenTabsList);
        viewPager.setAdapter(mTabPagerAdapter);
        // The offscreen limit equals the page count, so the ViewPager keeps every page alive. For
        // example, four tabs give a limit of 4.
        viewPager.setOffscreenPageLimit(mTabPagerAdapter.getCount());

        // Unlink the tab selected listener
        if (tabLayoutPageListener != null)
            customTabLayout.removeOnTabSelectedListener(tabLayoutPageListener);

        // Tapping a tab moves the pager. The old listener is removed first so that a rebuild does
        // not leave a duplicate that still points at the discarded tab set.
        tabLayoutPageListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        customTabLayout.addOnTabSelectedListener(tabLayoutPageListener);

        // Unlink the tab scroll listener
        if (tabLayoutScrollListener != null)
            viewPager.removeOnPageChangeListener(tabLayoutScrollListener);

        // Swiping the pager moves the tab indicator, which is the reverse link of the listener
        // above.
        tabLayoutScrollListener = new TabLayout.TabLayoutOnPageChangeListener(customTabLayout);
        viewPager.addOnPageChangeListener(tabLayoutScrollListener);

        if (viewPagerChangeListener != null)
            viewPager.removeOnPageChangeListener(viewPagerChangeListener);
        viewPagerChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                // A nonzero pixel offset means the pager is still moving. Only a settled position
                // leads to onPageSettled being posted for the current page.
                if (positionOffsetPx != 0)
                    return;

                final BaseFragment fragment = getFragmentAt(viewPager.getCurrentItem());
                if (fragment == null || !fragment.isAdded() || !(fragment instanceof TabPage))
                    return;

                final Runnable tabCallback = new Runnable() {

                    @Override
                    public void run() {
                        ((TabPage) fragment).onPageSettled();
                        // Removes itself from the pending list once run, so onPause only cancels
                        // callbacks that have not run yet.
                        pendingTabCallbacks.remove(this);
                    }
                };
                ((CustomToolbar) findViewById(R.id.toolbar)).postDelayed(tabCallback, TAB_SWITCH_DELAY_MS);
                pendingTabCallbacks.add(tabCallback);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                final BaseFragment fragment = getFragmentAt(position);
                Runnable callBack = null;

                // Page callbacks apply only to added fragments that are TabPage. For any other
                // page, callBack stays null.
                if (fragment != null && fragment.isAdded() && fragment instanceof TabPage) {

                    // Reselecting the same position skips the delayed work. A new position posts a
                    // task that ends action mode, collapses search and calls onPageSelected on the
                    // new page.
                    if (previousSelectedTab != position) {
                        final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
                        final Runnable tabCallback = new Runnable() {

                            @Override
                            public void run() {
                                toolbar.finishActionMode();
                                toolbar.collapseSearchView();
                                ((TabPage) fragment).onPageSelected();
                                pendingTabCallbacks.remove(this);
                            }
                        };
                        toolbar.postDelayed(tabCallback, TAB_SWITCH_DELAY_MS);
                        pendingTabCallbacks.add(tabCallback);
                    }

                    // Handed to the previous page's onPageDeselected below. It calls onPageShown
                    // on the new page and then shows the FAB.
                    callBack = new Runnable() {

                        @Override
                        public void run() {
                            ((TabPage) fragment).onPageShown();
                            showFab();
                        }
                    };
                }

                // Position of the tab that was selected until now
                int previousPosition;
                // The tab layout still holds the old tab at this point. Its position is clamped to
                // the last adapter index: for example, tab position 4 with 3 pages gives 2.
                if (customTabLayout
                        .getCurrentTabPosition() > viewPager.getAdapter().getCount() - 1) {
                    previousPosition = viewPager.getAdapter().getCount() - 1;
                } else {
                    previousPosition = customTabLayout.getCurrentTabPosition();
                }

                BaseFragment prevFragment = getFragmentAt(previousPosition);
                if (prevFragment != null && prevFragment.isAdded() && prevFragment instanceof TabPage)
                    ((TabPage) prevFragment).onPageDeselected(callBack);

                // Runs after the previous-position lookup above, which needs the tab layout's old
                // selection.
                customTabLayout.setCurrentTab(position);
                previousSelectedTab = position;

                // Remember the last tab that have selected
                saveCurrentTab(customTabLayout.getCurrentTabTag());
            }
        };

        // Set the tab selected listener
        viewPager.addOnPageChangeListener(viewPagerChangeListener);
    }

    @Override
    public int getExternalShareState() {
        // Reports 1 when the last intent checked by shouldHandleIntent carried the external share
        // extra, otherwise 0.
        return externalShareIntent ? 1 : 0;
    }

    private void saveCurrentTab(final String tag) {
        // Writes the last selected tab on a background task, so swiping pages does not block the
        // UI thread on storage.
        new BackgroundTask() {
            @Override
            public void run() {
                ProvisioningSettings.getInstance().setLastTab(TabNavActivity.this, tag);
            }
        }.execute();
    }

    /**
     * Creates an Adapter that holds all the discoverable modules.
     */
    protected HomeTabAdapter createTabAdapter(List<String> hiddenTabsList) {
        // Only modules with a positive tab resource id that are not hidden get a tab and a
        // fragment. Both are added in module order, so tab index equals adapter index, and
        // getFragmentAt depends on that.
        HomeTabAdapter adapter = new HomeTabAdapter(getSupportFragmentManager());
        List<ModuleInfo> modules = ModuleManager.getInstance().getModules();

        for (ModuleInfo moduleInfo : modules) {
            if (moduleInfo.getTabResId() > 0 && !hiddenTabsList.contains(moduleInfo.getTag())) {
                customTabLayout.addTab(moduleInfo.getTabResId(), moduleInfo.getTag());
                adapter.addFragment(TabFragmentFactory.getFragment(getSupportFragmentManager(), moduleInfo.getTag()));
            }
        }

        return adapter;
    }

    /**
     * Init the Tabs configuration.
     */
    private void initTabs() {
        // Recent is hidden unless the primary SIM is multi-SIM or this app is the default app.
        // Chatbots is hidden without RCS chat support. refreshTabs applies the same rules again on
        // resume.
        List<String> hiddenTabsList = new ArrayList<>();

        // Hide the Recent tab
        if (!SimPreferences.getPrimarySim().isMsim() && !DefaultAppUtils.isDefaultApp(this))
            hiddenTabsList.add("Recent");

        // Hide the Chatbots tab
        if (!AccountManager.getInstance().getServiceConfig().isRcsChatSupported())
            hiddenTabsList.add("Chatbots");

        setupTabs(hiddenTabsList);
    }

    /**
     * Refresh tabs and hide all tabs programmatically based on Configuration attributes.
     */
    private void refreshTabs() {
        // Rebuilds the tabs only when the wanted visibility differs from the current one. Example:
        // Recent is present, but the SIM is no longer multi-SIM and the app is not the default, so
        // Recent goes on the hidden list, the tabs are rebuilt and the startup tab is chosen
        // again.
        boolean transitionInformation = false;
        List<String> hiddenTabsList = new ArrayList<>();

        // Check if the Chats tab exists
        boolean isTabToHide = customTabLayout.getTabPosition("Recent") >= 0;

        // Check if the ChatbotList tab exists
        boolean isChatbotsToHide = customTabLayout.getTabPosition("Chatbots") >= 0;

        boolean isMsim = SimPreferences.getPrimarySim().isMsim();
        boolean isDialerDefault = DefaultAppUtils.isDefaultApp(this);
        boolean isRcsChatSupported = AccountManager.getInstance().getServiceConfig().isRcsChatSupported();
        if (isMsim || isDialerDefault) {
            if (!isTabToHide) {
                transitionInformation = true;
                previousSelectedTab = -1;
            }
        } else {
            // The hidden list always holds every tab that should be hidden, so a rebuild caused by
            // one tab still keeps the other tab's rule.
            hiddenTabsList.add("Recent");
            if (isTabToHide) {
                transitionInformation = true;
                previousSelectedTab = -1;
            }
        }

        if (isRcsChatSupported) {
            if (!isChatbotsToHide) {
                transitionInformation = true;
                previousSelectedTab = -1;
            }
        } else {
            hiddenTabsList.add("Chatbots");
            if (isChatbotsToHide) {
                transitionInformation = true;
                previousSelectedTab = -1;
            }
        }

        // Refresh the tab layout and view pager
        if (transitionInformation) {
            // previousSelectedTab is -1 after any transition above, so a rebuild is always
            // followed by selecting the startup tab.
            setupTabs(hiddenTabsList);
            if (previousSelectedTab == -1)
                selectStartupTab();
        }
    }

    /**
     * Select the initial tab based on settings.
     */
    private void selectStartupTab() {
        // Restores the last stored tab. An empty value, or Calls while calling is unavailable or
        // disabled, falls back to getDefaultTabTag.
        String startupTabString = ProvisioningSettings.getInstance().getLastTab(this);

        if (TextUtils.isEmpty(startupTabString)) {
            startupTabString = getDefaultTabTag();
            customTabLayout.setCurrentTab(startupTabString);
            return;
        }

        // The Calls tab can't be restored when calls are not available
        if ("Calls".equals(startupTabString) &&
            (TelephonyUtils.isCallingUnavailable() ||
             WmcApplication.getInstance().isCallsDisabled())) {
            startupTabString = getDefaultTabTag();
            customTabLayout.setCurrentTab(startupTabString);
            return;
        }

        customTabLayout.setCurrentTab(startupTabString);
    }

    /**
     * Method responsible to show the available FAB alone.
     */
    public void showFab() {
        // Does nothing when the layout has no FAB container.
        CustomFabContainer fab = (CustomFabContainer) findViewById(R.id.fab_container);

        if (fab == null)
            return;

        fab.show();
    }

    /**
     * Gets the default tab.
     *
     * @return The default tab.
     */
    private String getDefaultTabTag() {
        // Goes through modules in order. Calls is skipped when calling is unavailable or disabled.
        // Recent is returned when it is marked default or calls are off. Otherwise the first
        // default module wins. Example: Calls (default), Recent, Contacts with calls disabled
        // returns Recent.
        List<ModuleInfo> modules = ModuleManager.getInstance().getModules();
        String defaultTabTag;
        for (ModuleInfo moduleInfo : modules) {
            if ("Calls".equals(moduleInfo.getTag()) && (TelephonyUtils.isCallingUnavailable() ||
                    WmcApplication.getInstance().isCallsDisabled())) {
                // the Calls module is not taken into consideration when calls are not available
            } else if ("Recent".equals(moduleInfo.getTag()) &&
                    (moduleInfo.isDefault() || TelephonyUtils.isCallingUnavailable() || WmcApplication.getInstance().isCallsDisabled())) {
                return moduleInfo.getTag();
            } else if (moduleInfo.isDefault()) {
                //else go with we have chosen as the default one
                defaultTabTag = moduleInfo.getTag();
                UiLog.debug(logTag, "getDefaultTabTag | Default tab=" + defaultTabTag);
                return defaultTabTag;
            }
        }

        //if all else fails, go with the first one
        defaultTabTag = modules.get(0).getTag();
        UiLog.debug(logTag, "getDefaultTabTag | Default tab=" + defaultTabTag);
        return defaultTabTag;
    }

    /**
     * Returns fragment at index position
     * <p>
     * In order to get a fragment, we make a call to pager adapter getting the view, and then cast
     * it to <code>{@link BaseFragment}</code>.
     *
     * @return <code>{@link BaseFragment}</code> instance if exists in the pager
     * adapter, otherwise <code>null</code>
     */
    private BaseFragment getFragmentAt(int position) {
        // Reads the fragment straight from the current adapter, so positions must refer to the tab
        // set built by the last setupTabs.
        HomeTabAdapter adapter = (HomeTabAdapter) viewPager.getAdapter();
        final Fragment fragment = adapter.getItem(position);
        if (fragment != null) {
            return (BaseFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Returns <code>true</code> if a specific tab is selected
     *
     * @param position tag of the tab in layout
     * @return <code>true</code> if a specific tab is selected, otherwise <code>false</code>
     */
    public boolean isTabSelected(String position) {
        // A tag with no tab has a negative position, and that never equals the pager's current
        // item.
        return viewPager.getCurrentItem() == customTabLayout
                .getTabPosition(position);
    }

    /**
     * Gets the Chats tab fragment, if exists.
     *
     * @return Instance of {@link com.calmetra.wmc.chats.ui.ChatListFragment}
     */
    public ChatListFragment getRecentChatFragment() {
        // Looks up the fragment at the Recent tab position and casts it to ChatListFragment.
        return (ChatListFragment) getFragmentAt(customTabLayout
                .getTabPosition("Recent"));
    }

    /**
     * Shows the battery optimization dialog only if all of these hold: config is available from
     * the primary or secondary manager, the dialog was not shown before, the API level is at least
     * 23, resume or customer provisioning is active, and the app is not already exempt. Both
     * buttons mark the dialog as shown.
     */
    private void showBatteryOptimizationDialog() {
        AccountConfigProvider config = AccountManager.getInstance().getConfigManager();
        AccountConfigProvider otherConfig = AccountManager.getInstance().getSecondaryConfigManager();
        boolean configAvailable = (config != null && config.isAvailable())
                || (otherConfig != null && otherConfig.isAvailable());
        if (!configAvailable) {
            UiLog.debug(logTag, "showBatteryOptimizationDialog | Remote config is not " +
                    "available yet.");
            return;
        }

        if (ProvisioningSettings.getInstance().isBatteryOptimizationDialogShown(this)) {
            return;
        }

        if (!ViewUtils.isApiLevelAtLeast(23)) {
            return;
        }

        if (!(ProvisioningSettings.getInstance().isResumeProvisioning() || ProvisioningSettings.getInstance().isCustomerProvisioning())) {
            return;
        }

        if (PowerUtils.isIgnoringBatteryOptimizations()) {
            return;
        }

        final Intent batteryIntent = IntentFactory.BatteryOptimization.getRequestIntent(this);
        // True when some activity can handle the direct request intent. Then the message and the
        // positive button name the app and open that request; otherwise the button opens the
        // general settings intent.
        final boolean canOpenSettings = batteryIntent
                .resolveActivity(getPackageManager()) != null;

        DialogOptions options = new DialogOptions.DialogOptionsBuilder(0, 0)
                .setTag("dialog_fragment_battery_optimization")
                .setTitle(getString(R.string.battery_optimisation_dialog_title))
                .setCancelable(true, 1)
                .setMessage(getString(canOpenSettings ? R.string.battery_optimisation_dialog_message : R.string
                                .battery_optimisation_settings_dialog_message,
                        getString(R.string.app_name)))
                .addButton(getString(R.string.dialog_dismiss), 0, new DialogClickListener() {
                    @Override
                    public void onClick(BaseFragment fragment) {
                        ProvisioningSettings.getInstance().setBatteryOptimizationDialogShown(TabNavActivity.this);
                    }
                })
                .addButton(canOpenSettings ?
                        getString(
                        R.string
                        .battery_optimisation_dialog_positive, getString(R.string.app_name)) :
                        getString(R.string.dialog_settings), 2, new DialogClickListener() {
                    @Override
                    public void onClick(BaseFragment fragment) {
                        ProvisioningSettings.getInstance().setBatteryOptimizationDialogShown(TabNavActivity.this);
                        if (canOpenSettings)
                            startActivity(batteryIntent);
                        else
                            ActivityLauncher.launch(TabNavActivity.this, IntentFactory.BatteryOptimization.getSettingsIntent());
                    }
                })
                .build();

        DialogManager.get().createDialogFromRequest(options);
    }

    /**
     * runOnUiThread runs refreshTabs at once when already on the UI thread and posts it otherwise,
     * because refreshTabs changes views.
     */
    private void refreshTabsOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTabs();
            }
        });
    }

    //CustomTabLayout listener
    @Override
    public void onTabChanged(String tag) {
        UiLog.debug(logTag, "onTabChanged | tag=" + tag);
        // Passes the tab layout to TabChangeHandler each time the selected tab changes.
        TabChangeHandler.handleTabChanged(customTabLayout);
    }

    // Configurations Listener
    @Override
    public void onConfigurationUpdated(Configuration configuration, boolean enabled, Account config) {
        // Ignores disabled updates. An enabled update retries the wizard and the battery dialog,
        // which may have returned early while config was unavailable.
        if (!enabled)
            return;
        UiLog.debug(logTag, "onConfigurationUpdated | Enable state, check for pending " +
                "wizards.");
        showWizards();
        showBatteryOptimizationDialog();
    }

    @Override
    public void onSessionStateChanged(Account
                                      accountSettings, Session.SessionState sessionState, Session
                                      .SessionRegistrationError sessionError, int iRetryAfter, int iProvRetryAfter) {
        // Only accounts of type 0 are considered. Once the primary SIM reports multi-SIM, the tabs
        // are refreshed and the listener removes itself, so this happens once per registration.
        boolean isDefaultType =
                accountSettings != null && accountSettings.getType() == 0;
        if (!isDefaultType)
            return;

        SimSettings simPreferences =
                SimPreferences.getPrimarySim();
        if (simPreferences.isMsim()) {
            refreshTabsOnUiThread();
            simPreferences.removeSessionListener(this);
        }
    }

    @Override
    public void onOperatorDetectionChanged(boolean operatorDetected) {
        // A change in operator detection can alter which tabs show, so the tabs are refreshed on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTabs();
            }
        });
    }

    /**
     * @return <code>WizardFlow</code> instance if currently active, otherwise <code>null</code>
     */
    public WizardFlow getWizardFlow() {
        // Returns the flow only while it is active; onDestroy sets the field to null.
        return wizardFlow != null && wizardFlow.isActive() ? wizardFlow :
                null;
    }

    /**
     * Handles the resume wizard tasks in UI thread.
     */
    private static class ResumeWizardTask implements Runnable {
        /**
         * A weak reference, so the task posted with a 2-second delay in onResume does not keep a
         * closed activity in memory.
         */
        private WeakReference<TabNavActivity> activityRef;

        ResumeWizardTask(TabNavActivity
                                           resumeActivity) {
            activityRef = new WeakReference<>(
                    resumeActivity);
        }

        @Override
        public void run() {
            final TabNavActivity activity = activityRef.get();

            // isDestroyed needs API 17 (JELLY_BEAN_MR1), so older versions rely only on the
            // isFinishing check below.
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed()) {
                return;
            }

            if (activity == null || activity.isFinishing())
                return;

            // The default-app request is one-shot: the flag is cleared before asking, so it is not
            // asked again even if the user declines.
            boolean customerResumeProvisioning =
                    ProvisioningSettings.getInstance().isResumeProvisioning() || ProvisioningSettings.getInstance().isCustomerProvisioning();
            if (customerResumeProvisioning && ProvisioningSettings.getInstance()
                    .shouldRequestDefaultApp() && AccountManager
                    .getInstance().getServiceConfig().isDefaultAppRequestEnabled()) {
                ProvisioningSettings.getInstance().setShouldRequestDefaultApp(false);

                // Check the default app state
                boolean isDefaultApp = DefaultAppUtils.isDefaultApp(activity);
                UiLog.info(activity.logTag, "WizardHandler | run | onResume. | " +
                        "isDefaultApp=" + isDefaultApp);
                if (!isDefaultApp) {
                    DefaultAppUtils.requestDefaultApp(activity);

                    // When the default-app request is made, the rollout bar is dismissed if the
                    // layout has one.
                    if (activity.findViewById(R.id.rolloutbar) != null)
                        ((RolloutBar) activity.findViewById(R.id.rolloutbar)).dismiss(2);

                }
            }
            UiLog.debug(activity.logTag, "WizardHandler | run | Check for late pending wizard" +
                    ".");
            // After the default-app step, retries the wizard and the battery dialog, then runs any
            // pending prompts for the secondary SIM and then the primary SIM.
            activity.showWizards();
            activity.showBatteryOptimizationDialog();

            SimPreferences.getSecondarySim().checkPendingPrompts(activity);
            SimPreferences.getPrimarySim().checkPendingPrompts(activity);

        }
    }
}

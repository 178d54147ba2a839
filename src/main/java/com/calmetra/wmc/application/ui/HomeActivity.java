/*
 * Builds and runs the main tabbed screen: a ViewPager of up to four fragments (contacts, recent
 * chats, chatbots, calls) kept in step with a custom tab strip. The tab set depends on login
 * readiness, SMS state, default-messaging-app status and the chatbot config. initTabs builds it
 * once in onCreate, and refreshTabs rebuilds it through setupTabs on resume and on chatbot or
 * session changes. Incoming intents pass shouldHandleIntent (an action list or a newer timestamp),
 * and handleNewIntent then routes them to a tab and often to that tab's fragment. An observed
 * ViewModel integer state opens account, default-SMS or battery screens. Listeners are added in
 * onResume and removed in onPause, and each rebuild replaces the pager listeners.
 */
package com.calmetra.wmc.application.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galsavik.join.R;
import com.dortatra.wcl.Session;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.store.ui.chatbots.tab.ChatBotsTabFragment;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.ui.ChatListFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.FastContactsDiscoveryManagerImpl;
import com.calmetra.wmc.contacts.list.ui.ContactsListPagerFragment;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.AppHelper;
import unnamed.BaseSessionController;
import unnamed.CallLogFragment;
import unnamed.CallLogSubscription;
import unnamed.ChatListHelper;
import unnamed.DefaultSmsAppController;
import unnamed.SmsDefaultAppHelper;
import unnamed.ProvisioningController;
import unnamed.SessionRegistrationListener;
import unnamed.SoftKeyboardUtils;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Home activity
 */
public class HomeActivity extends BaseActivity implements CustomTabLayout.TabChangeListener, SessionRegistrationListener, ChatbotsManagerImpl.EnabledStateListener, Observer<Integer> {

    // Keys for the instance state bundle
    private static final String EXTRA_INTENT_TIMESTAMP = "com.galsavik.join.intent.extra.INTENT_TIMESTAMP";
    /**
     * These keys are written in onSaveInstanceState and read back in onCreate; the timestamp key
     * above is also read from incoming intent extras.
     */
    private static final String EXTRA_CURRENT_CONTENT_TAB = "current_content_tab";
    private static final String EXTRA_IS_TABS_HIDDEN = "is_tabs_hidden";
    private static final String EXTRA_PREVIOUS_TAB = "previous_selected_tab";

    /**
     * Each tag is passed to addTabWithText and is then used by findTabPosition, setCurrentTab,
     * createTabAdapter's switch and the saved last-selected tab, so renaming one affects all of
     * these.
     */
    private static final String TAB_CONTACTS = "Contacts";
    private static final String TAB_RECENT = "Recent";
    private static final String TAB_CHATBOTS = "Chatbots";
    private static final String TAB_CALLS = "Calls";

    /**
     * Only saved and restored here; nothing in this class reads it otherwise.
     */
    private boolean tabsHidden;

    /**
     * Both views are looked up again by setupTabs on every rebuild, so they are null until
     * initTabs has run in onCreate.
     */
    CustomTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * -1 means the tab set changed and the initial tab must be chosen again; it is restored from
     * saved state with -1 as the default.
     */
    int previousSelectedTab;

    /**
     * Runnables that onPause removes from the toolbar's message queue before clearing the list.
     */
    List<Runnable> pendingCallbacks = new ArrayList<>();

    /**
     * Highest intent timestamp accepted so far. It starts at 0 and only grows, so an intent
     * without the extra (read as 0) is never accepted on timestamp alone.
     */
    private long lastIntentTimestamp = 0;
    /**
     * Set from every non-null intent in shouldHandleIntent, even one it then rejects; getStartMode
     * reports it as 1 or 0.
     */
    private boolean externalShare = false;

    /**
     * Only carried through saved instance state; no method here reads it for display.
     */
    private String currentContentTab;
    /**
     * Created in onCreate and dropped in onDestroy; getChatListHelper exposes it only while it has
     * pending updates.
     */
    private ChatListHelper chatListHelper;

    /**
     * Held as fields so setupTabs can detach the previous instances before attaching new ones, and
     * onDestroy can detach the last set.
     */
    private ViewPager.OnPageChangeListener viewPagerListener;
    private TabLayout.TabLayoutOnPageChangeListener viewPagerTabListener;
    private TabLayout.ViewPagerOnTabSelectedListener tabLayoutPageListener;
    /**
     * Assigned in onCreate; onResume still checks for null before asking it for a state check.
     */
    @Nullable
    private HomeActivityViewModel viewModel;

    public HomeActivity() {
        // TAG is inherited and is used as the log tag in the UiLog calls below.
        TAG = "HomeActivity";
    }

    /**
     * Compares only the presence of Recent and Chatbots with the wanted list, since Contacts and
     * Calls are always kept. Example: chatbots get disabled while the strip shows Chatbots at
     * position 2. The tag is removed from newTabs and needsRefresh becomes true, so setupTabs
     * rebuilds Contacts, Recent, Calls and selectInitialTab runs.
     */
    private void refreshTabs() {
        List<String> newTabs = CollectionUtils.newArrayList(TAB_NAMES);
        boolean needsRefresh = false;
        // A position above zero counts as present. Contacts is always first in lists built from
        // TAB_NAMES, so a shown Recent or Chatbots tab sits at position 1 or later.
        boolean hasRecentTab = tabLayout.findTabPosition(TAB_RECENT) > 0;
        boolean hasChatbotsTab = tabLayout.findTabPosition(TAB_CHATBOTS) > 0;
        boolean accountsManagerReady = AccountLoginManager.getDefaultManager().isReady();
        // SMS counts as disabled only in login mode 0; in any other mode only readiness and
        // default-app status decide the Recent tab.
        boolean smsDisabled = AccountLoginManager.getLoginMode() == 0 && (AccountManager.getInstance().getDefaultAccount().isSmsDisabled());
        boolean isJoinTheDefaultMessagingApp = DefaultSmsAppController.getInstance().isDefaultMessagingApp();
        boolean chatBotsEnabled = AccountManager.getInstance().getConfig().isChatbotsEnabled();

        // Keep the recent tab when the account is ready and SMS is not disabled, or when this is the default messaging app
        if ((accountsManagerReady && !smsDisabled) || isJoinTheDefaultMessagingApp) {
            // Recent is wanted but not shown, so the strip must be rebuilt and the tab chosen
            // again.
            if (!hasRecentTab) {
                needsRefresh = true;
                previousSelectedTab = -1;
            }
        } else {
            // Recent is not wanted; a rebuild is needed only if the strip currently shows it.
            newTabs.remove(TAB_RECENT);
            if (hasRecentTab) {
                needsRefresh = true;
                previousSelectedTab = -1;
            }
        }

        // Same rule as Recent: remove the tag, and rebuild only when the visible strip disagrees
        // with the config.
        if (!chatBotsEnabled) {
            newTabs.remove(TAB_CHATBOTS);
            if (hasChatbotsTab) {
                needsRefresh = true;
                previousSelectedTab = -1;
            }
        } else if (!hasChatbotsTab) {
            needsRefresh = true;
            previousSelectedTab = -1;
        }

        // When nothing changed, the existing pager, fragments and selected tab are left untouched.
        if (needsRefresh) {
            setupTabs(newTabs);
            // Every branch that sets needsRefresh also sets previousSelectedTab to -1, so a
            // rebuild here always re-selects the stored or default tab.
            if (previousSelectedTab == -1) {
                selectInitialTab();
            }
        }
    }

    /**
     * Used from the session callback; runOnUiThread runs at once on the main thread and otherwise
     * posts, so refreshTabs always touches views on the UI thread.
     */
    private void postRefreshTabs() {
        runOnUiThread(this::refreshTabs);
    }

    /**
     * Prefers the tag saved in onPause; a null or empty value falls back to Recent.
     */
    private void selectInitialTab() {
        String currentTab = PreferencesProvider.getDefaultPreferences().getLastSelectedTab(this);
        if (!TextUtils.isEmpty(currentTab)) {
            tabLayout.setCurrentTab(currentTab);
        } else {
            tabLayout.setCurrentTab(TAB_RECENT);
        }
    }

    /**
     * Applies the same keep rules as refreshTabs but always builds. It cannot call refreshTabs
     * because tabLayout does not exist until setupTabs looks it up.
     */
    private void initTabs() {
        List<String> newTabs = CollectionUtils.newArrayList(TAB_NAMES);

        boolean accountsManagerReady = AccountLoginManager.getDefaultManager().isReady();
        boolean smsDisabled = AccountLoginManager.getLoginMode() == 0 && (AccountManager.getInstance().getDefaultAccount().isSmsDisabled());
        boolean isJoinTheDefaultMessagingApp = DefaultSmsAppController.getInstance().isDefaultMessagingApp();

        // Keep the recent tab when the account is ready and SMS is not disabled, or when this is the default messaging app
        if ((!accountsManagerReady || smsDisabled) && !isJoinTheDefaultMessagingApp) {
            newTabs.remove(TAB_RECENT);
        }

        boolean chatBotsEnabled = AccountManager.getInstance().getConfig().isChatbotsEnabled();
        if (!chatBotsEnabled) {
            newTabs.remove(TAB_CHATBOTS);
        }

        setupTabs(newTabs);
    }


    /**
     * Casts whatever the adapter holds at Recent's position; this relies on the tab order and
     * adapter order matching, as createTabAdapter ensures.
     */
    public ChatListFragment getChatListFragment() {
        return (ChatListFragment) getTabFragment(tabLayout.findTabPosition(TAB_RECENT));
    }

    /**
     * Returns null when there is no helper or nothing is pending, so callers treat null as nothing
     * to apply.
     */
    public ChatListHelper getChatListHelper() {
        if (chatListHelper != null && chatListHelper.hasPendingUpdates()) {
            return chatListHelper;
        }
        return null;
    }

    /**
     * Does nothing when the layout has no FAB container.
     */
    public void resetFabContainer() {
        CustomFabContainer fabContainer = (CustomFabContainer) findViewById(R.id.fab_container);
        if (fabContainer == null) {
            return;
        }

        fabContainer.resetFabRotation();
    }

    public int getStartMode() {
        return externalShare ? 1 : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turn the screen on and clear the show-when-locked flag
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Must come before initTabs, because setupTabs finds the pager, tab strip and toolbar by
        // id in this layout.
        setContentView(R.layout.tab_container);

        initTabs();

        chatListHelper = new ChatListHelper();

        // ViewModelProvider keeps the same ViewModel across configuration changes. Passing this as
        // the owner delivers states to onChanged only while the activity is active.
        viewModel = new ViewModelProvider(this).get(HomeActivityViewModel.class);
        viewModel.getStateLiveData().observe(this, this);

        // Saved values are restored after the tabs are built; the tab choice itself still comes
        // from selectInitialTab's preference, not from previousSelectedTab.
        if (savedInstanceState != null) {
            lastIntentTimestamp = savedInstanceState.getLong(EXTRA_INTENT_TIMESTAMP);
            currentContentTab = savedInstanceState.getString(EXTRA_CURRENT_CONTENT_TAB);
            tabsHidden = savedInstanceState.getBoolean(EXTRA_IS_TABS_HIDDEN, false);
            previousSelectedTab = savedInstanceState.getInt(EXTRA_PREVIOUS_TAB, -1);
        }
        selectInitialTab();

        Intent intent = getIntent();
        // After recreation getIntent returns the same intent. The restored timestamp and the
        // action cleared by handleNewIntent stop it from being handled a second time.
        if (shouldHandleIntent(intent)) {
            handleNewIntent(intent);
        }

        // One-time setup of gallery saving from the setting's default value; the flag stops later
        // launches from overwriting the user's choice.
        if (!PreferencesProvider.getDefaultPreferences().isAutoSaveMediaInitialized()) {
            FileTransferUtils.setSaveMediaInGallery(SettingsManager.getInstance().getToggleDefaultValue("setting_auto_save_media"));
            PreferencesProvider.getDefaultPreferences().setAutoSaveMediaInitialized();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the helper so getChatListHelper returns null after destruction.
        if (chatListHelper != null) {
            chatListHelper = null;
        }
        // Detaches the listeners last attached by setupTabs so the pager and strip no longer
        // reference this activity.
        viewPager.removeOnPageChangeListener(viewPagerTabListener);
        viewPager.removeOnPageChangeListener(viewPagerListener);
        tabLayout.removeOnTabSelectedListener(tabLayoutPageListener);
    }

    @Override
    public boolean onKeyUp(int keycode, KeyEvent e) {
        // Let the fragment consume the key event
        BaseFragment fragment = getTabFragment(tabLayout.getCurrentTabPosition());
        if (fragment != null && fragment.isVisible() && fragment.consumeMenuEvent(keycode)) {
            return true;
        }

        // Back steps in order: collapse search, end action mode, collapse the FAB menu, then leave
        // the screen. The first step that applies consumes the key.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
            if (toolbar == null) {
                return super.onKeyUp(keycode, e);
            }

            if (toolbar.isSearchExpanded()) {
                toolbar.collapseSearch();
                return true;
            } else if (toolbar.isActionModeActive()) {
                toolbar.finishActionMode();
                return true;
            }

            CustomFabContainer container = (CustomFabContainer) findViewById(R.id.fab_container);
            if (container != null && container.isExpanded()) {
                container.collapse();
                return true;
            }

            // With no fragment back stack, back sends the whole task to the background instead of
            // finishing, so the activity and its tabs stay alive.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 0) {
                moveTaskToBack(true);
                return true;
            }
        }

        return super.onKeyUp(keycode, e);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent runs only for accepted intents, so getIntent always returns the last one
        // actually handled.
        if (shouldHandleIntent(intent)) {
            setIntent(intent);
            handleNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        // Pending runnables are removed from the toolbar and then forgotten; if the toolbar is
        // missing, the list is kept.
        ViewGroup layout = (CustomToolbar) findViewById(R.id.toolbar);
        if (layout != null) {
            for (Runnable runnable : pendingCallbacks) {
                layout.removeCallbacks(runnable);
            }
            pendingCallbacks.clear();
        }
        // Mirrors the registrations made in onResume so no callbacks arrive while paused.
        tabLayout.removeTabChangeListener(this);
        tabLayout.onPauseTabs();
        // Persists the current tab tag, which selectInitialTab reads back on the next build.
        PreferencesProvider.getDefaultPreferences().setLastSelectedTab(this, tabLayout.getCurrentTabTag());
        ChatbotsManager.getInstance().removeEnabledListener(this);

        // Stop listening to the account session state
        AccountLoginManager.getDefaultManager().removeSessionListener((SessionRegistrationListener) this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check if tabs should be refreshed
        refreshTabs();

        final BaseSessionController sessionController = AccountLoginManager.getDefaultManager();

        // If the account was not a default account (SIM account) we then add a listener to the account session status
        if (!AccountStateHelper.isDefaultAccountOrSim()) {
            // Only non-default accounts get a session listener; onSessionStateChanged removes it
            // once the session is ready, and onPause removes it unconditionally.
            sessionController.addStateListener((SessionRegistrationListener) this);
        }

        ChatbotsManager.getInstance().addEnabledListener(this);
        tabLayout.addTabChangeListener(this);
        tabLayout.onResumeTabs();
        // Called right after onResumeTabs on every resume.
        tabLayout.onDestroyTabs();
        if (viewModel != null) {
            // The check's result comes back through the observed LiveData into onChanged.
            viewModel.launchStateCheck();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All four values are written before super so they land in the same bundle that onCreate
        // reads.
        outState.putLong(EXTRA_INTENT_TIMESTAMP, lastIntentTimestamp);
        outState.putString(EXTRA_CURRENT_CONTENT_TAB, currentContentTab);
        outState.putBoolean(EXTRA_IS_TABS_HIDDEN, tabsHidden);
        outState.putInt(EXTRA_PREVIOUS_TAB, previousSelectedTab);

        super.onSaveInstanceState(outState);
    }

    // TabChangeListener methods

    @Override
    public void onTabChanged(final String tag) {
        UiLog.debug(TAG, "onTabChanged | tag=" + tag);

        // Any tab switch hides the soft keyboard, so it does not stay open over the new page.
        SoftKeyboardUtils.hideKeyboardFor(tabLayout);
    }

    // ChatbotsManagerImpl.EnabledStateListener methods

    @Override
    public void onEnabledStateChanged(boolean enabled) {
        // The chatbot manager may call back off the main thread, so the tab rebuild is moved onto
        // it.
        runOnUiThread(this::refreshTabs);
    }

    /**
     * Returns true if this intent should be handled by this activity:
     * - if it is not null and matches one of the actions below or has a timestamp newer than the last handled one.
     */
    private boolean shouldHandleIntent(Intent intent) {
        // The external-share flag is updated before any filtering, so a rejected intent still
        // changes getStartMode.
        if (intent != null) {
            externalShare = intent.getBooleanExtra("com.galsavik.joinintent.action.EXTRA_EXTERNAL_SHARE", false);
            // Listed actions skip the timestamp check and can be handled repeatedly;
            // handleNewIntent clears the action afterward so the same Intent object is not
            // replayed.
            if ("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG".equals(intent.getAction()) ||
                    "com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGES_DIALOG".equals(intent.getAction()) ||
                    "com.galsavik.join.intent.action.ACTION_OPEN_FCD_DIALOG".equals(intent.getAction()) ||
                    "com.galsavik.join.intent.action.ACTION_GO_CONTACTS_TAB".equals(intent.getAction()) ||
                    "com.galsavik.join.intent.action.ACTION_GO_CALLS_TAB".equals(intent.getAction())) {
                return true;
            }
            // Example: with lastIntentTimestamp 1000, an intent carrying 1000, or none (read as
            // 0), is rejected; one carrying 1500 is accepted, and 1500 becomes the new bar.
            if (intent.getLongExtra(EXTRA_INTENT_TIMESTAMP, 0) <= lastIntentTimestamp) {
                return false;
            } else {
                lastIntentTimestamp = intent.getLongExtra(EXTRA_INTENT_TIMESTAMP, 0);
            }
            return true;
        } else {
            return false;
        }
    }

    private void handleNewIntent(Intent intent) {
        UiLog.info(TAG, "handleNewIntent | intent=" + DebugStrings.intentToString(intent));

        String action = intent.getAction();

        // Chat-opening and go-to-Recent actions check this; most other Recent branches switch tabs
        // without it.
        boolean showRecent = tabLayout.findTabPosition(TAB_RECENT) > 0;

        // The first matching branch wins. Chat-related actions switch to Recent and pass the
        // action and extras to the chat list fragment to act on.
        if ("com.galsavik.join.intent.action.START_GROUP_CHAT".equals(action) || "com.galsavik.join.intent.action.START_SMS_BROADCAST".equals(action)) {
            tabLayout.setCurrentTab(TAB_RECENT);
            getChatListFragment().onExtraData(action, intent.getExtras());
        } else if ("com.galsavik.join.intent.action.SHOW_CONTACT_PROFILE".equals(action)) {
            tabLayout.setCurrentTab(TAB_CONTACTS);
            getTabFragment(tabLayout.findTabPosition(TAB_CONTACTS)).onExtraData(action, intent.getExtras());
        } else if ("com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI".equals(action) || "com.galsavik.join.intent.action.START_FT_FILE_PICKER".equals(action)
                || "com.galsavik.join.intent.action.ACTION_START_STICKER_FT".equals(action) || "com.galsavik.join.intent.action.ACTION_START_DROPBOX_FT".equals(action)
                || "com.galsavik.join.intent.extra.ACTION_START_GOOGLE_IMAGES_FT".equals(action)) {
            tabLayout.setCurrentTab(TAB_RECENT);
            getChatListFragment().onExtraData(action, intent.getExtras());
        } else if ("com.galsavik.join.intent.action.VCARD_SHARE".equals(action)) {
            tabLayout.setCurrentTab(TAB_RECENT);
            getChatListFragment().onExtraData(action, intent.getExtras());
        } else if ("com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH".equals(action) || "com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER".equals(action)) {
            tabLayout.setCurrentTab(TAB_RECENT);
            getChatListFragment().onExtraData(action, intent.getExtras());
        } else if ("com.galsavik.join.intent.action.GO_APP_HOME".equals(action)) {
            // The app-home action lands on the Calls tab, as the call log action does.
            tabLayout.setCurrentTab(TAB_CALLS);
        } else if ("com.galsavik.join.intent.action.ACTION_OPEN_CALL_LOG".equals(action)) {
            tabLayout.setCurrentTab(TAB_CALLS);
        } else if ("com.galsavik.join.intent.action.ACTION_GO_CONTACTS_TAB".equals(action)) {
            tabLayout.setCurrentTab(TAB_CONTACTS);
        } else if (("com.galsavik.join.intent.action.START_CHAT".equals(action) || "com.galsavik.join.intent.action.OPEN_GROUP_CHAT".equals(action)
                || "com.galsavik.join.intent.action.OPEN_SMS_BROADCAST".equals(action)) && showRecent) {
            tabLayout.setCurrentTab(TAB_RECENT);
            getChatListFragment().onExtraData(action, intent.getExtras());
        } else if ("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG".equals(action)) {
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                int chatMsgId = bundle.getInt("com.galsavik.join.intent.extra.CHAT_MESSAGE_ID");
                String chatMsg = bundle.getString("com.galsavik.join.intent.extra.CHAT_MESSAGE");
                ChatManager.getInstance().showForegroundMessage(chatMsgId, chatMsg);
                NotificationHelper.getManager().requestDismiss(8, chatMsgId);
            }
        } else if ("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGES_DIALOG".equals(action)) {
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                // Ids and messages are parallel arrays paired by index; the loop length comes from
                // the id array.
                int[] chatMsgIds = bundle.getIntArray("com.galsavik.join.intent.extra.CHAT_MESSAGE_ID");
                String[] chatMsgs = bundle.getStringArray("com.galsavik.join.intent.extra.CHAT_MESSAGE");
                for (int i = 0; i < chatMsgIds.length; ++i) {
                    ChatManager.getInstance().showForegroundMessage(chatMsgIds[i], chatMsgs[i]);
                    NotificationHelper.getManager().requestDismiss(8, chatMsgIds[i]);
                }
            }
        } else if ("com.galsavik.join.intent.action.ACTION_GO_RECENT_TAB".equals(action) && showRecent) {
            tabLayout.setCurrentTab(TAB_RECENT);
        } else if ("com.galsavik.join.intent.action.ACTION_GO_CALLS_TAB".equals(action)) {
            tabLayout.setCurrentTab(TAB_CALLS);
        } else if ("com.galsavik.join.intent.action.ACTION_OPEN_FCD_DIALOG".equals(action)) {
            // Switches to Contacts, shows the new-contacts dialog with the passed list, and
            // dismisses the notification whose id is the hash of a fixed string.
            tabLayout.setCurrentTab(TAB_CONTACTS);
            if (intent.getExtras() != null) {
                ArrayList contacts = intent.getExtras().getParcelableArrayList("com.galsavik.join.intent.extra.CONTACTS");
                UiLog.debug(TAG, "handleNewIntent | ACTION_OPEN_FCD_DIALOG | contacts=" + contacts);
                FastContactsDiscoveryManagerImpl.showNewContactsDialog(this, contacts);
                NotificationHelper.getManager().requestDismiss(12, "notification_fcd_id".hashCode());
            }
        }
        // Clearing the action leaves an intent later returned by getIntent matching none of the
        // branches above.
        intent.setAction(null);
    }

    /**
     * Full rebuild: clear the strip and old pages, end any action mode, attach a new adapter, then
     * replace the three sync listeners.
     */
    private void setupTabs(List<String> tabs) {
        viewPager = (ViewPager) findViewById(R.id.tabcontent);
        tabLayout = (CustomTabLayout) findViewById(R.id.tablayout);
        final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);

        tabLayout.removeAllTabs();

        // If an adapter exists, clear the fragments
        if (viewPager.getAdapter() != null) {
            ((HomeTabAdapter) viewPager.getAdapter()).clearFragments();
        }
        viewPager.setAdapter(null);

        if (toolbar.isActionModeActive()) {
            toolbar.finishActionMode();
        }

        HomeTabAdapter tabPagerAdapter = createTabAdapter(tabs);

        viewPager.setAdapter(tabPagerAdapter);
        // A limit equal to the page count keeps every tab page alive; with four tabs the limit is
        // 4.
        viewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());

        // Remove the old one so that the Activity is not leaked
        if (tabLayoutPageListener != null) {
            tabLayout.removeOnTabSelectedListener(tabLayoutPageListener);
        }
        // This listener moves the pager when a tab is tapped, and the page listener below moves
        // the tab strip on a swipe; together they keep both sides in step.
        tabLayoutPageListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);

        tabLayout.addOnTabSelectedListener(tabLayoutPageListener);

        if (viewPagerTabListener != null) {
            viewPager.removeOnPageChangeListener(viewPagerTabListener);
        }
        viewPagerTabListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(viewPagerTabListener);

        if (viewPagerListener != null) {
            viewPager.removeOnPageChangeListener(viewPagerListener);
        }
        // Receives page changes for this activity in addition to the strip sync listener.
        viewPagerListener = new HomePageChangeListener(this);
        viewPager.addOnPageChangeListener(viewPagerListener);
    }

    void showTabDialog(String tabTag) {
        // The tab tag is handed to HomeDelayedTask, which runs through TaskExecutors.launchSafely.
        HomeDelayedTask homeDelayedTask = new HomeDelayedTask(this, tabTag);
        TaskExecutors.launchSafely(homeDelayedTask);
    }

    BaseFragment getTabFragment(int tabPosition) {
        // The position must be valid for the current adapter; the result is cast to BaseFragment
        // when non-null.
        Fragment fragment = ((HomeTabAdapter) viewPager.getAdapter()).getItem(tabPosition);
        if (fragment != null) {
            return (BaseFragment) fragment;
        }
        return null;
    }

    protected HomeTabAdapter createTabAdapter(List<String> tabs) {
        // Each tab and its fragment are added in the same loop pass, so tab position i always
        // matches adapter item i. An unknown tag maps to -1 and is skipped in both.
        HomeTabAdapter homeTabAdapter = new HomeTabAdapter(getSupportFragmentManager());
        // Create the views for each tab
        for (String tab : tabs) {
            int type = switch (tab) {
                case TAB_CONTACTS -> 0;
                case TAB_RECENT -> 1;
                case TAB_CHATBOTS -> 2;
                case TAB_CALLS -> 3;
                default -> -1;
            };

            switch (type) {
                case 0 -> {
                    tabLayout.addTabWithText(R.layout.tab_contacts, tab);
                    homeTabAdapter.addFragment(new ContactsListPagerFragment());
                }
                case 1 -> {
                    tabLayout.addTabWithText(R.layout.tab_recent, tab);
                    homeTabAdapter.addFragment(new ChatListFragment());
                }
                case 2 -> {
                    tabLayout.addTabWithText(R.layout.tab_chat_bots, tab);
                    homeTabAdapter.addFragment(new ChatBotsTabFragment());
                }
                case 3 ->
                {
                    tabLayout.addTabWithText(R.layout.tab_calls, tab);
                    homeTabAdapter.addFragment(new CallLogFragment());
                }
            }
        }

        return homeTabAdapter;
    }

    /**
     * A new subscription for the call log tab; its fragment disposes it.
     */
    public CallLogSubscription getCallLogSubscription() {
        // Creates a new subscription on every call; the caller owns it.
        return new CallLogSubscription(this);
    }

    @SuppressWarnings("unused")
    public boolean isTabSelected(String tag) {
        // True when the pager's current page is the tag's position in the strip.
        return viewPager.getCurrentItem() == tabLayout.findTabPosition(tag);
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState newState, Session.SessionRegistrationError error, int retryInterval, int mostRecentRegState) {
        // Only account type 0 triggers work. Once its session is ready, the listener removes
        // itself and one tab refresh is posted to the UI thread.
        if (account != null && account.getType() == 0) {
            final ProvisioningController sm = AccountLoginManager.getDefaultManager();
            if (sm.isReady()) {
                sm.removeSessionListener((SessionRegistrationListener) this);
                postRefreshTabs();
            }
        }
    }

    // Observer methods

    @Override
    public void onChanged(@Nullable Integer state) {
        // Null is ignored, and state values not listed in the switch do nothing.
        if (state == null) {
            return;
        }

        switch (state) {
            case 3 -> ActivityLauncher.openAccountOverview(this);

            case 5 -> ActivityLauncher.openAccount(this);

            // Hides rollout item 2, if the bar exists, before starting the default SMS app
            // request.
            case 7 -> {
                RolloutBar rollout = (RolloutBar) findViewById(R.id.rolloutbar);
                if (rollout != null) {
                    rollout.hideById(2);
                }
                SmsDefaultAppHelper.setDefaultSmsApp(this);
            }
            case 9 -> AppHelper.showBatteryOptimizationDialog((Context) this);
        }
    }

    /**
     * This order sets the tab order and keeps Contacts at position 0, which the position checks in
     * refreshTabs rely on.
     */
    private static final String[] TAB_NAMES = new String[]{TAB_CONTACTS, TAB_RECENT, TAB_CHATBOTS, TAB_CALLS};
}

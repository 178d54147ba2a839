package com.calmetra.wmc.chats.ui;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.application.ui.LazyFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.mute.GroupChatMuteProvider;
import com.calmetra.wmc.chats.mute.MuteStateListener;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.fab.FabIds;
import com.calmetra.wmc.components.fab.FabItemOptions;
import com.calmetra.wmc.components.fab.FabOptions;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.rolloutbar.CurrentBarId;
import com.calmetra.wmc.components.rolloutbar.Status;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.rolloutbar.RolloutBarConnectivityState;
import com.calmetra.wmc.components.rolloutbar.RolloutBarUtils;
import com.calmetra.wmc.components.rolloutbar.RolloutState;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.toolbar.ActionModeCallback;
import com.calmetra.wmc.components.toolbar.SearchResultCallback;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigEvents;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.ContactsController;
import com.calmetra.wmc.contacts.list.ui.ContactsListPagerFragment;
import com.calmetra.wmc.location.LocationController;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.registration.RegistrationType;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ChatListEntryFactory;
import unnamed.SearchFilter;
import unnamed.AccountLoginManager;
import unnamed.EntryTimestampComparator;
import unnamed.ChatBackgroundController;
import unnamed.ChatHost;
import unnamed.AccountStateHelper;
import unnamed.NotificationCounter;
import unnamed.BitmapListener;
import unnamed.ConversationComparator;
import unnamed.UiUri;
import unnamed.RetainedFragmentMarker;
import unnamed.DateNullsFirstComparator;
import unnamed.ConfigListener;
import unnamed.GroupChatListEntry;
import unnamed.ChatListSingleEntryItem;
import unnamed.SimStateListener;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.ChatController;
import unnamed.EntryPointProvider;
import unnamed.Contact;
import unnamed.EntryController;
import unnamed.SimSlotListener;
import unnamed.EntryControllerCallback;
import unnamed.TextSearchHelper;
import unnamed.ContactNumber;
import unnamed.TaskExecutors;
import unnamed.VCardShareController;
import unnamed.FileTransferController;
import unnamed.ActivityProvider;
import unnamed.ChatFileTransferView;
import unnamed.ChatListChangeListener;
import unnamed.ComponentProvider;
import unnamed.ChatbotCacheListener;
import unnamed.CapabilitiesUpdateListener;
import unnamed.UiLog;
import unnamed.ChatbotUpdateListener;
import unnamed.LocationHost;
import unnamed.RegistrationListener;
import unnamed.UriCallback6;
import unnamed.AccountListener;
import unnamed.AccountRefreshListener;
import unnamed.GroupChatChangeListener;
import unnamed.EnrichedCallingPostCallListener;
import unnamed.Chatbot;
import unnamed.ChatListHelper;
import unnamed.SoftKeyboardUtils;
import unnamed.UriSetCallback;
import unnamed.UriCallback9;
import unnamed.CallInfo;
import unnamed.ChatListEntryBase;

@RetainedFragmentMarker()
public class ChatListFragment extends LazyFragment
        implements ActivityProvider, LocationHost, ChatFileTransferView, EntryControllerCallback, EntryPointProvider,
        ChatHost, BitmapListener, ChatbotsManagerImpl.EnabledStateListener, ChatbotCacheListener,
        ChatbotUpdateListener, ConfigListener, ActionModeCallback, SearchResultCallback,
        MenuItem.OnActionExpandListener, Toolbar.OnMenuItemClickListener, RolloutBar.StatusListener,
        View.OnClickListener, View.OnLongClickListener,
        UriCallback9, UriSetCallback, RolloutBarConnectivityState.RolloutStateListener,
        EnrichedCallingPostCallListener, ConfigEvents.ConfigChangedListener,
        RolloutBarConnectivityState.RolloutResumeListener, CapabilitiesUpdateListener,
        HistoryAPI.EventEntriesChangedCallback, UriCallback6, MuteStateListener, RegistrationListener, SimStateListener,
        GroupChatChangeListener, SimSlotListener, AccountListener, AccountRefreshListener, ChatListChangeListener, unnamed.BlockedStateListener {

    private static final int NEW_GROUP_CHAT = R.drawable.joyn_wit_white_fab_new_group_chat;


    /**
     * Load more items snap off. It is used by the recycler.
     */
    private long loadedCountLimit = -1L;

    /**
     * Currently applied search query.
     */
    private String searchQuery = null;

    /**
     * True while a chat list request is in progress
     */
    boolean isLoadingHistory = false;

    /**
     * Flag indicating whether this fragment is being displayed as chat picker
     */
    private boolean isChatPicker;

    /**
     * Flag indicating whether this is the spam folder fragment
     */
    boolean isSpamFolder = false;


    /**
     * Flag to avoid executing the following code twice when the configuration changes.
     */
    private boolean isFirstCreate = true;

    // Set in registerListeners, so unregisterListeners removes exactly the listeners added there.
    private boolean serviceNotifierSubscribed;
    private boolean postCallSubscribed;

    ChatController groupChatController;

    private ChatBackgroundController chatDeleteHandler;

    /**
     * Recyclerview adapter.
     */
    ChatListAdapter adapter;

    /**
     * Recyclerview.
     */
    ListRecyclerView listView;

    /**
     * Toolbar holding search/actionbar.
     */
    CustomToolbar toolbar;

    /**
     * True when all chats are selected.
     */
    private boolean allItemsSelected = false;

    /**
     * Selected recents
     */
    Map<UiUri, HistoryID> selectedChats = new ConcurrentHashMap<>();
    /**
     * Every chat URI seen so far with its history ID, including chats without a row. Select-all
     * copies from it.
     */
    Map<UiUri, HistoryID> knownChats = new ConcurrentHashMap<>();

    /**
     * Outstanding full-text search requests. Results are only applied when this returns to zero.
     */
    int pendingSearchRequests = 0;
    boolean isHistoryLoaded = false;


    /**
     * Chats whose deletion was requested but not yet reported. While non-empty, the list is
     * replaced by the deleting text and search and pin are hidden.
     */
    Map<UiUri, HistoryID> deletingChats = new ConcurrentHashMap<>();
    AtomicBoolean isDeleting = new AtomicBoolean(false);
    private ContactsController contactsObserver;
    /**
     * Time of the previous history event in milliseconds; 0 until the first one.
     */
    private long lastEventTime = 0L;
    /**
     * The last action received while the fragment was unusable, kept with its arguments.
     */
    String pendingAction;
    Bundle pendingActionArgs;
    int pendingCount = 0;
    ChatListHelper homeChatListener;
    boolean hideClosedGroupChats = false;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Every
     * postToHandler and delayed refresh runs there.
     */
    private Handler mHandler = new Handler();
    private Runnable refreshRunnable = new ClearEntriesTask(this);

    private EntryController entryFilter;

    /**
     * Changes queued while a load is running; processPendingHistoryEntries applies and clears
     * them.
     */
    List<HistoryEntry> pendingAddedEntries = new ArrayList<>();
    List<HistoryEntry> pendingUpdatedEntries = new ArrayList<>();
    List<HistoryID> pendingDeletedIds = Collections.synchronizedList(new ArrayList<HistoryID>());

    private EventSubscription historySubscription;
    int loadedCount = 0;
    boolean is24HourFormat;

    private LocationController fileTransferSender;
    private VCardShareController chatbotMessageSender;
    private FileTransferController chatEventHandler;

    {
        logTag = "ChatListFragment";
    }

    /**
     * Create a new instance of {@link ChatListFragment}.
     *
     * @return a new fragment
     */
    public static ChatListFragment newInstance(Intent intent) {
        ChatListFragment newChatFragment = new ChatListFragment();
        newChatFragment.handleIntent(intent);
        return newChatFragment;
    }

    /**
     * Create a new instance of {@link ChatListFragment} as group chat picker.
     *
     * @return a new fragment
     */
    public static ChatListFragment newGroupPickerInstance(boolean onlyGroupChat, boolean hideClosedChats) {
        ChatListFragment newChatFragment = new ChatListFragment();
        // Picker instances always carry the picker flag; the group-only and hide-closed flags come
        // from the parameters.
        newChatFragment.setArguments(new Bundle());
        newChatFragment.getArguments().putBoolean("only_group_chat_key", onlyGroupChat);
        newChatFragment.getArguments().putBoolean("is_chat_group_picker", true);
        newChatFragment.getArguments().putBoolean("hide_closed_group_chats", hideClosedChats);

        return newChatFragment;
    }

    /**
     * Start loading all chats in the background.
     */
    private void startLoadingChats() {
        TaskExecutors.launchSafely(new ChatListFetchTask(this));
    }

    /**
     * Create the information needed by the custom FAB.
     *
     * @return the object built
     */
    final FabOptions buildFabParams() {
        // Create button to start a new chat session
        FabItemOptions fabNewMessage = new FabItemOptions();
        fabNewMessage.setIconRes(FabIds.fabIdThree);
        fabNewMessage.setColor(R.drawable.joyn_wit_white_fab_new_message);
        fabNewMessage.setClickListener(new NewMessageFabClickListener(this));

        // Create button to open the chatbot picker
        FabItemOptions fabChatbot = new FabItemOptions();
        fabChatbot.setIconRes(FabIds.fabIdFour);
        fabChatbot.setColor(R.drawable.joyn_wit_white_fab_chatbot_picker);
        fabChatbot.setClickListener(new ChatListFragmentClickListener(this));

        // Create button to start a new group chat session
        FabItemOptions fabGroupChat = new FabItemOptions();
        fabGroupChat.setIconRes(FabIds.fabIdFive);
        fabGroupChat.setColor(NEW_GROUP_CHAT);
        fabGroupChat.setClickListener(new ChatListFabClickListener(this));

        //Create new FAB
        FabOptions fabOps = new FabOptions();
        fabOps.setIconRes(FabIds.fabIdSix);
        fabOps.setSize(R.drawable.joyn_wit_white_fab_new);
        //Verify IF features are enabled here

        if (AccountManager.getInstance().getFeatures().isGroupChatEnabled()) {
            //Group chat button
            fabOps.addItem(fabGroupChat);
        }

        if (AccountManager.getInstance().getFeatures().isChatbotsEnabled()) {
            //Chatbots button
            fabOps.addItem(fabChatbot);
        }

        // The new-message item is always added last. Group chat and chatbot items come before it
        // only when their features are enabled.
        fabOps.addItem(fabNewMessage);
        fabOps.setVisibilityListener(new ChatListFabVisibilityListener(this));
        return fabOps;
    }

    /**
     * @return instance to listen for new home events
     */
    private ChatListHelper getHomeChatListener() {
        // Only a HomeActivity supplies a chat list helper; otherwise this is null.
        return (getActivity() instanceof HomeActivity) ? ((HomeActivity) getActivity()).getChatListHelper() : null;
    }

    /**
     * Initialize helpers and related objects.
     */
    private void initHelpers() {
        fileTransferSender = new LocationController(this);
        chatbotMessageSender = new VCardShareController(this);
        chatEventHandler = new FileTransferController(this);
        entryFilter = new EntryController(this);
        groupChatController = new ChatController(this);
        chatDeleteHandler = new ChatBackgroundController(this);
        contactsObserver = new ContactsController(this);
        homeChatListener = getHomeChatListener();
    }

    /**
     * @return true if the chat tab is selected
     */
    final boolean isChatTabSelected() {
        return getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isTabSelected("Recent");
    }

    /**
     * Launch the contact picker to start a new chat.
     */
    @SuppressLint("WrongConstant")
    final void launchContactPicker() {
        if (AccountManager.getInstance().getFeatures().isSimplePickerEnabled()) {
            // The simple picker is opened without a result request, so onActivityResult does not
            // see its outcome.
            com.calmetra.wmc.utils.ActivityLauncher.openChatList(this);
            return;
        }
        SearchFilter.Builder pickerBuilder = new SearchFilter.Builder(1);
        pickerBuilder.setSelectedIds(new int[]{1});
        pickerBuilder.setPosition(2);
        pickerBuilder.setTitle(getString(R.string.chat_new_message));
        com.calmetra.wmc.utils.ActivityLauncher.startIntentForResult(this,
                IntentCreator.ContactIntents.contactPicker(getActivity(), pickerBuilder.build(), true), 8);
    }

    /**
     * Reload the chat list data.
     */
    private void reloadChatListData() {
        postToHandler(new ReloadTask(this, this));
    }

    /**
     * Scrolls the chat list to the row at position, so a chat that moved to the top is visible.
     */
    void scrollToPosition(int position) {
        if (listView != null) {
            listView.scrollToPosition(position);
        }
    }

    /**
     * Refresh the adapter
     */
    final void refreshChatList() {
        postToHandler(new ParticipantsTask(this, this));
    }

    /**
     * Process all pending entries (added + updated + deleted)
     */
    final void processPendingHistoryEntries() {
        // Cleared before the pending lists are applied because processHistoryEntriesAdded only
        // inserts new rows while no load is in progress. If this were left true, every queued
        // addition would go only into knownChats.
        isLoadingHistory = false;
        // Deletions run before additions and updates. A chat removed and re-added in the same
        // batch is therefore looked up after its old row is gone and gets a fresh row instead of
        // updating one about to be removed. Each list is cleared right after use so entries queued
        // later are not applied twice.
        UiLog.debug(logTag, "processPendingHistoryEntries"
                + " | mPendingHistoryEntriesAdded=" + pendingAddedEntries.size()
                + " | mPendingHistoryEntriesUpdated=" + pendingUpdatedEntries.size()
                + " | mPendingHistoryEntriesDeleted=" + pendingDeletedIds.size());

        // Process all pending entries
        synchronized (pendingDeletedIds) {
            processHistoryEntriesDeleted(pendingDeletedIds);
            pendingDeletedIds.clear();
        }

        processHistoryEntriesAdded(pendingAddedEntries);
        pendingAddedEntries.clear();

        processHistoryEntriesUpdated(pendingUpdatedEntries);
        pendingUpdatedEntries.clear();

        updateEmptyView();
    }

    /**
     * Update all the options in the action mode according to the current selection.
     */
    private void updateActionModeMenu() {
        // If toolbar is null, there's nothing to update (This should NOT happen normally).
        if (toolbar == null) {
            return;
        }
        if (selectedChats.size() > 1) {
            // With several chats selected, mark-as-read is offered only if every selected chat
            // found in the adapter has at least one unread message. The first one with none ends
            // the method before the item is shown. Selected chats missing from the adapter do not
            // block it.
            toolbar.setVisibleActionModeItems(R.id.action_delete, R.id.action_select_all);

            //If all selected chats have a number of unread messages less or equal than 0
            for (UiUri uiUri : selectedChats.keySet()) {
                ChatListEntryBase chatListEntryBase = adapter.findEntry(uiUri.getUri());

                if (chatListEntryBase != null && chatListEntryBase.getUnreadCount() < 1) {
                    return;
                }
            }
            //Display mark as read option
            toolbar.showActionModeItem(R.id.action_mark_as_read);
        } else if (selectedChats.size() == 1) {
            // Single selection: leave is offered only for group chats that report canLeave,
            // mark-as-read only when something is unread, and pin or unpin according to the
            // current pin state.
            UiUri uiUri = selectedChats.keySet().iterator().next();
            ChatListEntryBase entry = adapter.findEntry(uiUri.getUri());
            if (entry == null) {
                return;
            }

            if (GroupChatUtils.isGroupChatURI(entry.getUri())) {
                if (entry instanceof GroupChatListEntry && ((GroupChatListEntry) entry).isActiveRcsGroup()) {
                    toolbar.showActionModeItem(R.id.action_leave_group_chat);
                }
            }

            if (entry.getUnreadCount() > 0) {
                //Display mark as read option
                toolbar.showActionModeItem(R.id.action_mark_as_read);
            }

            toolbar.showActionModeItem(R.id.action_delete);
            showPinMenuItem(toolbar, entry);
        } else {
            toolbar.setVisibleActionModeItem(R.id.action_select_all);
        }
    }

    final void updateFabContainer() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Check if Chat Tab is NOT selected
        if (!isChatTabSelected()) {
            return;
        }

        // Check if FAB Container is NOT valid
        CustomFabContainer fabContainer = getActivity().findViewById(R.id.fab_container);
        if (fabContainer == null) {
            return;
        }

        // Hide the FAB if calls can't be placed and the default manager isn't available
        if (!com.calmetra.wmc.utils.DeviceUtils.canPlaceCalls()
                && !AccountLoginManager.getDefaultManager().isProvisioned()) {
            // The FAB is hidden only when calls cannot be placed and the default manager is
            // unavailable.
            fabContainer.setVisibility(View.GONE);
        } else {
            fabContainer.setParams(buildFabParams());
        }
    }

    /**
     * Setup the toolbar.
     */
    private void setupToolbar() {
        // The toolbar is only taken over while the fragment is usable and the chat tab is
        // selected.
        if (!isFragmentUsable()) {
            UiLog.debug(logTag, "setupToolbar | Invalid activity state. !isAvailable()");
            return;
        }

        if (!isChatTabSelected()) {
            UiLog.debug(logTag, "setupToolbar | Chat Tab is not selected");
            return;
        }

        toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar == null) {
            UiLog.debug(logTag, "setupToolbar | Invalid Toolbar");
            return;
        }

        UiLog.debug(logTag, "setupToolbar");

        // Chat list screen title
        toolbar.setTitle(CollectionUtils.newArrayList(getString(R.string.tab_chat)));
        // Inflate toolbar menu
        toolbar.inflateToolbarMenu(R.menu.recent_menu);
        // Set Open Search List on search menu item click
        toolbar.setOnMenuItemClickListener(this);

        // The spam folder gets no search.
        if (!isSpamFolderMode()) {
            toolbar.bindSearchViewWithListener(this, this, this);
            toolbar.setSearchQuery(searchQuery);
        }

        updateToolbarMenu();
    }

    /**
     * Register the related listeners. You should ALWAYS do this on onResume().
     */
    private void registerListeners() {
        if (AccountManager.getInstance().getFeatures().isServiceNotifierEnabled()) {
            AccountManager.getInstance().getServiceNotifier().addListener(this);
            serviceNotifierSubscribed = true;
        }

        if (com.calmetra.wmc.utils.PreferencesProvider.getInstance().isEnrichedCallingSupported()
                && (AccountManager.getInstance().getFeatures().isEnrichedCallingPreCallEnabled()
                || AccountManager.getInstance().getFeatures().isEnrichedCallingPostCallEnabled())) {
            EnrichedCallManagerHolder.getInstance().subscribePostCallEvents(this);
            postCallSubscribed = true;
        }

        contactsObserver.registerListeners();

        ChatbotsManager.getInstance().addEnabledListener(this);
        // Before the chatbot API is ready, the update listener waits for onChatbotsLoaded, which
        // removes both chatbot listeners and reloads the list. Once it is ready, only the result
        // listener is added.
        if (!ChatbotsManager.getInstance().getChatbotApi().isCacheReady()) {
            ChatbotsManager.getInstance().getChatbotApi().addChatbotUpdateListener((ChatbotUpdateListener) this);
        } else {
            ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener((ChatbotCacheListener) this);
        }

        // Picker and spam-folder instances do not subscribe to live chat, entry, group chat,
        // blacklist, pin or mute events. unregisterListeners removes them all regardless of mode.
        if (!isChatPicker && !isSpamFolder) {
            fileTransferSender.subscribeLocationEvents(null);
            chatEventHandler.subscribeTransfers();
            entryFilter.subscribeUnreadCount();
            groupChatController.subscribeAll();
            BlackListManager.getInstance().addListener(this);
            ComponentProvider.getInstance().addListener(this);
            GroupChatMuteProvider.getInstance().subscribe(this);
        }

        GroupChatInfoCache.getInstance().addListener(this);
        RegistrationServicesManager.getInstance().addListener(this);
    }

    /**
     * Register the related listeners for account.
     */
    private void registerAccountListeners() {
        AccountConfigProvider primary = AccountManager.getInstance().getPrimaryConfig();
        if (primary != null) {
            primary.addConfigListener(this);
        }
        AccountConfigProvider secondary = AccountManager.getInstance().getSecondaryConfig();
        if (secondary != null) {
            secondary.addConfigListener(this);
        }
    }

    /**
     * Register all necessary listeners
     */
    private void registerAllListeners() {
        registerConnectionListeners();
        registerAccountListeners();
        subscribeHistoryEvents();
        registerListeners();
        registerSimSlotListener();
        AccountManager.getInstance().addAccountListener((AccountListener) this);
        AccountManager.getInstance().addRefreshListener((AccountRefreshListener) this);
    }

    /**
     * Register to receive SIM slot updates
     */
    private void registerSimSlotListener() {
        AccountLoginManager.getDefaultManager().addSimSlotListener((SimSlotListener) this);
    }

    private void subscribeHistoryEvents() {
        // No-op while a subscription exists. If the history API is unavailable the field stays
        // null, and refresh (the account refresh listener) or onAccountChanged retries.
        if (historySubscription == null) {
            HistoryAPI historyApi = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
            historySubscription = (historyApi == null) ?
                    null :
                    historyApi.subscribeEventEntriesChanged(this);
        }
    }

    /**
     * Show the rollout bar if it should be shown
     */
    private void showRolloutBar() {
        // Picker and spam-folder instances have no rollout bar. The bar is attached only for an
        // active account with rollout enabled, while the connectivity listener is added in every
        // other case.
        if (isChatPicker || isSpamFolder) {
            return;
        }
        Account acc = AccountManager.getInstance().getActiveAccount();
        if (acc != null) {
            if (acc.isActive() && acc.getRolloutConfig().isRolloutEnabled(acc)) {
                RolloutBarUtils.refreshRollout(this);
            }
        }

        //Adding ChatList as listener for rollout bar updates
        RolloutBarConnectivityState.getInstance().addListener(this);
        RolloutBar bar = RolloutBarUtils.getRolloutBar(this);
        if (bar != null) {
            bar.setListener(this);
        }
    }

    /**
     * Add all necessary listeners related to connection
     */
    private void registerConnectionListeners() {
        AccountLoginManager.getDefaultManager().addSimStateListener((SimStateListener) this);
        AccountLoginManager.getPrimaryManager().addAccountListener((AccountListener) this);
    }

    /**
     * Unregister the related listeners. You should ALWAYS do this on onPause().
     */
    private void unregisterListeners() {
        fileTransferSender.unsubscribeLocationEvents(null);
        chatEventHandler.unsubscribeTransfers();
        entryFilter.unsubscribeAll();
        groupChatController.unsubscribeAll();
        contactsObserver.unregisterListeners();

        if (serviceNotifierSubscribed) {
            serviceNotifierSubscribed = false;
            AccountManager.getInstance().getServiceNotifier().removeListener(this);
        }

        if (postCallSubscribed) {
            postCallSubscribed = false;
            EnrichedCallManagerHolder.getInstance().unsubscribePostCallEvents(this);
        }

        ChatbotsManager.getInstance().removeEnabledListener(this);
        ChatbotsManager.getInstance().getChatbotApi().removeChatbotUpdateListener((ChatbotUpdateListener) this);
        ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener((ChatbotCacheListener) this);
        BlackListManager.getInstance().removeListener(this);
        ComponentProvider.getInstance().removeListener(this);
        GroupChatMuteProvider.getInstance().unsubscribe(this);
        GroupChatInfoCache.getInstance().removeListener(this);
        RegistrationServicesManager.getInstance().removeListener(this);
    }

    /**
     * Unregister listeners related to account
     */
    private void unregisterAccountListeners() {
        AccountConfigProvider primary = AccountManager.getInstance().getPrimaryConfig();
        if (primary != null) {
            primary.removeConfigListener(this);
        }

        AccountConfigProvider secondary = AccountManager.getInstance().getSecondaryConfig();
        if (secondary != null) {
            secondary.removeConfigListener(this);
        }
    }

    /**
     * Unregister all registered listeners
     */
    private void unregisterAllListeners() {
        hideRolloutBar();
        unregisterAccountListeners();
        unsubscribeHistoryEvents();
        unregisterListeners();
        unregisterConnectionListeners();
        unregisterSimSlotListener();
        AccountManager.getInstance().removeAccountListener((AccountListener) this);
        AccountManager.getInstance().removeRefreshListener((AccountRefreshListener) this);
    }

    /**
     * Unsubscribe from history events
     */
    private void unsubscribeHistoryEvents() {
        if (historySubscription != null) {
            EventUnsubscriber.unsubscribeHistory(historySubscription);
            // Nulled so the next subscribeHistoryEvents can subscribe again.
            historySubscription = null;
        }
    }

    /**
     * Hide the rollout bar
     */
    private void hideRolloutBar() {
        RolloutBarConnectivityState.getInstance().removeListener(this);
        RolloutBar bar = RolloutBarUtils.getRolloutBar(this);
        if (bar != null) {
            bar.clearListener();
        }
    }

    /**
     * Unregister listeners related to connection
     */
    private void unregisterConnectionListeners() {
        AccountLoginManager.getDefaultManager().removeSimStateListener((SimStateListener) this);
        AccountLoginManager.getPrimaryManager().removeAccountListener((AccountListener) this);
    }

    /**
     * It shows or hides the deleting conversation message according to the chats being deleted.
     */
    final void updateDeletingView() {
        if (getView() == null || !isHistoryLoaded || isChatPicker) {
            return;
        }

        TextView deletingView = (TextView) getView().findViewById(R.id.tv_deleting_chats);
        // The deleting text replaces the list only when the list has rows and some chats are still
        // being deleted.
        boolean showDeleting = (!adapter.isEmpty()) && deletingChats.size() > 0;
        deletingView.setVisibility((showDeleting) ? View.VISIBLE : View.GONE);
        listView.setVisibility((showDeleting) ? View.GONE : View.VISIBLE);

        if (deletingView.getVisibility() == View.VISIBLE) {
            getView().findViewById(R.id.tv_loading_chats).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_no_chats).setVisibility(View.GONE);
            deletingView.setText(R.string.dialog_deleting_chat_entries);
        }
    }

    /**
     * Refresh the UI
     */
    final void postRefreshUi() {
        postToHandler(new FabUpdateTask(this, this));
    }

    /**
     * It shows or hides the empty view according to the current visibility. it takes into account
     * if it belongs to the Spam folder or to the Recent chats.
     */
    @androidx.annotation.UiThread
    final void updateEmptyView() {
        if (getView() == null || !isHistoryLoaded) {
            return;
        }

        TextView emptyView = (TextView) getView().findViewById(R.id.tv_no_chats);
        boolean showEmpty = adapter.isEmpty();
        // The spam folder shows its own empty text. Elsewhere the text is "no results" for pickers
        // or an active search and "no messages" otherwise.
        if (isSpamFolder) {
            if (showEmpty) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.blacklist_no_spam_messages);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility((showEmpty) ? View.VISIBLE : View.GONE);

            if (emptyView.getVisibility() == View.VISIBLE) {
                getView().findViewById(R.id.tv_loading_chats).setVisibility(View.GONE);
                if (isChatPicker || hasSearchQuery()) {
                    emptyView.setText(R.string.chatlist_no_results_found);
                } else {
                    emptyView.setText(R.string.chatlist_no_messages);
                }
            }
        }
    }

    /**
     * Update visibility of items of toolbar menu according to the current status.
     */
    final void updateToolbarMenu() {
        if (getActivity() == null || toolbar == null) {
            return;
        }
        // Check if there are unread messages
        int unreadMessagesCount = NotificationCounter.getUnreadMessagesCount();
        // Mark-all-as-read is hidden in the spam folder, with no unread messages, or while chats
        // are being deleted.
        if (!isSpamFolderMode()
                && unreadMessagesCount > 0
                && deletingChats.size() == 0) {
            toolbar.showMenuItem(R.id.action_mark_as_read);
        } else {
            toolbar.hideMenuItem(R.id.action_mark_as_read);
        }
        // Delete mode needs at least one row and no deletion in progress.
        if (adapter != null && !adapter.isEmpty() && deletingChats.size() == 0) {
            toolbar.showMenuItem(R.id.action_delete_conversations_mode);
        } else {
            toolbar.hideMenuItem(R.id.action_delete_conversations_mode);
        }

        //If spam folder, disable all items except for delete all
        if (isSpamFolder) {
            toolbar.hideMenuItem(R.id.action_search);
            toolbar.hideMenuItem(R.id.action_open_settings);
            toolbar.hideMenuItem(R.id.action_pin_chat);
            toolbar.hideMenuItem(R.id.action_unpin_chat);
        } else if (deletingChats.size() > 0) {
            toolbar.hideMenuItem(R.id.action_search);
            toolbar.hideMenuItem(R.id.action_pin_chat);
            toolbar.hideMenuItem(R.id.action_unpin_chat);
        } else {
            toolbar.showMenuItem(R.id.action_search);
            toolbar.showMenuItem(R.id.action_open_settings);
            toolbar.showMenuItem(R.id.action_pin_chat);
            toolbar.showMenuItem(R.id.action_unpin_chat);
        }
    }

    /**
     * Schedule a delayed refresh.
     */
    final void scheduleDelayedRefresh() {
        // The previous pending run is cancelled first, so repeated calls within 500 ms fold into
        // one run 500 ms after the last call.
        cancelDelayedRefresh();
        mHandler.postDelayed(refreshRunnable, 500);
    }

    /**
     * Cancel the pending delayed refresh. This does nothing if there is no such delayed refresh.
     */
    final void cancelDelayedRefresh() {
        mHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * Show a confirmation dialog to show if the user want to delete the selected conversations.
     */
    private void showDeleteConfirmation() {
        // Create listItemConfig to build the dialog
        ListItemConfig.Builder block = new ListItemConfig.Builder(0, 0);
        block.setPrefix("Delete confirmation");
        // Set dialog title
        block.setSubject(getString(R.string.recent_delete_conversation_warning_title));
        block.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogChatListIcon));
        // Set dialog content
        block.setMessage((CharSequence) getString(R.string.recent_delete_conversations_warning_text));
        // Set dialog actions
        block.addSecondaryItem(getString(R.string.dialog_delete), 2,
                new ChatListResumeListener(this));
        block.addSecondary(getString(R.string.dialog_cancel), 0);
        // Create the view and show it
        ListItemConfig config = block.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Delete the historyIDs for all selected UiUris.
     */
    final void deleteSelectedChats() {
        if (selectedChats == null || selectedChats.isEmpty()) {
            UiLog.debug(logTag, "deleteSelectedUris | the list of uris is empty");
            return;
        }
        // The selection is copied because selectedChats can change while the background task runs.
        // The other three collections start empty and are handed to the task.
        final Map<UiUri, HistoryID> selectedUris = new HashMap<>(selectedChats);
        final Map<UiUri, HistoryID> filteredSelectedConversations = new HashMap<UiUri, HistoryID>();
        final Map<UiUri, HistoryID> filteredSelectedSMSConversations = new HashMap<UiUri, HistoryID>();
        final ArrayList<URI> uriList = new ArrayList<URI>();
        TaskExecutors.launchSafely(new DeleteSelectedChatsTask(this, selectedUris, filteredSelectedSMSConversations,
                filteredSelectedConversations, uriList));
    }

    /**
     * Mark all chat messages as read.
     */
    private void markAllAsRead() {
        // Marks as displayed only the entry types enabled for the non-spam list.
        int entryTypes = CapabilityFlags.maskFlags(
                CapabilityFlags.getEnabledFlags(false));
        HistoryAPI historyApi = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        if (historyApi != null) {
            historyApi.markAllAsDisplayed(new MarkAllReadListener(this), entryTypes);
        }
    }

    /**
     * Mark all selected chats as read.
     */
    private void markSelectedAsRead() {
        // Marks each selected chat as displayed with its own request.
        for (UiUri uri : selectedChats.keySet()) {
            markChatDisplayed(uri.getUri());
        }

    }

    @Override
    public void onMuteStateChanged() {
        if (!isFragmentUsable()) {
            return;
        }
        refreshChatList();
    }

    @Override
    public androidx.fragment.app.Fragment asFragment() {
        return this;
    }

    @Override
    public ChatType getChatSession() {
        return ChatType.NONE;
    }

    @Override
    public void onToolbarReady() {
        Account acc = AccountManager.getInstance().getActiveAccount();
        if (acc != null) {
            acc.invokeEvent("/wcl/app/chatlist/enter", "");
        }

        setupToolbar();
        searchQuery = null;
        refreshChatList();
    }

    @Override
    public void onTabSelected() {
        updateFabContainer();
    }

    /**
     * @return the adapter.
     */
    public ChatListAdapter getAdapter() {
        return adapter;
    }

    /**
     * @return the currently applied search query
     */
    public String getSearchQuery() {
        if (!isFragmentUsable()) {
            return null;
        }

        if (!isChatTabSelected()) {
            return null;
        }

        CustomToolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar == null) {
            return null;
        }

        return toolbar.getSearchQuery();
    }

    /**
     * @return true if the action mode is active and the chat tab is selected.
     */
    public boolean isActionModeActive() {
        return isToolbarExpanded() && isChatTabSelected();
    }

    /**
     * @return true if this instance is displayed to pick chats for group chat.
     */
    public boolean isChatPickerMode() {
        return isChatPicker;
    }

    /**
     * Check if the fragment was opened with an intent containing EXTRA_SHARE_WITH parameter.
     *
     * @return true if the fragment contains EXTRA_SHARE_WITH in its arguments.
     */
    public boolean hasShareWithExtra() {
        return getArguments() != null
                && getArguments().getBoolean("com.galsavik.join.intent.extra.EXTRA_SHARE_WITH");
    }

    /**
     * @return true if this instance is being displayed for the spam folder.
     */
    public boolean isSpamFolderMode() {
        return isSpamFolder;
    }

    /**
     * @return true if the toolbar is valid and in action mode
     */
    public boolean isToolbarExpanded() {
        return toolbar != null && toolbar.isInActionMode();
    }

    /**
     * @return true if a valid search query is applied
     */
    public boolean hasSearchQuery() {
        return !TextUtils.isEmpty(searchQuery);
    }

    /**
     * Executes an request for ChatList. Result will be asynchronously. It will load previously set
     * "count" records, and from "offset"
     */
    public void loadChatList() {
        HistoryFilter historyFilter = new HistoryFilter();
        // Spam and non-spam chats are always queried separately, with entry types from the enabled
        // flags for that folder.
        historyFilter.setSpamFilter(isSpamFolder ? HistoryFilter.SpamFilterType.SPAM : HistoryFilter.SpamFilterType.NON_SPAM);
        historyFilter.setCount(EntryController.defaultLimit);
        // Paging continues after the rows the adapter already holds.
        historyFilter.setOffset(adapter.getItemCount());
        historyFilter.setTypes(CapabilityFlags.getEnabledFlags(isSpamFolder));
        addListFlag(historyFilter);
        // For group-only lists, FLAG_IGNORE_CLOSED_GC is added only when closed group chats are hidden. Without
        // the group chat feature the filter falls back to non-group chats.
        if (isGroupChatOnly()) {
            if (AccountManager.getInstance().getFeatures().isGroupChatEnabled()) {
                historyFilter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.GROUP_CHAT);
                if (hideClosedGroupChats) {
                    historyFilter.addFlag(HistoryFilter.FLAG_IGNORE_CLOSED_GC);
                }
            } else {
                historyFilter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.NON_GROUP_CHAT);
            }
        }

        isLoadingHistory = true;
        HistoryAPI historyApi = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        if (historyApi != null) {
            historyApi.loadChatList(new ChatListLoadedForwarder(this), historyFilter);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem zmenuItem) {
        switch (zmenuItem.getItemId()) {
            case R.id.action_mark_as_read:
                markSelectedAsRead();
                return true;
            case R.id.action_delete:
                showDeleteConfirmation();
                break;
            case R.id.action_select_all:
                // Select-all is a toggle. The selection is cleared, then refilled from knownChats
                // only when it was not already all selected. The flag flips only after the
                // selection changes.
                selectedChats.clear();
                if (!allItemsSelected) {
                    selectedChats.putAll(knownChats);
                }
                toolbar.invalidateActionMode();
                toolbar.post(new ChatSelectionUpdateTask(this));
                allItemsSelected = !allItemsSelected;
                if (allItemsSelected) {
                    zmenuItem.setIcon(R.drawable.joyn_wit_white_ab_ic_deselect_all);
                    zmenuItem.setTitle(R.string.chat_deselect_all);
                } else {
                    zmenuItem.setIcon(R.drawable.joyn_wit_white_ab_ic_select_all);
                    zmenuItem.setTitle(R.string.chat_select_all);
                }
                adapter.notifyDataSetChanged();
                updateActionModeTitle(false);
                break;
            //Add support for group leaves
            case R.id.action_leave_group_chat:
                // Leave, pin and unpin act on the first key of the selection. updateActionModeMenu
                // only shows them when exactly one chat is selected, since ConcurrentHashMap
                // iteration order is otherwise arbitrary.
                URI historyEntryURI = selectedChats.keySet().iterator().next().getUri();
                onChatUriChanged(historyEntryURI);
                return true;
            case R.id.action_pin_chat:
                UiUri entryURI = selectedChats.keySet().iterator().next();
                ComponentProvider.getInstance().pin(entryURI.getUri(), null);
                return true;
            case R.id.action_unpin_chat:
                entryURI = selectedChats.keySet().iterator().next();
                ComponentProvider.getInstance().unpin(entryURI.getUri(), null);
                return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialize controller and custom objects when the activity is ready
        if (isFirstCreate) {
            initHelpers();

            isChatPicker = getArguments() != null && getArguments().getBoolean("is_chat_group_picker");
            // The spam-folder and picker flags come from the arguments only on the first creation
            // and stay fixed afterwards.
            isSpamFolder = getArguments() != null && getArguments().getBoolean("com.galsavik.join.intent.extra.IS_SPAM_FOLDER", false);
        }
        if (adapter == null) {
            adapter = new ChatListAdapter(this);
        }
        //Setting up adapter
        if (getView() != null) {
            // The list view is looked up and bound to the adapter on every call, while the
            // helpers and mode flags are only created on the first call and the adapter whenever
            // none exists.
            listView = getView().findViewById(R.id.lv_chats);
            listView.setAdapter(adapter);
        }

        isFirstCreate = false;

        // Restore the previous state.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("CURRENT_SEARCH_QUERY");
            isHistoryLoaded = savedInstanceState.getBoolean("HISTORY_LOADED");
            loadedCount = savedInstanceState.getInt("COUNT_DATA");
            hideClosedGroupChats = savedInstanceState.getBoolean("hide_closed_group_chats");
        } else {
            // The contact listener is added only when there is no saved state; onDestroyView
            // removes it in every case.
            ContactManager.getInstance().addAddressBookListener(this);
        }
        is24HourFormat = DateFormat.is24HourFormat(COMLibApp.getContext());

        setupToolbar();
        updateFabContainer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 8 is the one launchContactPicker starts the non-simple picker with. The
            // result is expected to carry a phone number extra.
            case 8: {
                // Launch the selected chat screen
                ContactNumber phoneNumber = intent.getParcelableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER");
                startActivity(IntentCreator.ChatIntents.openChat(getActivity(), phoneNumber.getUri()));
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, intent);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Get the clicked view and the UI chat entry
        int position = listView.getItemPosition(v);
        ChatListEntryBase entry = adapter.getEntry(position);
        if (entry == null) {
            return;
        }
        // If this instance is being displayed as chat picker...
        if (isChatPicker && getParentFragment() instanceof ContactsListPagerFragment) {
            // Add the clicked conversation to the master fragment delegate list
            // If the clicked conversation already exists there, delete it
            ((ContactsListPagerFragment) getParentFragment()).toggleNumberByUri(entry.getUri());
            // Update GUI when chat selection has been changed
            refreshEntryAt(position);
        } else {
            // Outside action mode, entries whose URI is a call URI ignore clicks; inside action
            // mode every entry handles the click.
            if (isActionModeActive() || !CallInfo.isRestrictedUri(entry.getUri())) {
                // Let the entry handle the click
                entry.handleClick(this);

                // Update the action menu with the clicked entries
                updateActionModeMenu();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refresh toolbar insets.
        applyToolbarInset(toolbar);

        // Refresh the list once the new layout is applied.
        if (listView != null) {
            // Refreshes once the new layout has been applied.
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatListLayoutListener(this));
        }

        // Expects an attached activity holding the FAB container.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hide keyboard in landscape mode if the FAB container is open
            CustomFabContainer fabContainer = getActivity().findViewById(R.id.fab_container);
            if (fabContainer.isOpen()) {
                SoftKeyboardUtils.hideDefaultKeyboard(getView());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_list_screen, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeChatListener != null) {
            homeChatListener.attach(this);
            homeChatListener = null;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the selection only when something was selected, avoiding a needless refresh.
        if (!selectedChats.isEmpty()) {
            //Clear selected chats and refresh
            selectedChats.clear();
            refreshChatList();
        }
    }

    @Override
    public void onDestroyView() {
        // Callbacks are detached from the controllers so their events no longer reach this
        // fragment after its view is gone.
        super.onDestroyView();
        AccountManager.getInstance().removeAccountListener((AccountListener) this);
        AccountManager.getInstance().removeRefreshListener((AccountRefreshListener) this);
        ContactManager.getInstance().removeAddressBookListener(this);

        if (entryFilter != null) {
            entryFilter.setListener((EntryControllerCallback) null);
        }

        if (chatEventHandler != null) {
            chatEventHandler.setCallback((ChatFileTransferView) null);
        }

        if (fileTransferSender != null) {
            fileTransferSender.clearHost();
        }
        if (homeChatListener != null) {
            homeChatListener.attach(this);
        }

        // The adapter is released and nulled here. Methods that may run afterwards check it or the
        // list view for null.
        if (adapter != null) {
            adapter.clearEntries();
            adapter = null;
        }
        listView = null;
    }

    /**
     * Update all UI according to the parameters.
     *
     * @param pendingAdded   entries to be added/updated.
     * @param pendingUpdated entries to be added/updated.
     * @param pendingDeleted entries to be deleted.
     */
    @Override
    public void onEventEntriesChanged(
            List<HistoryEntry> pendingAdded, List<HistoryEntry> pendingUpdated,
            List<HistoryID> pendingDeleted) {

        // Always remove blacklisted entries
        removeBlacklisted(pendingAdded);
        removeBlacklisted(pendingUpdated);
        // Blacklist removal, duplicate removal and sorting all run on the calling thread and
        // change the caller's lists in place before they are posted.
        removePendingDeleted(pendingDeleted);

        // Always sort all entries by timestamp
        sortEntries(pendingAdded);
        sortEntries(pendingUpdated);

        UiLog.debug(logTag, "onEventEntriesChanged"
                + " | doRun"
                + " | entriesAdded=" + pendingAdded.size()
                + " | entriesUpdated=" + pendingUpdated.size()
                + " | entriesDeleted=" + pendingDeleted.size());

        long t = System.currentTimeMillis();
        // Interval since the previous history event, handed to the posted task. lastEventTime
        // starts at 0, so the first event reports the full current epoch time in milliseconds.
        long timeFromLast = t - lastEventTime;
        lastEventTime = t;

        postToHandler(new EventEntriesChangedRunnable(this, this, timeFromLast, pendingAdded, pendingUpdated, pendingDeleted));
    }


    @Override
    public void onEventFileTransferStateChanged(FileTransferInfo info) {
        // Updates are skipped while a search is active, as are group chat and location updates.
        if (adapter.hasSearchQuery()) {
            return;
        }
        postToHandler(new ShowFileTransferAction(this, this, info));
    }

    @Override
    public boolean onLongClick(View v) {
        if (isChatPicker) {
            // Long clicks are always consumed, even when nothing happens, so no plain click
            // follows them.
            return true;
        }

        if (isActionModeActive()) {
            return true;
        }

        if (toolbar != null && toolbar.isSearchExpanded()) {
            return true;
        }

        int position = listView.getItemPosition(v);
        ChatListEntryBase entry = adapter.getEntry(position);
        if (entry == null || !entry.isSelectable()) {
            return true;
        }

        // If we can potentially show an action mode, update its menu first.
        if (toolbar != null) {
            // The action mode is opened before the entry handles the long click, so the selection
            // it makes lands in an open action mode and the menu update below sees it.
            toolbar.startActionModeWith(this, R.menu.action_mode_recent_menu);
        }

        // Update the action menu with the selected item
        entry.handleLongClick(this);
        // Update menu items of the action mode
        updateActionModeMenu();
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Clear current search result
        if (!TextUtils.isEmpty(searchQuery)) {
            // Collapsing the search clears an applied query and reloads the recents. Returning
            // true lets the collapse proceed.
            applySearch((String) null);
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.action_search:
                menuItem.expandActionView();
                return true;
            case R.id.action_mark_as_read:
                markAllAsRead();
                return true;
            case R.id.action_delete_conversations_mode:
                if (toolbar != null) {
                    // Delete mode does nothing when the action mode is already open. Otherwise any
                    // open search is closed and the select-all state is reset first.
                    if (toolbar.isInActionMode()) {
                        return true;
                    }
                    //Closing search if opened
                    toolbar.closeSearch();
                    allItemsSelected = false;
                    // Inflate action mode
                    toolbar.startActionModeWith(this, R.menu.action_mode_recent_menu);
                    // Update title and menu items of the action mode
                    updateActionModeMenu();
                    updateActionModeTitle(false);
                }
                return true;
            case R.id.action_open_settings:
                if (toolbar != null) {
                    //Closing search view if opened
                    toolbar.closeSearch();
                }
                //Start settings activity
                startActivity(IntentCreator.SettingsIntents.settingsListScreen(getActivity()));
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        Account acc = AccountManager.getInstance().getActiveAccount();
        if (acc != null) {
            acc.invokeEvent("/wcl/app/chatlist/leave", "");
        }

        updateDeletingView();
        unregisterAllListeners();
        // Removes the delayed refresh so it cannot run while the fragment is paused.
        mHandler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Account acc = AccountManager.getInstance().getActiveAccount();
        if (acc != null) {
            acc.invokeEvent("/wcl/app/chatlist/enter", "");
        }

        // Connection listeners registered here are dropped again below once the list can load: no
        // search, a valid SIM and a ready chatbot API. Otherwise onSimStateChanged reloads and
        // drops them when the SIM becomes valid.
        registerAllListeners();
        showRolloutBar();
        //Resume rollout bar if it was paused during the queue process
        RolloutBarConnectivityState.getInstance().resume(this);

        // The loading text is shown only when there is no search and the adapter has no rows yet,
        // and the empty text is hidden meanwhile.
        if (getView() != null) {
            // Show loading text if it's necessary
            if (!hasSearchQuery()
                    && adapter.getItemCount() == 0) {
                getView().findViewById(R.id.tv_no_chats).setVisibility(View.GONE);
                getView().findViewById(R.id.tv_loading_chats).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.tv_loading_chats).setVisibility(View.GONE);
            }
        }

        // Show or hide the deleting view
        updateDeletingView();

        // Reload the recent list when there is no search and the chatbots are ready
        if (!hasSearchQuery()
                && AccountStateHelper.anyAccountReady()
                && ChatbotsManager.getInstance().getChatbotApi().isCacheReady()) {
            //unregistering for events
            unregisterConnectionListeners();
            //Loading recents
            loadRecents();
        }

        updateToolbarMenu();
        updateEmptyView();
        postRefreshUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The query is read from the toolbar, not the field. It is saved as null when the fragment
        // is unusable, the chat tab is not selected or there is no toolbar.
        outState.putString("CURRENT_SEARCH_QUERY", getSearchQuery());
        outState.putBoolean("HISTORY_LOADED", isHistoryLoaded);
        outState.putInt("COUNT_DATA", loadedCount);
        outState.putBoolean("hide_closed_group_chats", hideClosedGroupChats);
        super.onSaveInstanceState(outState);
    }

    /**
     * Executes an request for ChatList (Recents), starting at offset 0. Result is asynchronous.
     */
    public void loadRecents() {
        boolean isValidSearchQuery = hasSearchQuery();
        UiLog.debug(logTag, "loadRecents | mAdapter=" + adapter +
                " | isValidSearchQuery=" + isValidSearchQuery);

        if (adapter == null || isValidSearchQuery) {
            return;
        }
        // When no chats are known yet, a background fetch of all chats is also started alongside
        // the first page.
        if (knownChats.isEmpty()) {
            startLoadingChats();
        }

        HistoryFilter historyFilter = new HistoryFilter();
        historyFilter.addFlag(HistoryFilter.FLAG_INCLUDE_ENRICHED_CALL_DATA);
        historyFilter.setSpamFilter(isSpamFolder ? HistoryFilter.SpamFilterType.SPAM : HistoryFilter.SpamFilterType.NON_SPAM);
        historyFilter.setTypes(CapabilityFlags.getEnabledFlags(isSpamFolder));

        if (getArguments() != null) {
            // The argument overrides the value restored from saved state on every load.
            hideClosedGroupChats = getArguments().getBoolean("hide_closed_group_chats");
        }

        if (isGroupChatOnly()) {
            if (AccountManager.getInstance().getFeatures().isGroupChatEnabled()) {
                historyFilter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.GROUP_CHAT);
                if (hideClosedGroupChats) {
                    historyFilter.addFlag(HistoryFilter.FLAG_IGNORE_CLOSED_GC);
                }
            } else {
                historyFilter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.NON_GROUP_CHAT);
            }

            // FLAG_IGNORE_BROADCAST_AND_MMS_GC is added to group-only queries only when group SMS is not allowed.
            if (!ChatUtils.isAllowedForAction(ChatType.GROUP_SMS)) {
                historyFilter.addFlag(HistoryFilter.FLAG_IGNORE_BROADCAST_AND_MMS_GC);
            }
        }

        // -1 means no page has been requested yet, so the first request asks for exactly
        // defaultLimit rows.
        if (loadedCountLimit == -1) {
            loadedCountLimit = EntryController.defaultLimit;
        } else {
            int adapterItems = adapter.getItemCount();
            if (!adapter.isEmpty()) {
                ChatListEntryBase lastItem = adapter.getEntry(adapterItems - 1);
                // A trailing single-entry item is not counted as a chat row when sizing the
                // reload.
                if (lastItem instanceof ChatListSingleEntryItem) {
                    adapterItems--;
                }
            }

            // Reloads at least defaultLimit rows and otherwise as many as are already shown. With
            // 35 rows where the last is a single-entry item, 34 is requested whenever 34 is not
            // below defaultLimit, so a refresh keeps what the user has already paged in.
            loadedCountLimit = adapterItems < EntryController.defaultLimit
                    ? EntryController.defaultLimit : adapterItems;
        }

        historyFilter.setCount(loadedCountLimit);
        historyFilter.setOffset(0);
        isLoadingHistory = true;
        isHistoryLoaded = false;

        HistoryAPI historyApi = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        if (historyApi == null) {
            UiLog.debug(logTag, "loadRecents | Invalid HistoryAPI");
            return;
        }
        historyApi.loadChatList(new ChatListLoadedListener(this), historyFilter);
    }

    /**
     * Update select all item of action mode using the current of selected and total entries.
     */
    public void updateSelectAllItem() {
        int selectedSize = selectedChats.size();
        int knownChatsSize = knownChats.size();

        // All items count as selected when the selection is as large as knownChats and the adapter
        // has entries. With no chats, 0 equals 0, but the flag stays false.
        allItemsSelected = (selectedSize == knownChatsSize) && adapter.getItemCount() != 0;
        if (toolbar == null) {
            return;
        }

        MenuItem selectAllItem = toolbar.findActionModeItem(R.id.action_select_all);
        if (selectAllItem != null) {
            if (allItemsSelected) {
                selectAllItem.setIcon(R.drawable.joyn_wit_white_ab_ic_deselect_all);
                selectAllItem.setTitle(R.string.chat_deselect_all);
            } else {
                selectAllItem.setIcon(R.drawable.joyn_wit_white_ab_ic_select_all);
                selectAllItem.setTitle(R.string.chat_select_all);
            }
        }
    }

    public boolean isGroupChatOnly() {
        return (getArguments() != null && getArguments().getBoolean("only_group_chat_key"));
    }

    /**
     * Exit the action mode.
     */
    public void exitActionMode() {
        if (toolbar != null) {
            toolbar.closeActionMode();
            toolbar.closeSearch();
        }
    }

    /**
     * Unregister the SIM slot listener.
     */
    public void unregisterSimSlotListener() {
        AccountLoginManager.getDefaultManager().removeSimSlotListener((SimSlotListener) this);
    }

    /**
     * Add the new entries to the list.
     *
     * @param pendingAdded entries to add.
     */
    final void processHistoryEntriesAdded(List<HistoryEntry> pendingAdded) {
        if (pendingAdded.isEmpty()) {
            return;
        }

        for (HistoryEntry entry : pendingAdded) {
            if (!isEntryVisible(entry)) {
                continue;
            }
            UiLog.debug(logTag, "processHistoryEntriesAdded"
                    + " | entry=" + DebugStrings.historyEntryToString(entry));

            int chatEntryPosition = adapter.indexOfUri(entry.getURI());
            // Check if chat list entry already exists for the URI that was added
            if (chatEntryPosition != -1) {
                UiLog.debug(logTag, "processHistoryEntriesAdded"
                        + " | chat list entry already exists, update");
                updateChatEntry(chatEntryPosition, entry);
            } else {
                UiUri uiUri = new UiUri(entry.getURI());
                // Recorded as known even when no row is built, so select-all and deletion still
                // cover chats that are not on screen.
                knownChats.put(uiUri, entry.getHistoryId());
                // A new chat gets a row only when no load is running and one of three holds: the
                // list is scrolled to its end, fewer than defaultLimit rows are shown, or its
                // timestamp is not older than the last shown row. Otherwise it lands outside the
                // loaded page and is left for paging.
                if (!isLoadingHistory
                        && (listView.getLastVisiblePosition() >= adapter.getItemCount() - 1
                        || adapter.getItemCount() < EntryController.defaultLimit
                        || DateNullsFirstComparator.INSTANCE.compare(entry.getHistoryTimestamp(), adapter.getLastEntryDate()) >= 0)) {
                    // Counted even while a search is active; the row itself is only added outside
                    // search mode.
                    loadedCount++;
                    if (!adapter.hasSearchQuery()) {
                        ChatListEntryBase chatListEntry = ChatListEntryFactory.buildBaseEntry(entry, this);
                        adapter.addEntry(chatListEntry);
                    }
                }
            }
        }
        if (homeChatListener != null) {
            homeChatListener.detach(this);
        }
    }

    /**
     * Leave the group chat and clear its invitation notification.
     *
     * @param groupChatUri Group chat uri
     */
    private void doLeaveAction(URI groupChatUri) {
        if (!isFragmentUsable()) {
            return;
        }

        // Notifications are cancelled by category and the URI's hashCode, so equal URIs address
        // the same notification.
        NotificationHelper.getManager().requestDismiss(7, groupChatUri.hashCode());
        UiLog.debug(logTag, "doLeaveAction | leaving group chat=" + groupChatUri);
        groupChatController.leaveGroup(groupChatUri);
    }

    /**
     * Call the related API mark all history entry inside a chat for a URI as displayed.
     *
     * @param uri the URI to be marked as displayed.
     */
    private void markChatDisplayed(URI uri) {
        int entryTypes = CapabilityFlags.maskFlags(
                CapabilityFlags.getEnabledFlags(false));
        HistoryAPI historyApi = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        if (historyApi != null) {
            historyApi.markAllAsDisplayedForUri(new MarkAllDisplayedListener(this, uri),
                    entryTypes, uri);
        }
    }

    /**
     * Clean up the pin state, background and notifications of a deleted chat.
     *
     * @param uri the deleted chat
     */
    private synchronized void handleChatDeleted(final URI uri) {
        // Unpins the chat, drops its background and cancels its notifications of categories 7 and
        // 14. Synchronized so concurrent deletions run one at a time.
        UiLog.debug(logTag, "handleChatDeleted"
                + " | entry=" + uri);

        UiLog.debug(logTag, "handleChatDeleted"
                + " | Unpin deleted number."
                + " | entry=" + uri);
        ComponentProvider.getInstance().unpin(uri, null);

        chatDeleteHandler.deleteBackground(uri, false);
        // Remove chat notifications
        NotificationHelper.getManager().requestDismiss(7, uri.hashCode());

        NotificationHelper.getManager().requestDismiss(14, uri.hashCode());
    }

    /**
     * Refresh the visible entry related to {@code chatEntryUri}.
     *
     * @param chatEntryUri the chat URI
     */
    void removeChat(URI chatEntryUri) {
        removeVisibleEntries(CollectionUtils.newHashSet(chatEntryUri));
    }

    /**
     * Request leaving the group chat with the given URI.
     *
     * @param historyUri the group chat URI
     */
    private void onChatUriChanged(final URI historyUri) {
        ChatUtils.showLeaveGroupDialog(new OpenChatCallback(this, historyUri));
    }

    /**
     * Update all conversation change data
     *
     * @param pendingChatListEntries data
     */
    final synchronized void
    updateAllConversationEntries(List<HistoryChatListEntry> pendingChatListEntries) {
        UiLog.debug(logTag, "updateAllConversationEntries | entries=" + pendingChatListEntries.size());

        // Update list of chats
        for (HistoryChatListEntry entry : pendingChatListEntries) {
            UiUri uiUri = new UiUri(entry.getURI());
            // URIs already known keep their existing HistoryID; only new ones are added.
            if (knownChats.containsKey(uiUri)) continue;

            knownChats.put(uiUri, entry.getHistoryId());
        }
    }

    /**
     * Update all pinned chat entries.
     *
     * @param pendingChatListEntries pending chat list entries
     */
    void updatePinnedChatEntries(List<HistoryChatListEntry> pendingChatListEntries) {
        if (isChatPickerMode()) {
            UiLog.debug(logTag, "updatePinnedChatEntries"
                    + " | Ignoring update pinned chat entries in chat picker mode");
            return;
        }
        // Pinned URIs with a row in the given entries are kept; the rest are unpinned. With pinned
        // A, B and C and entries containing A and C, only B is unpinned. An empty pinned list ends
        // early.
        List<URI> pinnedEntries = ComponentProvider.getInstance().getPinnedUris();
        UiLog.debug(logTag, "updatePinnedChatEntries"
                + " | pinnedEntries=" + pinnedEntries);

        if (pinnedEntries.isEmpty()) {
            return;
        }

        // Remove pinned URIs from the list of pinned entries that exists in list chat bundle
        for (Iterator<URI> it = pinnedEntries.iterator(); it.hasNext();) {
            final UiUri uiPinnedURI = new UiUri(it.next());
            UiLog.debug(logTag, "updatePinnedChatEntries"
                    + " | pinnedURI=" + uiPinnedURI);
            for (HistoryChatListEntry entry : pendingChatListEntries) {
                final UiUri uiEntryURI = new UiUri(entry.getURI());
                UiLog.debug(logTag, "updatePinnedChatEntries"
                        + " | uiEntryURI=" + uiEntryURI);
                if (uiEntryURI.equals(uiPinnedURI)) {
                    it.remove();
                    break;
                }
            }
        }

        if (pinnedEntries.isEmpty()) {
            return;
        }

        // If there is pinnedURIs that are not contained in list chat bundle, then remove them
        for (URI pinnedURI : pinnedEntries) {
            UiLog.debug(logTag, "updatePinnedChatEntries"
                    + " | unpin=" + pinnedURI);
            ComponentProvider.getInstance().unpin(pinnedURI, null);
        }
    }

    /**
     * Performs and dispatches task for the single entry selection
     *
     * @param position selected position
     */
    private void refreshEntryAt(final int position) {
        postToHandler(new ChatSelectTask(this, this, position));
    }

    /**
     * Check if a chat is selected.
     *
     * @param actedUri the acted URI.
     * @return true if the chat is selected.
     */
    public boolean isChatSelected(URI actedUri) {
        // If this instance is being displayed as group picker and the parent is the contact picker
        if (isChatPicker && getParentFragment() instanceof ContactsListPagerFragment) {
            // Simply check if this chat is selected in the master fragment list
            return ((ContactsListPagerFragment) getParentFragment()).isNumberSelected(new ContactNumber(actedUri));
        }

        UiUri uiUri = new UiUri(actedUri);
        // Check if chat is in the selected recents list
        return selectedChats.containsKey(uiUri);
    }

    @Override
    public void onChatbotsLoaded() {
        // First remove chatbot listeners
        ChatbotsManager.getInstance().getChatbotApi().removeChatbotUpdateListener((ChatbotUpdateListener) this);
        ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener((ChatbotCacheListener) this);
        // Then reload data
        reloadChatListData();
    }

    /**
     * Refresh a single entry at the specified {@code position}.
     *
     * @param position the list position
     */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    private void handleFtFromUri(String action, Bundle args, ChatMessage.Tech specificTech) {
        chatEventHandler.handleExternalAction(action, args, specificTech);
    }

    private void handleStickerFt(String action, Bundle args, ChatMessage.Tech specificTech) {
        chatEventHandler.handleExternalAction(action, args, specificTech);
    }

    private void handleVCardShare(String action, Bundle extras, ChatMessage.Tech tech) {
        chatbotMessageSender.handleVCardShareIntent(action, extras, tech);
    }

    void onFtsLoadCompleted(List<ChatListEntryBase> ftsSearchFilterResults) {
        // Counts down one outstanding full-text request. Results are published only when the
        // counter reaches zero, so only the last reply of a burst reaches the adapter. With two
        // requests in flight, the first reply leaves 1 and is dropped, and the second leaves 0 and
        // is shown.
        if (pendingSearchRequests > 0) pendingSearchRequests--;
        if (pendingSearchRequests == 0) {
            setSearchResult(ftsSearchFilterResults);
        }
    }

    /**
     * Process all chatlist entries added/updated
     *
     * @param pendingChatListEntries entries to process
     */
    void processChatListEntries(final List<HistoryChatListEntry> pendingChatListEntries) {
        // Sorts the caller's list in place by timestamp before filtering.
        UiLog.debug(logTag, "processChatListEntries | entries size=" + pendingChatListEntries.size());

        // Order by timestamp
        Collections.sort(pendingChatListEntries, EntryTimestampComparator.INSTANCE);

        // Filter all chatlist entries
        List<ChatListEntryBase> filteredEntries = entryFilter.toChatListItems(pendingChatListEntries, this);
        final int entriesCount = filteredEntries.size();

        postToHandler(new ChatListEntriesUpdateTask(this, this, filteredEntries, entriesCount, pendingChatListEntries));
    }

    @Override
    public void onRolloutStateChanged(@RolloutState int barType) {
        if (!isFragmentUsable()) {
            return;
        }

        RolloutBarUtils.showRolloutAsync(/* screenId */ 1, barType, this, listView);
    }

    public void updateActionModeTitle(boolean checkIfEmpty) {
        // Requires toolbar to be non-null. With checkIfEmpty, deselecting the last chat closes the
        // action mode instead of showing a zero count.
        if (checkIfEmpty && selectedChats.isEmpty()) {
            toolbar.closeActionMode();
            return;
        }
        // Update the action mode title using the number of selected chats
        toolbar.setActionModeTitle(getString(R.string.selected_items, selectedChats.size()));
    }

    /**
     * Refresh the first visible adapter entry relative to any URI in {@code uris}.
     */
    void removeVisibleEntries(Set<URI> uris) {
        // Do nothing if recyclerview is null
        if (listView == null) {
            return;
        }
        // Only refreshes rows; nothing is removed. Only visible positions are checked, and the
        // method stops after the first matching row. It does nothing if the visible range is
        // unknown or runs past the adapter.
        int firstVisibleItem = listView.findFirstVisiblePosition();
        int lastVisibleItem = listView.findLastVisiblePosition();
        // Check if items are visible
        if (firstVisibleItem < 0 || lastVisibleItem < 0
                || lastVisibleItem >= adapter.getItemCount()) {
            return;
        }

        // Check the visible items, once found there will only be at most one alteration.
        for (int i = firstVisibleItem; i <= lastVisibleItem; ++i) {
            ChatListEntryBase entry = adapter.getEntry(i);
            //Entries might be null because the position represents the footer
            if (entry == null) {
                continue;
            }

            URI entryUri = entry.getUri();
            //No uri is set try next item
            if (entryUri == null) {
                continue;
            }

            // Entries of type 2 match through the participants of their cached group chat info.
            // Without cached info they are skipped.
            if (entry.getViewType() == 2) {
                // Refresh the chat if any of its members is in the given URIs.
                GroupChatInfo gcInfo = GroupChatInfoCache.getInstance().getGroupChatInfo(entryUri);
                if (gcInfo != null) {
                    for (GroupChatParticipant gcParticipant : gcInfo.getParticipants()) {
                        if (uris.contains(gcParticipant.getUri())) {
                            adapter.refreshEntry(entryUri);
                            return;
                        }
                    }
                }
            } else {
                // Refresh the chat if its URI is in the given URIs
                if (uris.contains(entryUri)) {
                    adapter.refreshEntry(entryUri);
                    return;
                }
            }
        }
    }

    /**
     * Filter page results
     *
     * @param loadedFilteredEntries entries to filter returned by the API
     */
    void filterChatEntries(final List<HistoryChatListEntry> loadedFilteredEntries) {
        List<ChatListEntryBase> filteredEntries = entryFilter.toChatListItems(loadedFilteredEntries, this);
        final int itemCount = filteredEntries.size();
        postToHandler(new ChatListPageUpdateTask(this, this, itemCount, filteredEntries, loadedFilteredEntries));
    }

    /**
     * Set search result in the adapter
     *
     * @param newFilteredEntries list of filtered entries
     */
    private void setSearchResult(List<ChatListEntryBase> newFilteredEntries) {
        UiLog.debug(logTag, "setSearchResult | newFilteredEntries= " + newFilteredEntries.size());
        // Prepare the result items to be shown and swap the recycler view
        postToHandler(new SortChatListTask(this, this, newFilteredEntries));
    }

    /**
     * Received when the blacklist changed
     *
     * @param blockedNumber is the blocked or unblocked number
     */
    @Override
    public void onUri(final URI blockedNumber) {
        UiLog.debug(logTag, "onBlacklistChangedEvent"
                + " | peer: " + blockedNumber);
        // Reload all data in the chat list
        reloadChatListData();
    }

    private void handleFilePicker(String action, Bundle extras, ChatMessage.Tech tech) {
        chatEventHandler.handleExternalAction(action, extras, tech);
    }

    /**
     * Remove all blacklisted numbers from the given entries list.
     *
     * @param entries the history entries
     */
    private void removeBlacklisted(List<HistoryEntry> entries) {
        // Do not remove blacklisted entries from the spam folder
        if (isSpamFolder) {
            return;
        }

        // Blacklisted chats are removed from every list except the spam folder.
        for (Iterator<HistoryEntry> it = entries.iterator(); it.hasNext();) {
            HistoryEntry entry = it.next();
            if (BlackListManager.getInstance().isBlocked(entry.getURI())) {
                it.remove();
            }
        }
    }

    /**
     * Sort entries by timestamp
     *
     * @param pendingAddedEntries entries to sort
     */
    @androidx.annotation.WorkerThread
    private void sortEntries(@NonNull List<HistoryEntry> pendingAddedEntries) {
        if (!pendingAddedEntries.isEmpty()) {
            Collections.sort(pendingAddedEntries, EntryTimestampComparator.INSTANCE);
        }
    }

    /**
     * Start a chat with the first phone number in the bundle
     *
     * @param action    received
     * @param extraData received
     */
    private void startChatFromBundle(String action, Bundle extraData) {
        Set<URI> uris = ChatUtils.getPhoneNumbersFromBundle(extraData);
        // Null or empty numbers are ignored. Only the first number of the set is used.
        if (uris == null || uris.isEmpty()) {
            return;
        }

        URI fullUri = uris.iterator().next();
        openChatFull(fullUri, /* currentFilter */ 0, /* searchString */ null,
                ChatMessage.Tech.TECH_NONE, action, extraData, /* isChatbot */ false);
    }

    /**
     * Process all updated entries
     *
     * @param pendingUpdatedEntries entries that were updated
     */
    void processHistoryEntriesUpdated(List<HistoryEntry> pendingUpdatedEntries) {
        if (pendingUpdatedEntries.isEmpty()) {
            return;
        }

        for (HistoryEntry entry : pendingUpdatedEntries) {
            if (!isEntryVisible(entry)) {
                continue;
            }
            UiLog.debug(logTag, "processHistoryEntriesUpdated"
                    + " | entry=" + DebugStrings.historyEntryToString(entry));

            int chatEntryPosition = adapter.indexOfUri(entry.getURI());
            // Check if chat list entry already exists for the URI that was updated
            if (chatEntryPosition < 0) {
                continue;
            }
            if (!adapter.hasSearchQuery()) {
                updateChatEntry(chatEntryPosition, entry);
            }
        }
        if (homeChatListener != null) {
            homeChatListener.detach(this);
        }
    }

    @Override
    public void onEnabledStateChanged(boolean isActive) {
        postRefreshUi();
    }

    /**
     * Remove the deleted entries from the list
     *
     * @param pendingDeletedEntries pending entries that were deleted
     */
    void processHistoryEntriesDeleted(List<HistoryID> pendingDeletedEntries) {
        if (pendingDeletedEntries.isEmpty()) {
            return;
        }

        // Removes by value, so every map entry whose HistoryID is among the deleted IDs goes,
        // whatever its UiUri key. Once deletingChats empties, updateDeletingView shows the list
        // again.
        knownChats.values().removeAll(pendingDeletedEntries);
        deletingChats.values().removeAll(pendingDeletedEntries);

        adapter.removeEntries(pendingDeletedEntries);

        updateDeletingView();

        if (homeChatListener != null) {
            homeChatListener.detach(this);
        }
    }

    @Override
    public void onQuerySubmitted(String query) {
        // Search by empty query has the same effect as removing the search
        applySearch(TextUtils.isEmpty(query.trim()) ? null : query.trim().toLowerCase());
    }

    /**
     * Refresh the visible items related to a contact.
     *
     * @param contactId is the contact that should be refresh
     */
    private void refreshContactItem(long contactId) {
        Contact contact = ContactManager.getInstance().getContact(contactId);
        if (contact == null || listView == null) {
            return;
        }

        // If the chat tab is currently not selected, do nothing.
        if (!isChatTabSelected()) {
            return;
        }

        int firstVisibleItem = listView.findFirstVisiblePosition();
        int lastVisibleItem = listView.findLastVisiblePosition();
        for (int n = firstVisibleItem; n <= lastVisibleItem; ++n) {
            ChatListEntryBase listEntry = adapter.getEntry(n);
            if (listEntry == null) {
                continue;
            }
            URI entryUri = listEntry.getUri();
            // For type 2 entries the scan stops at the first group containing the contact. Other
            // entries keep scanning, since several visible rows can match the contact's numbers.
            if (listEntry.getViewType() == 2) {
                final GroupChatInfo groupChatInfo =
                        GroupChatInfoCache.getInstance().getGroupChatInfo(entryUri);
                if (groupChatInfo == null) {
                    continue;
                }
                for (GroupChatParticipant groupChatParticipant : groupChatInfo.getParticipants()) {
                    if (ContactUtils.hasUri(contact, groupChatParticipant.getUri())) {
                        refreshEntryAt(n);
                        return;
                    }
                }
            } else if (ContactUtils.hasUri(contact, entryUri)) {
                refreshEntryAt(n);
            }
        }
    }

    /**
     * Remove all pending deleted entries
     *
     * @param pendingDeletedEntries list to remove
     */
    private void removePendingDeleted(List<HistoryID> pendingDeletedEntries) {
        // Drops from the incoming batch any deleted IDs already queued in pendingDeletedIds. The
        // same ID then reaches processHistoryEntriesDeleted once per flush. The incoming list is
        // changed in place.
        synchronized (pendingDeletedIds) {
            pendingDeletedEntries.removeAll(pendingDeletedIds);
        }
    }

    /**
     * Called when leaving the chat tab; collapses any active search.
     */
    @Override
    public void onTabDeselected(Runnable runnable) {
        super.onTabDeselected(runnable);

        Account acc = AccountManager.getInstance().getActiveAccount();
        if (acc != null) {
            acc.invokeEvent("/wcl/app/chatlist/leave", "");
        }

        // Check and hide search if query is not empty
        if (!TextUtils.isEmpty(searchQuery)) {
            // The toolbar search is collapsed only when a toolbar exists, but the stored query is
            // cleared in every case.
            if (toolbar != null) {
                // Collapse toolbar
                toolbar.collapseSearch();
                // Clear search
                applySearch((String) null);
            }
        }
        // Cleared so a later return to the tab starts without a query.
        searchQuery = null;
    }

    /**
     * If extra data is received, but the fragment is not yet ready, stores the arguments to be
     * processed once the fragment becomes available again
     */
    @Override
    public void onExtraData(String action, Bundle extraData) {
        super.onExtraData(action, extraData);
        // 1. If the fragment is not ready, store the data for later use
        if (!isFragmentUsable()) {
            // Only the last action received while unusable is kept; an earlier pending one is
            // overwritten.
            pendingAction = action;
            pendingActionArgs = extraData;
            return;
        }

        // 2. Check the action we should perform
        if ("com.galsavik.join.intent.action.START_GROUP_CHAT".equals(action)) {
            final HashSet<URI> uris = (HashSet<URI>) extraData.getSerializable(
                    "com.galsavik.join.intent.extra.PHONE_NUMBERS");
            final FileStorePath avatarPath = (FileStorePath) extraData.get("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_AVATAR");
            final String subject = extraData.getString("com.galsavik.join.intent.extra.SUBJECT");
            final String chatMessage = extraData.getString("com.galsavik.join.intent.extra.CHAT_MESSAGE");
            final boolean sendMessage = extraData.getBoolean("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE",
                    true);

            // An empty or missing subject falls back to the default group chat title. The send
            // flag defaults to true.
            startGroupChat(uris, TextUtils.isEmpty(subject) ? getString(R.string.chat_list_group_chat_default_title) : subject, chatMessage,
                    sendMessage, avatarPath);
        } else if ("com.galsavik.join.intent.action.START_SMS_BROADCAST".equals(action)) {
            final HashSet<URI> uris = (HashSet<URI>) extraData.getSerializable(
                    "com.galsavik.join.intent.extra.PHONE_NUMBERS");
            final String smsMsg = extraData.getString("com.galsavik.join.intent.extra.CHAT_MESSAGE");
            final boolean sendSmsMessage = extraData.getBoolean("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE",
                    true);
            sendSmsBroadcast(uris, smsMsg, sendSmsMessage, ChatMessage.Tech.TECH_NONE, -2);

        } else if ("com.galsavik.join.intent.action.START_CHAT".equals(action)
                || "com.galsavik.join.intent.action.ACTION_CHATBOT_START_CHAT".equals(action)
                || "com.galsavik.join.intent.action.OPEN_GROUP_CHAT".equals(action)
                || "com.galsavik.join.intent.action.OPEN_SMS_BROADCAST".equals(action)) {
            final URI chatURI = (URI) extraData.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
            ChatMessage.Tech specificTech = TechUtils.getTechFromBundle(extraData, ChatMessage.Tech.TECH_IM);

            openChatFull(chatURI, /* currentFilter */ 0, /* searchString */ null, specificTech, action, extraData,
                    "com.galsavik.join.intent.action.ACTION_CHATBOT_START_CHAT".equals(action));
        } else if ("com.galsavik.join.intent.action.VCARD_SHARE".equals(action)
                || "com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH".equals(action)
                || "com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER".equals(action)
                || "com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI".equals(action)
                || "com.galsavik.join.intent.action.ACTION_START_STICKER_FT".equals(action)
                || "com.galsavik.join.intent.action.START_FT_FILE_PICKER".equals(action)
                || "com.galsavik.join.intent.action.ACTION_START_DROPBOX_FT".equals(action)
                || "com.galsavik.join.intent.extra.ACTION_START_GOOGLE_IMAGES_FT".equals(action)) {
            final Set<URI> uris = ChatUtils.getPhoneNumbersFromBundle(extraData);
            if (uris == null) {
                return;
            }
            // With more than one recipient, the matching handler runs first and then a chat with
            // the first number is opened without the action. With a single recipient the action
            // goes straight to the new chat. An empty set reaches startChatFromBundle, which
            // ignores it; a null set ends here.
            if (uris.size() > 1) {
                if ("com.galsavik.join.intent.action.VCARD_SHARE".equals(action)) {
                    handleVCardShare(action, extraData, ChatMessage.Tech.TECH_IM);
                } else if ("com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH".equals(action)
                        || "com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER".equals(action)) {
                    sendFileTransferPicker(action, extraData, ChatMessage.Tech.TECH_IM);
                } else if ("com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI".equals(action)) {
                    handleFtFromUri(action, extraData, ChatMessage.Tech.TECH_IM);
                } else if ("com.galsavik.join.intent.action.START_FT_FILE_PICKER".equals(action)) {
                    handleFilePicker(action, extraData, ChatMessage.Tech.TECH_IM);
                } else if ("com.galsavik.join.intent.action.ACTION_START_STICKER_FT".equals(action)) {
                    handleStickerFt(action, extraData, ChatMessage.Tech.TECH_IM);
                } else if ("com.galsavik.join.intent.action.ACTION_START_DROPBOX_FT".equals(action)) {
                    handleDropboxFt(action, extraData, ChatMessage.Tech.TECH_IM);
                }
                // start a new chat
                startChatFromBundle(/* action */ null, extraData);
            } else {
                // If there is only one URI, just start the new chat
                startChatFromBundle(action, extraData);
            }
        }
    }

    @Override
    public void onRegistrationState(@RegistrationType int state) {
        if (!isFragmentUsable()) {
            return;
        }

        //We should attempt consuming the queue after a new state from the error state
        //Attempting another resume since the queue might have been interrupted
        RolloutBarConnectivityState.getInstance().resume(this);
    }

    private void handleDropboxFt(String action, Bundle extras, ChatMessage.Tech tech) {
        chatEventHandler.handleExternalAction(action, extras, tech);
    }

    @Override
    public void refresh() {
        subscribeHistoryEvents();
    }

    /**
     * Apply a search query to the adapter
     *
     * @param searchQuery the query to apply, or null to clear the search
     */
    public void applySearch(String searchQuery) {
        if (!isFragmentUsable()) {
            return;
        }

        this.searchQuery = searchQuery;

        // The search is cleared and the recents reloaded when either the given query or the
        // toolbar's query is empty. A non-empty query is ignored while the toolbar shows none.
        if (TextUtils.isEmpty(searchQuery) || TextUtils.isEmpty(getSearchQuery())) {
            adapter.setSearchQuery((String) null);
            adapter.notifyDataSetChanged();
            loadRecents();
            return;
        }
        if (adapter.hasSearchQuery() && searchQuery.equals(adapter.getSearchQuery())) {
            // Avoid sending equal search queries.
            return;
        }

        // Resets the outstanding-request counter for the new query. Replies still pending from the
        // previous query cannot drive the counter below zero, since it stops counting down there.
        pendingSearchRequests = 0;
        adapter.setSearchQuery(searchQuery);

        final List<ChatListEntryBase> allFtsFilteredEntries = new ArrayList<>();
        HistoryAPI historyApi = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        if (historyApi == null) {
            return;
        }
        historyApi.loadChatFTS(new FtsLoadedCallback(this, allFtsFilteredEntries, searchQuery),
                new URI(),
                ChatFilters.createFtsFilter(adapter.getSearchQuery(), isSpamFolder));
    }

    @Override
    public void onMessageUpdated(ChatMessage msg) {
        //If search is active we cannot go throw as it might call the findViewHolderForAdapterPosition
        if (adapter != null && !adapter.hasSearchQuery()) {
            postToHandler(new ShowChatMessageAction(this, this, msg));
        }
    }

    @Override
    public void onGroupChatMessageAdded(GroupChatMessage gcMessage) {
        UiLog.debug(logTag, "addGroupChatMessage"
                + " | gcEntry.getTextPreview=" + gcMessage.getContent()
                + " | gcMessage.getFrom=" + gcMessage.getFrom()
                + " | gcMessage.getGroupChatURI=" + gcMessage.getGroupChatURI());
    }

    /**
     * Apply the query typed in the search view.
     */
    @Override
    public void onQueryChanged(String searchQueryForQuickSearch) {
        // Search by empty query has the same effect as removing the search
        applySearch(TextUtils.isEmpty(searchQueryForQuickSearch.trim()) ? null : searchQueryForQuickSearch.trim().toLowerCase());
    }

    /**
     * Received when something in contact changes
     *
     * @param id is the internal contact id
     */
    @Override
    public void setTimeout(long id) {
        refreshContactItem(id);
    }

    @Override
    public void onStatusChanged(@CurrentBarId int id, @Status int status) {
        if (!isFragmentUsable()) {
            return;
        }

        RolloutBar bar = RolloutBarUtils.getRolloutBar(this);
        //If bar is null, fine we can still resume the queue if we have anything in it
        if (bar != null && bar.getQueueSize() == 0) {
            return;
        }

        //Attempting another resume since the queue might have been interrupted
        RolloutBarConnectivityState.getInstance().resume(this);
    }

    /**
     * On update or insert corresponding chat message for enriched call unified entry.
     *
     * @param entry   is mapped entry of call history in unified chat message model
     * @param ftEntry is corresponding file transfer if exists
     */
    @Override
    public void onPostCallFinished(EnrichedCallingPostCall entry, FileTransferInfo ftEntry) {
        UiLog.debug(logTag, "onEventPostCallStateChanged"
                + " | ftInfo=" + DebugStrings.fileTransferInfoToString(ftEntry));
        postToHandler(new PostCallTask(this, this, entry));
    }

    @Override
    public void onCapabilitiesListUpdate(Set<URI> uris) {
        postToHandler(new RemoveVisibleEntriesRunnable(this, this, uris));
    }

    /**
     * Pin or unpin the chat.
     *
     * @param chatURI   the URI from the chat that should be pinned or unpinned
     * @param isPinCall true if the chat URI should pin
     */
    @Override
    public void onPinChatOperation(URI chatURI, boolean isPinCall) {
        UiLog.debug(logTag, "onPinChatOperation"
                + " | uri=" + chatURI
                + " | isPinned=" + isPinCall);

        // If we can't update the list, simply return
        if (!isHistoryLoaded || adapter == null) {
            return;
        }
        // Get the chat entry associated with URI
        ChatListEntryBase entry = adapter.findEntry(chatURI);
        // Chats without a row are ignored. Sorting rearranges the adapter's own entry list in
        // place before the refresh is posted.
        if (entry == null) {
            return;
        } else {
            // Pin or unpin the entry
            entry.setFavorite(isPinCall);

            // Sort adapter
            Collections.sort(adapter.getEntries(), ConversationComparator.INSTANCE);
        }

        postToHandler(new HomeListRefreshRunnable(this, this));
    }

    public void onChatChanged(URI uri) {
        postToHandler(new RemoveChatRunnable(this, this, uri));
    }

    /**
     * Start a group chat session using the selected contacts.
     *
     * @param uris           the initially selected contacts to be included in the group session
     * @param subject        the group session title
     * @param smsMsg         the message to send
     * @param sendSmsMessage true if the given message should be sent
     * @param avatarPath     avatar path
     */
    public void startGroupChat(final Set<URI> uris, final String subject,
                               final String smsMsg, final boolean sendSmsMessage,
                               final FileStorePath avatarPath) {
        groupChatController.startGroupChat(GroupChatInfo.GroupChatType.GC_TYPE_RCS, uris, subject, avatarPath, smsMsg,
                sendSmsMessage, null, -4, null);
    }

    /**
     * Send an SMS to all {@code uris} specified
     *
     * @param uris           the selected contacts to be included in the broadcast message
     * @param smsMsg         the message to send
     * @param sendSmsMessage true if the given message should be sent
     * @param tech           is the technology used to sent the message
     * @param slot           is the slot id
     */
    public void sendSmsBroadcast(final Set<URI> uris, final String smsMsg,
                                 final boolean sendSmsMessage, ChatMessage.Tech tech, int slot) {
        groupChatController.startBroadcast(uris, smsMsg, sendSmsMessage, tech, slot, null);
    }

    private void sendFileTransferPicker(String action, Bundle extras, ChatMessage.Tech tech) {
        fileTransferSender.handleLocationAction(action, extras, this, null, tech);
    }

    /**
     * Remove all {@link HistoryEntry} related with each {@link UiUri} from
     * {@code uiUriHistoryIDMatchList} map asynchronously.
     */
    private synchronized void deleteConversations(Map<UiUri, HistoryID> uiUriHistoryIDMatchList,
                                                  List<URI> smsContactsToClear) {
        HistoryAPI historyApi = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        if (historyApi == null) {
            return;
        }
        // The flag and deletingChats are set before the API call so the deleting view and the
        // toolbar (no search, no pin) reflect the deletion at once. processHistoryEntriesDeleted
        // later removes the IDs from deletingChats.
        isDeleting.set(true);
        deletingChats.putAll(uiUriHistoryIDMatchList);
        postToHandler(new ChatListRefreshTask(this,
                this));

        historyApi.deleteConversations(
                new DeleteHistoryResultCallback(this, uiUriHistoryIDMatchList),
                smsContactsToClear);
    }

    public void openChat(URI chatURI, int currentFilter, String searchString, boolean isChatbot) {
        openChatInternal(chatURI, currentFilter, searchString, ChatMessage.Tech.TECH_NONE, isChatbot);
    }

    private void openChatInternal(URI chatURI, int currentFilter, String searchString, ChatMessage.Tech tech, boolean isChatbot) {
        openChatFull(chatURI, currentFilter, searchString, tech, null, null, isChatbot);
    }

    public void openChatFull(URI uri, int currentFilter, String searchString, ChatMessage.Tech tech, final String action, final Bundle extraData, boolean isChatbot) {
        // Nothing is opened without an activity or a URI. A chatbot is detected either from the
        // flag or from the URI.
        if (getActivity() == null || uri == null) {
            return;
        }
        // If it's a chatbot, redirect to the chatbot chat screen
        if (isChatbot || ChatbotsUtils.isChatbotUri(uri)) {
            startActivity(IntentCreator.ChatbotIntents.chatbotChat(getActivity(), uri));
        } else {
            final URI chatURI = uri;
            // Group chats open asynchronously, once the cache answers the group chat info request.
            if (GroupChatUtils.isGroupChatURI(chatURI)) {
                GroupChatInfoCache.getInstance().requestGroupChatInfo(chatURI,
                        new GroupChatInfoCallback(this, currentFilter, searchString));

            } else {
                Intent intent = IntentCreator.ChatIntents.openChat(getActivity(), chatURI, currentFilter, searchString, tech);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onMessageAdded(ChatMessage msg) {
        UiLog.debug(logTag, "addChatMessage"
                + " | message=" + msg
                + " | from=" + msg.getPeer()
                + " | state=" + msg.getState());
    }

    @Override
    public void onChatbotMessage(ChatbotMessage msg) {
        UiLog.debug(logTag, "addChatbotMessage"
                + " | message=" + msg
                + " | from=" + msg.getPeer()
                + " | state=" + msg.getState());
    }

    @Override
    public void onGroupChatMessageUpdated(GroupChatMessage gcMessage) {
        if (adapter.hasSearchQuery()) {
            return;
        }

        postToHandler(new ShowGroupMessageAction(this, this, gcMessage));
    }

    @Override
    public void onGroupChatInfoChanged(final GroupChatInfo gcInfo) {
        UiLog.debug(logTag, "updateGroupChatInfo"
                + " | gcInfo=" + gcInfo.getUri()
                + " | state=" + gcInfo.getState());

        postToHandler(new SendMessageAction(this, this, gcInfo));
    }

    @Override
    public void onGroupChatInfoLoaded(GroupChatInfo groupChat, boolean isBroadcast, String sendMessage, boolean isAutoMessage) {
        UiLog.debug(logTag, "setupGroupChat | Started Group chat"
                + " | id=" + groupChat.getId()
                + " | uri=" + groupChat.getUri());

        if (!isFragmentUsable()) {
            return;
        }

        Intent intentToStart;
        // Automatic messages and empty texts open the group chat without a prefilled message.
        if (isAutoMessage || TextUtils.isEmpty(sendMessage)) {
            intentToStart = IntentCreator.ChatIntents.groupChatFromInfo(getActivity(), groupChat);
        } else {
            intentToStart = IntentCreator.ChatIntents.groupChatFromInfo(getActivity(), groupChat, sendMessage);
        }
        startActivity(intentToStart);
    }

    @Override
    public void shareLocation(Location loc) {
        if (adapter.hasSearchQuery()) {
            return;
        }

        postToHandler(new LocationUpdateTask(this, this, loc));
    }

    @Override
    public void onEntryChanged(URI toUri, int entryType) {
        UiUri uiUri = new UiUri(toUri);
        // Only update known chats that are not being deleted
        if (!deletingChats.containsKey(uiUri) && knownChats.containsKey(uiUri)) {
            postToHandler(new ChatUriTask(this, this, toUri));
        }
    }

    private void updateChatEntry(int pos, HistoryEntry entry) {
        if (adapter.hasSearchQuery()) {
            return;
        }

        URI prevUri = adapter.getEntry(pos).getUri();
        adapter.updateFromHistoryEntry(entry);

        // If the previous URI no longer has a position after the update, the entry changed its
        // URI. knownChats and selectedChats are re-keyed to the new URI so selection and
        // select-all keep tracking the same chat.
        if (adapter.indexOfUri(prevUri) < 0) {
            UiUri newUiUri = new UiUri(entry.getURI());
            UiUri prevUiUri = new UiUri(prevUri);
            knownChats.remove(prevUiUri);
            knownChats.put(newUiUri, entry.getHistoryId());

            if (selectedChats.containsKey(prevUiUri)) {
                selectedChats.remove(prevUiUri);
                selectedChats.put(newUiUri, entry.getHistoryId());
            }
        }
    }

    @Override
    public void showSheet(Contact contact) {
        if (listView == null) {
            return;
        }
        final int firstVisibleItem = listView.findFirstVisiblePosition();
        final int lastVisibleItem = listView.findLastVisiblePosition();
        // A null contact refreshes the whole visible range.
        if (contact == null) {
            adapter.notifyItemRangeChanged(firstVisibleItem, lastVisibleItem - firstVisibleItem + 1);
            return;
        }
        // Traverse visible elements
        for (int i = firstVisibleItem; i <= lastVisibleItem; ++i) {
            ChatListEntryBase currChatListEntry = adapter.getEntry(i);
            if (currChatListEntry == null) {
                continue;
            }
            URI entryUri = currChatListEntry.getUri();
            for (ContactNumber number : contact.getNumbers()) {
                if (UriUtils.isEqualUri(number.getUri(), entryUri)) {
                    adapter.refreshEntry(entryUri);
                    break;
                }
            }
        }
    }

    @Override
    public void onContactsChanged() {
        postToHandler(new RefreshChatListTask(this, this));
    }

    /**
     * Show the pin or the unpin action mode item, depending on whether the entry is pinned.
     */
    private void showPinMenuItem(CustomToolbar toolbar, ChatListEntryBase entry) {
        if (isSpamFolder) {
            return;
        }
        URI entryURI = entry.getUri();
        boolean isEntryPinned = ComponentProvider.getInstance().isPinned(entryURI);
        UiLog.debug(logTag, "showActionModePinMenuItem"
                + " | entryUri=" + entryURI
                + " | isEntryPinned=" + isEntryPinned);

        toolbar.showActionModeItem(isEntryPinned ? R.id.action_unpin_chat : R.id.action_pin_chat);
    }

    private void addListFlag(HistoryFilter filter) {
        filter.addFlag(HistoryFilter.FLAG_INCLUDE_ENRICHED_CALL_DATA);
    }

    void loadFtsResults(List<ChatListEntryBase> allFtsFilteredEntries, String searchQuery) {
        // Each chat-list query started for a search counts as one outstanding request until
        // onFtsLoadCompleted runs for it.
        pendingSearchRequests++;
        // Start chat list query impl
        HistoryAPI historyApi = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        if (historyApi != null) {
            historyApi.loadChatList(new ChatListFilterCallback(this,
                    searchQuery, allFtsFilteredEntries), ChatFilters.createHistoryFilter(isSpamFolder, isGroupChatOnly(), hideClosedGroupChats));
        }
    }

    boolean matchesChatListEntry(HistoryChatListEntry entry, String query) {
        URI matching = entry.getURI();
        if (entry.isGC()) {
            // Prefer the group chat info carried by the chat list entry, fall back to the cache.
            GroupChatInfo gcInfo = null;
            // Group chat info is taken from the entry itself when its type is 1 (as context) or
            // 512 (as data), then from the cache. A group with no info or no participants never
            // matches.
            switch (entry.getHistoryId().getEntryType()) {
                case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                    gcInfo = (GroupChatInfo) ((HistoryChatListEntryContextData) entry).getContext();
                    break;
                case HistoryDefinitions.HISTORY_ENTRY_GC_INFO:
                    gcInfo = (GroupChatInfo) ((HistoryChatListEntryData) entry).getData();
                    break;
            }
            if (gcInfo == null) {
                gcInfo = GroupChatInfoCache.getInstance().getGroupChatInfo(entry.getURI());
            }
            if (gcInfo == null) {
                return false;
            }

            Set<GroupChatParticipant> participants = gcInfo.getParticipants();
            if (participants == null || participants.isEmpty()) {
                return false;
            }

            for (GroupChatParticipant gcParticipant : participants) {
                // Compare group participants
                final URI groupParticipantUri = gcParticipant.getUri();
                ContactNumber participantContactNumber = new ContactNumber(groupParticipantUri);

                if (TextSearchHelper.match(participantContactNumber,
                        query)
                        .isMatch()) {
                    return true;
                }
            }

            return TextSearchHelper.match(gcInfo.getSubject(), query).isMatch();
        }

        // If not GC, check if the receiver matches
        if (com.calmetra.wmc.utils.AppUtils.isNumeric(matching.getUsernameOriginal())) {
            return TextSearchHelper.match(new ContactNumber(matching), query).isMatch();
        }

        return TextSearchHelper.match(matching.getUsernameOriginal(), query).isMatch();
    }

    boolean matchesHistoryEntry(HistoryEntry filteredMessage, String query) {
        // A null entry never matches. Otherwise the entry text or its draft content may match.
        if (filteredMessage == null) {
            return false;
        }

        return TextSearchHelper.match(
                HistoryEntryUtils.getEntryText(filteredMessage), query)
                .isMatch()

                || TextSearchHelper.match(HistoryEntryUtils.getDraftContent(filteredMessage), query).isMatch();
    }

    void addEntryAt(List<ChatListEntryBase> searchFilteredEntries, int entryCategoryType) {
        if (searchFilteredEntries.isEmpty()) {
            return;
        }

        ChatListEntryBase searchCategoryEntry = ChatListEntryFactory.createSearchCategoryEntry(
                entryCategoryType, this);
        // A category header is added once, and only for a non-empty result list. It is appended
        // after the results.
        if (!searchFilteredEntries.contains(searchCategoryEntry)) {
            searchFilteredEntries.add(searchCategoryEntry);
        }
    }

    public void toggleChatSelection(HistoryID entryID, URI entryUri) {
        //Validate params
        if (entryID == null || entryUri == null) {
            return;
        }

        UiUri uiUri = new UiUri(entryUri);

        if (isChatSelected(entryUri)) {
            selectedChats.remove(uiUri);
        } else {
            selectedChats.put(uiUri, entryID);
        }

        // The select-all state is updated before the title, which may close the action mode when
        // the selection became empty.
        updateSelectAllItem();
        updateActionModeTitle(true);
        refreshChatList();
    }

    /**
     * Method called by rollout bar network status listener
     */
    @Override
    public void onResume(@RolloutState int id, boolean isQueueFull) {
        if (isSpamFolder || isChatPicker) {
            return;
        }

        if (!isFragmentUsable()) {
            return;
        }

        RolloutBarUtils.showRolloutAsync(/* screenId */ 1, id, isQueueFull, this, listView);
    }

    @Override
    public void onUrisChanged(Set<URI> newSelectedChats) {
        postToHandler(new ChatSelectionTask(this, this, newSelectedChats));
    }

    @Override
    public void onConfigChanged(com.dortatra.wcl.Configuration config, boolean isPrimary, Account account) {
        if (!isFragmentUsable()) {
            return;
        }
        // Listeners are re-registered because registerListeners decides from the current feature
        // set which ones to add.
        unregisterListeners();
        registerListeners();
        postToHandler(new ChatListRefreshRunnable(this, this));
    }

    @Override
    public void onUriReceived(URI uri) {
        postToHandler(new ChatUriTask(this, this, uri));
    }

    private boolean isEntryVisible(HistoryEntry historyEntry) {
        // An entry is shown only if its entry type shares a bit with the types enabled for this
        // folder.
        return BitUtils.hasCommonBits((long) CapabilityFlags.getEnabledFlags(isSpamFolder),
                (long) historyEntry.getHistoryId().getEntryType());
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        UiLog.debug(logTag, "onStateChanged | state=" + state);
        if (AccountStateHelper.anyAccountReady()) {
            unregisterConnectionListeners();
            reloadChatListData();
        }
    }

    @Override
    public void onSimSlotChanged(@NonNull SIMSlotInfo slotInfo, boolean enabled, int primarySIMSlot) {
        postToHandler(new FabUpdateRunnable(this, this));
    }

    @Override
    public void onAccountChanged(Account account) {
        // Only a non-null, active account re-subscribes. The history subscription is skipped if
        // one already exists.
        if (account != null && account.isActive()) {
            subscribeHistoryEvents();
            registerListeners();
            registerAccountListeners();
        }
    }

    /**
     * Processes updated chatbots
     *
     * @param chatbot chatbot updated
     */
    @Override
    public void onResult(@NonNull final Chatbot chatbot) {
        UiLog.debug(logTag, "onChatbotChanged. bot=" + chatbot.toString());
        URI chatbotUri = ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId());
        // The chatbot's service ID is converted to its URI before the row is updated.
        postToHandler(new UriRemovalTask(this, this, chatbotUri));
    }


    @Override
    public void close() {

    }

    @Override
    public void onUriResult(URI uri, boolean success) {

    }

    @Override
    public void showMessage(String gcsId) {

    }

    @Override
    public void showError(String chatbotSerialNo) {

    }

    @Override
    public void onEventFileTransferAdded(FileTransferInfo ftInfo) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

    }

    @Override
    public androidx.fragment.app.Fragment getFragment() {
        return this;
    }

    public void onChatCleared(URI chatId) {

    }

    @Override
    public void onParticipantsUpdated(GroupChatParticipantsBundle bundle) {

    }

    @Override
    public void setMode(int reason) {

    }

    @Override
    public void showFileTransfer(FileTransferInfo fileTransferInfo) {

    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onPostCallStarted(EnrichedCallingPostCall entry, FileTransferInfo ftEntry) {

    }

    public void onReleased() {

    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return false;
    }

    /**
     * The list shows no typing state; its chat controller only leaves and manages group chats.
     */
    @Override
    public void onTypingStarted(URI uri) {
    }

    @Override
    public void onTypingStopped(URI uri) {
    }

    @Override
    public void onUnsupportedTech() {
    }
}

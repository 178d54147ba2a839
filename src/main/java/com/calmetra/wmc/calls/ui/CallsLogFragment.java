/*
 * Shows the call history as a list of grouped call and conference entries, and turns taps, long
 * presses and toolbar actions on those entries into calls, chats, contact screens, detail dialogs
 * and deletions. Every load goes through one shared HistoryFilter: loadCallLog reloads from offset
 * 0, and loadMoreCallLog pages on from the adapter's current size. applyCallGroups and
 * applyCallGroupsWithUpdate sort the loaded groups, build entries and post them to the UI thread.
 * Listeners for accounts, sessions, contacts, calls and history changes are attached in onResume
 * and detached in onPause. The set of selected HistoryIDs drives what the action-mode toolbar
 * offers.
 */
package com.calmetra.wmc.calls.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.CallStateManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.calls.enriched.EnrichedCallManager;
import com.calmetra.wmc.calls.entities.WmcCall;
import com.calmetra.wmc.calls.ui.entries.CallLogEntry;
import com.calmetra.wmc.calls.ui.entries.CallLogEntryFactory;
import com.calmetra.wmc.calls.ui.entries.CallEntry;
import com.calmetra.wmc.calls.ui.entries.ConferenceEntry;
import com.calmetra.wmc.calls.utils.CallUtils;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilitiesListener;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.capabilities.Capabilities;
import com.calmetra.wmc.capabilities.CapabilityFilters;
import com.calmetra.wmc.chats.GroupChatManager;
import com.calmetra.wmc.chats.HistoryIdUtils;
import com.calmetra.wmc.chats.comparator.HistoryEntryCallGroupComparator;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.fab.CustomFabValues;
import com.calmetra.wmc.components.fab.CustomFabBuilder;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.rolloutbar.RolloutManager;
import com.calmetra.wmc.components.rolloutbar.RolloutHelper;
import com.calmetra.wmc.components.rolloutbar.RolloutAnnotations;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.toolbar.ToolbarMenuListener;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigEvents;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.ContactsObserver;
import com.calmetra.wmc.contacts.entities.Contact;
import com.calmetra.wmc.contacts.entities.PhoneNumber;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.registration.RegistrationStates;
import com.calmetra.wmc.themes.AttributeManager;
import com.calmetra.wmc.threads.ThreadPool;
import com.calmetra.wmc.utils.AccountFormatter;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppSettings;
import com.calmetra.wmc.utils.BitFlags;
import com.calmetra.wmc.utils.ComLibApis;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.EventUtils;
import com.calmetra.wmc.utils.HistoryUtils;
import com.calmetra.wmc.utils.Intents;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.StringUtils;
import com.calmetra.wmc.utils.UriListUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.ActivityRefreshListener;
import unnamed.CoreReadyListener;
import unnamed.UiLog;
import com.calmetra.wmc.media.headset.HeadsetListener;
import unnamed.ContactChangeListener;
import unnamed.ScreenListener;
import unnamed.DeviceCapabilities;
import unnamed.SessionManager;
import unnamed.NetworkChecker;
import unnamed.DialogManager;
import unnamed.Dialog2;
import unnamed.SensorListener;
import unnamed.ServiceListener;
import unnamed.FragmentScreen;
import unnamed.HomeTabListener;
import unnamed.ToolbarRefreshListener;
import unnamed.ToolbarSetupListener;
import unnamed.SessionListener;
import unnamed.AccountListener;
import unnamed.AccountStateListener;
import unnamed.PrimarySession;
import unnamed.ExtensionSession;
import unnamed.SimSession;
import unnamed.SessionRegistry;

/**
 * One instance serves as the listener for many sources: account, session, contact, call, rollout
 * and history callbacks. Most callbacks that touch the views do not change them directly; they
 * wrap the work in a small Runnable that is given this fragment and pass it to runOnUiThread.
 */
@FragmentScreen
public class CallsLogFragment extends BaseFragment implements CapabilitiesListener, CoreReadyListener, HeadsetListener, ToolbarRefreshListener, CallStateManager.CallStateListener, ActivityRefreshListener, ToolbarMenuListener, CallLogAdapter.ItemListener, Toolbar.OnMenuItemClickListener, ToolbarSetupListener, SessionListener, ConfigEvents.ConfigListener, ScreenListener, ContactChangeListener, CallAPI.CallChangeEventCallback, RolloutManager.RolloutListener, RolloutManager.RolloutChangeListener, RolloutBar.Listener, ServiceListener, AccountListener, HistoryAPI.EventEntriesChangedCallback, SensorListener, AccountStateListener, CallLogAdapter.ActionListener {

    /**
     * Bundle key for currentPeerId. onSaveInstanceState writes it and onActivityCreated reads it
     * back when the fragment is recreated.
     */
    private static final String KEY_CURRENT_PEER_ID = "current_peer_id";

    /**
     * Bundle key for the id of the adapter's expanded row. It is written only when the adapter
     * reports an expanded entry.
     */
    private static final String KEY_EXPANDED_ITEM = "expanded_item";

    /**
     * Set only when the host is a HomeActivity and null otherwise. It is released in
     * onDestroyView, and onDestroy checks for null before releasing it again.
     */
    HomeTabListener homeTabListener;

    ListRecyclerView callsList;

    CallLogAdapter adapter;

    /**
     * HistoryIDs of the rows picked in action mode. Iterating a CopyOnWriteArraySet walks a
     * snapshot, which is why onDestroyActionMode can remove ids inside its own loop without a
     * ConcurrentModificationException.
     */
    Set<HistoryID> selectedEntries;

    private TextView emptyView;

    private EventSubscription entriesSubscription;

    private ContactsObserver sessionHandler;

    /**
     * Read from the system clock setting in onActivityCreated, and nowhere else in this class.
     */
    boolean is24HourFormat;

    /**
     * Set to true when loadCallLog or loadMoreCallLog starts a request. Only
     * processPendingHistoryEntries sets it back to false.
     */
    boolean isLoadingCallLog;

    /**
     * Maps a group's key HistoryID to the integer ids of the entries it merges. Its number of keys
     * is the total that select-all and updateSelectAllItem compare against the selection size.
     */
    Map<HistoryID, List<Integer>> groupEntryIds;

    /**
     * Stays -1 until setCurrentPeerId is called or a saved instance state restores a value.
     */
    private int currentPeerId;

    /**
     * The four flags are written by checkAvailableAccounts, which runs from onResume,
     * onAccountChanged and onSessionChanged. They are read through the public getters. Because
     * they are volatile, a write made on one thread is seen by reads on other threads.
     */
    private volatile boolean isPrimaryRegistered;

    private volatile boolean isExtensionRegistered;

    private volatile boolean isPrimaryConfigured;

    private volatile boolean isExtensionConfigured;

    /**
     * A single filter object is reused by every load. Each request first overwrites its count and
     * offset, so a request always carries whatever the most recent caller set.
     */
    private HistoryFilter historyFilter;

    /**
     * The -1 sentinel means no full load has happened yet. After the first load it holds the
     * number of groups requested on the last full reload, which is never less than 16.
     */
    private long callLogCount;

    /**
     * Holds the last registration state seen by onSessionChanged. While it is still null, the
     * first session callback always refreshes the visible rows.
     */
    private Session.SessionState sessionState;

    /**
     * These three lists buffer added, updated and deleted history changes.
     * processPendingHistoryEntries drains them, copying each list before handing it to a
     * background task and then clearing it.
     */
    List<HistoryEntry> pendingAddedEntries;

    List<HistoryEntry> pendingUpdatedEntries;

    List<HistoryID> pendingDeletedIds;

    /**
     * The constructor builds no views, adapter or filter; those wait for onActivityCreated. Any
     * method that touches adapter, callsList or historyFilter therefore assumes that step has
     * already run.
     */
    public CallsLogFragment() {
        selectedEntries = new CopyOnWriteArraySet<>();
        groupEntryIds = new ConcurrentHashMap();
        currentPeerId = -1;
        callLogCount = -1L;
        sessionState = null;
        pendingAddedEntries = new ArrayList<>();
        pendingUpdatedEntries = new ArrayList<>();
        pendingDeletedIds = new ArrayList<>();
        LOG_TAG = "CallsLogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.call_log_screen, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation the bundle is null, so currentPeerId keeps its -1. Only a recreated
        // fragment restores the saved peer id.
        if (savedInstanceState != null) {
            currentPeerId = savedInstanceState.getInt(KEY_CURRENT_PEER_ID);
        }
        is24HourFormat = DateFormat.is24HourFormat(COMLibApp.getContext());
        sessionHandler = new ContactsObserver(this);
        homeTabListener = getHomeTabListener();
        entriesSubscription = null;
        // The filter's flag, entry-type set and non-spam rule are fixed once here. Count and
        // offset are left for each load to fill in.
        historyFilter = new HistoryFilter();
        historyFilter.addFlag(2);
        historyFilter.setTypes(HistoryUtils.getCallEntryTypes());
        historyFilter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM);
        // setupViews needs getView(), which exists here because onCreateView has already returned
        // the inflated layout.
        setupViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can alter the toolbar and the row layout, so the toolbar is
        // rebuilt and the visible rows are redrawn.
        updateToolbar(getToolbar());
        refreshAdapterVisibleItems();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_PEER_ID, currentPeerId);
        // Nothing is stored for the expanded row unless the adapter currently reports one.
        if (adapter.getExpandedEntry() != null) {
            outState.putInt(KEY_EXPANDED_ITEM, adapter.getExpandedEntry().getId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter first drops the RecyclerView's reference to it, and then the view
        // references are cleared.
        callsList.setAdapter(null);
        callsList = null;
        emptyView = null;
        if (homeTabListener != null) {
            homeTabListener.removeListener(this);
            homeTabListener = null;
        }
    }

    @Override
    public void onTabSelected() {
        updateFabVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkAvailableAccounts runs before anything else, so the registration flags behind the
        // public getters are current when the list is reloaded. Listeners are attached before
        // loadCallLog, so a change that arrives during the load still reaches this fragment.
        checkAvailableAccounts();
        registerListeners();
        loadCallLog();
        registerRolloutListeners();
        // This is added again on each resume. onRegistrationChanged and onRolloutChanged also add
        // the same listener.
        RolloutManager.getInstance().addRolloutChangeListener((RolloutManager.RolloutChangeListener) this);
        updateFabVisibility();
    }

    @Override
    public void onPause() {
        // Mirrors onResume. It detaches the account, config, call and contact listeners, cancels
        // the history subscription and removes the rollout listeners.
        unregisterListeners();
        super.onPause();
    }

    public void setCurrentPeerId(final int peerId) {
        currentPeerId = peerId;
    }

    public ListRecyclerView getCallsList() {
        return callsList;
    }

    public boolean isPrimaryRegistered() {
        return isPrimaryRegistered;
    }

    public boolean isExtensionRegistered() {
        return isExtensionRegistered;
    }

    public int getCurrentPeerId() {
        return currentPeerId;
    }

    public boolean isPrimaryConfigured() {
        return isPrimaryConfigured;
    }

    public boolean isExtensionConfigured() {
        return isExtensionConfigured;
    }

    /**
     * The extension account counts as configured only if its session is configured and it is not
     * hidden in the extension settings, and it counts as registered only if it is configured as
     * well. Example: a configured extension session that is hidden gives isExtensionConfigured
     * false, and so isExtensionRegistered false, even while its session state is
     * REG_STATE_REGISTERED.
     */
    private void checkAvailableAccounts() {
        final PrimarySession reg1Session = SessionManager.getPrimarySession();
        final ExtensionSession reg2Session = SessionManager.getExtensionSession();
        isPrimaryConfigured = reg1Session.isConfigured();
        isExtensionConfigured = reg2Session.isConfigured() && !AppSettings.getExtensionSettings().isExtensionHidden();
        isPrimaryRegistered = isPrimaryConfigured && reg1Session.getState() == Session.SessionState.REG_STATE_REGISTERED;
        isExtensionRegistered = isExtensionConfigured && reg2Session.getState() == Session.SessionState.REG_STATE_REGISTERED;
        UiLog.info(LOG_TAG, "checkAvailableAccounts | mIsNorthwindRegistered=" + isPrimaryRegistered + " | mIsExtensionRegistered=" + isExtensionRegistered + " | mIsNorthwindConfigured=" + isPrimaryConfigured + " | mIsExtensionConfigured=" + isExtensionConfigured);
    }

    /**
     * Requests the next page of 16 groups, starting where the adapter's rows end. With 32 rows
     * loaded, the offset is 32 and the request covers groups 32 to 47. The results go to
     * MoreCallGroupsLoadedCallback. Because historyFilter is shared, the next call to loadCallLog
     * resets the offset to 0.
     */
    public void loadMoreCallLog() {
        isLoadingCallLog = true;
        final HistoryFilter historyFilter = this.historyFilter;
        historyFilter.setCount(16L);
        historyFilter.setOffset(adapter.getCount());
        historyFilter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM);
        final HistoryAPI api = ComLibApis.History.getApi();
        if (api != null) {
            api.loadCallGroups(new MoreCallGroupsLoadedCallback(this), HistoryDefinitions.CallsFilter.NONE, historyFilter);
        }
    }

    @Override
    public void onRefreshRequested() {
        // Entries are marked displayed and the adapter is reattached only when both the adapter
        // and the list exist. The toolbar actions are updated in every case.
        if (adapter != null && callsList != null) {
            markAllEntriesDisplayed();
            adapter.attachRecyclerView(callsList);
        }
        updateToolbarActions();
    }

    @Override
    public void onSetupToolbarRequested() {
        setupToolbar();
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        // If nothing is selected there is nothing to redraw. Otherwise each selected row loses its
        // id and is refreshed, so its selected look goes away when action mode ends.
        if (selectedEntries.isEmpty()) {
            return;
        }
        for (final HistoryID id : selectedEntries) {
            final int position = adapter.getPositionById(id);
            selectedEntries.remove(id);
            adapter.refreshItem(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (homeTabListener != null) {
            homeTabListener.removeListener(this);
            homeTabListener = null;
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        final int itemId = item.getItemId();
        // Handles three toolbar items. Delete-call-log opens the clear-all dialog, delete-mode
        // enters action mode with nothing selected, and settings opens the settings screen. Any
        // other id returns false to report the click as unhandled.
        if (itemId != R.id.action_delete_call_log) {
            if (itemId != R.id.action_delete_mode) {
                if (itemId != R.id.action_open_settings) {
                    return false;
                }
                startActivity(Intents.Settings.createSettingsIntent(getActivity()));
                return true;
            }
            else {
                final CustomToolbar toolbar = getToolbar();
                if (toolbar != null) {
                    // If action mode is already showing, the click is consumed and no second
                    // action mode is started.
                    if (toolbar.isActionMode()) {
                        return true;
                    }
                    toolbar.startActionMode(this, R.menu.action_mode_call_entry_menu);
                    toolbar.enableItem(R.id.action_select_all);
                    // Passing false keeps action mode open with a zero-count title, since nothing
                    // has been selected yet.
                    updateActionModeTitle(false);
                }
                return true;
            }
        }
        else {
            showDeleteCallLogDialog();
            return true;
        }
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // The delete action only opens a confirmation dialog. Select-all toggles the whole
        // selection. Every other action works on a single entry.
        final int itemId = item.getItemId();
        if (itemId != R.id.action_delete) {
            if (itemId == R.id.action_select_all) {
                // Select-all acts as a toggle. With 5 groups and 5 ids selected, it clears the
                // selection and shows the select-all icon again. With 3 of the 5 selected, it adds
                // every group key and switches to the deselect icon.
                if (selectedEntries.size() == groupEntryIds.size()) {
                    selectedEntries.clear();
                    item.setIcon(R.drawable.joyn_wit_white_ab_ic_select_all);
                    item.setTitle(R.string.chat_select_all);
                }
                else {
                    selectedEntries.addAll(groupEntryIds.keySet());
                    item.setIcon(R.drawable.joyn_wit_white_ab_ic_deselect_all);
                    item.setTitle(R.string.chat_deselect_all);
                }
                final CustomToolbar toolbar = getToolbar();
                if (toolbar == null) {
                    return false;
                }
                // The action menu is invalidated first, and ActionModeUpdateRunnable is posted to
                // the toolbar so it runs after that invalidation has been processed. All rows are
                // then redrawn to show the new selection, and the title count is refreshed.
                toolbar.invalidateActionMode();
                toolbar.post(new ActionModeUpdateRunnable(this, toolbar));
                adapter.notifyDataSetChanged();
                updateActionModeTitle(false);
                return false;
            }
            // Every remaining action uses one entry: the first id given by the set's iterator,
            // looked up in the adapter. If nothing is selected, or the adapter no longer holds
            // that id, the method returns false.
            final CallLogEntry firstSelectedEntry = getFirstSelectedEntry();
            if (firstSelectedEntry != null) {
                switch (item.getItemId()) {
                    default: {
                        break;
                    }
                    case R.id.action_add_contact: {
                        // The intent depends on whether the device supports inserting into and
                        // editing an existing contact. If it does, the add-to-contact intent is
                        // used; otherwise a plain add-contact intent is used.
                        if (!DeviceSupportManager.getInstance().isContactInsertEditSupported()) {
                            ContactUtils.startContactActivity(this.getActivity(), Intents.Contacts.createAddContactIntent(firstSelectedEntry.getPeer()));
                            return true;
                        }
                        ContactUtils.startContactActivity(this.getActivity(), Intents.Contacts.createAddToContactIntent(this.getActivity(), firstSelectedEntry.getPeer()));
                        return true;
                    }
                    case R.id.action_go_to_contact: {
                        final Contact contact = ContactUtils.findContact(firstSelectedEntry.getPeer());
                        ContactUtils.openContact(this.getActivity(), contact.getId());
                        return true;
                    }
                    case R.id.action_edit_contact: {
                        ContactUtils.startContactActivity(this.getActivity(), Intents.Contacts.createEditContactIntent(firstSelectedEntry.getPeer()));
                        return true;
                    }
                    case R.id.action_copy_contact: {
                        final String usernameOriginal = firstSelectedEntry.getPeer().getUsernameOriginal();
                        // Copying needs the peer's original username. When it is null the
                        // clipboard is left unchanged, but the click still counts as handled.
                        if (usernameOriginal != null) {
                            StringUtils.copyToClipboard(usernameOriginal);
                            return true;
                        }
                        return true;
                    }
                    case R.id.action_call: {
                        // When the default capabilities allow calls, a blocked peer gets an
                        // unblock dialog, whose BlockedCallListener takes over; any other peer is
                        // called straight away. When calls are not allowed, a call-options dialog
                        // is shown and the peer's capabilities are fetched.
                        if (AccountManager.getInstance().getDefaultCapabilities().isCallAllowed()) {
                            final URI peerUri = firstSelectedEntry.getPeer();
                            if (BlackListManager.getInstance().isBlocked(peerUri)) {
                                BlackListUtils.showUnblockDialog(peerUri, new BlockedCallListener(this));
                                return true;
                            }
                            CallUtils.startVoiceCall(peerUri);
                            return true;
                        }
                        else {
                            final CallEntry callEntry = (CallEntry)firstSelectedEntry;
                            DialogManager.get().createDialogFromRequest(buildCallActionDialog(callEntry, true).build());
                            this.fetchPeerCapabilities(callEntry);
                            return true;
                        }
                    }
                    case R.id.action_details: {
                        this.showEntryDetails(firstSelectedEntry);
                        return true;
                    }
                    case R.id.action_conference_details: {
                        final ConferenceEntry conferenceEntry = (ConferenceEntry)firstSelectedEntry;
                        DialogManager.get().createDialogFromRequest(this.buildConferenceActionDialog(conferenceEntry, false).build());
                        return true;
                    }
                    case R.id.action_group_call: {
                        DialogManager.get().createDialogFromRequest(this.buildConferenceActionDialog((ConferenceEntry)firstSelectedEntry, true).build());
                        return true;
                    }
                    case R.id.action_chat: {
                        final URI peerUri = firstSelectedEntry.getPeer();
                        if (BlackListManager.getInstance().isBlocked(peerUri)) {
                            BlackListUtils.showUnblockDialog(peerUri, new BlockedChatListener(this));
                            return true;
                        }
                        this.startActivity(Intents.Chat.createChatIntent(this.getActivity(), peerUri));
                        return true;
                    }
                    case R.id.action_edit_number: {
                        // The dialer intent is given the peer's username and the FAB's center
                        // location. Without a FAB container, nothing opens, but the click is still
                        // reported as handled.
                        final CustomFabContainer customFabContainer = (CustomFabContainer)this.getActivity().findViewById(R.id.fab_container);
                        if (customFabContainer != null) {
                            this.startActivity(Intents.Dialer.createDialerIntent(this.getActivity(), firstSelectedEntry.getPeer().getUsername(), customFabContainer.getFabCenterLocation()));
                            return true;
                        }
                        return true;
                    }
                }
            }
            return false;
        }
        // Only the confirmation dialog opens here. The entries are deleted later, when
        // DeleteSelectedEntriesListener runs from its delete button.
        this.showDeleteConfirmation();
        return false;
    }

    @Override
    public void onComLibCoreReady() {
        // Once the core library is ready, the list is loaded and the history-change subscription
        // is set up. subscribeEntriesChanged does nothing if a subscription already exists.
        UiLog.info(LOG_TAG, "onComLibCoreReady");
        loadCallLog();
        subscribeEntriesChanged();
    }

    public void clearToolbarActionMode() {
        final CustomToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.finishActionMode();
        }
    }

    public boolean isActionModeActive() {
        final CustomToolbar toolbar = getToolbar();
        return toolbar != null && toolbar.isActionMode();
    }

    /**
     * Returns true only when both collections are non-empty and share at least one id. Example: a
     * group holding ids {a, b} with b selected gives true; an empty or null list gives false.
     */
    public boolean containsSelected(final List<HistoryID> list) {
        return list != null && !list.isEmpty() && !selectedEntries.isEmpty() && !Collections.disjoint(list, selectedEntries);
    }

    private void hideFab() {
        // 8 is View.GONE, so the FAB container is hidden and takes no layout space. Nothing
        // happens if the activity has no such view.
        FrameLayout fab_container = (CustomFabContainer) getActivity().findViewById(R.id.fab_container);
        if (fab_container == null) {
            return;
        }
        fab_container.setVisibility(8);
    }

    /**
     * Does nothing until setupViews has created the adapter. The request size never drops below
     * 16, so a reload keeps the rows already shown. The first call asks for 16. A later call with
     * 40 rows loaded asks for 40 from offset 0, and one with 5 rows asks for 16.
     */
    final void loadCallLog() {
        if (adapter == null) {
            return;
        }
        UiLog.debug(LOG_TAG, "loadCallLog | load call log entries.");
        isLoadingCallLog = true;
        if (callLogCount == -1L) {
            callLogCount = 16;
        }
        else {
            int count = adapter.getCount();
            if (count < 16) {
                callLogCount = 16;
            } else {
                long loadedCount = (long) count;
                callLogCount = loadedCount;
            }
        }
        HistoryFilter filter = historyFilter;
        filter.setCount(callLogCount);
        // A full reload always starts at offset 0. This undoes any offset left in the shared
        // filter by loadMoreCallLog.
        filter.setOffset(0);
        loadCallLogFromApi();
        // The API request and the queued call-groups task are both started here. They are separate
        // paths into the adapter.
        scheduleCallGroupsUpdate();
    }

    /**
     * If the HistoryAPI is unavailable, only a log line is written, and isLoadingCallLog stays as
     * loadCallLog set it.
     */
    private void loadCallLogFromApi() {
        HistoryAPI historyAPI = ComLibApis.History.getApi();
        if (historyAPI == null) {
            UiLog.info(LOG_TAG, "loadCallLogFromAPI | Invalid HistoryAPI");
            return;
        }
        UiLog.info(LOG_TAG, "loadCallLogFromAPI");
        historyAPI.loadCallGroups(new CallGroupsLoadedCallback(this), HistoryDefinitions.CallsFilter.NONE, historyFilter);
    }

    /**
     * The list is copied before it goes to the background task, because
     * processPendingHistoryEntries clears the original right after this call returns.
     */
    private void processAddedEntries(List<HistoryEntry> list) {
        if (list.isEmpty()) {
            return;
        }
        List<HistoryEntry> linkedList = new ArrayList(list);
        ThreadPool.getInstance().runInBackground(new AddedEntriesTask(this, linkedList));
    }

    /**
     * Clears the loading flag, then sends each buffered batch to its own background task and
     * empties the buffer. Additions go first, then updates, then deletions. Last, the empty-state
     * text is updated and all entries are marked displayed.
     */
    final void processPendingHistoryEntries() {
        isLoadingCallLog = false;
        UiLog.info(LOG_TAG, "processPendingHistoryEntries | mPendingHistoryEntriesAdded=" + pendingAddedEntries.size() + " | mPendingHistoryEntriesUpdated=" + pendingUpdatedEntries.size() + " | mPendingHistoryEntriesDeleted=" + pendingDeletedIds.size());
        processAddedEntries(pendingAddedEntries);
        pendingAddedEntries.clear();
        processUpdatedEntries(pendingUpdatedEntries);
        pendingUpdatedEntries.clear();
        processDeletedEntries(pendingDeletedIds);
        pendingDeletedIds.clear();
        updateEmptyView();
        markAllEntriesDisplayed();
    }

    final void processUpdatedEntries(List<HistoryEntry> list) {
        if (list.isEmpty()) {
            return;
        }
        // The same copy-then-clear rule as for added entries applies: the task must not see the
        // buffer emptied underneath it.
        List<HistoryEntry> linkedList = new ArrayList(list);
        ThreadPool.getInstance().runInBackground(new UpdatedEntriesTask(this, linkedList));
    }

    private void processDeletedEntries(List<HistoryID> list) {
        if (list.isEmpty()) {
            return;
        }
        List<HistoryID> linkedList = new ArrayList(list);
        ThreadPool.getInstance().runInBackground(new DeletedEntriesTask(this, linkedList));
    }

    @androidx.annotation.V
    final void reloadCallLog() {
        // The background ClearCallLogTask is started, the adapter is emptied and reloaded on this
        // thread, and then the toolbar is updated for the new contents.
        ThreadPool.getInstance().runInBackground(new ClearCallLogTask(this, 10));
        adapter.clear();
        adapter.load();
        updateToolbarActions();
    }

    /**
     * With nothing selected, this only leaves action mode and resets the Calls tab. Otherwise a
     * queued DeleteSelectedEntriesTask handles the selected ids.
     */
    final void clearSelectionOrRefresh() {
        if (selectedEntries.isEmpty()) {
            resetSelectionState();
        }
        else {
            ThreadPool.getInstance().runQueued(new DeleteSelectedEntriesTask(this, 10));
        }
    }

    private void scheduleCallGroupsUpdate() {
        ThreadPool.getInstance().runQueued(new CallGroupsUpdateTask(this));
    }

    /**
     * Sorting changes the caller's list in place before the entries are built. The adapter is not
     * touched here; the built entries and their count go to the UI thread inside
     * CallGroupsAppliedRunnable.
     */
    final void applyCallGroups(List<HistoryEntryCallGroup> list) {
        Collections.sort(list, HistoryEntryCallGroupComparator.INSTANCE);
        List<CallLogEntry> entries = buildCallLogEntries(list, this);
        int size = entries.size();
        runOnUiThread(new CallGroupsAppliedRunnable(this, this, size, entries));
    }

    /**
     * Each group becomes one entry through the factory. Groups for which the factory returns null
     * are skipped, so the result can be shorter than the input.
     */
    private List<CallLogEntry> buildCallLogEntries(List<HistoryEntryCallGroup> list, CallsLogFragment fragment) {
        List<CallLogEntry> entries = new ArrayList();
        for (HistoryEntryCallGroup group : list) {
            CallLogEntry entry = CallLogEntryFactory.create(group, fragment);
            if (entry == null) {
                continue;
            }
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Works like applyCallGroups, but posts MoreCallGroupsAppliedRunnable, which also receives the
     * sorted group list itself.
     */
    private void applyCallGroupsWithUpdate(List<HistoryEntryCallGroup> list) {
        Collections.sort(list, HistoryEntryCallGroupComparator.INSTANCE);
        List<CallLogEntry> entries = buildCallLogEntries(list, this);
        int size = entries.size();
        runOnUiThread(new MoreCallGroupsAppliedRunnable(this, this, list, size, entries));
    }

    @NonNull
    private CallLogEntry getFirstSelectedEntry() {
        if (selectedEntries.isEmpty()) {
            return null;
        }
        Iterator<HistoryID> iterator = selectedEntries.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        HistoryID historyEntry = iterator.next();
        return adapter.getEntry(historyEntry);
    }

    public CallLogAdapter getCallLogAdapter() {
        return adapter;
    }

    /**
     * The toolbar belongs to the activity, but it is looked up only while this fragment has a
     * view. Before onCreateView and after its view is destroyed, this returns null.
     */
    final CustomToolbar getToolbar() {
        return getView() != null ? (CustomToolbar) getActivity().findViewById(R.id.toolbar) : null;
    }

    /**
     * The delete-all and delete-mode items are shown only when the adapter has entries, so an
     * empty log offers no deletion.
     */
    final void updateToolbarActions() {
        if (getToolbar() == null) {
            return;
        }
        if (adapter.isEmpty()) {
            getToolbar().hideMenuItem(R.id.action_delete_call_log);
            getToolbar().hideMenuItem(R.id.action_delete_mode);
        }
        else {
            getToolbar().showMenuItem(R.id.action_delete_call_log);
            getToolbar().showMenuItem(R.id.action_delete_mode);
        }
    }

    /**
     * Keeps the select-all icon and title in step with the selection. Once the selection size
     * equals the number of group keys, the item offers deselect-all.
     */
    private void updateSelectAllItem() {
        CustomToolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        MenuItem item = toolbar.findItem(R.id.action_select_all);
        if (item != null) {
            if (selectedEntries.size() == groupEntryIds.size()) {
                item.setIcon(R.drawable.joyn_wit_white_ab_ic_deselect_all);
                item.setTitle(R.string.chat_deselect_all);
            }
            else {
                item.setIcon(R.drawable.joyn_wit_white_ab_ic_select_all);
                item.setTitle(R.string.chat_select_all);
            }
        }
    }

    @androidx.annotation.V
    final void scrollToTop() {
        callsList.scrollToItem(0);
    }

    /**
     * Entries are marked displayed only while the fragment is available and visible to the user.
     * Otherwise the call is skipped, so entries are not marked while the tab is hidden. The result
     * goes to MarkAsDisplayedCallback.
     */
    private void markAllEntriesDisplayed() {
        if (!isAvailable() || !getUserVisibleHint()) {
            UiLog.debug(LOG_TAG, "setAllEntriesAsDisplayed | Not available");
            return;
        }
        HistoryAPI historyAPI = ComLibApis.History.getApi();
        if (historyAPI == null) {
            UiLog.warn(LOG_TAG, "setAllEntriesAsDisplayed | Invalid HistoryAPI");
            return;
        }
        historyAPI.markAllAsDisplayed(new MarkAsDisplayedCallback(this), 983224);
    }

    /**
     * The empty view first shows the loading text, and updateEmptyView replaces it once data has
     * been processed. The adapter is created here, so every method that reads adapter relies on
     * this having run.
     */
    private void setupViews() {
        if (getView() == null) {
            return;
        }
        emptyView = getView().findViewById(R.id.tv_empty);
        emptyView.setText(R.string.recent_loading);
        emptyView.setVisibility(View.VISIBLE);
        adapter = new CallLogAdapter(getContext(), this);
        callsList = getView().findViewById(R.id.lv_calls);
        callsList.setAdapter(adapter);
        setupToolbar();
        updateFabVisibility();
    }

    /**
     * Inside HomeActivity, the FAB changes only while the Calls tab is selected. Capability level
     * 1 gives an active dialer FAB, level 2 an inactive gray one, and any other level hides the
     * FAB.
     */
    final void updateFabVisibility() {
        if (!isAvailable()) {
            return;
        }
        if (getActivity() instanceof HomeActivity) {
            if (!((HomeActivity) getActivity()).isTabSelected("Calls")) {
                return;
            }
        }
        switch (CallUtils.getCallCapabilityLevel()) {
            default: {
                hideFab();
                break;
            }
            case 2: {
                updateFabButton(false);
                break;
            }
            case 1: {
                updateFabButton(true);
                break;
            }
        }
    }

    /**
     * The toolbar is shared by the tabs, so this fragment sets the Calls title, menu and click
     * listener only while it is available and, inside HomeActivity, while the Calls tab is
     * selected.
     */
    private void setupToolbar() {
        if (!isAvailable()) {
            UiLog.info(LOG_TAG, "setupToolbar | Invalid activity state. !isAvailable()");
            return;
        }
        if (getActivity() instanceof HomeActivity) {
            if (!((HomeActivity) getActivity()).isTabSelected("Calls")) {
                UiLog.info(LOG_TAG, "setupToolbar | Calls Tab is not selected");
                return;
            }
        }
        CustomToolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar == null) {
            UiLog.info(LOG_TAG, "setupToolbar");
            return;
        }
        UiLog.info(LOG_TAG, "setupToolbar");
        toolbar.setTitle(getString(R.string.tab_calls));
        toolbar.setupMenu(R.menu.calls_menu);
        toolbar.setOnMenuItemClickListener(this);
        updateToolbarActions();
    }

    /**
     * Account listeners are always added, but config, service, sensor and call listeners are added
     * only for enabled accounts. unregisterListeners uses the same test, so what is added and what
     * is removed match as long as the accounts stay the same.
     */
    private void registerListeners() {
        AccountManager.getInstance().addAccountListener((AccountListener) this);
        AccountManager.getInstance().addAccountStateListener((AccountStateListener) this);
        for (Account account : AccountManager.getInstance().getAccounts()) {
            if (account != null && account.isEnabled()) {
                attachConfigListeners(account);
                attachCallListeners(account);
            }
        }
        sessionHandler.start();
    }

    /**
     * Accounts that became disabled after registerListeners ran are skipped here, so their
     * per-account listeners are not removed by this loop.
     */
    private void unregisterListeners() {
        AccountManager.getInstance().removeAccountListener((AccountListener) this);
        AccountManager.getInstance().removeAccountStateListener((AccountStateListener) this);
        for (Account account : AccountManager.getInstance().getAccounts()) {
            if (account != null && account.isEnabled()) {
                detachConfigListeners(account);
                detachCallListeners(account);
            }
        }
        sessionHandler.stop();
        unregisterRolloutListeners();
    }

    /**
     * Subscribes at most once. The non-null subscription blocks a second one until
     * detachCallListeners clears it. If the HistoryAPI is missing, the field stays null and a
     * later call tries again.
     */
    private void subscribeEntriesChanged() {
        if (entriesSubscription == null) {
            HistoryAPI historyAPI = ComLibApis.History.getApi();
            if (historyAPI == null) {
                return;
            }
            entriesSubscription = historyAPI.subscribeEventEntriesChanged(this);
        }
    }

    /**
     * The rollout bar is shown only if rollout is enabled for the primary account. The listener is
     * still registered, and the bar, if one exists, gets this fragment as its listener.
     */
    private void registerRolloutListeners() {
        if (AppSettings.getRolloutSettings().isRolloutEnabled(AccountManager.getInstance().getPrimaryAccount())) {
            RolloutHelper.showRolloutBar(this);
        }
        RolloutManager.getInstance().addRolloutListener((RolloutManager.RolloutListener) this);
        RolloutBar rolloutBarPanelFragment = RolloutHelper.getRolloutBar(this);
        if (rolloutBarPanelFragment != null) {
            rolloutBarPanelFragment.setListener(this);
        }
    }

    private void unregisterRolloutListeners() {
        RolloutManager.getInstance().removeRolloutListener(this);
        RolloutBar rolloutBarPanel = RolloutHelper.getRolloutBar(this);
        if (rolloutBarPanel != null) {
            rolloutBarPanel.removeListener();
        }
    }

    /**
     * A missing adapter counts as empty, so the no-activities text is shown. Otherwise the empty
     * view is hidden.
     */
    final void updateEmptyView() {
        if (!isAvailable() || emptyView == null) {
            return;
        }
        if (adapter == null || adapter.isEmpty()) {
            emptyView.setText(R.string.recent_no_activities);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The index is captured now, but the row is refreshed later on the UI thread by
     * ItemRefreshRunnable.
     */
    private void notifyPeerChanged(int index) {
        runOnUiThread(new ItemRefreshRunnable(this, this, index));
    }

    /**
     * A position of -1 means the entry is not in the adapter, and nothing opens. Otherwise action
     * mode is closed first, and the details screen receives the peer and all of the entry's ids.
     */
    private void openEntryInfo(CallLogEntry callEntry, final int position) {
        if (position == -1) {
            return;
        }
        clearToolbarActionMode();
        Intent intent = Intents.CallDetails.createCallDetailsIntent(getContext(), callEntry.getPeer(), callEntry.getEntryIds());
        ActivityUtils.startActivitySafely(getActivity(), intent);
    }

    /**
     * A long press starts action mode only when the entry has a peer and action mode is not
     * already on. The pressed entry becomes the first selection, and the toolbar items are set for
     * it.
     */
    private boolean onCallEntryLongClick(CallEntry callEntry) {
        if (callEntry != null) {
            if (callEntry.getPeer() != null && !isActionModeActive()) {
                getToolbar().startActionMode(this, R.menu.action_mode_call_entry_menu);
                toggleEntrySelection(callEntry);
                updateSingleSelectionActions(callEntry.getPeer());
                return true;
            }
        }
        return false;
    }

    private boolean onConferenceEntryLongClick(ConferenceEntry conferenceEntry) {
        if (conferenceEntry != null) {
            if (conferenceEntry.getPeer() != null && !isActionModeActive()) {
                getToolbar().startActionMode(this, R.menu.action_mode_call_entry_menu);
                toggleEntrySelection(conferenceEntry);
                updateConferenceActions(conferenceEntry.getPeer());
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the action-mode items for the current selection. A single conference goes to
     * updateConferenceActions. More than one entry leaves only delete and select-all. A single
     * call shows details and, for a non-anonymous peer, chat, contact and copy actions.
     */
    private void updateSingleSelectionActions(URI uri) {
        URI peerIdentity;
        CustomToolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        int selectionCount = selectedEntries.size();
        if (selectionCount == 0) {
            return;
        }
        // updateConferenceActions hands a single call entry back to this method. The two type
        // checks in hasEntryTypeSelected are never both true for one entry, so the two methods do
        // not call each other in a loop.
        if (hasEntryTypeSelected(64, selectionCount)) {
            updateConferenceActions(uri);
        }
        else if (selectionCount > 1) {
            toolbar.setVisibleItems(Integer.valueOf(R.id.action_delete), Integer.valueOf(R.id.action_select_all));
        }
        else {
            CallLogEntry callLogEntry = adapter.getEntry((HistoryID) selectedEntries.iterator().next());
            if (callLogEntry != null) {
                // The peer is taken from the selected entry when the adapter still has it.
                // Otherwise it falls back to the uri argument.
                peerIdentity = callLogEntry.getPeer();
            }
            else {
                peerIdentity = uri;
            }
            toolbar.showActionItem(R.id.action_details);
            toolbar.showActionItem(R.id.action_select_all);
            toolbar.showActionItem(R.id.action_delete);
            // Anonymous peers get no chat, contact or copy actions, only details, select-all and
            // delete.
            if (!WmcCall.isAnonymous(peerIdentity)) {
                if (NetworkChecker.isAvailable()) {
                    List<URI> peerUriList = new ArrayList<>();
                    // When group chat is supported, the peer is accepted as it is. Otherwise it
                    // must pass the chat-capability filter. Chat is offered only if the resulting
                    // list is non-empty, and only while the network is available.
                    if (AccountManager.getInstance().getDefaultCapabilities().isGroupChatSupported()) {
                        peerUriList.add(peerIdentity);
                    }
                    else {
                        peerUriList = CapabilityFilters.filterChatCapable(UriListUtils.asList(new URI[]{peerIdentity}));
                    }
                    if (peerUriList != null && !peerUriList.isEmpty()) {
                        toolbar.showActionItem(R.id.action_chat);
                    }
                }
                Contact foundContact = ContactUtils.findContact(peerIdentity);
                // An unknown peer is offered add-contact. Without insert/edit support, the item is
                // renamed and edit-contact is also shown; with support, it gets the add-to-contact
                // title. A known contact gets go-to-contact instead.
                if (foundContact == null) {
                    toolbar.showActionItem(R.id.action_add_contact);
                    if (!DeviceSupportManager.getInstance().isContactInsertEditSupported()) {
                        toolbar.findItem(R.id.action_add_contact).setTitle(R.string.contacts_list_add_contact);
                        toolbar.showActionItem(R.id.action_edit_contact);
                    }
                    else {
                        toolbar.setActionMenuItemTitle(R.id.action_add_contact, R.string.chat_more_option_add_contact);
                    }
                }
                else {
                    toolbar.showActionItem(R.id.action_go_to_contact);
                }
                toolbar.showActionItem(R.id.action_copy_contact);
            }
        }
    }

    /**
     * For a single conference, shows conference details and delete, and hides the chat,
     * add-contact and copy items. Group call is added only when the account supports conferences.
     */
    private void updateConferenceActions(URI uri) {
        CustomToolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        int selectionCount = selectedEntries.size();
        if (hasEntryTypeSelected(8, selectionCount)) {
            updateSingleSelectionActions(uri);
        }
        else if (selectionCount > 1) {
            toolbar.setVisibleItems(Integer.valueOf(R.id.action_delete), Integer.valueOf(R.id.action_select_all));
        }
        else {
            toolbar.showActionItem(R.id.action_conference_details);
            toolbar.showActionItem(R.id.action_delete);
            toolbar.hideActionItem(R.id.action_chat);
            toolbar.hideActionItem(R.id.action_add_contact);
            toolbar.hideActionItem(R.id.action_copy_contact);
            if (AccountManager.getInstance().getDefaultCapabilities().isConferenceSupported()) {
                toolbar.showActionItem(R.id.action_group_call);
                updateGroupCallAction(uri, R.id.action_group_call);
            }
        }
    }

    /**
     * The group-call item is visible if the peer passes the call-capability filter or the account
     * supports audio or video calls, but it is enabled only when the peer passes the filter.
     * Example: account audio support with a non-capable peer gives a visible but disabled item.
     */
    private void updateGroupCallAction(URI uri, int itemId) {
        CustomToolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        MenuItem menuItem = toolbar.findItem(itemId);
        if (menuItem == null) {
            return;
        }
        List<URI> sessionCapableContacts = CapabilityFilters.filterCallCapable(
                UriListUtils.asList(new URI[]{uri}));
        menuItem.setVisible(sessionCapableContacts != null && !sessionCapableContacts.isEmpty() || AccountManager.getInstance().getDefaultCapabilities().isAudioCallSupported() || AccountManager.getInstance().getDefaultCapabilities().isVideoCallSupported());
        menuItem.setEnabled(sessionCapableContacts != null && !sessionCapableContacts.isEmpty());
    }

    private HomeTabListener getHomeTabListener() {
        if (getActivity() instanceof HomeActivity) {
            return ((HomeActivity) getActivity()).getHomeTabListener();
        }
        return null;
    }

    /**
     * Action mode is closed and the toolbar is updated in every case. The Calls tab is reset only
     * when the fragment is available and hosted by HomeActivity.
     */
    final void resetSelectionState() {
        clearToolbarActionMode();
        updateToolbarActions();
        if (!isAvailable() || !(getActivity() instanceof HomeActivity)) {
            return;
        }
        ((HomeActivity) getActivity()).resetCallsTab();
    }

    /**
     * When shouldFinish is true and nothing is selected, action mode closes instead of showing a
     * zero-count title. toggleEntrySelection passes true, so deselecting the last entry ends
     * action mode.
     */
    private void updateActionModeTitle(final boolean shouldFinish) {
        CustomToolbar toolbar = this.getActivity().findViewById(R.id.toolbar);
        int n_items = selectedEntries.size();
        if (shouldFinish && n_items == 0) {
            toolbar.finishActionMode();
            return;
        }
        toolbar.setActionModeTitle(this.getString(R.string.selected_items, n_items));
    }

    private void removeEntriesForUri(URI uri) {
        removeEntriesForUris(UriListUtils.asSet(new URI[]{uri}));
    }

    // Entry type 8 is a single call entry, 64 a conference entry.
    private boolean hasEntryTypeSelected(final int entryType, final int selectionCount) {
        // Only an exact single selection can match. Zero or several selected ids return false,
        // whatever the requested type.
        if (selectionCount != 1) {
            UiLog.info(LOG_TAG, "hasEntryTypeSelected | Hasn't only one entry selected.");
            return false;
        }
        HistoryID selectedEntryId = selectedEntries.iterator().next();
        CallLogEntry selectedEntry = adapter.getEntry(selectedEntryId);
        switch (entryType) {
            case 8:
                // A single call needs both the id's type and the adapter entry's class to agree.
                if (selectedEntryId.getEntryType() == 8 && selectedEntry instanceof CallEntry) {
                    return true;
                }
                break;
            case 64:
                // A conference matches on either the id's type or the entry's class, so this test
                // is looser than the one for a single call.
                if (selectedEntryId.getEntryType() == 64 || selectedEntry instanceof ConferenceEntry) {
                    return true;
                }
                break;
            default:
                UiLog.info(LOG_TAG, "hasEntryTypeSelected | Invalid entry type. | entryType=" + entryType);
                break;

        }
        return false;
    }

    @Override
    public void onConferenceCallStarted(final ConferenceCallInfo info) {
        runOnUiThread(new ConferenceCallRunnable(this, this, info));
    }

    /**
     * For a known contact, walks the visible rows and refreshes a row whose peer belongs to that
     * contact. For a group peer (peer type 1), it checks the group's participants instead. Nothing
     * is done if the list is gone, or if HomeActivity shows another tab.
     */
    @Override
    public void onContactChanged(final long contactRowId) {
        Contact contact = ContactManager.getInstance().getContact(contactRowId);
        if (contact != null) {
            if (callsList != null) {
                if ((!(getActivity() instanceof HomeActivity) || ((HomeActivity) getActivity()).isTabSelected("Calls"))) {
                    int i = callsList.getFirstVisiblePosition();
                    for (int lastVisiblePosition = callsList.getLastVisiblePosition(); i <= lastVisiblePosition; i++) {
                        CallLogEntry entry = adapter.getEntryAt(i);
                        if (entry != null) {
                            URI uri = entry.getPeer();
                            if (entry.getPeerType() == 1) {
                                GroupChatInfo groupInfo = GroupChatManager.getInstance().getGroupChatInfo(uri);
                                if (groupInfo != null) {
                                    Iterator<GroupChatParticipant> it = groupInfo.getParticipants().iterator();

                                    while (it.hasNext()) {
                                        if (ContactUtils.hasUri(contact, it.next().getUri())) {
                                            notifyPeerChanged(i);
                                            return;
                                        }
                                    }
                                }
                            }
                            else if (ContactUtils.hasUri(contact, uri)) {
                                notifyPeerChanged(i);
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onContactUpdated(final Contact contact) {
        if (callsList == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // Only rows that are completely visible are checked. A null contact refreshes that whole
        // range; otherwise a row is refreshed when any of the contact's phone numbers matches its
        // peer.
        int i = callsList.getFirstCompletelyVisiblePosition();
        int lastVisiblePosition = callsList.getLastCompletelyVisiblePosition();
        if (contact == null) {
            adapter.refreshRange(i, lastVisiblePosition);
        }
        else {
            while (i <= lastVisiblePosition) {
                CallLogEntry entryAt = adapter.getEntryAt(i);
                if (entryAt == null) {
                    i++;
                    continue;
                }
                URI uri = entryAt.getPeer();
                // The loop stops at the first matching number, so a row is refreshed once even if
                // several numbers match.
                for (PhoneNumber number : contact.getPhoneNumbers()) {
                    if (UriUtils.matches(number.getNumber(), uri)) {
                        adapter.refreshItem(i);
                        break;
                    }
                }
                i++;
            }
        }
    }

    @Override
    public void onUrisChanged(final Set<URI> set) {
        runOnUiThread(new UrisChangedRunnable(this, this, set));
    }

    @Override
    public void onUrisAdded(final Set<URI> set) {
        runOnUiThread(new UrisAddedRunnable(this, this, set));
    }

    @Override
    public void onUrisUpdated(final Set<URI> set) {
    }

    @Override
    public void onCallStarted(final Call call) {
        // Entries are marked displayed as soon as a call starts, before the UI-thread update is
        // posted.
        markAllEntriesDisplayed();
        runOnUiThread(new CallChangedRunnable(this, this, call));
    }

    @Override
    public void onCallUpdated(final Call call) {
    }

    @Override
    public void onCallChangeEvent(final Call call) {
    }

    @Override
    public void onUiRefresh() {
        runOnUiThread(new ListRefreshRunnable(this, this));
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> list, List<HistoryEntry> list2, List<HistoryID> list3) {
        // The three lists (added, updated and deleted) go to the UI thread together in one
        // EntriesChangedRunnable.
        runOnUiThread(new EntriesChangedRunnable(this, this, list, list2, list3));
    }

    @Override
    public void onWmcCallChanged(WmcCall wmcCall) {
        runOnUiThread(new WmcCallChangedRunnable(this, this, wmcCall));
    }

    @Override
    public void onConferenceInfoChanged(final ConferenceCallInfo info) {
        runOnUiThread(new ConferenceInfoRunnable(this, this, info));
    }

    @Override
    public void onRegistrationChanged(@RegistrationStates.State final int state) {
        // Registration changes are ignored while the fragment is not available.
        if (!isAvailable()) {
            return;
        }
        RolloutManager.getInstance().addRolloutChangeListener((RolloutManager.RolloutChangeListener) this);
        runOnUiThread(new RegistrationChangedRunnable(this, this));
    }

    @Override
    public void onRolloutChanged(@RolloutAnnotations.RolloutResult int rolloutResult, @RolloutAnnotations.RolloutId int rolloutId) {
        if (!isAvailable()) {
            return;
        }
        // If a rollout bar exists and its queue is empty, the change is ignored. Otherwise the
        // rollout change listener is added again.
        RolloutBar rolloutBarPanelFragment = RolloutHelper.getRolloutBar(this);
        if (rolloutBarPanelFragment != null && rolloutBarPanelFragment.getQueueSize() == 0) {
            return;
        }
        RolloutManager.getInstance().addRolloutChangeListener((RolloutManager.RolloutChangeListener) this);
    }

    @Override
    public void onRolloutItem(@RolloutAnnotations.RolloutType int rolloutType) {
        if (!isAvailable()) {
            return;
        }
        // The rollout item is handled with the list view as its target. The fixed first argument
        // is the same value used for rollout changes below.
        RolloutHelper.handleRollout(2, rolloutType, this, callsList);
    }

    @Override
    public void onRolloutItemChanged(@RolloutAnnotations.RolloutType int rolloutType, boolean enabled) {
        if (!isAvailable()) {
            return;
        }
        RolloutHelper.handleRolloutChange(2, rolloutType, enabled, this, callsList);
    }

    private void removeConfigListener(final Account account) {
        if (account == null) {
            return;
        }
        final AccountConfigProvider config = account.getConfigManager();
        if (config != null) {
            config.removeListener(this);
        }
    }

    private void addConfigListener(final Account account) {
        if (account == null) {
            return;
        }
        final AccountConfigProvider config = account.getConfigManager();
        if (config != null) {
            config.addListener(this);
        }
    }

    /**
     * Undoes attachConfigListeners in reverse order. The service and sensor listeners are removed
     * only if the account's session registry can be found.
     */
    private void detachConfigListeners(final Account account) {
        removeConfigListener(account);
        final SessionRegistry accountRegistry = SessionManager.getAccountRegistry(account.getAccountId());
        if (accountRegistry != null) {
            accountRegistry.removeServiceListener((ServiceListener) this);
            accountRegistry.removeSensorListener((SensorListener) this);
        }
    }

    private void attachConfigListeners(final Account account) {
        addConfigListener(account);
        final SessionRegistry accountRegistry = SessionManager.getAccountRegistry(account.getAccountId());
        if (accountRegistry != null) {
            accountRegistry.addServiceListener((ServiceListener) this);
            accountRegistry.addSensorListener((SensorListener) this);
        }
    }

    /**
     * Also cancels the history subscription and removes the contact, calls and call-state
     * listeners, which are not tied to one account. The capability-gated listeners are removed
     * under the same tests that attachCallListeners uses to add them.
     */
    private void detachCallListeners(final Account account) {
        if (entriesSubscription != null) {
            EventUtils.unsubscribe(entriesSubscription);
            entriesSubscription = null;
        }
        ContactManager.getInstance().removeListener(this);
        CallsManager.getInstance().removeListener(this);
        CallStateManager.getInstance().removeListener(this);
        if (account != null && account.isEnabled()) {
            account.getCallApi().unsubscribeCallChangeEvent(this);
            AccountCapabilities accountCapabilities = account.getCapabilities();
            if (accountCapabilities.hasConferenceService()) {
                ConferenceManager.getInstance().removeConferenceListener(this);
            }
            if (accountCapabilities.isCallComposerSupported() || AccountManager.getInstance().getDefaultCapabilities().isPostCallSupported()) {
                EnrichedCallManager.getInstance().removeListener(this);
            }
            if (accountCapabilities.isCapabilityExchangeSupported()) {
                AccountManager.getInstance().getSimManager().removeListener(this);
                CapabilitiesManager.getDefault().removeListener(this);
            }
            RegistrationServicesManager.getInstance().removeListener(this);
        }
    }

    /**
     * Adds the history subscription and the shared listeners every time. The call-change,
     * conference, enriched-call, SIM, capability and registration listeners are added only for an
     * enabled account whose capabilities allow each one.
     */
    private void attachCallListeners(final Account account) {
        subscribeEntriesChanged();
        ContactManager.getInstance().addListener(this);
        CallsManager.getInstance().addListener(this);
        CallStateManager.getInstance().addListener(this);
        if (account != null && account.isEnabled()) {
            account.getCallApi().subscribeCallChangeEvent(this);
            AccountCapabilities accountCapabilities = account.getCapabilities();
            if (accountCapabilities.hasConferenceService()) {
                ConferenceManager.getInstance().addConferenceListener(this);
            }
            if (accountCapabilities.isCallComposerSupported() || AccountManager.getInstance().getDefaultCapabilities().isPostCallSupported()) {
                EnrichedCallManager.getInstance().addListener(this);
            }
            if (accountCapabilities.isCapabilityExchangeSupported()) {
                AccountManager.getInstance().getSimManager().addListener(this);
                CapabilitiesManager.getDefault().addListener(this);
            }
            RegistrationServicesManager.getInstance().addListener(this);
        }
    }

    @Override
    public void onAccountChanged(final Account account) {
        // Only enabled accounts are handled. Config listeners are attached, the registration flags
        // are recomputed, and the visible rows are redrawn.
        if (account != null && account.isEnabled()) {
            attachConfigListeners(account);
            checkAvailableAccounts();
            refreshAdapterVisibleItems();
        }
    }

    @Override
    public void onAccountConfigurationChanged(final com.dortatra.wcl.Configuration configuration, final boolean changed, final Account account) {
        // Detaching first sets entriesSubscription back to null, so the attach that follows
        // creates a fresh subscription instead of keeping the old one.
        detachCallListeners(account);
        attachCallListeners(account);
        runOnUiThread(new ConfigurationChangedRunnable(this, this));
    }

    @Override
    public void onUriChanged(final URI uri) {
        runOnUiThread(new UriChangedRunnable(this, this, uri));
    }

    /**
     * Redraws the visible rows whose peer is in the set. Nothing is removed from the adapter. If
     * the visible range is invalid, or reaches past the adapter's item count, the method does
     * nothing.
     */
    private void removeEntriesForUris(final Set<URI> set) {
        int firstVisiblePosition = callsList.getFirstVisiblePosition();
        int lastVisiblePosition = callsList.getLastVisiblePosition();
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0 || lastVisiblePosition >= adapter.getItemCount()) {
            return;
        }
        while (firstVisiblePosition <= lastVisiblePosition) {
            final CallLogEntry entryAt = adapter.getEntryAt(firstVisiblePosition);
            if (entryAt != null) {
                final URI peerUri = entryAt.getPeer();
                if (peerUri != null) {
                    // Group peers are matched through their participants. A match refreshes that
                    // row and ends the whole scan.
                    if (entryAt.getPeerType() == 1) {
                        final GroupChatInfo groupChatInfo = GroupChatManager.getInstance().getGroupChatInfo(peerUri);
                        if (groupChatInfo != null) {
                            for (final GroupChatParticipant groupChatParticipant : groupChatInfo.getParticipants()) {
                                if (set.contains(groupChatParticipant.getUri())) {
                                    adapter.refreshItem(firstVisiblePosition);
                                    return;
                                }
                            }
                        }
                    }
                    else {
                        if (set.contains(peerUri)) {
                            adapter.refreshItem(firstVisiblePosition);
                        }
                    }
                }
            }
            ++firstVisiblePosition;
        }
    }

    @Override
    public void onPostCallStateChanged(final EnrichedCallingPostCall enrichedCallingPostCall, final FileTransferInfo fileTransferInfo) {
        UiLog.info(LOG_TAG, "onEventPostCallStateChanged | PostCall=" + enrichedCallingPostCall + " | FileTransfer=" + AccountFormatter.format(fileTransferInfo));
        runOnUiThread( new PostCallChangedRunnable(this, this, enrichedCallingPostCall));
    }

    @Override
    public void onPostCallUpdated(final EnrichedCallingPostCall enrichedCallingPostCall, final FileTransferInfo fileTransferInfo) {
    }

    /**
     * The dialog is not cancelable, so one of the voice, video or message actions added by
     * CallUtils, or its own controls, must close it.
     */
    private Dialog2.DialogBuilder buildCallActionDialog(CallEntry entry, boolean isVoiceCall) {
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(1, 0);
        builder.setTag("Call from log").setTitle(getActivity().getString(R.string.call_dialog_title_long_action));
        builder.setCancelable(false);
        builder.setIcon(AttributeManager.INSTANCE.getAttributeId(R.attr.customDialogCallIcon));
        CallUtils.addCallVoiceAction(builder, entry.getPeer(), isVoiceCall);
        CallUtils.addVideoCallAction(builder, entry.getPeer(), null, isVoiceCall);
        CallUtils.addSendMessageAction(getActivity(), builder, null, entry.getPeer());
        return builder;
    }

    private Dialog2.DialogBuilder buildConferenceActionDialog(final ConferenceEntry entry, final boolean isCallAction) {
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(1, 0);
        final String dateText = StringUtils.format(entry.getTimestamp());
        final String timeText = StringUtils.formatTime(entry.getTimestamp(), true);
        final StringBuilder sb = new StringBuilder();
        String dayText;
        // When the date text and the time text are the same, the word for today is shown instead
        // of repeating the time. The line reads as the day, the at-word, then the time.
        if (dateText.equals(timeText)) {
            dayText = this.getActivity().getString(R.string.chat_timestamp_today);
        }
        else {
            dayText = dateText;
        }
        sb.append(dayText);
        sb.append(" ");
        sb.append(this.getActivity().getString(R.string.chat_message_at));
        sb.append(" ");
        sb.append(timeText);
        // The duration is read from the entry's call and shown in the custom view next to the
        // timestamp.
        final String durationText = StringUtils.format(entry.getCall().getDuration());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.conference_log, null);
        ((TextView) inflate.findViewById(R.id.tv_timestamp)).setText((CharSequence) sb.toString());
        ((TextView) inflate.findViewById(R.id.tv_duration)).setText((CharSequence) durationText);
        builder.setTag("Conference from chat").setTitle(
                getActivity().getString(isCallAction ? R.string.call_dialog_title_long_action : R.string.chat_dialog_details))
                .setIcon(AttributeManager.INSTANCE.getAttributeId(R.attr.customDialogCallIcon))
                .setCustomView(inflate);
        // In call mode, voice and video group-call options are each added only when conferences,
        // and that conference kind, are both supported, so the dialog can end up with no option.
        // In details mode, it offers the participant list instead.
        if (isCallAction) {
            if (AccountManager.getInstance().getDefaultCapabilities().isAudioConferenceSupported() && AccountManager.getInstance().getDefaultCapabilities().isConferenceSupported()) {
                builder.addOption(getActivity().getString(R.string.conference_call_group_call), new GroupVoiceCallListener(this, entry));
            }
            if (AccountManager.getInstance().getDefaultCapabilities().isVideoConferenceSupported() && AccountManager.getInstance().getDefaultCapabilities().isConferenceSupported()) {
                builder.addOption(getActivity().getString(R.string.conference_call_group_call_video), new GroupVideoCallListener(this, entry));
            }
        }
        else {
            builder.addOption(getActivity().getString(R.string.conference_call_participants), new ParticipantsListener(this, entry));
        }
        return builder;
    }

    protected void showDeleteCallLogDialog() {
        // An empty or missing adapter gets a short snackbar instead of the dialog. The delete
        // button's DeleteCallLogListener carries out the deletion.
        if (adapter == null || adapter.isEmpty()) {
            SnackbarUtils.showShort(getView(), R.string.call_call_log_is_empty);
            return;
        }
        final Dialog2 dialog = new Dialog2.DialogBuilder(0, 0)
                .setTag("Delete group chat").setTitle(getActivity().getString(R.string.chat_dialog_clear_all_title))
                .setIcon(AttributeManager.INSTANCE.getAttributeId(R.attr.customDialogChatListIcon))
                .setMessage(getActivity().getString(R.string.calls_dialog_delete_confirmation)).addButton(getActivity().getString(R.string.dialog_delete), 2, new DeleteCallLogListener(this))
                .addSimpleButton(getActivity().getString(R.string.dialog_cancel), 0).build();
        DialogManager.get().createDialogFromRequest(dialog);
    }

    private void showDeleteConfirmation() {
        Dialog2 dialog = new Dialog2.DialogBuilder(0, 0)
                .setTag("Delete confirmation").setTitle(this.getString(R.string.call_delete_conversation_warning_title))
                .setMessage((CharSequence)this.getString(R.string.call_delete_conversation_warning_text))
                .addButton(this.getString(R.string.dialog_delete), 2, new DeleteSelectedEntriesListener(this))
                .addSimpleButton(this.getString(R.string.dialog_cancel), 0).build();
        DialogManager.get().createDialogFromRequest(dialog);
    }

    @Override
    public void onContactsFullSync() {
    }

    private void showEntryDetails(final CallLogEntry callLogEntry) {
        final Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(0, 0)
                .setTag("Call details").setTitle(this.getActivity().getString(R.string.chat_dialog_details))
                .setIcon(AttributeManager.INSTANCE.getAttributeId(R.attr.customDialogChatListIcon))
                .addSimpleButton(this.getActivity().getString(R.string.dialog_close), 1);
        String dateText = StringUtils.format(callLogEntry.getTimestamp());
        final String timeText = StringUtils.formatTime(callLogEntry.getTimestamp(), true);
        // The same rule as in the conference dialog applies: when the date and the time format
        // alike, the label for today is used.
        if (dateText.equals(timeText)) {
            dateText = this.getActivity().getString(R.string.chat_timestamp_today);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(dateText);
        sb.append(" ");
        sb.append(this.getActivity().getString(R.string.chat_message_at));
        sb.append(" ");
        sb.append(timeText);
        final String dateTimeText = sb.toString();
        final boolean missed = callLogEntry.isMissed();
        String detailValue = "";
        String durationText;
        if (!missed) {
            durationText = StringUtils.format(callLogEntry.getCall().getDuration());
        }
        else {
            String missedText;
            if (callLogEntry.getCall().getHasVideo()) {
                missedText = this.getActivity().getString(R.string.call_missed_call_video_full);
            }
            else {
                missedText = this.getActivity().getString(R.string.call_missed_call_voice_full);
            }
            durationText = missedText;
        }
        builder.addDetail(this.getActivity().getString(R.string.dialog_details_call_date_time), dateTimeText);
        String detailLabel;
        // For a missed call, the second detail shows the missed-call text as its label with an
        // empty value. Otherwise it shows the duration label with the formatted duration.
        if (missed) {
            detailLabel = durationText;
        }
        else {
            detailLabel = this.getActivity().getString(R.string.dialog_details_call_duration);
        }
        if (!missed) {
            detailValue = durationText;
        }
        builder.addDetail(detailLabel, detailValue);
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    private void openEntryContext(final CallLogEntry callLogEntry, final Account account, @CallLogAdapter.ClickAction int action) {
        if (!isAvailable()) {
            return;
        }
        // Any action other than 2 opens the enriched-call view of the entry's call. Action 2 opens
        // the call composer: empty for a plain call, or otherwise filled from the entry's enriched
        // data.
        if (action != 2) {
            EnrichedCallUtils.openEnrichedCall(getActivity(), callLogEntry.getCall(), false, null, null);
        }
        else if (callLogEntry.isPlainCall()) {
            EnrichedCallUtils.openCallComposer(getActivity(), account, callLogEntry.getPeer(), null, null, null);
        }
        else {
            // The enriched data is copied and reversed, so the scan starts from the last element.
            // Example: with [A, composerFT1, B, composerFT2], composerFT2 is used. If there is no
            // composer file transfer at all, an empty composer opens.
            final List<EnrichedCallingModuleData> enrichedCallingModuleData = new ArrayList(callLogEntry.getEnrichedData());
            Collections.reverse(enrichedCallingModuleData);
            final Iterator<EnrichedCallingModuleData> iterator = enrichedCallingModuleData.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    EnrichedCallUtils.openCallComposer(getActivity(), account, callLogEntry.getPeer(), null, null, null);
                    break;
                }
                final EnrichedCallingModuleData moduleData = iterator.next();
                if (moduleData instanceof EnrichedCallingCallComposerFT) {
                    final EnrichedCallingCallComposerFT ft = (EnrichedCallingCallComposerFT)moduleData;
                    EnrichedCallUtils.openCallComposer(this.getActivity(), account, callLogEntry.getPeer(), ft, ft.getFileTransfer(), null);
                    break;
                }
            }
        }
    }

    private void handleCallItemClick(CallLogEntry callLogEntry, @CallLogAdapter.ClickAction int action) {
        if (callLogEntry == null) {
            return;
        }
        // While action mode is on, a tap only toggles the entry's selection and updates the
        // toolbar items.
        if (isActionModeActive()) {
            toggleEntrySelection(callLogEntry);
            updateSingleSelectionActions(callLogEntry.getPeer());
            return;
        }
        // Taps on anonymous peers do nothing. Otherwise the account is chosen from the click
        // action, and without one the tap is only logged.
        if (!WmcCall.isAnonymous(callLogEntry.getPeer())) {
            Account activeAccountForTab = getActiveAccountForTab(action);
            if (activeAccountForTab == null) {
                UiLog.error(LOG_TAG, "onCallItemClick | Could not find account");
                return;
            }
            switch (action) {
                case 0:
                case 3:
                    if (CallUtils.AccountCallRules.isAccountCallAllowed(activeAccountForTab.getAccountType(), callLogEntry.getCall(), CallDefinitions.CallType.CALLTYPE_VOICE)) {
                        return;
                    }
                    // The voice call starts only once RECORD_AUDIO is granted. Otherwise the
                    // permission is requested and the tap ends.
                    if (!PermissionUtils.hasPermissions(COMLibApp.getContext(), new String[]{"android.permission.RECORD_AUDIO"})) {
                        PermissionUtils.requestPermissions(56, getActivity(), "android.permission.RECORD_AUDIO");
                        return;
                    }
                    CallsManager.getInstance().startVoiceCall(callLogEntry.getPeer(), false, activeAccountForTab);
                    return;
                case 1:
                case 4:
                    if (CallUtils.AccountCallRules.isAccountCallAllowed(activeAccountForTab.getAccountType(), callLogEntry.getCall(), CallDefinitions.CallType.CALLTYPE_VIDEO)) {
                        return;
                    }
                    // Action 4 always needs both the microphone and the camera. Other video
                    // actions need only the microphone when the device treats the camera
                    // permission as optional.
                    String[] permissions = action != 4 && DeviceCapabilities.isCameraPermissionOptional() ? new String[]{"android.permission.RECORD_AUDIO"} : new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
                    if (PermissionUtils.hasPermissions(COMLibApp.getContext(), permissions)) {
                        CallsManager.getInstance().startVideoCall(callLogEntry.getPeer(), false, activeAccountForTab);
                        return;
                    } else {
                        PermissionUtils.requestPermissions(56, getActivity(), permissions);
                        return;
                    }
                case 2:
                case 7:
                    // A blocked peer first gets an unblock dialog. Its listener is given the
                    // entry, the account and the action, so the same context can be opened after
                    // unblocking.
                    URI peerUri = callLogEntry.getPeer();
                    if (BlackListManager.getInstance().isBlocked(peerUri)) {
                        BlackListUtils.showUnblockDialog(peerUri, new BlockedEntryOpenListener(this, callLogEntry, activeAccountForTab, action));
                        return;
                    } else {
                        openEntryContext(callLogEntry, activeAccountForTab, action);
                        return;
                    }
                case 5:
                case 6:
                default:
                    return;
            }
        }
    }

    private void handleConferenceItemClick(ConferenceEntry conferenceEntry, @CallLogAdapter.ClickAction int action) {
        if (conferenceEntry == null) {
            return;
        }
        // If action mode is on, the tap toggles selection whether or not an account was found.
        // Otherwise, without an account or its capabilities, the tap is only logged.
        Account activeAccountForTab = getActiveAccountForTab(action);
        Capabilities capabilities = null;
        if (activeAccountForTab != null) {
            capabilities = activeAccountForTab.getCapabilities();
        }
        if (isActionModeActive()) {
            toggleEntrySelection(conferenceEntry);
            updateConferenceActions(conferenceEntry.getPeer());
        } else if (activeAccountForTab == null || capabilities == null) {
            UiLog.error(LOG_TAG, "onConferenceItemClick | Could not find account or capabilities");
        } else if (capabilities.isConferenceSupported()) {
            // A video conference entry redials as video only when video conferences are supported.
            // Otherwise it falls to the audio branch. Example: a video entry on an account with
            // only audio conferences is redialed as a voice conference.
            if (conferenceEntry.isVideo() && capabilities.isVideoConferenceSupported()) {
                if (PermissionUtils.hasPermissions(getContext(), new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"})) {
                    ConferenceManager.getInstance().makeVideoConferenceCall(new HashSet(conferenceEntry.getParticipants()), "", activeAccountForTab);
                    return;
                } else {
                    PermissionUtils.requestPermissions(56, getActivity(), "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
                    return;
                }
            } else if (capabilities.isAudioConferenceSupported()) {
                if (PermissionUtils.hasPermissions(getContext(), new String[]{"android.permission.RECORD_AUDIO"})) {
                    ConferenceManager.getInstance().makeVoiceConferenceCall(new HashSet(conferenceEntry.getParticipants()), "", activeAccountForTab);
                    return;
                } else {
                    PermissionUtils.requestPermissions(56, getActivity(), "android.permission.RECORD_AUDIO");
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void postRunnable(final Runnable runnable) {
        // Each runnable posted through the base class is followed by a call to notifyDataChanged
        // on the adapter, if the adapter exists.
        super.postRunnable(runnable);
        refreshAdapter();
    }

    /**
     * Actions 0, 1, 2 and 7 use the primary account, and 3 and 4 use the secondary account. Any
     * other action returns null, which the click handlers treat as no account.
     */
    private Account getActiveAccountForTab(@CallLogAdapter.ClickAction final int n) {
        Account account = null;
        if (n == 0 || n == 1 || n == 2) {
            account = AccountManager.getInstance().getPrimaryAccount();
        } else if (n == 3 || n == 4) {
            account = AccountManager.getInstance().getSecondaryAccount();
        } else if (n == 7) {
            account = AccountManager.getInstance().getPrimaryAccount();
        }
        return account;
    }

    @Override
    public void onDeviceRotation() {

    }

    private void fetchPeerCapabilities(final CallEntry callEntry) {
        final URI peerUri = callEntry.getPeer();
        UiLog.info(LOG_TAG, "fetchPeerCapabilities | request capabilities fetch to: " + peerUri);
        // The capabilities result goes to PeerCapabilitiesCallback, together with the entry it
        // concerns.
        CapabilitiesManager.getDefault().fetchCapabilities(peerUri, new PeerCapabilitiesCallback(this, callEntry), true);
    }

    @Override
    public void onItemClick(final CallLogEntry callLogEntry, @CallLogAdapter.ClickAction final int action) {
        // Actions 0 to 4, 6 and 7 go to the call or conference handler, chosen by the entry's
        // class. Action 5 opens the call details screen for a call, or the details dialog for a
        // conference. Any other action is ignored.
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                if (callLogEntry instanceof CallEntry) {
                    handleCallItemClick(callLogEntry, action);
                    break;
                }
                if (callLogEntry instanceof ConferenceEntry) {
                    handleConferenceItemClick((ConferenceEntry)callLogEntry, action);
                }
                break;
            case 5:
                if (callLogEntry instanceof CallEntry) {
                    openEntryInfo(callLogEntry, adapter.getPosition(callLogEntry));
                    break;
                }
                if (callLogEntry instanceof ConferenceEntry) {
                    DialogManager.get().createDialogFromRequest(buildConferenceActionDialog((ConferenceEntry)callLogEntry, false).build());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEntryLongClick(final CallLogEntry callLogEntry) {
        // Only call and conference entries support a long press. Any other entry type is logged,
        // and false is returned.
        if (callLogEntry instanceof CallEntry) {
            return onCallEntryLongClick((CallEntry)callLogEntry);
        }
        if (callLogEntry instanceof ConferenceEntry) {
            return onConferenceEntryLongClick((ConferenceEntry)callLogEntry);
        }
        UiLog.error(LOG_TAG, "onLongClick | Unknown call log entry type");
        return false;
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {
    }

    @Override
    public void onConfigurationUpdated() {
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        // The UI is updated only when the account's session registry exists and is configured.
        // Otherwise the SIM change is ignored.
        if (account != null) {
            SimSession session = SessionManager.getAccountRegistry(account.getAccountId());
            if (session != null && session.isConfigured()) {
                runOnUiThread(new SimStateRunnable(this, this));
            }
        }
    }

    @Override
    public void onSessionChanged(Account account, Session.SessionState state, Session.SessionRegistrationError error, int code, int subCode) {
        UiLog.info(LOG_TAG, "onSessionChanged | sessionState=" + state);
        checkAvailableAccounts();
        // The visible rows are redrawn on the first event, and on any move into or out of
        // REG_STATE_REGISTERED. Example: REGISTERED to IDLE redraws, while IDLE to REGISTERING
        // does not.
        Session.SessionState previousState = this.sessionState;
        if (previousState == null) {
            refreshAdapterVisibleItems();
        } else {
            Session.SessionState registered = Session.SessionState.REG_STATE_REGISTERED;
            if (state == registered) {
                if (previousState != registered) {
                    refreshAdapterVisibleItems();
                }
            } else if (previousState == registered) {
                refreshAdapterVisibleItems();
            }
        }
        // Every state except REG_STATE_IDLE also posts a SessionChangedRunnable. The state is
        // stored last, so the next call compares against this one.
        if (state != Session.SessionState.REG_STATE_IDLE) {
            runOnUiThread(new SessionChangedRunnable(this, this));
        }
        this.sessionState = state;
    }

    private void refreshAdapterVisibleItems() {
        UiLog.info(LOG_TAG, "refreshAdapterVisibleItems");
        // Always posts to the UI thread, so this is safe to call from session and account
        // callbacks on other threads.
        this.runOnUiThread(new RefreshVisibleItemsRunnable(this, this));
    }

    private void updateFabButton(final boolean active) {
        final CustomFabContainer customFabContainer = this.getActivity().findViewById(R.id.fab_container);
        if (customFabContainer == null) {
            return;
        }
        // An active FAB uses color 0, and an inactive one uses the gray dialog color. The click
        // listener is given the same active flag, together with the container.
        customFabContainer.setParams(new CustomFabBuilder().setFabId(CustomFabValues.DIALER)
                .setColor(active ? 0 : R.color.dialog_gray)
                .setIcon(AttributeManager.INSTANCE.getAttributeId(R.attr.fabDialer))
                .setClickListener(new FabClickListener(this, active, customFabContainer)));
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    private boolean isCallEntry(HistoryEntry entry) {
        // Tests the entry's type bit against the call-type mask. For example, a mask with bits 8
        // and 64 set accepts types 8 and 64 but not 16.
        return BitFlags.hasFlag((long) HistoryUtils.getCallEntryTypes(), (long) entry.getHistoryId().getEntryType());
    }

    /**
     * Keeps a selection alive when an entry's id changes. Only an old id that is already selected
     * is swapped for the new one; unselected ids are left alone.
     */
    public void replaceSelectedEntry(HistoryID oldId, HistoryID newId) {
        if (selectedEntries.contains(oldId)) {
            selectedEntries.remove(oldId);
            selectedEntries.add(newId);
        }
    }

    /**
     * Each member id is removed as a key before the group key is stored, so an entry that was its
     * own group does not stay as a separate key. Example: key K with members [a, b] removes keys a
     * and b and then maps K to their integer ids.
     */
    private void updateGroupEntryIds(final HistoryID key, final List<HistoryID> list) {
        if (key == null || list == null || list.isEmpty()) {
            return;
        }
        for (HistoryID entryId : list) {
            groupEntryIds.remove(entryId);
        }
        groupEntryIds.put(key, HistoryIdUtils.toIds(list));
    }

    private void toggleEntrySelection(CallLogEntry callLogEntry) {
        if (callLogEntry == null) {
            return;
        }
        HistoryID entryId = callLogEntry.getHistoryId();
        if (entryId == null) {
            return;
        }
        // Adds the id if it is absent and removes it if it is present. A row is never selected
        // twice.
        if (!selectedEntries.contains(entryId)) {
            selectedEntries.add(entryId);
        }
        else {
            selectedEntries.remove(entryId);
        }
        updateSelectAllItem();
        // Passing true here means deselecting the last entry ends action mode. The row is then
        // redrawn at its adapter position.
        updateActionModeTitle(true);
        adapter.refreshItem(adapter.getPosition(callLogEntry));
    }
}

/*
 * Keeps a paged, sorted list of call-history items for a screen and publishes it through LiveData.
 * The constructor builds the paging filter (16 entries per page), starts observing account state
 * and calls loadHistory, which registers account, contact, config, call and history listeners and
 * requests both every call group and the first page. Most callbacks (entry changes, unread count,
 * contacts, ids, call state, participants) respond by launching a coroutine in this object's
 * scope. Those launched blocks share callLogItems, selectedIds and entryIdsByGroup, and lock
 * guards listener registration. onCleared removes the observer and listeners and cancels the
 * supervisor job, which cancels any coroutine still running.
 */
package unnamed;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountStateLiveData;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class CallLogViewModel extends ViewModel implements CoroutineScope, AccountObserver, AccountRefreshListener,
    ConfigurationCache.ConfigChangedListener,
    ConfigListener,
    StateRefreshListener,
    IdCallback,
    HistoryAPI.EventEntriesChangedCallback,
    HistoryAPI.EventUnreadCountCallback,
    CallHandlerHolder.EventCallback,
    ConferenceCallListener
{
    /**
     * Written only by updateCallLogItems with postValue, so it can be set from the background
     * threads of Dispatchers.getDefault(); callLogs is the read-only LiveData view that
     * getCallLogs hands out.
     */
    private final MutableLiveData<List<CallLogItem>> mutableCallLogs = new MutableLiveData<>();
    @NotNull private final LiveData<List<CallLogItem>> callLogs = mutableCallLogs;
    /**
     * Set by setLoading and its accessor. The constructor sets it to true and refresh sets it to
     * false.
     */
    private boolean isActive;
    /**
     * Used as the text id of the loading row in addLoadingItem. It starts at 0 and changes only
     * through its static setter.
     */
    private long pendingCallId;
    /**
     * Monitor for addListeners, subscribeHistoryEvents and removeListeners. Unit.INSTANCE is a
     * process-wide singleton, so any other code that synchronizes on Unit shares this monitor.
     */
    private final Unit lock = Unit.INSTANCE;

    private final Mutex mutex = MutexKt.Mutex(false);
    private EventSubscription entriesSubscription;
    private EventSubscription unreadCountSubscription;
    private int unreadCount;
    /**
     * Held in a field so that onCleared can remove the same instance. The observer ignores the new
     * state value and always refreshes.
     */
    private final Observer<Boolean> accountObserver = state -> refreshCallLogs();

    /**
     * Paging filter. Its offset is reset to 0 in loadHistory before the first page is requested.
     */
    private HistoryFilter historyFilter = new HistoryFilter();

    private List<CallLogItem> callLogItems = new ArrayList<>();
    private final HashSet<Integer> selectedIds = new HashSet<>();
    /**
     * Maps a group's history id to the entry ids in that group. It is filled by cacheEntryIds, and
     * its size is what getEntryGroupCount returns.
     */
    private final HashMap<Integer, List<Integer>> entryIdsByGroup = new HashMap<>();
    private final CoroutineExceptionHandler exceptionHandler = new CallLogExceptionHandler(CoroutineExceptionHandler.Key);
    /**
     * A SupervisorJob, so one failing child coroutine does not cancel its siblings. Every
     * coroutine launched here is a child of it, and onCleared cancels it.
     */
    private final Job job = SupervisorKt.SupervisorJob(null);

    public CallLogViewModel()
    {
        // Replaces the instance made by the field initializer. The filter asks for enriched call
        // data, the base capability types and non-spam entries only.
        historyFilter = new HistoryFilter();
        historyFilter.addFlag(HistoryFilter.FLAG_INCLUDE_ENRICHED_CALL_DATA);
        historyFilter.setTypes(CapabilityFlags.getBaseFlags());
        historyFilter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM);
        historyFilter.setCount(16);
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        AccountStateLiveData.instance.observeForever(accountObserver);
        setLoading(true);
        loadHistory();
    }

    /**
     * The static accessors from here on expose private fields and methods to code outside the
     * class. Each one only reads, writes or forwards to the named member, and none of them takes
     * lock.
     */
    public static final void access$addLoadingItem(CallLogViewModel viewModel)
    {
        viewModel.addLoadingItem();
    }

    public static final HashMap access$getEntryIdsByGroup$p(CallLogViewModel viewModel)
    {
        return viewModel.entryIdsByGroup;
    }

    public static final Mutex access$getMutex$p(CallLogViewModel viewModel)
    {
        return viewModel.mutex;
    }

    public static final HistoryFilter access$getHistoryFilter$p(CallLogViewModel viewModel)
    {
        return viewModel.historyFilter;
    }

    public static final long access$getPendingCallId$p(CallLogViewModel viewModel)
    {
        return viewModel.pendingCallId;
    }

    public static final List access$getCallLogItems$p(CallLogViewModel viewModel)
    {
        return viewModel.callLogItems;
    }

    public static final HashSet access$getSelectedIds$p(CallLogViewModel viewModel)
    {
        return viewModel.selectedIds;
    }

    public static final int access$getUnreadCount$p(CallLogViewModel viewModel)
    {
        return viewModel.unreadCount;
    }

    public static final void access$refreshCallLogs(CallLogViewModel viewModel)
    {
        viewModel.refreshCallLogs();
    }

    public static final boolean access$isActive$p(CallLogViewModel viewModel)
    {
        return viewModel.isActive;
    }

    public static final void access$removeLoadingItem(CallLogViewModel viewModel)
    {
        viewModel.removeLoadingItem();
    }

    public static final void access$addListeners(CallLogViewModel viewModel)
    {
        viewModel.addListeners();
    }

    public static final void access$removeListeners(CallLogViewModel viewModel)
    {
        viewModel.removeListeners();
    }

    public static final void access$loadCallGroupsFor(CallLogViewModel viewModel, List groups)
    {
        viewModel.loadCallGroupsFor(groups);
    }

    public static final void access$updateCallLogItems(CallLogViewModel viewModel, List entries)
    {
        viewModel.updateCallLogItems(entries);
    }

    public static final void access$setPendingCallId$p(CallLogViewModel viewModel, long pendingCallId)
    {
        viewModel.pendingCallId = pendingCallId;
    }

    public static final void access$setActive$p(CallLogViewModel viewModel, boolean isActive)
    {
        viewModel.isActive = isActive;
    }

    /**
     * Counts the selected history ids, which can include ids whose item is not in callLogItems.
     */
    public final int getSelectedCount()
    {
        return this.selectedIds.size();
    }

    /**
     * Appends without checking for an existing loading row. removeLoadingItem removes only the
     * first row with view type 3, so two calls here leave one loading row after a single removal.
     */
    private final void addLoadingItem()
    {
        // view type 3 marks the loading item
        this.callLogItems.add(new CallLogItem(3, String.valueOf(this.pendingCallId), null, 0, null, null, null, 0, null, null, 0, 0, 0, 0, false, false, false, false, false, false, null, null, null, null, null, null, 67108860, null));
    }

    /**
     * Adds the listeners, fetches the entry ids of every call group (for select all and the group
     * count) and loads the first page, which ends the loading state.
     */
    private final void loadHistory()
    {
        // Listeners are added before the history API is checked, so they stay registered even when
        // the method returns early.
        addListeners();
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        // With no history API nothing is loaded. refresh calls this method again later.
        if (historyApi == null) {
            return;
        }
        HistoryFilter allGroups = new HistoryFilter();
        allGroups.addFlag(HistoryFilter.FLAG_INCLUDE_ENRICHED_CALL_DATA);
        allGroups.setTypes(CapabilityFlags.getBaseFlags());
        allGroups.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM);
        // This filter sets no count, so the request covers every call group, not just one page.
        // CallLogHistoryCallback receives the result.
        historyApi.loadCallGroups(new CallLogHistoryCallback(new CallLogOwner(this)), HistoryDefinitions.CallsFilter.NONE, allGroups);
        // Without this reset, a repeated load from refresh would continue from the offset left by
        // earlier paging.
        historyFilter.setOffset(0L);
        historyApi.loadCallGroups(new CallGroupHistoryCallback(new LoadCallLogCoroutine(this, true)), HistoryDefinitions.CallsFilter.NONE, historyFilter);
    }

    private final void refreshCallLogs()
    {
        // Runs on the default dispatcher under job, so onCleared cancels it.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshCallLogsCoroutine(this));
    }

    @Override
    public void onContactsChanged()
    {
        this.refreshCallLogs();
    }

    private final void removeLoadingItem()
    {
        // Finds the first item whose view type is 3. For example, with view types [1, 1, 3] the
        // third item is removed, and with [1, 1] the list is left unchanged.
        Iterator<CallLogItem> iterator = this.callLogItems.iterator();

        CallLogItem found;
        while(true)
        {
            if (iterator.hasNext())
            {
                CallLogItem item = iterator.next();
                if (item.getViewType() != 3)
                {
                    continue;
                }

                found = item;
                break;
            }

            found = null;
            break;
        }

        CallLogItem loadingItem = found;

        if (loadingItem != null)
        {
            this.callLogItems.remove(loadingItem);
        }

    }

    private final void registerCallListeners()
    {
        this.subscribeHistoryEvents();
        // addListeners calls this method once for each loaded account, so with two loaded accounts
        // these two registrations happen twice. subscribeHistoryEvents guards against this with
        // its null checks.
        CallHandlerHolder.getInstance().subscribeCallCSStateChanged((CallHandlerHolder.EventCallback)this);
        ConferenceManager.getInstance().addConferenceListener((ConferenceCallListener)this);
    }

    public static void setLoading$default(CallLogViewModel viewModel, boolean loading, int mask, Object marker)
    {
        // Bit 1 of mask replaces the argument with false. For example, refresh passes mask 1,
        // which sets isActive to false.
        if ((mask & 1) != 0)
        {
            loading = false;
        }

        viewModel.setLoading(loading);
    }

    private final void addListeners()
    {
        synchronized (this.lock)
        {
            AccountManager.getInstance().addAccountObserver((AccountObserver)this);
            AccountManager.getInstance().addRefreshListener((AccountRefreshListener)this);
            AccountManager2 instance = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "AccountManager.getInstance()");

            for (Account account : instance.getAccounts())
            {
                Intrinsics.checkExpressionValueIsNotNull(account, "account");
                // Accounts that are not yet loaded get their config listener in onAccountReady
                // instead.
                if (account.isLoaded()) {
                    AccountConfigProvider configProvider = account.getConfigManager();
                    if (configProvider != null) {
                        configProvider.addConfigChangedListener(this);
                    }

                    this.registerCallListeners();
                }
            }

            ContactManager.getInstance().addConfigListener((ConfigListener)this);
            ContactManager.getInstance().addStateRefreshListener((StateRefreshListener)this);
            ContactManager.getInstance().addIdCallback((IdCallback)this);
        }
    }

    private final void subscribeHistoryEvents()
    {
        synchronized (this.lock)
        {
            // The null check keeps a single subscription. refresh calls this method again straight
            // after loadHistory has already subscribed through addListeners.
            if (this.entriesSubscription == null) {
                HistoryAPI entriesApi = CoreApiProvider.getHistoryApi();
                this.entriesSubscription = entriesApi != null? entriesApi.subscribeEventEntriesChanged(this) : null;
            }

            // Re-read from NotificationCounter on every call, even when the subscription already
            // exists.
            this.unreadCount = NotificationCounter.getUnreadCount();
            if (this.unreadCountSubscription == null) {
                HistoryAPI unreadApi = CoreApiProvider.getHistoryApi();
                this.unreadCountSubscription = unreadApi != null? unreadApi.subscribeEventUnreadCount(this) : null;
            }
        }
    }

    private final void unregisterCallListeners()
    {
        CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged((CallHandlerHolder.EventCallback)this);
        ConferenceManager.getInstance().removeConferenceListener((ConferenceCallListener)this);
    }

    private final void removeListeners()
    {
        synchronized (this.lock)
        {
            AccountManager.getInstance().removeAccountObserver((AccountObserver)this);
            AccountManager.getInstance().removeRefreshListener((AccountRefreshListener)this);
            AccountManager2 instance = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "AccountManager.getInstance()");

            // Only accounts that are loaded at this moment have their config and call listeners
            // removed.
            for (Account account : instance.getAccounts())
            {
                Intrinsics.checkExpressionValueIsNotNull(account, "account");
                if (account.isLoaded()) {
                    AccountConfigProvider configProvider = account.getConfigManager();
                    if (configProvider != null) {
                        configProvider.removeConfigChangedListener(this);
                    }

                    this.unregisterCallListeners();
                }
            }

            // The fields are cleared to null so that a later subscribeHistoryEvents creates new
            // subscriptions instead of skipping.
            if (this.entriesSubscription != null) {
                EventUnsubscriber.unsubscribeHistory(this.entriesSubscription);
                this.entriesSubscription = null;
            }

            if (this.unreadCountSubscription != null) {
                EventUnsubscriber.unsubscribeHistory(this.unreadCountSubscription);
                this.unreadCountSubscription = null;
            }

            ContactManager.getInstance().removeConfigListener((ConfigListener)this);
            ContactManager.getInstance().removeContactChangeListener((ContactChangeListener)this);
            ContactManager.getInstance().removeLoadCallback((IdCallback)this);
        }
    }

    public final void loadMore()
    {
        // Uses the same coroutine type as loadCallGroups, but with the flag set to false.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCallLogCoroutine(this, false));
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();
        AccountStateLiveData.instance.removeObserver(this.accountObserver);
        // Listeners are removed before the job is cancelled. After this point no new callback
        // launches into this scope, and the cancel stops any launch that is still in flight.
        removeListeners();
        this.job.cancel((CancellationException) null);
    }

    @Override
    public void onEventEntriesChanged(@Nullable List<HistoryEntry> entriesAdded, @Nullable List<HistoryEntry> entriesUpdated, @Nullable List<HistoryID> entriesDeleted)
    {
        // Each list size is logged as null when that list is null.
        UiLog.debug("CallLogViewModel", "onEventEntriesChanged | entriesAdded=" + (entriesAdded != null?entriesAdded.size() : null) + " entriesUpdated=" + (entriesUpdated != null?entriesUpdated.size() : null) + " entriesDeleted=" + (entriesDeleted != null?entriesDeleted.size() : null));
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EventEntriesChangedCoroutine(this, entriesAdded, entriesUpdated, entriesDeleted));
    }

    @Override
    public void onEventUnreadCount(int count)
    {
        UiLog.debug("CallLogViewModel", "onEventUnreadCount | unreadCount=" + count);
        // Set on the callback's thread without lock before the refresh is launched.
        this.unreadCount = count;
        this.refreshCallLogs();
    }

    public final void showContactHistory(@Nullable URI contactUri) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallLogSetAllDisplayedCoroutine(this, contactUri));
    }

    /**
     * Bit 1 of mask replaces contactUri with null.
     */
    public static void showContactHistory$default(CallLogViewModel viewModel, URI contactUri, int mask, Object marker)
    {
        if ((mask & 1) != 0)
        {
            contactUri = null;
        }

        viewModel.showContactHistory(contactUri);
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext()
    {
        // A context is built on each access around the shared job. exceptionHandler sends failures
        // from launched blocks to CallLogExceptionHandler.
        return this.job.plus(this.exceptionHandler).plus(Dispatchers.getDefault());
    }

    public final int getEntryGroupCount() {
        return this.entryIdsByGroup.size();
    }

    public final void loadCallGroups() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCallLogCoroutine(this, true));
    }

    public final void loadCallLogsSnapshot() {
        // Despite its name, this only launches ClearSelectionCoroutine.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearSelectionCoroutine(this));
    }

    @Override
    public void refresh() {
        UiLog.debug("CallLogViewModel", "onComLibCoreReady");
        setLoading$default(this, false, 1, null);
        // Listeners are added again here without first being removed. The history subscriptions
        // are still guarded by their null checks.
        loadHistory();
        subscribeHistoryEvents();
    }

    public final void clearHistory() {
        // Loads every call group and deletes all their entries; the deletions come back as
        // entry events.
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi == null) {
            return;
        }
        HistoryFilter allGroups = new HistoryFilter();
        allGroups.setTypes(CapabilityFlags.getBaseFlags());
        // Gathers the entry ids of every group returned. The deletions arrive later through
        // onEventEntriesChanged.
        historyApi.loadCallGroups(groups -> {
            ArrayList<HistoryID> ids = new ArrayList<>();
            for (HistoryEntryCallGroup group : groups) {
                ids.addAll(group.getGroupEntries());
            }
            // When no group has entries, no delete request is sent.
            if (!ids.isEmpty()) {
                historyApi.deleteEntries(CallLogDeleteCallback.instance, ids);
            }
        }, HistoryDefinitions.CallsFilter.NONE, allGroups);
    }

    public final void loadCallHistoryPage() {
        // Runs inside the callers' lock: drops the previous page's loading row.
        removeLoadingItem();
    }

    @NotNull
    public final LiveData<List<CallLogItem>> getCallLogs() {
        return this.callLogs;
    }

    @NotNull
    public final List<CallLogItem> getVisibleCallLogs()
    {
        // Returns a new list holding only the items whose selected flag is set. Removing items
        // from it does not change callLogItems.
        ArrayList<CallLogItem> visible = new ArrayList<>();

        for (CallLogItem item : this.callLogItems)
        {
            if (item.isSelected())
            {
                visible.add(item);
            }
        }

        return visible;
    }

    public static final void access$mergeHistoryEntries(CallLogViewModel viewModel, List items, List entries)
    {
        viewModel.mergeHistoryEntries(items, entries);
    }

    @Override
    public void refreshState()
    {
        refreshCallLogs();
    }

    @Override
    public void onParticipantChanged(@NotNull URI confUri)
    {
        Intrinsics.checkParameterIsNotNull(confUri, "confUri");
        UiLog.debug("CallLogViewModel", "onParticipantUpdate | confUri=" + confUri);
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ParticipantUpdateCoroutine(this, confUri));
    }

    @Override
    public void onCallStarted(@Nullable ConferenceCallInfo conferenceCallInfo)
    {
        //Not used
    }

    @Override
    public void onCallEnded()
    {
        //Not used
    }

    @Override
    public void onCallInfoChanged(@Nullable ConferenceCallInfo conferenceCallInfo)
    {
        //Not used
    }

    @Override
    public void onEvent(@NotNull CallInfo call)
    {
        Intrinsics.checkParameterIsNotNull(call, "call");
        UiLog.debug("CallLogViewModel", "onCallStateUpdate | call=" + call);
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnCallStateUpdateCoroutine(this, call));
    }

    @Override
    public void onCallCleared()
    {
        //Not used
    }


    public final void toggleCallLogItem(@NotNull CallLogItem callLogItem) {
        Intrinsics.checkParameterIsNotNull(callLogItem, "callLogItem");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallLogToggleSelectedCoroutine(this, callLogItem));
    }

    @Override
    public void onAccountReady(@NotNull Account account)
    {
        Intrinsics.checkParameterIsNotNull(account, "account");
        // Only the config listener is added here. Call listeners follow when onConfigChanged
        // reports ready.
        AccountConfigProvider configProvider = account.getConfigManager();
        if (configProvider != null) {
            configProvider.addConfigChangedListener(this);
        }

    }

    @Override
    public void onIdReceived(long id) {
        this.refreshCallLogs();
    }

    public final void setLoading(boolean loading) {
        this.isActive = loading;
    }

    private final void updateCallLogItems(List<CallLogItem> entries) {
        // Replaces callLogItems with a new mutable list sorted by CallLogItemConfig's comparator.
        // The published list is a separate list, so later additions to and removals from
        // callLogItems do not change what observers already received.
        this.callLogItems = CollectionsKt.toMutableList((Collection<CallLogItem>) CollectionsKt.sortedWith(entries, CallLogItemConfig.Companion.getComparator()));
        ArrayList<CallLogItem> copies = new ArrayList<>(this.callLogItems.size());

        for (CallLogItem entry : this.callLogItems) {
            copies.add(CallLogItem.copy$default(entry, 0, null, null, 0, null, null, null, 0, null, null, 0, 0, 0, 0, false, false, false, false, false, false, null, null, null, null, null, null, 67108863, null));
        }

        this.mutableCallLogs.postValue(copies);
    }

    @Override
    public void onConfigChanged(@Nullable Configuration configuration, boolean ready, @NotNull Account account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        // When a configuration becomes ready, call listeners are removed and then added again.
        // Configuration changes that are not ready leave the listeners as they are.
        if (ready) {
            this.unregisterCallListeners();
            this.registerCallListeners();
        }
    }

    private final void loadCallGroupsFor(List<? extends HistoryEntryCallGroup> groups) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProcessCallGroupsCoroutine(this, (List<HistoryEntryCallGroup>) groups));
    }

    public final void deleteCallLogItem(@NotNull CallLogItem callLogItem) {
        Intrinsics.checkParameterIsNotNull(callLogItem, "callLogItem");
        // The list drops the item when the deletion comes back as an entry event.
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi != null) {
            // Deletes every entry of the item's group, not only the entry that represents it.
            historyApi.deleteEntries(CallLogDeleteCallback.instance, callLogItem.getGroupEntries());
        }
    }

    private final void mergeHistoryEntries(List<CallLogItem> currentItems, List<? extends HistoryEntry> newEntries)
    {
        for (HistoryEntry newEntry : newEntries)
        {
            // Only entries for which isEntryOutdated returns true are merged. All others are
            // skipped.
            if (!CallLogEntries.Companion.isEntryOutdated(newEntry))
            {
                continue;
            }

            // The first current item in the same call slot (matched by URI and history timestamp
            // through isSameCallSlot) is taken as the match.
            Iterator<CallLogItem> iterator = currentItems.iterator();
            CallLogItem match;
            while(true)
            {
                if (iterator.hasNext())
                {
                    CallLogItem candidate = iterator.next();
                    if (!CallLogEntries.Companion.isSameCallSlot(candidate.getUri(), newEntry.getURI(), candidate.getHistoryTimestamp(), newEntry.getHistoryTimestamp()))
                    {
                        continue;
                    }

                    match = candidate;
                    break;
                }

                match = null;
                break;
            }

            if (match != null) {
                // The old history id is dropped from selectedIds before the item is updated, so an
                // updated item loses its selection.
                this.selectedIds.remove(match.getHistoryId());
                CallLogEntries.Companion.updateFromHistoryEntry(match, newEntry);
                this.cacheEntryIds(match.getHistoryId(), match.getGroupEntries());
            } else if (!BlackListManager.getInstance().isBlacklisted(newEntry.getURI())) {
                CallLogItem item = CallLogEntries.Companion.createFromHistoryEntry(newEntry);
                item.setSelected(this.selectedIds.contains(Integer.valueOf(item.getHistoryId())));
                currentItems.add(item);
                this.cacheEntryIds(item.getHistoryId(), item.getGroupEntries());
            }
        }

    }

    private final void cacheEntryIds(int historyId, List<? extends HistoryID> entryIds)
    {
        // An empty list leaves the map untouched, so any ids cached earlier for historyId remain.
        if (entryIds.isEmpty())
        {
            return;
        }

        // Removes any key equal to one of the entry ids, then stores the list under historyId. For
        // example, historyId 7 with entries 7 and 8 removes keys 7 and 8 and then puts 7 → [7, 8].
        for (HistoryID id : entryIds)
        {
            this.entryIdsByGroup.remove(Integer.valueOf(id.getEntryId()));
        }

        List<Integer> ids = HistoryEntryUtils.getEntryIds((List<HistoryID>) entryIds);
        Intrinsics.checkExpressionValueIsNotNull(ids, "HistoryEntryUtils.getEntryIds(entryIds)");
        this.entryIdsByGroup.put(historyId, ids);
    }
}

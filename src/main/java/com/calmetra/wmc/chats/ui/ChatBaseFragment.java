package com.calmetra.wmc.chats.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.google.android.material.appbar.AppBarLayout;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.components.SlideOverRelativeLayout;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.location.LocationController;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppGuide;
import unnamed.AppGuideCallback;
import unnamed.AppGuideController;
import unnamed.ChatController;
import unnamed.ChatItem;
import unnamed.Chatbot;
import unnamed.Contact;
import unnamed.EntryPair;
import unnamed.EntryPointProvider;
import unnamed.FileTransferController;
import unnamed.InChatNotificationController;
import unnamed.ItemTouchCallback;
import unnamed.LocationHost;
import unnamed.QuickShareType;
import unnamed.TechActionListener;
import unnamed.TechSwitchController;
import unnamed.UiLog;

/**
 * Base screen of a conversation (one-to-one, group, SMS broadcast and chatbot chats): the message
 * list with its adapter and history loading, the toolbar, the input form and the controllers
 * that the concrete chats share.
 *
 * @param <T> type of the chat input form fragment
 */
public abstract class ChatBaseFragment<T extends ChatInputFormFragment> extends BaseFragment
        implements ChatHistoryController.ChatHistoryHost, EntryPointProvider, AppGuideCallback, TechActionListener,
        LocationHost, HistoryAPI.EventEntriesChangedCallback, unnamed.CallListener, ChatInputFormFragment.SendListener,
        ChatInputFormFragment.LayoutListener, ChatInputFormFragment.ComposerListener, unnamed.ChatFileTransferView,
        unnamed.PackageListener, View.OnTouchListener, unnamed.PairCallback {

    /**
     * Number of history entries asked for per page.
     */
    static final int HISTORY_PAGE_SIZE = 64;

    static final String TAG_INPUT_FORM = "chat_input_form";

    /* ------------------------- state of the conversation ------------------------- */

    public URI contactUri;
    String draftText;
    ChatMessage.Tech requestedTech = ChatMessage.Tech.TECH_NONE;
    protected boolean argumentsRead;
    boolean ignoreExternalActions;
    boolean isSpamFolder;
    long mBlockPeerTimestamp = -1L;
    boolean isLoadingHistory;
    boolean softKeyboardShownOnStart;
    private boolean historyReady;
    private boolean draftPending;
    private boolean actionModeActive;
    private int loadedEntriesCount;
    HistoryOffsetData historyOffsetData = new HistoryOffsetData(0);

    /* ------------------------- views ------------------------- */

    public CustomToolbar toolbar;
    AppBarLayout appBarLayout;
    public ListRecyclerView messageList;
    public ChatAdapter messageAdapter;
    View recentMediaContainer;
    SlideOverRelativeLayout slideOverLayout;
    private View animationOverlay;
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    /* ------------------------- controllers ------------------------- */

    public TechSwitchController techSwitchController;
    protected FileTransferController fileTransferController;
    protected ChatController messageSender;
    protected InChatNotificationController chatPresenceController;
    ContactSubscriptionController contactSubscriptionController;
    protected LocationController locationController;
    CallsController callsController;
    AppGuideController bottomSheetController;
    BackgroundTaskController backgroundTaskController;
    ListScrollController listScrollController;
    ChatHistoryController historyController;
    Handler handler = new Handler(Looper.getMainLooper());
    private EventSubscription historySubscription;

    /* ------------------------- entries ------------------------- */

    List<HistoryEntry> pendingAddedEntries = new ArrayList<>();
    List<HistoryEntry> pendingUpdatedEntries = new ArrayList<>();
    List<HistoryID> pendingDeletedIds = new ArrayList<>();
    private final Set<HistoryID> knownEntries = new HashSet<>();
    private final Set<ChatItem> selectedItems = new HashSet<>();
    private final MmsEntryCache mmsEntryCache = new MmsEntryCache();
    private final List<String> participantUsernames = new ArrayList<>();

    public ChatBaseFragment() {
        logTag = "ChatBaseFragment";
    }

    /* ------------------------- what the concrete chats give ------------------------- */

    public abstract ChatType getChatType();

    public ChatType getChatSession() {
        return getChatType();
    }

    @Override
    public abstract URI getURI();

    @Override
    public abstract HistoryFilter createHistoryFilter(int offset, int count, boolean firstRequest);

    protected abstract int getHistoryTypes();

    protected abstract ChatInputFormFragment.Builder createFragmentConfig();

    protected abstract void setupToolbar();

    protected abstract void updateChatContent();

    protected abstract boolean isMediaExchangeAllowed();

    public abstract List<AppGuide> getActionItems();

    public abstract View getActionView(AppGuide appGuide);

    public boolean isSwitchable() {
        return false;
    }

    public void close() {
    }

    public void setTimeout(long timeout) {
    }

    public void setTypingEnabled(boolean enabled) {
    }

    public void showTypingIndicator(URI uri) {
    }

    public void addChatMessage(ChatMessage message) {
    }

    public void onChatMessageUpdated(ChatMessage message) {
    }

    public void onCallAdded(Call call) {
    }

    public void onUriChanged(URI uri) {
    }

    public void onEventFileTransferAdded(FileTransferInfo info) {
    }

    public void onEventFileTransferStateChanged(FileTransferInfo info) {
    }

    @Override
    public void onPair(String first, String second) {
        onInputTextChanged(first, second);
    }

    @Override
    public void onChatbotMessage(ChatbotMessage message) {
    }

    /* ------------- hooks with a default: the chats that show the event override them ------------- */

    protected void onPreload() {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    /**
     * The techs the chat may use: every one, unless the chat narrows them (a chatbot chat allows
     * only TECH_IM).
     */
    protected void setupChatTechs() {
        techSwitchController.setSupportedTechs(CollectionUtils.newHashSet(ChatMessage.Tech.values()));
    }

    protected void subscribeContact() {
        if (contactUri != null) {
            contactSubscriptionController.subscribe(contactUri);
        }
    }

    protected void unsubscribeContact() {
        contactSubscriptionController.unsubscribe();
    }

    protected void onListChanged(List<ChatItem> entries, int direction) {
    }

    protected void onListRemoved(List<ChatItem> entries, int direction) {
    }

    protected void updateInputState(boolean deleteMode) {
    }

    protected boolean isBlocked() {
        return contactUri != null && BlackListManager.getInstance().isBlocked(contactUri);
    }

    protected boolean handleKeyCode(int keyCode) {
        return false;
    }

    public void onStorageMounted() {
    }

    /**
     * Shows pin or unpin in the menu of the chats that have them.
     */
    void updatePinMenuItem() {
    }

    public void onStorageUnmounted() {
    }

    public void onContactChanged(Contact contact) {
    }

    public void onLocationChanged(Location location) {
    }

    @Override
    public void shareLocation(Location location) {
        onLocationChanged(location);
    }

    public void onCallRemoved(Call call) {
    }

    public void onGroupChatMessage(GroupChatMessage message) {
    }

    public void onGroupMessageUpdated(GroupChatMessage message) {
    }

    public void onGroupParticipants(GroupChatParticipantsBundle bundle) {
    }

    public void onGroupChatInfo(GroupChatInfo info) {
    }

    public void onGroupChatInfo(GroupChatInfo info, boolean isOwner, String chairman, boolean isComplete) {
        onGroupChatInfo(info);
    }

    public void onGroupChatInfoUpdated(GroupChatInfo info) {
        onGroupChatInfo(info);
    }

    public void onInputTextChanged(String previousText, String text) {
    }

    public void handleExternalActions(String action, Bundle extras) {
        // The arguments of the screen are handled once.
        if (!argumentsRead) {
            launchExternalAction(action, extras);
        }
    }

    @Override
    public void onExtraData(String action, Bundle extras) {
        handleExternalActions(action, extras);
    }

    /**
     * Runs an action handed over by another screen (share a location, a file, a sticker …): the
     * location controller takes location actions, the file transfer controller the rest.
     */
    public void launchExternalAction(String action, Bundle extras) {
        if (action == null || extras == null) {
            return;
        }
        argumentsRead = true;
        ChatMessage.Tech tech = TechUtils.getTechFromBundle(extras, getCurrentTech());
        if (!locationController.handleLocationAction(action, extras, this, contactUri, tech)) {
            fileTransferController.handleExternalAction(action, extras, tech);
        }
    }

    public void processOnActivityResult(int requestCode, Intent data) {
        if (!locationController.handleActivityResult(requestCode, data, contactUri, getCurrentTech())) {
            fileTransferController.handleActivityResult(requestCode, data, getCurrentTech(), contactUri);
        }
    }

    public void onHistoryReady() {
        historyReady = true;
    }

    protected void createControllers(Bundle savedInstanceState) {
        techSwitchController = new TechSwitchController(this, requestedTech);
        // The restoring constructor needs a saved state; a first start has none.
        fileTransferController = savedInstanceState != null
                ? new FileTransferController(this, contactUri, savedInstanceState)
                : new FileTransferController(this, contactUri);
        messageSender = new ChatController(this, contactUri);
        chatPresenceController = new InChatNotificationController(contactUri);
        contactSubscriptionController = new ContactSubscriptionController(this);
        locationController = new LocationController(this);
        backgroundTaskController = new BackgroundTaskController(this);
        historyController = new ChatHistoryController(this);
    }

    protected void subscribeEvents() {
        subscribeContact();
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historySubscription == null && historyApi != null) {
            historySubscription = historyApi.subscribeFilteredEventEntriesChanged(this, contactUri);
        }
    }

    protected void unsubscribeEvents() {
        unsubscribeContact();
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historySubscription != null && historyApi != null) {
            historyApi.unsubscribe(historySubscription);
        }
        historySubscription = null;
    }

    /* ------------------------- fragment life cycle ------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            contactUri = (URI) args.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
            draftText = args.getString("com.galsavik.join.intent.extra.CHAT_MESSAGE");
            isSpamFolder = args.getBoolean("com.galsavik.join.intent.extra.SPAM_FOLDER", false);
            requestedTech = TechUtils.getTechFromBundle(args);
        }
        if (savedInstanceState != null) {
            historyOffsetData = savedInstanceState.getParcelable("BUNDLE_KEY_HISTORY_OFFSET");
            if (historyOffsetData == null) {
                historyOffsetData = new HistoryOffsetData(0);
            }
        }
        createControllers(savedInstanceState);
        setupChatTechs();
        historyController.restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        messageList = view.findViewById(R.id.lv_chat_messages);
        recentMediaContainer = view.findViewById(R.id.recent_media_container);
        slideOverLayout = view.findViewById(R.id.slide_over_layout);
        animationOverlay = view.findViewById(R.id.animation_overlay);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageAdapter = new ChatAdapter(this, messageList);
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new ChatListScrollListener(this));
        listScrollController = new ListScrollController(layoutManager);
        bottomSheetController = new AppGuideController(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        T inputForm = getChatFragment();
        if (inputForm == null) {
            inputForm = (T) ChatInputFormFragment.newInstance(createFragmentConfig());
            getChildFragmentManager().beginTransaction().replace(R.id.fl_input_form, inputForm, TAG_INPUT_FORM)
                    .commitNow();
        }
        inputForm.addActivityListener(new ChatFragmentStartListener(this, inputForm));
        // A first start (no saved state) too: the chats hand their peer to the tech controller here.
        restoreState(savedInstanceState);
        backgroundTaskController.load();
        onPreload();
        loadDraftEntry(inputForm);
    }

    @Override
    public void onStart() {
        super.onStart();
        subscribeEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadHistory();
    }

    @Override
    public void onStop() {
        unsubscribeEvents();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("BUNDLE_KEY_HISTORY_OFFSET", historyOffsetData);
        if (historyController != null) {
            historyController.saveState(outState);
        }
        if (fileTransferController != null) {
            fileTransferController.saveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (messageAdapter != null) {
            messageAdapter.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers (photo, file, location …) hand nothing to the chat.
        if (resultCode == android.app.Activity.RESULT_OK) {
            processOnActivityResult(requestCode, data);
        }
    }

    public void handleNewIntent(Intent intent) {
        argumentsRead = false;
        if (intent.getExtras() != null) {
            onExtraData(intent.getAction(), intent.getExtras());
        }
    }

    /* ------------------------- accessors ------------------------- */

    public URI getContactUri() {
        return contactUri;
    }

    public URI getPeerUri() {
        return contactUri;
    }

    public T getChatFragment() {
        if (!isAdded()) {
            return null;
        }
        return (T) getChildFragmentManager().findFragmentByTag(TAG_INPUT_FORM);
    }

    public ChatMessage.Tech getCurrentTech() {
        return techSwitchController.getTech();
    }

    public ChatMessage.Tech getTech2() {
        return getCurrentTech();
    }

    public ChatAdapter getAdapter() {
        return messageAdapter;
    }

    public ChatAdapter getListAdapter() {
        return messageAdapter;
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    public MmsEntryCache getEntryPairs() {
        return mmsEntryCache;
    }

    public MmsEntryCache getMmsEntryCache() {
        return mmsEntryCache;
    }

    public String getSearchQuery() {
        return toolbar == null ? null : toolbar.getSearchQuery();
    }

    public FragmentActivity getActivity2() {
        return getActivity();
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    public View getRecentMediaFragmentView() {
        return recentMediaContainer;
    }

    public com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment getRecentMediaFragment() {
        return (com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment) getChildFragmentManager().findFragmentById(R.id.recent_media_container);
    }

    /**
     * Index of the sender among the senders seen in this chat, so that each participant of a group
     * keeps one balloon colour.
     */
    public int getUsernameSipType(URI uri) {
        if (uri == null) {
            return 0;
        }
        String username = uri.getUsername();
        int index = participantUsernames.indexOf(username);
        if (index < 0) {
            participantUsernames.add(username);
            index = participantUsernames.size() - 1;
        }
        return index;
    }

    /* ------------------------- state queries ------------------------- */

    public boolean isViewAvailable() {
        return isFragmentUsable() && getView() != null;
    }

    public boolean isAttachedAndReady() {
        return isAttached() && getView() != null && historyReady;
    }

    public boolean isScreenActive() {
        return isResumed() && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isBotChat() {
        return contactUri != null && com.calmetra.wmc.chatbots.ChatbotsUtils.isChatbotUri(contactUri);
    }

    public boolean isSpamChat() {
        return isSpamFolder;
    }

    public boolean isActionModeActive() {
        return actionModeActive;
    }

    public boolean isToolbarInActionMode() {
        return toolbar != null && toolbar.isActionModeActive();
    }

    public boolean isListEnabled() {
        return messageList != null && messageList.isEnabled();
    }

    public boolean isListAtBottom() {
        return messageList != null && !messageList.canScrollVertically(1);
    }

    public boolean isInputFormVisible() {
        T inputForm = getChatFragment();
        return inputForm != null && inputForm.isVisible();
    }

    public boolean isBackgroundBusy() {
        return backgroundTaskController != null && backgroundTaskController.busy;
    }

    public boolean hasChatBackground() {
        return backgroundTaskController != null && backgroundTaskController.hasBackground;
    }

    public boolean hasCustomBackgroundSet() {
        return hasChatBackground();
    }

    public boolean isTechBlocked(ChatMessage.Tech tech) {
        return !canUseTech(tech, 0);
    }

    public boolean isSingleOrGroupChatAllowed() {
        return com.calmetra.wmc.chats.ChatUtils.isAllowedForAction(getChatType());
    }

    public boolean isTopLoadMoreShown() {
        ChatItem first = messageAdapter.getItemAt(0);
        return first instanceof unnamed.LoadMoreEntry;
    }

    public boolean isFirstItemSeparatorBar() {
        ChatItem first = messageAdapter.getItemAt(0);
        return first != null && ChatItem.isSpecialType(first.getViewType());
    }

    public boolean isItemSelected(int position) {
        ChatItem item = messageAdapter.getItemAt(position);
        return item != null && selectedItems.contains(item);
    }

    public boolean isItemSelected2(int position) {
        return isItemSelected(position);
    }

    public boolean isStateSelected(int state) {
        return actionModeActive && state != 0;
    }

    /* ------------------------- history loading ------------------------- */

    public void reloadHistory() {
        // While the chat's draft loads, the history waits for it (markDraftPendingAndLoad).
        if (contactUri == null || draftPending) {
            return;
        }
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        historyController.reloadHistory(args);
    }

    @Override
    public void loadChatHistory(int offset, int pageSize) {
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi == null || contactUri == null) {
            return;
        }
        isLoadingHistory = true;
        historyOffsetData = new HistoryOffsetData(offset);
        final boolean clear = offset == 0;
        historyApi.loadChat(entries -> postToHandler(new ChatListUpdateTask(this, this, entries, clear)),
                contactUri, createHistoryFilter(offset, pageSize, true));
    }

    public void loadMoreHistory(int direction) {
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi == null || isLoadingHistory) {
            return;
        }
        isLoadingHistory = true;
        final int offset = loadedEntriesCount;
        historyApi.loadChat(entries -> postToHandler(new HistoryLoadRunnable(this, this, entries,
                        direction == 2 ? messageAdapter.getItemCount() : 0, entries)),
                contactUri, createHistoryFilter(offset, HISTORY_PAGE_SIZE, false));
    }

    public void loadMoreIfNeeded() {
        if (!isLoadingHistory && isTopLoadMoreShown()) {
            loadMoreHistory(1);
        }
    }

    void loadOffsetData(int offset) {
        loadedEntriesCount = Math.max(loadedEntriesCount, offset + messageAdapter.getItemCount());
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> deleted) {
        postToHandler(new EventEntriesChangedTask(this, this, filterOwn(added), filterOwn(updated), deleted));
    }

    private List<HistoryEntry> filterOwn(List<HistoryEntry> entries) {
        List<HistoryEntry> own = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            if (contactUri != null && UriUtils.isEqualUri(contactUri, entry.getURI())) {
                own.add(entry);
            }
        }
        return own;
    }

    static void processAddedEntries(ChatBaseFragment fragment, List<HistoryEntry> entries) {
        if (entries.isEmpty()) {
            return;
        }
        List<ChatItem> items = BaseChatFragmentUtils.buildGroups(fragment, entries);
        fragment.removeDuplicates(items);
        int position = fragment.messageAdapter.getItemCount();
        fragment.addEntries(items, position);
        fragment.messageAdapter.notifyItemRangeInserted(position, items.size());
        fragment.onListChanged(items, 2);
        if (fragment.isListAtBottom()) {
            fragment.scrollToBottom();
        }
    }

    static void processUpdatedEntries(ChatBaseFragment fragment, List<HistoryEntry> entries) {
        for (HistoryEntry entry : entries) {
            int position = fragment.messageAdapter.findPositionByEntry(entry);
            if (position >= 0) {
                ChatItem item = fragment.messageAdapter.getItemAt(position);
                item.setHistoryEntry(entry);
                fragment.refreshItem(item, position);
            }
        }
    }

    static void processDeletedEntries(ChatBaseFragment fragment, List<HistoryID> ids) {
        List<ChatItem> removed = new ArrayList<>();
        for (HistoryID id : ids) {
            int position = fragment.messageAdapter.findPositionById(id);
            if (position >= 0) {
                removed.add(fragment.messageAdapter.getItemAt(position));
                fragment.messageAdapter.removeItemAt(position);
                fragment.messageAdapter.refreshPrevious(position);
            }
            fragment.knownEntries.remove(id);
        }
        if (!removed.isEmpty()) {
            fragment.onListRemoved(removed, 0);
        }
    }

    void processPendingEntries() {
        if (isLoadingHistory) {
            return;
        }
        processDeletedEntries(this, pendingDeletedIds);
        processAddedEntries(this, pendingAddedEntries);
        processUpdatedEntries(this, pendingUpdatedEntries);
        pendingAddedEntries.clear();
        pendingUpdatedEntries.clear();
        pendingDeletedIds.clear();
    }

    /* steps of a page load (ChatListUpdateTask and HistoryLoadRunnable) */

    void prepareEntries(List<HistoryEntry> entries, int startPosition) {
        BaseChatFragmentUtils.removeInvalidEntries(entries);
    }

    void insertGroups(List<ChatItem> items, int startPosition) {
        for (int i = 1; i < items.size(); i++) {
            BaseChatFragmentUtils.updateGroupState(items.get(i - 1), items.get(i));
        }
    }

    void onItemsInserted(int startPosition) {
        removeHistoryItemLoadMore(startPosition == 0 ? 1 : 2);
    }

    void processBuiltItems(List<ChatItem> items, int startPosition) {
        for (ChatItem item : items) {
            item.setShowTime(true);
            item.setShowStatus(true);
        }
    }

    void removeDuplicates(List<ChatItem> items) {
        for (int i = items.size() - 1; i >= 0; i--) {
            HistoryEntry entry = items.get(i).getHistoryEntry();
            if (entry != null && knownEntries.contains(entry.getHistoryId())) {
                items.remove(i);
            }
        }
    }

    void addEntries(List<ChatItem> items, int startPosition) {
        messageAdapter.insertItems(Math.min(startPosition, messageAdapter.getItemCount()), items);
        addAllToKnownEntries(items);
        loadedEntriesCount += items.size();
    }

    void addEntries(List<HistoryEntry> entries) {
        loadedEntriesCount = entries.size();
    }

    void updateLastEntry(List<ChatItem> items, int startPosition) {
        int next = startPosition + items.size();
        if (next < messageAdapter.getItemCount()) {
            ChatItem nextItem = messageAdapter.getItemAt(next);
            if (!items.isEmpty()) {
                BaseChatFragmentUtils.updateGroupState(items.get(items.size() - 1), nextItem);
            }
            messageAdapter.refreshItem(nextItem);
        }
    }

    void animateNewEntries(List<ChatItem> items, int startPosition) {
        for (ChatItem item : items) {
            messageAdapter.scheduleHighlight(item);
        }
    }

    void notifyEntriesAdded(List<ChatItem> items, int startPosition) {
        onListChanged(items, startPosition == 0 ? 1 : 2);
    }

    void scrollToEntries(List<ChatItem> items, int startPosition) {
        if (startPosition == 0) {
            listScrollController.scrollTo(items.size(), 0);
        }
    }

    void updateLoadMoreIndicator(int count, int startPosition) {
        if (count >= HISTORY_PAGE_SIZE && startPosition == 0) {
            messageAdapter.insertItem(0, new unnamed.LoadMoreEntry(this, 1));
        }
    }

    void onEntriesLoaded(List<ChatItem> items, int startPosition) {
        UiLog.debug(logTag, "onEntriesLoaded | count=" + items.size() + " | startPosition=" + startPosition);
    }

    void removeKnownEntries(List<HistoryEntry> entries) {
        knownEntries.clear();
    }

    void applyEntries(List<HistoryEntry> entries) {
        prepareEntries(entries, 0);
    }

    void updateEntriesAt(List<HistoryEntry> entries, int startPosition) {
        List<ChatItem> items = BaseChatFragmentUtils.buildGroups(this, entries);
        insertGroups(items, startPosition);
        processBuiltItems(items, startPosition);
        messageAdapter.insertItems(startPosition, items);
        updateLoadMoreIndicator(entries.size(), startPosition);
    }

    void addKnownEntries(List<HistoryEntry> entries) {
        for (HistoryEntry entry : entries) {
            knownEntries.add(entry.getHistoryId());
        }
    }

    void showEntries(List<HistoryEntry> entries, int startPosition) {
        messageList.setVisibility(View.VISIBLE);
        onListChanged(messageAdapter.getItems(), 0);
    }

    void onEntriesUpdated() {
        updateChatContent();
    }

    void addToKnownEntries(ChatItem item) {
        if (item.getHistoryEntry() != null) {
            knownEntries.add(item.getHistoryEntry().getHistoryId());
        }
    }

    void addAllToKnownEntries(List<ChatItem> items) {
        for (ChatItem item : items) {
            addToKnownEntries(item);
        }
    }

    void onItemRemoved(ChatItem item) {
        selectedItems.remove(item);
        if (item.getHistoryEntry() != null) {
            knownEntries.remove(item.getHistoryEntry().getHistoryId());
        }
    }

    void removeHistoryItemLoadMore(int direction) {
        int position = direction == 2 ? messageAdapter.getItemCount() - 1 : 0;
        if (messageAdapter.getItemAt(position) instanceof unnamed.LoadMoreEntry) {
            messageAdapter.removeItemAt(position);
        }
    }

    public void refreshLoadedEntries() {
        messageAdapter.notifyDataSetChanged();
    }

    void notifyAdapter(List<ChatItem> items, int index) {
        messageAdapter.notifyItemRangeChanged(index, items.size());
    }

    void setLoadingIndicator(boolean loading) {
        toolbar.setElevation(loading);
    }

    /* ------------------------- single entries ------------------------- */

    public void refreshItem(ChatItem item, int position) {
        if (position >= 0 && position < messageAdapter.getItemCount()) {
            messageAdapter.notifyItemChanged(position);
        } else {
            messageAdapter.refreshItem(item);
        }
    }

    public void updateItem(ChatItem item) {
        refreshItem(item, messageAdapter.findPositionOf(item));
    }

    public void updateItem(ChatItem item, int position) {
        refreshItem(item, position);
    }

    private void updateHistoryEntry(int type, int id) {
        int position = messageAdapter.findPositionByEntry(type, id);
        if (position >= 0) {
            refreshItem(messageAdapter.getItemAt(position), position);
        }
    }

    public void updateEntry(ChatMessage message, int type) {
        updateHistoryEntry(type, message.getId());
    }

    public void updateEntry(FileTransferInfo info, int type) {
        updateHistoryEntry(type, info.getId());
    }

    public void updateEntry(Location location, int type) {
        updateHistoryEntry(type, location.getId());
    }

    public void updateLocation(Location location, int type) {
        updateEntry(location, type);
    }

    public void updateFileTransfer(FileTransferInfo info, int type) {
        updateEntry(info, type);
    }

    public void updateMessage(GroupChatMessage message, int type) {
        updateHistoryEntry(type, message.getId());
    }

    public void updateMessageEntry(GroupChatMessage message, int type) {
        updateMessage(message, type);
    }

    public void addLocationEntry(Location location, int type) {
        updateEntry(location, type);
    }

    public void prepareResend(ChatItem item) {
        item.setLoading(true);
        updateItem(item);
    }

    public void onResendItem(ChatItem item) {
        item.setLoading(false);
        updateItem(item);
    }

    /** Retry of a failed non-HTTP file transfer (tap on its action icon). */
    public void retryFileTransfer(ChatItem item, ChatMessage.Tech tech) {
        fileTransferController.resendTransfer(this, item, tech, null);
    }

    /* ------------------------- selection and action mode ------------------------- */

    public void activateActionMode() {
        actionModeActive = true;
        if (toolbar != null && getActivity() != null) {
            getActivity().startActionMode(toolbar);
        }
    }

    public void onDestroyActionMode(ActionMode mode) {
        actionModeActive = false;
        clearSelection();
    }

    public void startItemSelection(ChatItem item, int position) {
        if (!item.isEditable()) {
            return;
        }
        activateActionMode();
        toggleItemSelection(item, position);
    }

    public void toggleItemSelection(ChatItem item, int position) {
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        item.setSelected(selectedItems.contains(item));
        refreshItem(item, position);
        updateSelectAllItem();
        if (selectedItems.isEmpty() && toolbar != null) {
            toolbar.finishActionMode();
        }
    }

    public void toggleSelection(ChatItem item) {
        toggleItemSelection(item, messageAdapter.findPositionOf(item));
    }

    public void clearSelection() {
        if (selectedItems.isEmpty()) {
            return;
        }
        for (ChatItem item : selectedItems) {
            item.setSelected(false);
        }
        selectedItems.clear();
        messageAdapter.notifyDataSetChanged();
        updateSelectAllItem();
    }

    public Set<ChatItem> getSelection() {
        return selectedItems;
    }

    public void updateSelectAllItem() {
        if (toolbar != null && actionModeActive) {
            toolbar.setActionModeTitle(String.valueOf(selectedItems.size()));
        }
    }

    public void deleteSelectedEntries() {
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi == null || selectedItems.isEmpty()) {
            return;
        }
        List<HistoryID> ids = new ArrayList<>();
        for (ChatItem item : selectedItems) {
            if (item.getHistoryEntry() != null) {
                ids.add(item.getHistoryEntry().getHistoryId());
            }
        }
        historyApi.deleteEntries(result -> runWhenReady(this::clearSelection), ids);
        if (toolbar != null) {
            toolbar.finishActionMode();
        }
    }

    public void openItemMenu(int index) {
        ChatItem item = messageAdapter.getItemAt(index);
        if (item != null) {
            startItemSelection(item, index);
        }
    }

    /* ------------------------- list and keyboard ------------------------- */

    public GestureDetector createGestureDetector() {
        return new GestureDetector(getActivity(), new ChatListGestureListener(this));
    }

    /**
     * Touches on views inside a chat item (a chatbot card's carousel) feed the list's gestures and
     * are left to normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        createGestureDetector().onTouchEvent(event);
        return false;
    }

    public void onListInteraction() {
        hideKeyboard();
    }

    public void hideBottomPanels() {
        T inputForm = getChatFragment();
        if (inputForm != null && inputForm.isPanelOpen()) {
            inputForm.onToggle(false);
        }
    }

    public void scrollToBottom() {
        if (messageAdapter.getItemCount() > 0) {
            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    public void scrollToLatest() {
        if (messageAdapter.getItemCount() > 0) {
            messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    void scrollOnMessagesLoaded(boolean withAnimation) {
        if (withAnimation) {
            scrollToBottom();
        } else {
            scrollToLatest();
        }
        onHistoryReady();
    }

    public void setHistoryReady(boolean ready) {
        historyReady = ready;
    }

    public void showKeyboard() {
        T inputForm = getChatFragment();
        if (inputForm != null) {
            inputForm.focusInput();
        }
    }

    public void hideKeyboard() {
        View view = getView();
        if (view != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setComposerText(String text) {
        T inputForm = getChatFragment();
        if (inputForm != null) {
            inputForm.setText(text, false);
        }
    }

    public void insertText(String text) {
        T inputForm = getChatFragment();
        if (inputForm != null) {
            inputForm.getInputField().getText().insert(inputForm.getInputField().getSelectionStart(), text);
        }
    }

    public void copyMessageText(String text) {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public void handleMessageContent(String content) {
        openContent(content);
    }

    public void openContent(String url) {
        if (!TextUtils.isEmpty(url)) {
            ActivityLauncher.startIntent(this, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        }
    }

    void setContactUri(URI uri) {
        contactUri = uri;
    }

    public void openSubject(String subject) {
        setComposerText(subject);
    }

    public void openChatbot(Chatbot chatbot) {
        ActivityLauncher.startIntent(this, com.calmetra.wmc.utils.IntentCreator.ChatbotIntents.chatbotDetails(getActivity(),
                chatbot.getServiceId()));
    }

    /**
     * Puts the chat's draft in its input: a text that the chat was opened with and not asked to
     * send, otherwise the draft that the history keeps for the chat.
     */
    void loadDraftEntry(T inputForm) {
        if (contactUri == null) {
            return;
        }
        draftPending = true;
        if (!TextUtils.isEmpty(draftText) && !getArguments().getBoolean("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE", false)) {
            postToHandler(new DraftLoadRunnable(this, this, com.calmetra.wmc.chats.ChatUtils.createPlainTextType(),
                    inputForm, draftText.getBytes()));
        } else {
            com.dortatra.wcl.HistoryAPI.getDraftMessage((content, mediaType) -> postToHandler(new DraftLoadRunnable(this, this,
                    mediaType, inputForm, content)), contactUri);
        }
    }

    void markDraftPendingAndLoad() {
        draftPending = false;
        reloadHistory();
    }

    /* ------------------------- background and overlays ------------------------- */

    public void showBackgroundPicker() {
        backgroundTaskController.showPicker();
    }

    public void showAnimationOverlayView() {
        if (animationOverlay != null) {
            animationOverlay.setVisibility(View.VISIBLE);
        }
    }

    public void hideAnimationOverlay() {
        if (animationOverlay != null) {
            animationOverlay.setVisibility(View.GONE);
        }
    }

    public void playFullscreenAnimation(String caption) {
        showFullScreenAnimation(caption);
    }

    public void showFullScreenAnimation(String uri) {
        if (!TextUtils.isEmpty(uri) && isViewAvailable()) {
            FullScreenFragment fragment = FullScreenFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.animation_overlay, fragment).commitNow();
            fragment.playAnimation(uri);
        }
    }

    void animateLastEntryFullscreen() {
        ChatItem last = messageAdapter.findLastDisplayableItem();
        if (last instanceof unnamed.StickerIncomingFileTransfer) {
            last.refresh();
        }
    }

    public void showSlideOverLeft() {
        if (slideOverLayout != null && isMediaExchangeAllowed()) {
            slideOverLayout.setLeftDetection(true);
        }
    }

    public void updateSlideState(boolean visible) {
        if (slideOverLayout != null) {
            slideOverLayout.setIsSlideVisible(visible);
        }
    }

    public void updateAppGuide(boolean force) {
        if (bottomSheetController != null) {
            bottomSheetController.resumeWithDelay(force);
        }
    }

    public void updateFavorites(boolean notify) {
        if (toolbar != null) {
            toolbar.invalidate();
        }
    }

    public void setTypingLabel(CharSequence label, String suffix) {
        if (toolbar != null) {
            toolbar.setSubtitle(TextUtils.concat(label, " ", suffix));
        }
    }

    public void showTypingIndicator(String name, String suffix) {
        setTypingLabel(name, suffix);
    }

    public void clearStaticSuggestions() {
        T inputForm = getChatFragment();
        if (inputForm != null) {
            inputForm.setBotMode(false);
        }
    }

    public void updateAvatarImage() {
        setupToolbar();
    }

    /** Shows the given bitmap as the chat background (null clears it), as a loaded background does. */
    public void setAvatarBitmap(android.graphics.Bitmap bitmap) {
        backgroundTaskController.onBitmapLoaded(bitmap);
    }

    public void resetHeader() {
        setupToolbar();
    }

    public void updateBlockedState() {
        T inputForm = getChatFragment();
        if (inputForm != null) {
            inputForm.setInputEnabled(!isBlocked());
        }
    }

    public void prepareCallStart() {
        hideKeyboard();
        clearSelection();
    }

    public void doSendAsSmsAction(String text, MediaType mediaType) {
        messageSender.sendTextMessage(text, ChatMessage.Tech.TECH_XMS, -1, mediaType, (unnamed.SendResultCallback) null);
    }

    public void sendMessage(String text, int simSlot) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        messageSender.sendTextMessage(text, getCurrentTech(), simSlot);
        scrollToBottom();
    }

    /* ------------------------- ChatInputFormFragment listeners ------------------------- */

    @Override
    public boolean isSendAllowed() {
        return contactUri != null && !isBlocked();
    }

    @Override
    public void onSendMessage(String messageText, int simSlotId) {
        // The chat's draft is emptied first: a text that can't be sent is kept as its draft.
        com.calmetra.wmc.chats.ChatUtils.saveDraftMessage(contactUri, "");
        sendMessage(messageText, simSlotId);
        // The sent text leaves the input
        new ClearDraftTask(this, this).run();
    }

    @Override
    public void onLayoutChanged() {
        updateChatContent();
    }

    /**
     * The store's sticker packages changed (the chats register while the store is enabled): the
     * input's share actions are rebuilt once the fragment is ready.
     */
    @Override
    public void onPackagesChanged() {
        runWhenReady(this::updateChatContent);
    }

    @Override
    public void onSmsModeEntered() {
    }

    @Override
    public void onComposerReset() {
    }

    @Override
    public void onHintChanged(String hint) {
    }

    /* ------------------------- TechActionListener ------------------------- */

    @Override
    public void onTechSelected(ChatMessage.Tech tech, int type) {
        if (fileTransferController != null) {
            fileTransferController.sendToContact(getChatSession(), tech);
        }
    }

    @Override
    public boolean canUseTech(ChatMessage.Tech tech, int flags) {
        return tech != null && !isBlocked();
    }

    @Override
    public void onSharingStateChanged(boolean isSharing) {
    }

    /* ------------------------- EntryPointProvider ------------------------- */

    @Override
    public void onMessageAdded(ChatMessage message) {
        addChatMessage(message);
    }

    @Override
    public void onMessageUpdated(ChatMessage message) {
        onChatMessageUpdated(message);
    }

    @Override
    public void onGroupChatMessageAdded(GroupChatMessage message) {
        onGroupChatMessage(message);
    }

    @Override
    public void onGroupChatMessageUpdated(GroupChatMessage message) {
        onGroupMessageUpdated(message);
    }

    @Override
    public void onParticipantsUpdated(GroupChatParticipantsBundle bundle) {
        onGroupParticipants(bundle);
    }

    @Override
    public void onGroupChatInfoChanged(GroupChatInfo info) {
        onGroupChatInfoUpdated(info);
    }

    @Override
    public void onGroupChatInfoLoaded(GroupChatInfo info, boolean force, String message, boolean complete) {
        onGroupChatInfo(info, force, message, complete);
    }

    @Override
    public void onTypingStarted(URI uri) {
        showTypingIndicator(uri);
    }

    @Override
    public void onTypingStopped(URI uri) {
        setupToolbar();
    }

    @Override
    public void onUnsupportedTech() {
        com.calmetra.wmc.utils.DefaultAppUtils.check(getActivity());
    }

    /* ------------------------- ChatFileTransferView ------------------------- */

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void showFileTransfer(FileTransferInfo info) {
        scrollToBottom();
    }

    @Override
    public void showMessage(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            android.widget.Toast.makeText(getActivity(), message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String message) {
        showMessage(message);
    }

    @Override
    public void setMode(int mode) {
        updateInputState(mode != 0);
    }

    /* ------------------------- AppGuideCallback ------------------------- */

    @Override
    public List<AppGuide> getAppGuides() {
        return getActionItems();
    }

    @Override
    public View getAnchorView(AppGuide appGuide) {
        return getActionView(appGuide);
    }

    @Override
    public boolean canShowAppGuide() {
        return isResumed() && !actionModeActive;
    }

    @Override
    public void onAppGuideDismissed() {
    }

    /* ------------------------- saved state types ------------------------- */

    /**
     * Offset of the first loaded history page, kept across configuration changes.
     */
    public static class HistoryOffsetData implements Parcelable {

        public static final Parcelable.Creator<HistoryOffsetData> CREATOR = new InfoCreator();

        final int offset;

        HistoryOffsetData(int offset) {
            this.offset = offset;
        }

        HistoryOffsetData(Parcel parcel) {
            offset = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(offset);
        }

        @Override
        public String toString() {
            return "HistoryOffsetData{offset=" + offset + "}";
        }
    }

    /**
     * Direction and position of a pending "load more" request.
     */
    public static class HistoryLoadMoreData implements Parcelable {

        public static final Parcelable.Creator<HistoryLoadMoreData> CREATOR = new StateCreator();

        final int direction;
        final int position;

        HistoryLoadMoreData(int direction, int position) {
            this.direction = direction;
            this.position = position;
        }

        HistoryLoadMoreData(Parcel parcel) {
            direction = parcel.readInt();
            position = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(direction);
            dest.writeInt(position);
        }
    }

    /**
     * Adapter position and pixel offset of the entry shown at the top of the list.
     */
    public static class MessageEntryPositionData implements Parcelable {

        public static final Parcelable.Creator<MessageEntryPositionData> CREATOR = new SavedStateCreator();

        final int position;
        final int offset;

        MessageEntryPositionData(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        MessageEntryPositionData(Parcel source) {
            position = source.readInt();
            offset = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            dest.writeInt(offset);
        }
    }

    /* ------------------------- small controllers ------------------------- */

    /**
     * MMS entries of the chat by their file transfer id.
     */
    public static class MmsEntryCache extends HashMap<Integer, EntryPair> {

        public EntryPair getEntry(int fileTransferId) {
            return get(fileTransferId);
        }
    }

    /**
     * Scrolls the message list to an adapter position with a pixel offset from the top.
     */
    static class ListScrollController {

        private final LinearLayoutManager layoutManager;

        ListScrollController(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        void scrollTo(int position, int offset) {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * Keeps the contact subscriptions of the chat: the chat hears of changes to the contacts of its
     * peers through {@link ChatBaseFragment#onContactChanged(Contact)}.
     */
    static class ContactSubscriptionController implements unnamed.PhotoCallback {

        private final ChatBaseFragment fragment;
        private final Set<URI> uris = new HashSet<>();

        ContactSubscriptionController(ChatBaseFragment fragment) {
            this.fragment = fragment;
        }

        void subscribe(URI... peers) {
            for (URI uri : peers) {
                uris.add(uri);
                Contact contact = com.calmetra.wmc.utils.ContactUtils.getContactByUri(uri);
                if (contact != null) {
                    subscribe(contact);
                }
            }
        }

        void subscribe(Contact contact) {
            com.calmetra.wmc.contacts.ContactManager.getInstance().subscribeToContact(this, contact);
        }

        void unsubscribe() {
            uris.clear();
            com.calmetra.wmc.contacts.ContactManager.getInstance().removeListener(this);
        }

        private void notifyChanged() {
            for (URI uri : uris) {
                Contact contact = com.calmetra.wmc.utils.ContactUtils.getContactByUri(uri);
                if (contact != null) {
                    fragment.runWhenReady(() -> fragment.onContactChanged(contact));
                }
            }
        }

        @Override
        public void onPhotoLoaded(long contactId) {
            notifyChanged();
        }

        @Override
        public void onPhotoUnavailable(long contactId) {
            notifyChanged();
        }
    }

    /**
     * Chat background of the conversation and the share actions of the input form.
     */
    static class BackgroundTaskController implements ItemTouchCallback, unnamed.BitmapListener {

        private final ChatBaseFragment fragment;
        private final unnamed.ChatBackgroundController backgroundController;
        boolean busy;
        boolean hasBackground;

        BackgroundTaskController(ChatBaseFragment fragment) {
            this.fragment = fragment;
            backgroundController = new unnamed.ChatBackgroundController(this);
        }

        void load() {
            if (fragment.contactUri != null) {
                backgroundController.loadBackground(fragment.contactUri);
            }
        }

        void updateBackground(View inputView, View chatView) {
            if (inputView == null || chatView == null) {
                return;
            }
            View list = chatView.findViewById(R.id.lv_chat_messages);
            if (list != null) {
                list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(),
                        inputView.getHeight());
            }
        }

        void showPicker() {
            final URI chatUri = fragment.contactUri;
            unnamed.BottomSheetBuilder builder = new unnamed.BottomSheetBuilder("Bottom sheet background select", 3);
            builder.addItems(unnamed.BottomSheetUtils.buildUriTiles(chatUri));
            builder.setItemListener(item -> {
                if (!fragment.isFragmentUsable()) {
                    return;
                }
                // 0 removes the chat's own background, 5 is a background picked from the assets.
                if (item.getLayoutId() == 0) {
                    backgroundController.deleteBackground(chatUri, GroupChatUtils.isGroupChatURI(chatUri));
                    backgroundController.loadBackground(chatUri);
                } else if (item.getLayoutId() == 5) {
                    backgroundController.handleSelectedBackground(fragment.getActivity(),
                            ((unnamed.AssetTileItem) item).getAssetUri(), chatUri);
                }
            });
            unnamed.BottomSheetFragment.show(builder, fragment.getActivity());
        }

        @Override
        public void onLoadStarted() {
            busy = true;
        }

        @Override
        public void onBitmapLoaded(android.graphics.Bitmap bitmap) {
            busy = false;
            hasBackground = bitmap != null;
            View view = fragment.getView();
            if (view != null) {
                view.setBackground(bitmap == null ? null
                        : new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
            }
        }

        @Override
        public boolean isDragEnabled() {
            // No quick-share panel shows from here, so ShareActionsInputFilter keeps the typed text.
            return false;
        }

        @Override
        public void onViewBound(View itemView, QuickShareType quickShareType) {
            itemView.setActivated(true);
        }

        @Override
        public void onViewUnbound(View itemView, QuickShareType quickShareType) {
            itemView.setActivated(false);
        }
    }
}

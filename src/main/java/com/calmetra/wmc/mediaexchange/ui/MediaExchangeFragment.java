/*
 * Shows a grid of the media exchanged with one contact or group chat URI. Pages come from the
 * history API and are kept current by entries-changed events. Fragment arguments supply the URI
 * and the spam-folder flag. onResume subscribes to history events and blocked-state changes and
 * loads the first page; onPause undoes both. Loaded pages pass through filterEntries and
 * updateEntries, while live additions, updates and deletions go through the processEntries methods
 * into MediaExchangeAdapter, with pending lists holding postponed events. Selecting items starts a
 * toolbar action mode whose delete, forward and share actions work on mSelectedIds, which is saved
 * across recreation along with the edit flag and the block timestamp.
 */
package com.calmetra.wmc.mediaexchange.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.GridRecyclerView;
import com.calmetra.wmc.components.toolbar.ActionModeCallback;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BlockedStateListener;
import unnamed.DialogManager;
import unnamed.EntryControllerCallback;
import unnamed.EntryController;
import unnamed.EntryTimestampComparator;
import unnamed.FileTransferItem;
import unnamed.HistoryEntryPositionComparator;
import unnamed.HistoryItem;
import unnamed.ListItemConfig;
import unnamed.TaskExecutors;
import unnamed.TransferManagerImpl;
import unnamed.UiLog;
import unnamed.ShareUtils;

/**
 * Grid screen that acts as the adapter's item callback, the history entries-changed listener, the
 * blocked-state listener and the toolbar action-mode callback all at once.
 */
public class MediaExchangeFragment extends BaseFragment implements EntryControllerCallback, HistoryAPI.EventEntriesChangedCallback, BlockedStateListener, ActionModeCallback {

    /**
     * Host callbacks: edit (selection) mode changes, grid visibility changes and the end of the
     * screen.
     */
    public interface Callbacks {
        /**
         * Called with true when startActionMode runs and with false when the action mode is
         * destroyed.
         */
        void onEditModeChanged(boolean editMode);

        /**
         * Receives mVisible, which refreshFromStart sets to true before notifying.
         */
        void onVisibilityChanged(boolean visible);

        /**
         * Called by the toolbar navigation button; without a listener the hosting activity is
         * finished instead.
         */
        void onFinished();
    }


    GridRecyclerView mGridList;
    TextView mEmptyView;
    MediaExchangeAdapter mAdapter;

    /**
     * Created in onActivityCreated and dropped in onDestroyView; onResume and onPause call it
     * without a null check, so it must exist while the fragment is resumed.
     */
    EntryController mHistoryObserver;
    private URI mContactUri;
    private CustomToolbar mToolbar;
    /**
     * -1 means no block time is recorded; otherwise it holds the wall-clock milliseconds at which
     * a block was reported, and filter 6 in filterEntries compares entry timestamps against it.
     */
    private long mBlockedPeerTimestamp = -1;
    private Callbacks mListener;
    /**
     * Pipe-separated media type list handed to MediaExchangeUtils.isTypeNotExcluded for each
     * candidate entry.
     */
    private String mMediaTypes;
    /**
     * History offset that loadMoreHistory requests from; loadHistory resets it to zero, and this
     * class's shown methods never advance it.
     */
    int mStartOffset = 0;
    private boolean mIsSpamFolder = false;
    private boolean mEditMode = false;
    boolean mLoadingHistory = false;
    boolean mProcessingEvents = false;
    /**
     * Only ever set to true, by refreshFromStart, before being passed to the listener.
     */
    private boolean mVisible;
    /**
     * Ids of the selected grid items. It can become null after restoring state if the bundle lacks
     * the key, which is why hasSelection and getSelectedCount check for null.
     */
    ArrayList<HistoryID> mSelectedIds = new ArrayList<>();
    /**
     * Entries from earlier pages; updateEntries merges them into each new page and then empties
     * this list.
     */
    List<HistoryEntry> mHistoryEntries = new ArrayList<>();
    /**
     * Buffers for postponed history events, applied and emptied by processPendingEntries in the
     * order added, updated, deleted.
     */
    List<HistoryEntry> mPendingAddedEntries = new ArrayList<>();
    List<HistoryEntry> mPendingUpdatedEntries = new ArrayList<>();
    List<HistoryID> mPendingDeletedIds = new ArrayList<>();
    /**
     * Null means not subscribed; subscribeToHistory and unsubscribeFromHistory test it so that
     * repeated calls never double-subscribe or double-unsubscribe.
     */
    private EventSubscription mEventSubscription;

    public MediaExchangeFragment() {
        // Required empty public constructor
        logTag = "MediaExchangeFragment";
    }

    /**
     * Arguments are read in onActivityCreated: a serializable URI under the PHONE_NUMBER extra and
     * a boolean under IS_SPAM_FOLDER.
     */
    public static MediaExchangeFragment newInstance(Bundle arguments) {
        MediaExchangeFragment fragment = new MediaExchangeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_exchange_grid_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without the PHONE_NUMBER extra mContactUri stays null, and the screen is asked to finish
        // below.
        if (getArguments() != null && !getArguments().isEmpty()) {
      if (getArguments().containsKey("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
        mContactUri = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
      }
            mIsSpamFolder = getArguments().getBoolean("com.galsavik.join.intent.extra.IS_SPAM_FOLDER");
        }
        if (mContactUri == null) {
            UiLog.debug(logTag, "Contact URI and Contact are null. Media Exchanged screen will finish");
            // Setup below still runs after the finish request, so later code can see a null
            // contact URI.
            finishScreen();
        }
        // Initialize file transfer eligible types to not exclude them
        mMediaTypes = "STICKER|FULLSCREEN_STICKER|GIF|ENRICHEDCALLING_CALLCOMPOSER";
        // The observer must exist before onResume, which calls subscribeUnreadCount on it.
        initHistoryObserver();

        if (savedInstanceState != null) {
            // Restores the intended edit state; updateSelectionMode later reconciles it with the
            // toolbar, whose action mode is not itself restored.
            mEditMode = savedInstanceState.getBoolean(SavedInstanceState.MEDIA_EXCHANGED_EDIT_MODE_STATE);
            mSelectedIds = savedInstanceState.getParcelableArrayList(SavedInstanceState.MEDIA_EXCHANGED_SELECTED_ENTRIES);
            // The timestamp is written only while the contact was blocked, so -1 is read back
            // otherwise.
            mBlockedPeerTimestamp = savedInstanceState.getLong(SavedInstanceState.MEDIA_EXCHANGED_BLOCKED_PEER_TIMESTAMP, -1);
        }
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the toolbar inset, since a rotation or size change can alter it.
        applyToolbarInset(mToolbar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the forward picker started from onActionItemClicked with request code
                // 53; the selected ids are shared with either a list of phone URIs or a single
                // chat URI.
                case 53:
                    if (data != null) {
                        ArrayList<URI> contacts;
                        if (data.hasExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS")) {
                            contacts = ChatUtils.toUriList(data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS"));
                            // Forwarding uses the current selection, which is cleared only after
                            // it has been handed over.
                            TransferManagerImpl.getInstance().onHistoryUrisShared(mSelectedIds, contacts);
                            clearSelection();
                            stopActionMode();
                        } else if (data.hasExtra("com.galsavik.join.intent.extra.CHAT_URI")) {
                            contacts = CollectionUtils.newArrayList((URI) data.getSerializableExtra("com.galsavik.join.intent.extra.CHAT_URI"));
                            TransferManagerImpl.getInstance().onHistoryUrisShared(mSelectedIds, contacts);
                            clearSelection();
                            stopActionMode();
                        }
                    }
                    break;
                default:
                    UiLog.warnMessage(logTag, "onActivityResult |  Unhandled action. | requestCode=" + requestCode);
                    // Only unknown request codes reach the superclass; a cancelled result is just
                    // logged.
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            UiLog.warnMessage(logTag, "onActivityResult | resultCode=" + resultCode);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Runs whenever the toolbar's action mode ends, including from the back key and an emptied
        // selection, so all edit-mode cleanup is gathered here.
        mEditMode = false;
        clearSelection();
        // Redraws every cell so that selection marks disappear.
        mAdapter.safeNotifyDataSetChanged();
        if (mListener != null) {
            mListener.onEditModeChanged(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mHistoryObserver != null) {
            mHistoryObserver = null;
        }
    }

    @Override
    public void onEventEntriesChanged(final List<HistoryEntry> entriesAdded, final List<HistoryEntry> entriesUpdated, final List<HistoryID> entriesDeleted) {
        // Events are handed to a single-task executor instead of being applied on the calling
        // thread.
        TaskExecutors.executeSingle(new EntriesChangedTask(this, entriesAdded, entriesUpdated, entriesDeleted));
    }

    @Override
    public void onEntryChanged(URI uri, int messageState) {
        // no-op
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops events and blocked-state callbacks while paused; onResume registers them again and
        // reloads from offset zero.
        unsubscribeFromHistory();
        BlackListManager.getInstance().unregisterListener(this);
        mHistoryObserver.unsubscribeAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribe when in the spam folder or when the contact is not blocked
        if (mIsSpamFolder || !isContactBlocked()) {
            subscribeToHistory();
        }
        // Listens for blocked-state changes of this URI; changes arrive in onUri.
        BlackListManager.getInstance().registerListener(mContactUri, this);
        mHistoryObserver.subscribeUnreadCount();
        // Each resume reloads the first page, resetting mStartOffset.
        loadHistory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the toolbar's live action-mode state (isEditMode), not the mEditMode field.
        outState.putBoolean(SavedInstanceState.MEDIA_EXCHANGED_EDIT_MODE_STATE, isEditMode());
        outState.putParcelableArrayList(SavedInstanceState.MEDIA_EXCHANGED_SELECTED_ENTRIES, mSelectedIds);
        if(isContactBlocked()) {
            outState.putLong(SavedInstanceState.MEDIA_EXCHANGED_BLOCKED_PEER_TIMESTAMP, mBlockedPeerTimestamp);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean consumeMenuEvent(int keyCode) {
        // Back while in action mode only closes the action mode; onDestroyActionMode then clears
        // the selection.
        if (keyCode == KeyEvent.KEYCODE_BACK && mToolbar.isActionModeActive()) {
            // Exit from action mode instead of leaving the screen
            mToolbar.finishActionMode();
            return true;
        }
        return super.consumeMenuEvent(keyCode);
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // Deletion waits for the confirmation dialog; the action mode stays open until
                // deleteSelectedItems stops it.
                showDeleteConfirmation();
                return false;
            case R.id.action_forward:
                // More than 10 items cannot be forwarded; a dialog explains the limit instead.
                if (getSelectedCount() > 10) {
                    FileTransferUtils.showMaxFilesReachedDialog();
                } else {
                    // Show share picker and wait for its result (request code 53)
                    ShareUtils.showFragmentAttachmentPicker(this, 7, 53);
                }
                return false;
            case R.id.action_share:
                ArrayList<String> filePaths = new ArrayList<>();
                // Only file-transfer items with a non-empty path are shared; other selected items,
                // and ids the adapter no longer holds, are skipped.
                for (HistoryID id : mSelectedIds) {
                    HistoryItem item0 = mAdapter.getItemById(id);
                    if (item0 instanceof FileTransferItem) {
                        String filePath = ((FileTransferItem) item0).getFilePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            filePaths.add(filePath);
                        }
                    }
                }
                ShareUtils.shareFiles(getActivity(), filePaths);
                // Share is the only action that reports the click as handled by returning true.
                break;
            default:
                return false;
        }
        return true;
    }

    // Callbacks & Events

    @Override
    public void onUri(URI contactToCheck) {
        // Reload history when in the spam folder or when the contact is not blocked
        if (mIsSpamFolder || !isContactBlocked()) {
            // subscribeToHistory is a no-op when already subscribed, so repeated unblock
            // notifications are harmless.
            subscribeToHistory();
            // Clearing the timestamp switches off filter 6, and the reload then brings back the
            // whole history.
            mBlockedPeerTimestamp = -1;
            loadHistory();
        } else {
            // While blocked, no live events are applied; already loaded items stay in the grid.
            unsubscribeFromHistory();
            // Remember when the contact was blocked
            mBlockedPeerTimestamp = System.currentTimeMillis();
        }
    }

    public void setListener(Callbacks listener) {
        mListener = listener;
    }

    /**
     * Ignored once the fragment is detached, since the intent needs a Context.
     */
    public void onItemClicked(FileTransferItem item) {
        if (!isAdded()) {
            return;
        }
        // Opens the preview for this entry, passing the same media type list as mMediaTypes so the
        // preview uses the same exclusions as the grid.
        Intent intent = IntentCreator.MediaIntents.mediaPreview(
                getContext(),
                mContactUri,
                item.getEntryId(),
                item.getEntryType(),
                1,
                "STICKER|FULLSCREEN_STICKER|GIF|ENRICHEDCALLING_CALLCOMPOSER"
        );
        startActivity(intent);
    }

    public void onItemSelectionChanged(FileTransferItem item, boolean createSelection) {
        if (createSelection) {
            mSelectedIds.add(item.getHistoryId());
        } else {
            mSelectedIds.remove(item.getHistoryId());
        }
        // Deselecting the last item ends the action mode, which also resets mEditMode through
        // onDestroyActionMode.
        if (!hasSelection()) {
            mToolbar.finishActionMode();
        } else {
            updateMenuItems();
            updateActionModeTitle();
        }
    }

    public void onRefreshRequested() {
        refreshFromStart();
    }

    // Methods

    public boolean isEditMode() {
        return mToolbar.isActionModeActive();
    }

    // LOAD HISTORY

    void updateEntries(final List<HistoryEntry> entries, final boolean loadMoreEntries) {
        // Only the new page is filtered; earlier entries were filtered when they were loaded and
        // are merged back unchanged.
        final List<HistoryEntry> filteredEntries = filterEntries(entries);
        filteredEntries.addAll(mHistoryEntries);
        // After the merge the whole list is put into position order, so a later page can slot in
        // around the entries already held.
        Collections.sort(filteredEntries, HistoryEntryPositionComparator.INSTANCE);
        // The field is emptied here; the merged list travels on in filteredEntries, and the raw
        // page is passed along beside it.
        mHistoryEntries.clear();

        runWhenReady(new UpdateEntriesTask(this, this, entries, filteredEntries, loadMoreEntries));
    }

    public void loadMoreHistory() {
        final HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api == null) {
            return;
        }

        UiLog.debug(logTag, "loadMoreHistory | mStartOffset=" + mStartOffset);

        // Same filter as loadHistory except without FLAG_IGNORE_EMPTY_CALLS, and it starts at
        // mStartOffset rather than zero.
        mLoadingHistory = true;

        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(CapabilityFlags.getMediaEntryTypes());
        filter.setSpamFilter(getSpamFilterType());
        filter.setFlags(HistoryFilter.FLAG_ONLY_SUCCESSFUL_FINAL_STATES);
        filter.setOffset(mStartOffset);
        filter.setCount(getPageSize());
        // The callback may arrive on another thread; launchSafely wraps it in a task that holds
        // this fragment.
        api.loadChat(entries -> TaskExecutors.launchSafely(new LoadMoreHistoryTask(this, entries)), mContactUri, filter);
    }

    public void startActionMode() {
        mToolbar.startActionModeWith(this, R.menu.action_mode_media_exchanged_menu);
        // mEditMode records the intent to stay in selection mode, so recreation can restore the
        // action mode.
        mEditMode = true;
        if (mListener != null) {
            mListener.onEditModeChanged(true);
        }
    }

    public void stopActionMode() {
        // The listener is not told here; it learns of the change through onDestroyActionMode.
        mToolbar.finishActionMode();
        mEditMode = false;
        updateActionModeTitle();
    }

    void refreshView() {
        setupToolbar();
        // The empty view replaces the grid whenever the adapter holds no items.
        showEmptyView(!mAdapter.hasItems());
    }

    /**
     * Restore the action mode when the edit mode is on, otherwise finish it.
     */
    final void updateSelectionMode() {
        if (mEditMode) {
            // startActionMode runs only if the toolbar is not already in action mode, so a second
            // action mode is never stacked on top.
            if (!isEditMode()) {
                startActionMode();
            }
            updateMenuItems();
            updateActionModeTitle();
        } else {
            stopActionMode();
        }
    }

    private void updateActionModeTitle() {
        final int count = getSelectedCount();
        // With nothing selected the title falls back to the plain select label, for example after
        // restoring an empty selection.
        final String title = count > 0 ? getString(R.string.selected_items, count) : getString(R.string.dialog_select);
        mToolbar.setActionModeTitle(title);
    }

    private void setupToolbar() {
        // Skipped once the activity is finishing or the view is gone, because mToolbar would not
        // be usable.
        if (getActivity() != null && !getActivity().isFinishing() && getView() != null) {
            mToolbar.setTitle(R.string.recent_media_exchanged);
            mToolbar.setNavigationListener(v -> {
                if (mListener != null) {
                    mListener.onFinished();
                } else {
                    finishScreen();
                }
            });
        }
    }

    private void initHistoryObserver() {
        mHistoryObserver = new EntryController(this);
    }

    /**
     * Flag a refresh and notify the listener.
     */
    private void refreshFromStart() {
        mVisible = true;
        notifyListener();
    }

    /**
     * Verify if the contact is currently blocked in the device or not.
     *
     * @return true if contact is blocked or false otherwise
     */
    private boolean isContactBlocked() {
        // Group chat URIs are never treated as blocked, so they always subscribe and their entries
        // skip filter 6.
        if (GroupChatUtils.isGroupChatURI(mContactUri)) {
            return false;
        }
        return BlackListManager.getInstance().isBlocked(mContactUri);
    }

    private void loadHistory() {
        final HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api == null) {
            return;
        }

        UiLog.debug(logTag, "loadHistory");
        mLoadingHistory = true;
        // A fresh load always starts at offset zero, no matter how many pages were loaded before.
        mStartOffset = 0;

        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(CapabilityFlags.getMediaEntryTypes());
        // Adds FLAG_IGNORE_EMPTY_CALLS to the flags that loadMoreHistory also uses.
        filter.setFlags(HistoryFilter.FLAG_IGNORE_EMPTY_CALLS | HistoryFilter.FLAG_ONLY_SUCCESSFUL_FINAL_STATES);
        filter.setSpamFilter(getSpamFilterType());
        filter.setOffset(0);
        // Page size is recomputed from the display for each request, so a rotation changes how
        // many entries the next request asks for.
        filter.setCount(getPageSize());
        api.loadChat(entries -> TaskExecutors.launchSafely(new LoadHistoryTask(this, entries)), mContactUri, filter);
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onVisibilityChanged(mVisible);
        }
    }

    /**
     * Process the added/updated/deleted entries that were postponed
     */
    final void processPendingEntries() {
        UiLog.debug(logTag, "processPendingEntries | mPendingEntriesAdded=" +
                mPendingAddedEntries.size() + " | mPendingEntriesUpdated=" +
                mPendingUpdatedEntries.size() + " | mPendingEntriesDeleted=" +
                mPendingDeletedIds.size());

        // Deletions are applied last, so an id that is both added and deleted in the buffers is
        // removed by the final step.
        processEntriesAdded(mPendingAddedEntries);
        // Each buffer is emptied right after it is applied, so a later call never applies the same
        // event twice.
        mPendingAddedEntries.clear();

        processEntriesUpdated(mPendingUpdatedEntries);
        mPendingUpdatedEntries.clear();

        processEntriesDeleted(mPendingDeletedIds);
        mPendingDeletedIds.clear();
    }

    // Subscriptions
    private void subscribeToHistory() {
        if (mEventSubscription == null) {
            UiLog.debug(logTag, "subscribeEventEntriesChanged");
            HistoryAPI api = CoreApiProvider.getHistoryApi();
            if (api != null) {
                // Subscription is skipped when the history API is unavailable; the field stays
                // null, so a later call tries again.
                mEventSubscription = api.subscribeEventEntriesChanged(this);
            } else {
                mEventSubscription = null;
            }
        }
    }

    private void unsubscribeFromHistory() {
        if (mEventSubscription != null) {
            UiLog.debug(logTag, "unsubscribeEventEntriesChanged");
            // Clearing the field afterwards lets subscribeToHistory subscribe again later, for
            // example on resume or unblock.
            EventUnsubscriber.unsubscribeHistory(mEventSubscription);
            mEventSubscription = null;
        }
    }

    /**
     * Apply the Media Exchange entries to the grid based on the events received from the history
     *
     * @param entriesAdded entries that are being added to history
     */
    final void processEntriesAdded(List<HistoryEntry> entriesAdded) {
        if (entriesAdded.isEmpty()) {
            return;
        }
        // Sorted by timestamp before filtering, so the adapter receives additions oldest first
        // under that comparator.
        Collections.sort(entriesAdded, EntryTimestampComparator.INSTANCE);

        final List<HistoryEntry> filteredAddedEntries = filterEntries(entriesAdded);
        UiLog.debug(logTag, "processEntriesAdded | filteredAddedEntries=" + filteredAddedEntries);
        // The selection is passed along so that appended cells can show whether they are already
        // selected.
        mAdapter.appendEntries(filteredAddedEntries, mSelectedIds);
    }

    /**
     * Process entries deleted from history
     *
     * @param entriesDeleted entries that are being deleted from history
     */
    final void processEntriesDeleted(List<HistoryID> entriesDeleted) {
        if (entriesDeleted.isEmpty()) {
            return;
        }
        UiLog.debug(logTag, "processEntriesDeleted | entriesDeleted=" + entriesDeleted);
        // Remove entries
        mAdapter.removeEntries(entriesDeleted);
    }

    /**
     * Process updated entries.
     *
     * @param entriesUpdated entries that are being updated to history
     */
    final void processEntriesUpdated(final List<HistoryEntry> entriesUpdated) {
        if (entriesUpdated.isEmpty()) {
            return;
        }
        Collections.sort(entriesUpdated, EntryTimestampComparator.INSTANCE);
        final List<HistoryEntry> filteredUpdatedEntries = filterEntries(entriesUpdated);
        UiLog.debug(logTag, "processEntriesUpdated | filteredUpdatedEntries=" + filteredUpdatedEntries);
        // Updates reuse appendEntries, so updated entries that pass the same filters go through
        // the same path as new ones.
        mAdapter.appendEntries(filteredUpdatedEntries, mSelectedIds);
    }

    /**
     * Return a filtered history entry list from the history list given by the history.
     */
    private List<HistoryEntry> filterEntries(List<HistoryEntry> entries) {
        // Computed once per call instead of once per entry, so the whole batch uses one
        // blocked-state answer.
        boolean isContactNotBlocked = !isContactBlocked();
        List<HistoryEntry> filtered = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            // Filter 1 - Include only entries from current contact
            if (matchesContact(entry) && // Filter 2 - Include only entries from eligible types
                    isEntryTypeAllowed(entry)) {
                // Filter 3 - Include only entries from eligible types to show on Media Exchanged screen
                int mediaType = MediaExchangeUtils.getEntryMediaType(entry);
                // Location and file-transfer entries are cast to their data types only after their
                // entry type has been checked.
                if (MediaExchangeUtils.isTypeNotExcluded(mMediaTypes, mediaType) &&
                        // Filter 4 - Skip file transfers that were not transferred
                        !(entry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER && !MediaExchangeUtils.isTransferred((FileTransferInfo) ((HistoryEntryData) entry).getData())) &&
                        // Filter 5 - Skip locations that are not available
                        !(entry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_LOCATION && !MediaExchangeUtils.isLocationAvailable((Location) ((HistoryEntryData) entry).getData())) &&
                        // Filter 6 - Skip entries newer than the blocked peer timestamp while the contact is not blocked
                        !(isContactNotBlocked && mBlockedPeerTimestamp != -1 && entry.getHistoryTimestamp().getTime() > mBlockedPeerTimestamp)) {
                    filtered.add(entry);
                }
            }
        }
        return filtered;
    }

    /**
     * Verify if the history entry given is from the current conversation.
     */
    private boolean matchesContact(HistoryEntry entry) {
        return UriUtils.isEqualUri(entry.getURI(), mContactUri);
    }

    // Utils

    void showEmptyView(boolean show) {
        if (mGridList != null && mEmptyView != null) {
            mGridList.setVisibility(show ? View.GONE : View.VISIBLE);
            mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private boolean hasSelection() {
        // Null-safe because restoring state can leave the list null.
        return mSelectedIds != null && !mSelectedIds.isEmpty();
    }

    private int getSelectedCount() {
        return mSelectedIds != null ? mSelectedIds.size() : 0;
    }

    private void updateMenuItems() {
        // Delete stays available for any selection size.
        mToolbar.showActionModeItem(R.id.action_delete);
        // Forwarding and sharing are limited to a maximum of 10 files
        if (mSelectedIds.size() > 10) {
            mToolbar.hideActionModeItem(R.id.action_forward);
            mToolbar.hideActionModeItem(R.id.action_share);
            return;
        }
        AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
        // Without RCS and without call or chat, forward is hidden and share is left as it was.
        if (capabilities != null && !capabilities.isRcsCapable() && !capabilities.isCallOrChatAvailable()) {
            mToolbar.hideActionModeItem(R.id.action_forward);
            return;
        }
        boolean showShareOption = true;
        boolean showForwardOption = true;
        for (HistoryID id : mSelectedIds) {
            HistoryItem entry = mAdapter.getItemById(id);
            // Ids the adapter no longer holds are ignored rather than hiding the options.
            if (entry == null) continue;
            // Share stays visible only if every selected item reports isRead; forward stays
            // visible only if every one reports isPending.
            if (!entry.isRead()) {
                showShareOption = false;
            }
            if (!entry.isPending()) {
                showForwardOption = false;
            }
        }
        if (showForwardOption) {
            mToolbar.showActionModeItem(R.id.action_forward);
        } else {
            mToolbar.hideActionModeItem(R.id.action_forward);
        }
        if (showShareOption) {
            mToolbar.showActionModeItem(R.id.action_share);
        } else {
            mToolbar.hideActionModeItem(R.id.action_share);
        }
    }

    private void clearSelection() {
        mSelectedIds.clear();
        // Redraws the items so that selection marks disappear along with the ids.
        mAdapter.refreshItems();
    }

    /**
     * Verify if the current history entry type matches one of the allowed types by
     * cross checking the capabilities bit flag.
     */
    private boolean isEntryTypeAllowed(HistoryEntry entry) {
        long accountCapabilities = CapabilityFlags.getMediaEntryTypes();
        int entryCapability = entry.getHistoryId().getEntryType();
        // An entry passes when its type value shares at least one bit with the media type mask; a
        // type with no common bit is dropped.
        return BitUtils.hasCommonBits(accountCapabilities, entryCapability);
    }

    private void finishScreen() {
        ActivityUtils.finishActivity(getActivity());
    }

    /**
     * Needs an attached activity. Converts the display height to dp and divides by the item height
     * dimension in pixels, rounding to the nearest whole number.
     */
    public int getRowCount() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = getResources().getDisplayMetrics().density;
        float dpWidth  = outMetrics.heightPixels / density;
        int columns = Math.round(dpWidth / getResources().getDimensionPixelSize(R.dimen.media_exchanged_item_height));
        return columns;
    }

    /**
     * Needs an attached activity. Multiplies the display width in pixels by the density, divides
     * by the item width dimension in pixels and rounds.
     */
    public int getColumnCount(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = getResources().getDisplayMetrics().density;
        float scaledWidth  = outMetrics.widthPixels * density;
        int columns = Math.round(scaledWidth / getResources().getDimensionPixelSize(R.dimen.media_exchanged_item_width));
        return columns;
    }

    public int getPageSize(){
        // Requests enough entries for two screens of cells; for example 3 columns and 4 rows give
        // 3 × 4 × 2 = 24 entries per page.
        return getColumnCount() * getRowCount() * 2;
    }

    private void initViews() {
        // Views are looked up only while the activity is alive and the view exists; otherwise
        // mToolbar, mGridList and mAdapter stay null.
        if (getActivity() != null && !getActivity().isFinishing() && getView() != null) {
            mToolbar = getView().findViewById(R.id.toolbar);
            mGridList = getView().findViewById(R.id.list);
            mEmptyView = getView().findViewById(R.id.empty_view);
            mAdapter = new MediaExchangeAdapter(this);
            mGridList.setSpanSizeLookup(new MediaSpanSizeLookup(this));
            mGridList.setAdapter(mAdapter);
            setupToolbar();
        }
    }

    private HistoryFilter.SpamFilterType getSpamFilterType() {
        // Group chats never filter by spam state, even inside the spam folder.
        if(GroupChatUtils.isGroupChatURI(mContactUri)){
            return HistoryFilter.SpamFilterType.IGNORE;
        }
        // In the spam folder, load only spam items
        return mIsSpamFolder ? HistoryFilter.SpamFilterType.SPAM : HistoryFilter.SpamFilterType.IGNORE;
    }

    private void showDeleteConfirmation() {
        if(isAdded() && !this.isDetached()) {
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
            builder.setPrefix("Delete confirmation");
            builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogChatListIcon));
            // More than one selected item picks the plural title and warning text; one item picks
            // the singular pair.
            builder.setSubject(getString(getSelectedCount() > 1 ?
                    R.string.recent_media_exchanged_delete_warning_title :
                    R.string.recent_media_exchanged_delete_single_warning_title));
            builder.setTitle(getString(getSelectedCount() > 1 ?
                    R.string.call_delete_conversation_warning_text :
                    R.string.recent_media_exchanged_delete_single_warning_text));
            builder.addSecondary(getString(R.string.dialog_cancel), 0);
            // Only the delete button runs deleteSelectedItems; cancel just closes the dialog.
            builder.addSecondaryItem(getString(R.string.dialog_delete), 2, item -> deleteSelectedItems());
            DialogManager.get().createDialogFromRequest(builder.build());
        }
    }

    private void deleteSelectedItems() {
        HistoryAPI api = CoreApiProvider.getHistoryApi();
        // Nothing happens without a selection or a history API, and the action mode then stays
        // open.
        if (hasSelection() && api != null) {
            api.deleteEntriesIds(success -> {
                if (!success) {
                    // A failed deletion is only logged; the selection has already been cleared by
                    // then.
                    UiLog.debug(logTag, "deleteSelectedItems. onDeleteHistory. success=" + false);
                }
            }, mSelectedIds);
            // The action mode closes at once, without waiting for the delete result, and nothing
            // in this method removes items from the adapter.
            stopActionMode();
        }
    }

    /**
     * Bundle keys for onSaveInstanceState and their reads in onActivityCreated; both sides must
     * use the same keys.
     */
    private static class SavedInstanceState {
        private static final String MEDIA_EXCHANGED_EDIT_MODE_STATE = "media_exchanged_edit_mode_state";
        private static final String MEDIA_EXCHANGED_SELECTED_ENTRIES = "media_exchanged_selected_entries";
        private static final String MEDIA_EXCHANGED_BLOCKED_PEER_TIMESTAMP = "media_exchanged_blocked_peer_timestamp";
    }
}

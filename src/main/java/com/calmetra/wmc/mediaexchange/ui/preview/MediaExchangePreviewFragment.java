/*
 * Shows a swipeable full-screen preview of exchanged media, building its pages either from a file
 * path passed in the arguments or from history entries loaded through HistoryAPI.
 * onActivityCreated reads the arguments and any saved state, sets up the pager, then picks one of
 * three loading paths; history results flow through processEntries, which filters entries into
 * HistoryEntryHolder pages and posts them to the handler. currentPosition, currentItemId and
 * currentItemType are shared state: they locate the page to open first, are updated by
 * onPageSelected, choose the toolbar menu and actions, and are saved across recreation. Toolbar
 * actions work on the page fragment at currentPosition, found through its adapter tag.
 */
package com.calmetra.wmc.mediaexchange.ui.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.CustomViewPager;
import com.calmetra.wmc.components.ScaleFadePageTransformer;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.calmetra.wmc.social.SocialInviteUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.DialogManager;
import unnamed.EntryController;
import unnamed.FileTransferItem;
import unnamed.HistoryEntryHolder;
import unnamed.HistoryPreviewDialog;
import unnamed.ListItemConfig;
import unnamed.LocationItem;
import unnamed.MediaAudioPreviewItem;
import unnamed.MediaInfo;
import unnamed.ShareUtils;
import unnamed.TransferManagerImpl;
import unnamed.UiLog;
import unnamed.EntryControllerCallback;

/**
 * Fragment that shows the exchanged media items in a ViewPager.
 *
 */
public class MediaExchangePreviewFragment extends BaseFragment implements EntryControllerCallback, ViewPager.OnPageChangeListener, Toolbar.OnMenuItemClickListener {

    private CustomViewPager viewPager;
    private CustomToolbar toolbar;
    private LinearLayout bottomHeader;
    private FontTextView titleView, dateView;
    private URI contactUri;
    private boolean fromChat;
    private boolean fromCallLogs;
    /**
     * A value of 1 makes processEntries reverse the loaded entries before page positions are
     * assigned; any other value keeps the order HistoryAPI delivered.
     */
    private int historyOrder = 0;
    /**
     * Together with currentItemType, identifies the page to open: an entry whose id and media type
     * both match sets currentPosition while pages are built.
     */
    int currentItemId;
    int currentItemType;
    private int fileHistoryType;
    /**
     * Passed unchanged to MediaExchangeUtils.isTypeNotExcluded for every entry; entries whose
     * media type it excludes get no page.
     */
    private String viewTypeExceptions;
    private int fileId;
    private String filePath;
    private String mediaType;
    private boolean incoming;
    private String date;
    private String title;
    /**
     * Saved in the instance state so that updateToolbar and updateBottomHeader can restore the
     * hidden state as GONE after recreation.
     */
    private boolean toolbarsHidden;
    /**
     * Created in onActivityCreated; onResume subscribes it and onPause unsubscribes it, so those
     * calls rely on it having been created first.
     */
    private EntryController eventBinder;

    MediaPreviewAdapter pagerAdapter;
    /**
     * Index of the selected page in the adapter. It is set while pages are built, restored from
     * saved state and updated in onPageSelected.
     */
    int currentPosition;

    public MediaExchangePreviewFragment() {
        // logTag is the tag passed to every UiLog call in this class.
        logTag = "MediaExchangePreviewFragment";
    }

    /**
     * Runs as the HistoryAPI callback for both history loading paths. An empty result returns
     * early, so no adapter is set and the pager stays empty.
     */
    private void processEntries(List<HistoryEntry> entries) {
        UiLog.debug(logTag, "processEntries. entries = " + entries.size());
        if (entries.isEmpty()) {
            return;
        }

        int position = 0;
        List items = new LinkedList<>();

        // Reversal happens before indexing, so positions and currentPosition follow the reversed
        // order. Collections.reverse changes the list the callback passed in.
        if (historyOrder == 1) {
            Collections.reverse(entries);
        }
        // position counts only accepted holders, so it equals the adapter index. Example: entries
        // A (excluded), B, C where C matches the current id and type: A gets no page, B is 0, C is
        // 1, and currentPosition becomes 1.
        for (HistoryEntry item : entries) {
            HistoryEntryHolder holder;
            // 256: file history entry
            if (item.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT) {
                holder = createFileItem(item, position);
            } else {
                holder = createChatItem(item, position);
            }

            if (holder != null) {
                items.add(holder);
                position++;
            }
        }

        // Pages are handed to a SetEntriesTask posted to the handler rather than applied in this
        // callback.
        postToHandler(new SetEntriesTask(this, this, items));
    }

    /**
     * Used by the file-path loading path; it installs a PreviewPagerAdapter over plain objects,
     * while showItems installs a HistoryPreviewPagerAdapter over history holders. Both then select
     * currentPosition and refresh the toolbar and header.
     */
    private void setupAdapter(List<Object> list) {
        pagerAdapter = new PreviewPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(currentPosition);

        updateToolbar();

        updateBottomHeader();
    }

    /**
     * Same sequence as setupAdapter, but for holders built from history entries. The current page
     * must be selected before updateToolbar, because the menu and title read currentPosition.
     */
    final void showItems(List<HistoryEntryHolder> items) {
        pagerAdapter = new HistoryPreviewPagerAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(currentPosition);

        updateToolbar();

        updateBottomHeader();
    }

    /**
     * Pages whose currentItemType is 15 are shared through the dialog's message id; every other
     * type is shared as a full file path.
     */
    private void performShare() {
        if (isChatbotItem()) {
            shareCurrentUri();
        } else {
            shareFilePath();
        }
    }

    /**
     * Returns null while no adapter is set, or when the fragment for the current page is not
     * currently held by the pager, for example before its first layout.
     */
    private FileTransferItem getCurrentItem() {
        if (pagerAdapter == null) {
            return null;
        }

        String tag = pagerAdapter.getItemTag(currentPosition);
        HistoryPreviewDialog dialog = (HistoryPreviewDialog) pagerAdapter.findFragment(viewPager, tag);
        return dialog != null ? dialog.getPreviewModel() : null;
    }

    private boolean isChatbotItem() {
        return currentItemType == 15;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each value is read only if its key is present, so missing keys leave the field defaults
        // (false, 0 or null, and 0 for historyOrder).
        if (getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
                contactUri = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
            }

            if (getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_HISTORY_FROM_CHAT")) {
                fromChat = getArguments().getBoolean("com.galsavik.join.intent.extra.EXTRA_HISTORY_FROM_CHAT");
            }

            if (getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_HISTORY_FROM_CALL_LOGS")) {
                fromCallLogs = getArguments().getBoolean("com.galsavik.join.intent.extra.EXTRA_HISTORY_FROM_CALL_LOGS");
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                currentItemId = getArguments().getInt("media_exchanged_preview_current_item_id");
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_type")) {
                currentItemType = getArguments().getInt("media_exchanged_preview_current_item_type");
            }

            if (getArguments().containsKey("media_exchanged_preview_history_order")) {
                historyOrder = getArguments().getInt("media_exchanged_preview_history_order", 0);
            }
            if (getArguments().containsKey("media_exchanged_preview_current_item_file_history_type")) {
                fileHistoryType = getArguments().getInt("media_exchanged_preview_current_item_file_history_type");
            }

            if (getArguments().containsKey("media_exchanged_preview_view_type_exceptions")) {
                viewTypeExceptions = getArguments().getString("media_exchanged_preview_view_type_exceptions", null);
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_file_id")) {
                fileId = getArguments().getInt("media_exchanged_preview_current_item_file_id");
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_file_path")) {
                filePath = getArguments().getString("media_exchanged_preview_current_item_file_path");
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_media_type")) {
                mediaType = getArguments().getString("media_exchanged_preview_current_item_media_type");
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_file_incoming")) {
                incoming = getArguments().getBoolean("media_exchanged_preview_current_item_file_incoming");
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_date")) {
                date = getArguments().getString("media_exchanged_preview_current_item_date");
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_title")) {
                title = getArguments().getString("media_exchanged_preview_current_item_title");
            }
        }

        eventBinder = new EntryController(this);

        // Saved state is applied after the arguments, so after recreation the page the user last
        // viewed wins over the item originally requested.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("CURRENT_PAGE_POSITION_SAVED", 0);
            currentItemId = savedInstanceState.getInt("CURRENT_PAGE_ID_SAVED", 0);
            currentItemType = savedInstanceState.getInt("CURRENT_PAGE_TYPE_SAVED", 0);
            toolbarsHidden = savedInstanceState.getBoolean("HIDE_TOOLBARS_SAVED", false);
        }

        // The pager must exist before loading, because setupAdapter and showItems set its adapter
        // and current item.
        setupViewPager();

        // A file path means a preview of local items with no history query; otherwise a call-log
        // origin loads one entry by id and type, and anything else loads the contact's chat
        // history.
        if (filePath != null) {
            loadInitialItems();
        } else if (fromCallLogs) {
            loadEntriesByFileHistory();
        } else {
            loadChatHistory();
        }
    }

    /**
     * Loads only the single entry currentItemId from the history type fileHistoryType. Without a
     * HistoryAPI nothing loads and the pager stays empty.
     */
    private void loadEntriesByFileHistory() {
        HistoryAPI historyAPI = CoreApiProvider.getHistoryApi();
        if (historyAPI == null) {
            return;
        }
        historyAPI.loadEntries(this::processEntries, fileHistoryType, CollectionUtils.newArrayList(currentItemId));
    }

    /**
     * Item type 9 expands the file into the list returned by MediaExchangeUtils.getPduParts; any
     * other type becomes a single MediaInfo page built from filePath and the mediaType string.
     */
    private void loadInitialItems() {
        if (currentItemType == 9) {
            setupAdapter(MediaExchangeUtils.getPduParts(fileId, filePath, incoming));
        } else {
            MediaInfo item = new MediaInfo(filePath, new MediaType(mediaType));

            List<Object> list = new ArrayList<>();
            list.add(item);

            setupAdapter(list);
        }
    }

    /**
     * Loads the whole conversation with contactUri, ignoring spam filtering; processEntries then
     * decides which entries become pages.
     */
    private void loadChatHistory() {
        HistoryAPI historyAPI = CoreApiProvider.getHistoryApi();
        if (historyAPI == null) {
            return;
        }

        HistoryFilter filter = new HistoryFilter();
        filter.setSpamFilter(HistoryFilter.SpamFilterType.IGNORE);

        // Opened from chat, it loads chat history types. Otherwise it loads media history types
        // with FLAG_ONLY_SUCCESSFUL_FINAL_STATES.
        if (fromChat) {
            filter.setTypes(CapabilityFlags.getChatHistoryTypes());
        } else {
            filter.setTypes(CapabilityFlags.getMediaHistoryTypes());
            filter.setFlags(HistoryFilter.FLAG_ONLY_SUCCESSFUL_FINAL_STATES);
        }
        historyAPI.loadChat(this::processEntries, contactUri, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result is only logged. Request code 13 pairs with the forward picker started
        // from onMenuItemClick.
        if (resultCode != Activity.RESULT_OK) {
            UiLog.warnMessage(logTag, "onActivityResult | resultCode=" + resultCode);
        } else if (requestCode == 13 && data != null && data.hasExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS")) {
            // Forward item
            ArrayList<URI> list = ChatUtils.toUriList(data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS"));
            // For type 15 pages, the argument filePath is shared instead of a history id; an empty
            // or null path does nothing.
            if (isChatbotItem()) {
                if (!TextUtils.isEmpty(filePath)) {
                    TransferManagerImpl.getInstance().onUrisShared(filePath, list);
                }
            } else {
                // The history id comes from the holder's previous entry when it has one; otherwise
                // it is rebuilt from currentItemType, mapped to an entry type, and currentItemId.
                HistoryID id;
                HistoryEntryHolder currentItem = pagerAdapter.getItem(currentPosition);
                if (currentItem != null && currentItem.hasPrevious()) {
                    id = pagerAdapter.getItem(currentPosition).getPrevious().getHistoryId();
                } else {
                    id = new HistoryID(MediaExchangeUtils.mapMediaTypeToEntryType(currentItemType), currentItemId);
                }
                TransferManagerImpl.getInstance().onHistoryUrisShared(Collections.singletonList(id), list);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_exchange_preview_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventBinder != null) {
            eventBinder = null;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Menu ids not listed return false, so the event is left for other handlers.
        boolean handled = true;
        FileTransferItem currentItem;
        switch (item.getItemId()) {
            case R.id.action_delete:
                showDeleteConfirmation();
                break;
            case R.id.action_share:
                performShare();
                break;
            case R.id.action_forward:
                // The result arrives in onActivityResult with request code 13
                ShareUtils.showFragmentAttachmentPicker(this, 7, 13);
                break;
            case R.id.action_details:
                showDetailsDialog();
                break;
            case R.id.action_save_dropbox:
                openCurrentItem();
                break;
            case R.id.action_add_contact:
                // Opens the current page's file with its own media type string through
                // AppUtils.openFile.
                currentItem = getCurrentItem();
                AppUtils.openFile(getActivity(), this, new FileStorePath(currentItem.getFilePath()), currentItem.getMediaType().toString());
                break;
            case R.id.action_navigate_to:
                // Casts the current page item to LocationItem, so this action expects a location
                // page. If no app can resolve the navigation intent, a toast is shown instead of
                // starting it.
                LocationItem item2 = (LocationItem) getCurrentItem();
                Intent intent = IntentCreator.LocationIntents.navigation(item2.getLatitude(), item2.getLongitude());
                if (AppUtils.isIntentResolvable(intent)) {
                    startActivityForResult(intent, 27);
                } else {
                    ToastUtils.showShortToastResId(R.string.open_url_error);
                }
                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The page listener is attached only while resumed, so page changes are not observed while
        // paused.
        eventBinder.unsubscribeAll();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        eventBinder.subscribeUnreadCount();
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onActivityCreated; the saved id and type
        // override the argument values on restore.
        outState.putInt("CURRENT_PAGE_POSITION_SAVED", currentPosition);
        outState.putInt("CURRENT_PAGE_ID_SAVED", currentItemId);
        outState.putInt("CURRENT_PAGE_TYPE_SAVED", currentItemType);
        outState.putBoolean("HIDE_TOOLBARS_SAVED", toolbarsHidden);

        super.onSaveInstanceState(outState);
    }

    /**
     * Passes the intent to handleIntent before the fragment is returned to the caller.
     */
    public static MediaExchangePreviewFragment newInstance(Intent i) {
        MediaExchangePreviewFragment f = new MediaExchangePreviewFragment();
        f.handleIntent(i);
        return f;
    }

    /**
     * This method will process a File History entry and get the current item according to the position of the ViewPager.
     *
     * @param entry    File History entry.
     * @param position Position of the Entry in the ViewPager.
     * @return the created HistoryEntryHolder or null if the entry is not shown.
     */
    @Nullable
    private HistoryEntryHolder createFileItem(@NonNull HistoryEntry entry, int position) {
        // Availability is checked on the chatbot content entry, while the media type and
        // current-item match use the outer entry; the holder keeps both.
        HistoryEntry chatbotContentEntry = HistoryEntryUtils.getChatbotContentEntry(entry);
        if (!MediaExchangeUtils.isEntryAvailable(chatbotContentEntry)) {
            return null;
        }

        int itemType = MediaExchangeUtils.getEntryMediaType(entry);
        if (!MediaExchangeUtils.isTypeNotExcluded(viewTypeExceptions, itemType)) {
            return null;
        }

        // Both id and media type must match, so an entry with the same id but a different type
        // does not become the current page.
        if (currentItemId == entry.getHistoryId().getEntryId() && currentItemType == itemType) {
            currentPosition = position;
        }

        return new HistoryEntryHolder(chatbotContentEntry, itemType, entry);
    }

    /**
     * This method will process a Chat History entry and get the current item according to the position of the ViewPager.
     *
     * @param entry    Chat History entry.
     * @param position Position of the Entry in the ViewPager.
     * @return the created HistoryEntryHolder or null if the conditions are not met.
     */
    @Nullable
    private HistoryEntryHolder createChatItem(@NonNull HistoryEntry entry, int position) {
        // isEntryAllowed only applies when opened from a chat; other origins skip that check and
        // only apply the type exclusion.
        if (fromChat && !isEntryAllowed(entry)) {
            return null;
        }
        int itemType = MediaExchangeUtils.getEntryMediaType(entry);
        if (!MediaExchangeUtils.isTypeNotExcluded(viewTypeExceptions, itemType)) {
            return null;
        }

        if (currentItemId == entry.getHistoryId().getEntryId() && currentItemType == itemType) {
            currentPosition = position;
        }

        return new HistoryEntryHolder(entry, itemType);
    }

    /**
     * Checks whether a File or Location entry may be shown: outgoing entries always are,
     * incoming ones only once transferred.
     *
     * @param entry History entry.
     */
    private boolean isEntryAllowed(HistoryEntry entry) {
        // Casts the entry to HistoryEntryData. Only file transfer and location entries are
        // checked; every other entry type is allowed.
        if (entry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER) {
            FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
            return !fileTransferInfo.isIncoming() || MediaExchangeUtils.isTransferred(fileTransferInfo);
        } else if (entry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_LOCATION) {
            Location location = (Location) ((HistoryEntryData) entry).getData();
            return !location.isIncoming() || MediaExchangeUtils.isTransferred(location);
        }
        return true;
    }

    private void setupViewPager() {
        viewPager = (CustomViewPager) getView().findViewById(R.id.vp_media_preview);
        // Keeps up to three pages on each side of the current one alive, so their fragments can
        // still be found by tag from toolbar actions.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScaleFadePageTransformer());
    }

    /**
     * Views are looked up once and cached. Text from the current page item takes priority over the
     * title and date arguments; if neither exists, the previous text stays unchanged.
     */
    private void updateBottomHeader() {
        if (getView() == null) {
            return;
        }

        if (bottomHeader == null) {
            bottomHeader = (LinearLayout) getView().findViewById(R.id.ll_bottom_header);
        }

        bottomHeader.setVisibility(toolbarsHidden ? View.GONE : View.VISIBLE);

        if (titleView == null) {
            titleView = getView().findViewById(R.id.tv_preview_item_title);
        }
        if (dateView == null) {
            dateView = (FontTextView) getView().findViewById(R.id.tv_preview_item_date);
        }

        FileTransferItem currentItem = getCurrentItem();
        // Example: in the file-path preview, before the page fragment is found, currentItem is
        // null, so the title and date from the arguments are shown when either is set.
        if (currentItem == null && date == null && title == null) {
            return;
        }

        String itemTitle = currentItem != null ? currentItem.getDescription() : title;
        String itemDate = currentItem != null ? currentItem.getDateText() : date;
        titleView.setText(itemTitle);
        dateView.setText(itemDate);
    }

    /**
     * Location items pass without file checks. Beyond returning false, a missing or zero-size file
     * causes its store path to be deleted and the deleted-file dialog to be shown.
     */
    private boolean isValidFile() {
        if (!isFragmentUsable()) {
            return false;
        }

        FileTransferItem item = getCurrentItem();
        if (item == null) {
            return false;
        }

        if (item instanceof LocationItem) {
            return true;
        }

        if (FileStore.exists(item.getStorePath()) && item.getFileSize() != 0) {
            return true;
        } else {
            UiLog.debug(logTag, "isValidFile | File has been deleted");
            FileStore.delete(item.getStorePath());
            AppUtils.showFileDeletedDialog();
            return false;
        }
    }

    /**
     * The item and its history id are captured before the asynchronous delete, so the callback
     * does not depend on which page is current when it runs.
     */
    private void deleteCurrentEntry() {
        final FileTransferItem item = getCurrentItem();
        if (item == null) {
            UiLog.debug(logTag, "performDeleteAction | mediaExchangeGridItem is null");
            return;
        }

        HistoryAPI historyAPI = CoreApiProvider.getHistoryApi();
        if (historyAPI == null) {
            return;
        }

        // The page is removed only after the history deletion succeeds. The index used is
        // currentPosition when the deletion is requested.
        final int position = currentPosition;
        // If the deletion fails, the callback logs nothing and the page stays in the pager.
        historyAPI.deleteEntriesIds(success -> {
            if (success) {
                UiLog.debug(logTag, "performDeleteAction | Deleted entry id= " + item.getEntryId());
                removeItemAt(position);
            }
        }, CollectionUtils.newArrayList(item.getHistoryId()));
    }

    /**
     * isValidFile already rejects a null item; the item is fetched again here for the entry id and
     * path. The entry id is passed to SocialInviteUtils.helper.setWidth before the share intent
     * starts.
     */
    private void openCurrentItem() {
        if (!isValidFile()) {
            return;
        }

        FileTransferItem item = getCurrentItem();
        if (item == null) {
            return;
        }

        SocialInviteUtils.helper.setWidth(item.getEntryId());

        startActivity(IntentCreator.ShareIntents.shareFile(item.getFilePath()));
    }

    private void removeItemAt(int position) {
        // Removal runs later through a RemoveItemTask posted to the handler, not directly inside
        // the HistoryAPI callback.
        postToHandler(new RemoveItemTask(this, this, position));
    }

    /**
     * Update the toolbar count according to the position of the ViewPager.
     */
    private void updateToolbar() {
        // Does nothing until both the view and an adapter exist, so calls made before loading
        // finishes have no effect.
        if (getView() != null && pagerAdapter != null) {
            if (toolbar == null) {
                toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
            }
            toolbar.setVisibility(toolbarsHidden ? View.GONE : View.VISIBLE);

            // Example: position 0 with 5 pages passes 1 and 5 to gallery_photo_of_total. Type 15
            // pages leave the previous title as it is.
            if (!isChatbotItem()) {
                toolbar.setTitle(getString(R.string.gallery_photo_of_total, currentPosition + 1, pagerAdapter.getCount()));
            }

            // The menu is cleared first so menus inflated for earlier pages do not pile up; the
            // new menu follows currentItemType.
            toolbar.getMenu().clear();
            switch (currentItemType) {
                case 2:
                case 4:
                    toolbar.inflateMenu(R.menu.media_exchanged_preview_menu_image_video);
                    toolbar.findMenuItem(R.id.action_save_dropbox).setVisible(MediaExchangeUtils.isMediaEnabled());
                    break;
                case 5:
                    toolbar.inflateMenu(R.menu.media_exchanged_preview_menu_location);
                    break;
                case 1:
                    toolbar.inflateMenu(R.menu.media_exchanged_preview_menu_contact);
                    break;
                case 6:
                case 7:
                case 8:
                    toolbar.inflateMenu(R.menu.media_exchanged_preview_menu_sticker);
                    break;
                case 10:
                case 11:
                case 12:
                    toolbar.inflateMenu(R.menu.media_exchanged_preview_menu_enriched_call_composer);
                    toolbar.findMenuItem(R.id.action_save_dropbox).setVisible(MediaExchangeUtils.isMediaEnabled());
                    break;

                case 15:
                    toolbar.inflateMenu(R.menu.media_exchanged_preview_menu_chatbot_file);
                    break;
                default:
                    // With no contactUri the default case inflates nothing, leaving the toolbar
                    // without a menu.
                    if (contactUri != null) {
                        toolbar.inflateMenu(R.menu.media_exchanged_preview_menu_audio_files);
                        toolbar.findMenuItem(R.id.action_save_dropbox).setVisible(MediaExchangeUtils.isMediaEnabled());
                    }
                    break;
            }

            // Not every menu contains forward, so a null result is skipped. The item is visible
            // only when account capabilities exist and report RCS capability or app readiness.
            MenuItem forward = toolbar.findMenuItem(R.id.action_forward);
            if (forward != null) {
                AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
                forward.setVisible(capabilities != null && (capabilities.isRcsCapable() || capabilities.isAppReady()));
            }

            toolbar.setOnMenuItemClickListener(this);
            toolbar.setNavigationIconAndListener(R.drawable.joyn_wit_white_ab_ic_return_white, view -> ActivityUtils.finishActivity(getActivity()));
            // Runs last so its per-item show and hide calls take effect after the capability-based
            // visibility set above.
            updateMenuVisibility();
        }
    }

    private void shareFilePath() {
        FileTransferItem item = getCurrentItem();
        if (item == null) {
            return;
        }

        // The store path is turned into a full path; an empty result shares nothing.
        String fullpath = FileStore.fullpath(item.getStorePath());
        if (!TextUtils.isEmpty(fullpath)) {
            ShareUtils.shareFiles(getActivity(), CollectionUtils.newArrayList(fullpath));
        }
    }

    /**
     * Uses the dialog's message id as the single shared element rather than a file path. Nothing
     * happens if the page fragment is not found.
     */
    private void shareCurrentUri() {
        String tag = pagerAdapter.getItemTag(currentPosition);
        HistoryPreviewDialog dialog = (HistoryPreviewDialog) pagerAdapter.findFragment(viewPager, tag);
        if (dialog == null) {
            return;
        }

        ShareUtils.shareFiles(getActivity(), CollectionUtils.newArrayList(dialog.getMessageId()));
    }

    /**
     * deleteCurrentEntry runs only from the delete button's callback; the cancel button is added
     * with no action.
     */
    private void showDeleteConfirmation() {
        if (!isFragmentUsable()) {
            return;
        }

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setTitle("Delete confirmation");
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogChatListIcon));
        builder.setSubject(getString(R.string.recent_media_exchanged_delete_single_warning_title));
        builder.setMessage(getString(R.string.recent_media_exchanged_delete_single_warning_text));
        builder.addSecondary(getString(R.string.dialog_cancel), 0);
        builder.addSecondaryItem(getString(R.string.dialog_delete), 2, dialog -> deleteCurrentEntry());

        ListItemConfig listItemConfig = builder.build();
        DialogManager.get().createDialogFromRequest(listItemConfig);
    }

    /**
     * When the adapter reports item type 3, the first row shows the call duration label with the
     * caption built by MediaAudioPreviewItem; otherwise it shows the file name. The second row
     * always shows the formatted file size.
     */
    private void showDetailsDialog() {
        if (!isFragmentUsable()) {
            return;
        }

        FileTransferItem item = getCurrentItem();
        boolean isAudioStickerItem = pagerAdapter.getItemType(currentPosition) == 3;
        String[] desc = new String[2];
        desc[0] = isAudioStickerItem ? getActivity().getString(R.string.dialog_details_call_duration) : getActivity().getString(R.string.dialog_info_file_name);
        desc[1] = isAudioStickerItem ? ((MediaAudioPreviewItem) item).buildCaption() : item.getFileName();
        String[] info = new String[2];
        info[0] = getActivity().getString(R.string.dialog_info_file_size);
        info[1] = AppUtils.formatFileSize(item.getFileSize());

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setTitle("File transfer details");
        builder.setSubject(getActivity().getString(R.string.chat_dialog_details));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogChatListIcon));
        builder.addPair(desc[0], desc[1]);
        builder.addPair(info[0], info[1]);
        builder.addSecondary(getActivity().getString(R.string.dialog_close), 1);
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Requires an inflated toolbar and a found page item; otherwise the menu keeps the visibility
     * set by updateToolbar.
     */
    private void updateMenuVisibility() {
        if (toolbar == null) {
            return;
        }

        FileTransferItem item = getCurrentItem();
        if (item == null) {
            return;
        }

        if (item.isPending()) {
            toolbar.showMenuItem(R.id.action_forward);
        } else {
            toolbar.hideMenuItem(R.id.action_forward);
        }
        if (item.isRead()) {
            toolbar.showMenuItem(R.id.action_share);
        } else {
            toolbar.hideMenuItem(R.id.action_share);
        }
        // Delete is only ever hidden here, never shown again, so its visible state otherwise comes
        // from the inflated menu.
        if (!item.isDeletable()) {
            toolbar.hideMenuItem(R.id.action_delete);
        }
    }

    /**
     * Hiding slides the views out instead of setting GONE, and showing resets their translation.
     * The flag is saved, and after recreation updateToolbar and updateBottomHeader apply it as
     * GONE or VISIBLE.
     */
    public void toggleToolbars() {
        toolbarsHidden = !toolbarsHidden;

        if (toolbarsHidden) {
            ViewAnimationUtils.slideVertically(toolbar, false);
            ViewAnimationUtils.slideVertically(bottomHeader, true);
        } else {
            ViewAnimationUtils.resetTranslationY(toolbar);
            ViewAnimationUtils.resetTranslationY(bottomHeader);
        }
    }

    /**
     * Rebuilds the toolbar and bottom header from the current page, for calls made from outside
     * this class.
     */
    public void refreshUi() {
        updateToolbar();
        updateBottomHeader();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ignore
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Ignore
    }

    @Override
    public void onPageSelected(int position) {
        // The tag is read before currentPosition changes, so it names the page being left;
        // onPreviewStart is called on that page's fragment if it is still held.
        String tag = pagerAdapter.getItemTag(currentPosition);
        Fragment oldFragment = pagerAdapter.findFragment(viewPager, tag);
        if (oldFragment instanceof HistoryPreviewDialog) {
            ((HistoryPreviewDialog) oldFragment).onPreviewStart();
        }

        // The id and type are read from the adapter so the saved state, the menu and the forward
        // fallback all match the newly selected page.
        currentPosition = position;
        currentItemId = pagerAdapter.getEntryId(currentPosition);
        currentItemType = pagerAdapter.getItemType(currentPosition);

        tag = pagerAdapter.getItemTag(currentPosition);
        // After the update, the fragment of the newly selected page receives onPreviewStop, if it
        // is a HistoryPreviewDialog.
        Fragment newFragment = pagerAdapter.findFragment(viewPager, tag);
        if (newFragment instanceof HistoryPreviewDialog) {
            ((HistoryPreviewDialog) newFragment).onPreviewStop();
        }

        // Refresh UI
        updateToolbar();
        // Both refreshes read currentPosition, so they have to run after it has been updated
        // above.
        updateBottomHeader();
    }

    @Override
    public void onEntryChanged(URI uri, int unreadCount) {
        // Ignore
    }
}

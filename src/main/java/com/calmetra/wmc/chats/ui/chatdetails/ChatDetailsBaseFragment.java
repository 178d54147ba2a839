package com.calmetra.wmc.chats.ui.chatdetails;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.android.material.appbar.AppBarLayout;
import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.ui.ChatBackgroundUtils;
import com.calmetra.wmc.components.behaviours.AvatarBehaviours;
import com.calmetra.wmc.components.behaviours.ScrollProgressListener;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.BitmapListener;
import unnamed.BottomSheetBuilder;
import unnamed.BottomSheetFragment;
import unnamed.BottomSheetUtils;
import unnamed.ChatBackgroundController;
import unnamed.ChatFileTransferView;
import unnamed.CloseListener;
import unnamed.FileTransferController;
import unnamed.KeyboardListener;
import unnamed.PanelListener;
import unnamed.PreferenceItem;
import unnamed.UiLog;

/**
 * Abstract fragment that will be used as a basis for any specific type of chat session.
 * It implements all common UI functionality to all types.
 */
public abstract class ChatDetailsBaseFragment extends BaseFragment implements PanelListener, CloseListener, BitmapListener, ChatFileTransferView {

    /**
     * Abstract header state mechanism that will be specific to each chat type.
     */
    @UiThread protected abstract void updateHeaderState();

    /**
     * Abstract header setup that will be specific to each chat type.
     */
    @UiThread protected abstract void setupHeader(ViewStub header);

    /**
     * Abstract header collapsed state lifecycle behaviour that will be specific to each chat type.
     */
    @UiThread protected abstract void applyCollapsedState(boolean animate);

    /**
     * Get the scroll progress threshold from which the header is considered collapsed.
     *
     * @return offset scroll threshold
     */
    protected abstract float getCollapseThreshold();

    /**
     * Obtain the chat uri handled by this fragment.
     *
     * @return chat uri
     */
    public abstract URI getChatUri();

    /**
     * Static, so it is shared by all instances, but it guards only the per-instance
     * backgroundChoosing flag.
     */
    private static final Object lock = new Object();

    protected CustomToolbar toolbar;
    /// avatar view
    public ImageView avatarView;
    /// presents the chat settings
    protected ListRecyclerView settingsRecyclerView;
    /// appbar layout
    protected AppBarLayout appBarLayout;
    /// listener for the appbar scroll progress
    private ScrollProgressListener appBarListener;
    /// update chat background
    ChatBackgroundController backgroundUpdater;
    /// keyboard listener
    private KeyboardListener inputHelper;
    /// settings list adapter
    public SettingsAdapter settingsAdapter;
    /// flag indicating that a background selection is in progress
    private boolean backgroundChoosing;
    /// flag that indicates if the appBarLayout is on a collapsed state
    protected boolean collapsed;
    /// controller used for generic file transfer related operations.
    protected FileTransferController fileTransferController;

    static void notifyBackgroundPathSelected(ChatDetailsBaseFragment fragment, String selectedPath) {
        fragment.onBackgroundPathSelected(selectedPath);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before super.onActivityResult is reached.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // These request codes must match the ones BottomSheetItemListener starts the
            // activities with.
            case 39: // Gallery
                handleGalleryResult(data);
                break;
            case 38: // Camera
                handleCameraPictureResult(data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_details_fragment, container, false);

        if (getDialog() != null) {
            // Window features must be requested before content is added, so this happens here
            // while the view is built. When there is no dialog, the fragment is marked as not
            // shown as one.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            final Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            getDialog().setCanceledOnTouchOutside(true);
        } else {
            super.setShowsDialog(false);
        }

        return rootView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both helpers must exist before onResume and onPause use them.
        inputHelper = new KeyboardListener();
        backgroundUpdater = new ChatBackgroundController(this);
        setupViews(savedInstanceState);
    }

    @Override public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume that takes the same listener, so no scroll
        // progress arrives while paused.
        appBarLayout.removeOnOffsetChangedListener(appBarListener);
        inputHelper.detach();

        // Each item's behaviour gets onDetach on every pause.
        for (PreferenceItem item : settingsAdapter.getSettings()) {
            item.createBehavior().onDetach();
        }
    }

    @Override public void onResume() {
        super.onResume();
        refreshAvatar();
        appBarLayout.addOnOffsetChangedListener(appBarListener);
        inputHelper.attach(getView(), this);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Adapter state is written before super saves, and setupViews hands it back to the
        // adapter.
        settingsAdapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @androidx.annotation.CallSuper protected void setupViews(@Nullable Bundle savedInstanceState) {
        appBarLayout = getView().findViewById(R.id.appbar_layout);
        toolbar = getView().findViewById(R.id.toolbar);
        avatarView = getView().findViewById(R.id.iv_avatar_photo);
        settingsRecyclerView = getView().findViewById(R.id.rv_chat_details_settings);

        // Starts expanded without animation. The listener created next is registered only in
        // onResume.
        appBarLayout.setExpanded(true, false);
        appBarListener = new HeaderOffsetListener(this);

        setupHeader((ViewStub) getView().findViewById(R.id.stub_header));
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.toolbar_center_image_size);
        AvatarBehaviours.attachAvatarBehaviour(this, avatarView, getView().findViewById(R.id.s_toolbar_anchor), avatarSize);

        setupToolbar();
        // The adapter starts empty and receives the saved state so it can restore what
        // onSaveInstanceState stored.
        settingsAdapter = new SettingsAdapter(this, Collections.emptyList(), savedInstanceState);
        settingsRecyclerView.setAdapter(settingsAdapter);
    }

    @UiThread @androidx.annotation.CallSuper protected void setupToolbar() {
        toolbar.setNavigationListener(new BackClickListener(this));
        toolbar.setEmptyTitleView();
        toolbar.setEmptySubtitleView();
        toolbar.setEmptyLogo();
    }

    public void refreshAvatar() {
        AvatarBehaviours.copyAvatarBehaviour(avatarView);
    }

    /**
     * Remove the items that should not be shown, and any duplicate headers.
     *
     * @param items list to filter
     */
    protected void removeHiddenItems(List<PreferenceItem> items) {
        // Keeps only items whose behaviour is selectable, then collapses adjacent headers. The
        // list must support Iterator.remove.
        Iterator<PreferenceItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().createBehavior().isSelectable()) {
                continue;
            }
            iterator.remove();
        }
        removeDuplicateHeaders(items);
    }

    /**
     * Update the contents of the settings list
     */
    protected void updateSettingsList(List<PreferenceItem> newItems) {
        // oldItems is modified below as a running copy of what the adapter last showed. Each step
        // turns one position into the new item and emits the matching notification.
        List<PreferenceItem> oldItems = settingsAdapter.getSettings();

        settingsAdapter.setSettings(newItems);

        // With nothing shown before, a single full refresh replaces the per-item diff.
        if (oldItems.isEmpty()) {
            settingsAdapter.safeNotifyDataSetChanged();
            return;
        }

        for (int index = 0; index < newItems.size(); index++) {
            PreferenceItem newItem = newItems.get(index);
            int oldIndex;
            // Handle headers as special case as they can be different but be considered the same
            // but still have to be redrawn.
            if (newItem.getType() == PreferenceItem.Type2.HEADER) {
                // Headers are matched by position only. A header where the old list also had one
                // counts as changed; otherwise it counts as inserted.
                oldIndex = index < oldItems.size() && oldItems.get(index).getType() == PreferenceItem.Type2.HEADER ? index : -1;
            } else {
                // Other items are matched with equals(). A duplicate matches its first occurrence.
                oldIndex = oldItems.indexOf(newItem);
            }

            if (oldIndex < 0) {
                settingsAdapter.safeNotifyItemInserted(index); // Added
                oldItems.add(index, newItem);
            } else if (oldIndex == index) {
                settingsAdapter.safeNotifyItemChanged(index); // Changed
                oldItems.set(index, newItem);
            } else {
                // Moved
                oldItems.remove(oldIndex);
                // Example: old [A,B,C] and new [B,C]. B moves 1→0 giving [B,A,C], then C moves 2→1
                // giving [B,C,A]. A is then removed below as range (2,1).
                oldItems.add(index, newItem);
                settingsAdapter.safeNotifyItemMoved(oldIndex, index);
                settingsAdapter.safeNotifyItemChanged(index);
            }
        }

        // Removed
        int last = newItems.size();
        // Whatever is left after the new size is stale and is removed as one range.
        if (oldItems.size() > last) {
            settingsAdapter.safeNotifyItemRangeRemoved(last, oldItems.size() - last);
        }
    }

    @Override public void onPanelShown() {
        refreshAvatar();
    }

    @Override public void onPanelHidden() {
        refreshAvatar();
    }

    /**
     * The listener is bound to the chat URI taken now, not at click time.
     */
    @UiThread public void showBackgroundPicker() {
        URI currentChatUri = getChatUri();
        BottomSheetBuilder bottomSheetBuilder = new BottomSheetBuilder("Bottom sheet background select", 3);
        bottomSheetBuilder.addItems(BottomSheetUtils.buildUriTiles(currentChatUri));
        bottomSheetBuilder.setItemListener(new BottomSheetItemListener(this, currentChatUri));

        BottomSheetFragment.show(bottomSheetBuilder, getActivity());
    }

    /**
     * Every item whose id equals the message is refreshed. A null message matches items with a
     * null id.
     */
    @Override public void onMessage(String message) {
        for (int index = 0; index < settingsAdapter.getItemCount(); index++) {
            PreferenceItem item = settingsAdapter.getItem(index);
            if (item != null && TextUtils.equals(item.getId(), message)) {
                settingsAdapter.safeNotifyItemChanged(index);
            }
        }
    }

    /**
     * Remove any duplicate headers that resulted on an odd header layout - ex: *{header, header}*
     * <p> When filtering some preference items, and at the same time some headers, it may result in having more
     * than one header adjacent to each other. For that to work properly a post processing method must be implemented
     * in order to remove any unnecessary member, see this layout:
     * * >*HEADER* > *HEADER*
     * * >*ITEM*
     * * >*HEADER*
     * This method will guarantee that any header directly following another header is removed.
     *
     * @param items list on which to perform the checks
     */
    private void removeDuplicateHeaders(List<PreferenceItem> items) {
        // Keeps the first header of each run. For example, [H1,H2,I,H3] becomes [H1,I,H3]. A
        // trailing header is not removed.
        boolean isLastRowHeader = false;
        Iterator<PreferenceItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            PreferenceItem item = iterator.next();
            if (item.getType() != PreferenceItem.Type2.HEADER) {
                isLastRowHeader = false;
                continue;
            }

            if (!isLastRowHeader) {
                isLastRowHeader = true;
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Handle the camera result.
     *
     * @param data result data
     */
    private void handleCameraPictureResult(Intent data) {
        // Only one background selection runs at a time; a second result while one is running is
        // dropped.
        synchronized (lock) {
            if (backgroundChoosing) {
                UiLog.debug(logTag, "background choosing already running");
                return;
            }
            // The flag is cleared only in onBackgroundPathSelected and decodeSelectedImage.
            backgroundChoosing = true;
        }

        // The picture URI is read from the extra; null data counts as no picture.
        Uri selectedUri = data != null ? (Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE") : null;
        if (selectedUri == null) {
            onBackgroundPathSelected(null);
            return;
        }

        // Only the path part of the URI is used.
        String filePath = selectedUri.getPath();
        if (filePath == null) {
            onBackgroundPathSelected(null);
            return;
        }

        onBackgroundPathSelected(filePath);
    }

    /**
     * Handle the gallery result.
     *
     * @param data result data
     */
    private void handleGalleryResult(Intent data) {
        synchronized (lock) {
            if (backgroundChoosing) {
                UiLog.debug(logTag, "background choosing already running");
                return;
            }
            backgroundChoosing = true;
        }

        // Created lazily and reused until decodeSelectedImage detaches it. Its results come back
        // through this fragment's ChatFileTransferView methods.
        if (fileTransferController == null) {
            fileTransferController = new FileTransferController(this);
        }
        fileTransferController.handleImageFile(data.getData(), ChatMessage.Tech.TECH_NONE, 16, null);
    }

    /**
     * Notify all listeners that the file was selected to change the background
     */
    private void onBackgroundPathSelected(String selectedPath) {
        UiLog.debug(logTag, "file path: " + selectedPath);
        // Cleared before the empty check, so an empty path still ends the selection.
        synchronized (lock) {
            backgroundChoosing = false;
        }

        if (TextUtils.isEmpty(selectedPath)) {
            return;
        }

        UiLog.debug(logTag, "request update chat background");

        updateChatBackground(selectedPath);
    }

    private Bitmap decodeSelectedImage(String selectedPath) {
        UiLog.debug(logTag, "handleSelectedImage. file path:" + selectedPath);
        synchronized (lock) {
            backgroundChoosing = false;
        }

        // Detached so that the next gallery pick creates a fresh controller.
        if (fileTransferController != null) {
            UiLog.debug(logTag, "clear file transfer controller");
            fileTransferController.setCallback((ChatFileTransferView) null);
            fileTransferController = null;
        }

        if (TextUtils.isEmpty(selectedPath)) {
            UiLog.warnMessage(logTag, "handleSelectedImage | FilePath null or empty.");
            return null;
        }

        Point screenSize = AppUtils.getScreenSize(getContext());
        float width = screenSize.x;
        float height = screenSize.y;

        UiLog.debug(logTag, "screen width: " + width + " screen height: " + height);

        // The longer side of the requested size is capped at 840 px.
        int requestedBgSize = 840;

        // Scale down to fit the maximum background size
        if (screenSize.x > requestedBgSize || screenSize.y > requestedBgSize) {
            UiLog.warnMessage(logTag, "handleSelectedImage | Size is too big, calculate new background chat size.");
            int maxSize = Math.min(requestedBgSize, requestedBgSize);
            // This keeps the aspect ratio. For example, 720x1280 gives factor min(1.1667, 0.65625)
            // = 0.65625, so the size becomes 472.5x840. Screens no larger than 840 on both sides
            // are left unchanged.
            float factor = Math.min(maxSize / width, maxSize / height);
            width *= factor;
            height *= factor;
        }

        // These casts truncate, so 472.5 becomes 472.
        int widthInt = (int) width;
        int heightInt = (int) height;

        UiLog.debug(logTag, "requested chat background width: " + widthInt + " height: " + heightInt);

        // A zero screen size gives no decode.
        if (widthInt <= 0 || heightInt <= 0) {
            UiLog.warnMessage(logTag, "handleSelectedImage | Invalid file size.");
            return null;
        }

        Bitmap b = BitmapUtils.decodeSampledBitmap(selectedPath, widthInt, heightInt);
        // EXIF rotation is applied after sampling, to the decoded bitmap.
        return BitmapUtils.applyExifRotation(selectedPath, b, -1);
    }

    /**
     * Set the chat background image.
     *
     * @param filePath path to the image
     */
    private void updateChatBackground(String filePath) {
        URI currentChatUri = getChatUri();
        // getChatUri() may return null in a subclass; the selection is then dropped after logging.
        if (currentChatUri == null) {
            UiLog.errorMessage(logTag, "updateChatBackground. uri is null");
            return;
        }

        UiLog.debug(logTag, "updateChatBackground: " + filePath + " | uri: " + currentChatUri);
        backgroundUpdater.handleSelectedBackground(getActivity(), filePath, currentChatUri);
    }

    @Override public void onClose() {
        // Restores the collapsed-state layout without animation.
        applyCollapsedState(false);
    }

    @Override public void showError(final String error) {
        // no-op
    }

    @Override public void showMessage(final String message) {
        // The message is treated as an image path. Nothing is saved when decoding yields null, for
        // example on an empty path or a zero size.
        Bitmap bitmap = decodeSelectedImage(message);
        if (bitmap == null) {
            return;
        }
        // Saved under a fixed name, not keyed by the chat URI.
        ChatBackgroundUtils.saveBackground(getContext(), bitmap, "default_background");
    }

    @Override public void setMode(final int mode) {
        // no-op
    }

    @Override public void onLoadStarted() {
        // no-op
    }

    @Override public ChatType getChatSession() {
        return ChatType.NONE;
    }

    @Override public androidx.fragment.app.Fragment getFragment() {
        return this;
    }

    @Override public void onBitmapLoaded(Bitmap bitmap) {
        // no-op
    }

    @Override public void onEventFileTransferAdded(FileTransferInfo transfer) {
        // no-op
    }

    @Override public void onEventFileTransferStateChanged(FileTransferInfo transfer) {
        // no-op
    }

    @Override public void showFileTransfer(FileTransferInfo transfer) {
        // no-op
    }

    @Override public boolean isPanelOpen() {
        return false;
    }
}

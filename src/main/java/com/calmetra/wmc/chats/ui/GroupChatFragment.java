/*
 * Hosts a group conversation screen: it loads the group's details, keeps the toolbar, message list
 * header, input form and typing label in step with them, and routes menu actions to calls, map,
 * pin and details features. Most work waits for groupChatInfo, which stays null until a group info
 * callback calls setGroupChatInfo; many methods return early until then. subscribeEvents and
 * unsubscribeEvents pair up the listeners for messaging, presence, transfers, location, calls and
 * mute state. onResume and onPause pair the store package listener through the storeSubscribed
 * flag.
 */
package com.calmetra.wmc.chats.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.mute.GroupChatMuteProvider;
import com.calmetra.wmc.chats.mute.MuteStateListener;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.themes.ThemeManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AppGuide;
import unnamed.AppGuideController;
import unnamed.CallUtils;
import unnamed.CallerNameFormatter;
import unnamed.ChatItem;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.DialogManager;
import unnamed.GroupChatInfoItem;
import unnamed.ListItemConfig;
import unnamed.ComponentProvider;
import unnamed.SearchFilter;
import unnamed.UiLog;
import unnamed.UriDispatcher;
import unnamed.UriSetCallback;

/**
 * Fragment for one group conversation, identified by the inherited contactUri. It reacts to group
 * info, participant, message, typing, location and call events, and to toolbar menu clicks through
 * onMenuItemClick.
 */
public class GroupChatFragment extends ChatBaseFragment<ChatInputFormFragment>
        implements Toolbar.OnMenuItemClickListener, UriSetCallback, MuteStateListener {
    /**
     * Current group details; null until onGroupChatInfo or onGroupChatInfoUpdated delivers them,
     * so readers must check it first.
     */
    GroupChatInfo groupChatInfo;
    /**
     * URIs of participants shown as typing, in arrival order and without duplicates, because
     * showTypingIndicator adds a URI only when it is absent. onResume clears it.
     */
    private final ArrayList<URI> typingParticipants = new ArrayList<>();
    /**
     * True only while this fragment is registered as a store package listener, so onPause removes
     * a listener only after onResume has added one.
     */
    private boolean storeSubscribed;

    /**
     * Creates a new instance of this fragment
     *
     * @param type of fragment
     * @return new instance of GroupChatFragment
     */
    public static GroupChatFragment newInstance(String type, Bundle args) {
        // The action type and extras are stored through setActionArguments and read later by the
        // base fragment.
        GroupChatFragment fragment = new GroupChatFragment();
        fragment.setActionArguments(type, args);
        return fragment;
    }

    public GroupChatFragment() {
        // Used as the tag for every UiLog call made by this fragment.
        logTag = "GroupChatFragment";
    }

    private void showUsOnMap() {
        UiLog.debug(logTag, "doShowUsOnMapAction | Show us on map selected");

        // Checks run in order: a group URI, then feature eligibility, then location permission,
        // then the location query.
        if (contactUri == null || !canShowUsOnMap()) {
            return;
        }

        // Without coarse location permission the request is raised and the method returns; no
        // location query runs in this pass.
        if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(),
                new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
            PermissionUtils.requestPermissions(56,
                    getActivity(),
                    "android.permission.ACCESS_COARSE_LOCATION");
            return;
        }

        GeolocationAPI api = AccountApiProvider.getGeolocationApi();
        if (api != null) {
            // The query is asynchronous; its results go to LastLocationsCallback, which gets this
            // fragment. If the geolocation API is unavailable, nothing happens.
            api.listLastLocationsGroupChat(new LastLocationsCallback(this), contactUri,
                    Location.LocationType.LOC_OWN_LOCATION, 86400);
        }
    }

    private boolean canShowUsOnMap() {
        // All five checks must pass. The chat type test is a substring search: GROUP_CHAT is found
        // in the string and passes, while GROUP_SMS is not and fails, so an SMS-based group never
        // shows the map option.
        return groupChatInfo != null
                && groupChatInfo.getType() == GroupChatInfo.GroupChatType.GC_TYPE_RCS
                && GroupChatUtils.isGroupChatURI(contactUri)
                && "SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT".contains(getChatType().name())
                && AccountManager.getInstance().getFeatureConfig().isShowUsOnMapEnabled();
    }

    private void refreshTypingIndicator() {
        // runWhenReady defers the refresh, so it can be called before the view is ready.
        runWhenReady(new TypingRefreshRunnable(this, this));
    }

    private void updateTypingText() {
        // One typer gives "<name>" plus the singular label; two give "<name1> and <name2>" plus
        // the plural label. Any other count goes to the else branch, so three typers give the
        // multiple-typing text formatted with 3.
        if (typingParticipants.size() == 1) {
            setTypingLabel(getParticipantName(typingParticipants.get(0)),
                    getString(R.string.chat_is_typing));
        } else if (typingParticipants.size() == 2) {
            String name1 = getParticipantName(typingParticipants.get(0)).toString();
            String name2 = getParticipantName(typingParticipants.get(1)).toString();

            setTypingLabel(name1 + " " + getString(R.string.and_conjunction) + " " + name2,
                    getString(R.string.chat_are_typing));
        } else {
            setTypingLabel(getString(R.string.chat_multiple_typing, typingParticipants.size()),
                    getString(R.string.chat_are_typing));
        }
    }

    private void showGroupCallDialog() {
        // Call targets are the valid participant URIs of the group, and the maximum conference
        // size from the limits config caps the picker.
        List<URI> uriList = ChatUtils.getValidParticipantUris(groupChatInfo);
        int localMaxLength = AccountManager.getInstance().getLimitsConfig().getMaxConferenceParticipants();
        String subject;

        int subjectLength = AccountManager.getInstance().getLimitsConfig().getMaxSubjectLength();
        // The subject is cut to the configured maximum. With a limit of 10 and a 15-character
        // subject, only the first 10 characters are passed on.
        if (groupChatInfo.getSubject().length() > subjectLength) {
            subject = groupChatInfo.getSubject().substring(0, subjectLength);
        } else {
            subject = groupChatInfo.getSubject();
        }

        // When the config allows a choice, a dialog offers voice or video group call, each with
        // its own listener. Otherwise the call goes straight to the permission check and contact
        // picker.
        if (AccountManager.getInstance().getFeatureConfig().isGroupCallTypeChoiceEnabled()) {
            ListItemConfig.Builder builder =
                    new ListItemConfig.Builder(1, 0);

            builder.setPrefix("Conference from chat");
            builder.setSubject(getActivity().getString(R.string.call_dialog_title_long_action));
            builder.setLimit(ThemeManager.INSTANCE.getAttributeResourceId(R.attr.customDialogCallIcon));
            builder.addEntryWithListener(getString(R.string.conference_call_group_call),
                    new GroupCallClickListener(this, uriList, localMaxLength, subject));
            builder.addEntryWithListener(getString(R.string.conference_call_group_call_video),
                    new VideoCallClickListener(this, uriList, localMaxLength, subject));
            DialogManager.get().createDialogFromRequest(builder.build());
        } else {
            // Skips the dialog; RECORD_AUDIO is still checked before the picker opens.
            startConferenceCallWithPermission(uriList, localMaxLength, subject);
        }
    }

    final void showUsOnMapDialog() {
        if (getActivity() == null) {
            UiLog.errorMessage(logTag, "showShowUsOnMapDialog | null activity impossible to show dialog");
            return;
        }

        // Builds an informational dialog with a subject, a title and a single OK button.
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Dialog show us on map");
        builder.setSubject(getString(R.string.group_chat_show_us_on_map));
        builder.setTitle(getString(R.string.group_chat_show_us_on_map_no_locations));
        builder.addSecondary(getString(R.string.dialog_ok), 2);
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    final void registerPresence() {
        // Subscribes each participant URI with this fragment as the callback, and only when the
        // presence subscription feature is on. It does nothing while group info is unknown.
        if (groupChatInfo != null && AccountManager.getInstance().getFeatureConfig().isPresenceSubscriptionEnabled()) {
            for (GroupChatParticipant participant : groupChatInfo.getParticipants()) {
                URI uri = participant.getUri();
                AccountManager.getInstance().getUriSubscriptionManager().subscribe(uri, this);
            }
        }
    }

    final void unregisterPresence() {
        // Removes every subscription registered with this fragment as the callback, so a
        // participant set that changed since registerPresence is still fully released.
        AccountManager.getInstance().getUriSubscriptionManager().unsubscribeAll(this);
    }

    // Shows the group call menu item only when a call can be placed to the group.
    private void updateGroupCallMenuItem() {
        if (toolbar == null) {
            return;
        }
        // Nested scrolling is disabled and the app bar collapsed on each refresh of this item,
        // before the visibility logic runs.
        messageList.setNestedScrollingEnabled(false);
        appBarLayout.setExpanded(false);
        MenuItem item = toolbar.findMenuItem(R.id.action_group_call);
        if (AccountManager.getInstance().getFeatureConfig().isConferenceCallEnabled()
                && AccountManager.getInstance().getFeatureConfig().isGroupCallEnabled()) {
            // A closed group, or one with unknown info, falls through and hides the item.
            if (groupChatInfo != null && groupChatInfo.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED) {
                List<URI> capableUris = CapabilityFilter.filterCallCapable(
                        ChatUtils.getValidParticipantUris(groupChatInfo));
                boolean hasCapableUris = capableUris != null && !capableUris.isEmpty();
                // Visibility and enablement are separate. With no call-capable participants but
                // the always-visible flag set, the item is shown but disabled.
                item.setVisible(hasCapableUris
                        || AccountManager.getInstance().getFeatureConfig().isGroupCallAlwaysVisible()
                        || AccountManager.getInstance().getFeatureConfig().isGroupCallMenuForced());
                item.setEnabled(hasCapableUris);
                return;
            }
        }
        item.setVisible(false);
    }

    final void updateGroupChatHeader() {
        // Needs an attached activity, a created view and loaded group info; otherwise the header
        // stays as it is.
        if (getActivity() != null && getView() != null) {
            if (groupChatInfo != null) {
                // An empty or missing subject falls back to the generic group chat title string.
                String title = TextUtils.isEmpty(groupChatInfo.getSubject())
                        ? getString(R.string.recent_start_group_chat)
                        : groupChatInfo.getSubject();
                toolbar.setTitle(title);
                updateChatContent();
                toolbar.setSubtitle(ChatUtils.getParticipantsCountText(groupChatInfo));
                // setupToolbar re-inflates the menu and refreshes its items. The typing refresh
                // and header item replacement follow, so the list header reflects the same info as
                // the toolbar.
                toolbar.setTitleClickListener(new TitleClickListener(this));
                setupToolbar();
                refreshTypingIndicator();
                messageAdapter.updateHeaderItem(new GroupChatInfoItem(this, groupChatInfo));
            }
        }
    }

    final void updatePinMenuItem() {
        // Exactly one of the pin and unpin items is shown, chosen from the current pinned state of
        // contactUri.
        boolean isPinned = ComponentProvider.getInstance().isPinned(contactUri);
        UiLog.debug(logTag, "updatePinMenuItem | mContactUri=" + String.valueOf(contactUri)
                + " | isPinnedChat=" + isPinned);
        toolbar.showMenuItem(isPinned ? R.id.action_unpin_chat : R.id.action_pin_chat);
        toolbar.hideMenuItem(isPinned ? R.id.action_pin_chat : R.id.action_unpin_chat);
    }

    private CharSequence getParticipantName(URI uri) {
        // Display name for a participant URI, produced by CallerNameFormatter from the URI alone.
        CallerNameFormatter.Builder builderF = new CallerNameFormatter.Builder();
        builderF.setUri(uri);
        return CallerNameFormatter.format(builderF);
    }

    /**
     * ##############################################################################################
     *                                                     MuteStateListener
     * ##############################################################################################
     */
    @Override
    public void onMuteStateChanged() {
        // A mute change re-runs the typing label refresh.
        refreshTypingIndicator();
    }

    @Override
    public List<AppGuide> getActionItems() {
        // Builds the app guide actions for the share controls; an empty list is returned while
        // group info is missing or the group is closed.
        List<AppGuide> actionItems = new ArrayList<>();

        if (groupChatInfo != null && groupChatInfo.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED) {
            boolean allowTransfer = ChatUtils.isAllowedForAction(getChatType());
            boolean hasInputText = !TextUtils.isEmpty(getChatFragment().getInputText());

            // The XMS and XMS-over-IP techs also require the XMS share config. In that branch,
            // share additionally needs a visible input form, and quick share passes true to the
            // flag filter instead of false.
            if (techSwitchController.getTech() == ChatMessage.Tech.TECH_XMS
                    || techSwitchController.getTech() == ChatMessage.Tech.TECH_XMSoIP) {
                final boolean enableKeyboard = AccountManager.getInstance().getFeatureConfig().isXmsShareEnabled();

                if (CapabilityFilter.filterBestAvailable(
                        CollectionUtils.newArrayList(new URI[]{contactUri})) != null
                        && allowTransfer
                        && enableKeyboard && isInputFormVisible()) {
                    actionItems.add(AppGuide.CHAT_SHARE);
                }

                // Quick share is offered only while the input field is empty.
                if (!hasInputText) {
                    if (CapabilityFilter.filterByFlagCombined(
                            CollectionUtils.newArrayList(new URI[]{contactUri}), true) != null
                            && enableKeyboard) {
                        actionItems.add(AppGuide.CHAT_QUICK_SHARE);
                    }
                }
            } else {
                if (CapabilityFilter.filterBestAvailable(
                        CollectionUtils.newArrayList(new URI[]{contactUri})) != null
                        && allowTransfer) {
                    actionItems.add(AppGuide.CHAT_SHARE);
                }

                if (!hasInputText) {
                    if (CapabilityFilter.filterByFlagCombined(
                            CollectionUtils.newArrayList(new URI[]{contactUri}), false) != null) {
                        actionItems.add(AppGuide.CHAT_QUICK_SHARE);
                    }
                }
            }
        }

        return actionItems;
    }

    @Override
    protected void onPreload() {
        // Starts group info loading early with the flag set to true; onGroupParticipants uses
        // false.
        messageSender.loadGroupInfo(true);
    }

    @Override
    public void onStorageMounted() {
        applyStaticSuggestions();
        if (fileTransferController != null) {
            // The null check guards against a storage event arriving before the controllers exist.
            fileTransferController.sendToGroupChat(getChatType(), techSwitchController.getTech(), groupChatInfo);
        }
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        // Sharing needs group info and a tech that is not blocked; either failing skips the share
        // step after the base layout work.
        if (groupChatInfo == null) {
            return;
        }
        ChatMessage.Tech tech = techSwitchController.getTech();
        if (isTechBlocked(tech)) {
            return;
        }
        fileTransferController.shareToGroupChat(getChatType(), tech, groupChatInfo);
    }

    @Override
    protected void setupToolbar() {
        toolbar.attachActivity(getActivity());
        // The menu is inflated on each call, so item states are re-applied below every time.
        toolbar.inflateToolbarMenu(R.menu.group_chat_menu);
        toolbar.setOnMenuItemClickListener(this);

        if (!ChatUtils.isFeatureEnabled()) {
            toolbar.hideMenuItem(R.id.action_media_exchanged);
        } else {
            toolbar.showMenuItem(R.id.action_media_exchanged);
        }

        if (canShowUsOnMap()) {
            toolbar.showMenuItem(R.id.action_show_us_on_map);
        } else {
            toolbar.hideMenuItem(R.id.action_show_us_on_map);
        }

        updatePinMenuItem();
        // Also refreshes the group call item and input content, so the toolbar is fully updated
        // after inflation.
        applyStaticSuggestions();
    }

    /* ---------------------------------------------------------
     * Group Chat Techs
     * --------------------------------------------------------- */

    @Override
    public ChatType getChatType() {
        final ChatMessage.Tech tech = techSwitchController.getTech();
        // XMS and XMS-over-IP map to GROUP_SMS; every other tech maps to GROUP_CHAT. Share rules,
        // eligibility for the map option and transfers depend on this.
        return (tech == ChatMessage.Tech.TECH_XMS || tech == ChatMessage.Tech.TECH_XMSoIP) ?
                ChatType.GROUP_SMS : ChatType.GROUP_CHAT;
    }

    /* ---------------------------------------------------------
     * Life cycle
     * --------------------------------------------------------- */

    @Override
    protected void subscribeContact() {
        if (groupChatInfo != null) {
            // Subscribes all valid participant URIs at once, as an array; nothing happens before
            // group info is known.
            List<URI> uriList = ChatUtils.getValidParticipantUris(groupChatInfo);
            contactSubscriptionController.subscribe(uriList.toArray(new URI[uriList.size()]));
        }
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        // Mirrors unsubscribeEvents step for step. The mute provider subscription here is released
        // there.
        messageSender.resumeGroup();
        chatPresenceController.subscribe();
        fileTransferController.setCallback(this);
        fileTransferController.subscribeContactTransfers(contactUri);
        locationController.subscribeLocationEvents(contactUri);
        callsController.registerListeners();
        registerPresence();
        // updateInputState returns early without group info, so this call only takes effect once
        // info has arrived.
        updateInputState(false);
        GroupChatMuteProvider.getInstance().subscribe(this);
    }

    @Override
    protected void unsubscribeEvents() {
        super.unsubscribeEvents();
        messageSender.pauseGroup();
        chatPresenceController.unsubscribe();
        fileTransferController.unsubscribeTransfers();
        locationController.unsubscribeLocationEvents(contactUri);
        callsController.unregisterListeners();
        // Pausing the bottom sheet has no matching step in subscribeEvents.
        bottomSheetController.pause();
        unregisterPresence();
        GroupChatMuteProvider.getInstance().unsubscribe(this);
    }

    /**
     * ##############################################################################################
     *                                                     USER CONTENT METHODS
     * ##############################################################################################
     */
    @Override
    protected void updateChatContent() {
        // Share actions need the URI, the group info and the input form fragment; if any is
        // missing, the update is skipped.
        if (contactUri == null || groupChatInfo == null) {
            return;
        }
        ChatInputFormFragment fragment = getChatFragment();

        if (fragment == null) {
            return;
        }

        // The form gets the current tech, the valid participant URIs, the chat type and the info,
        // so it can decide which share actions to offer.
        fragment.updateShareActions(getTech2(), ChatUtils.getValidParticipantUris(groupChatInfo), getChatType(),
                groupChatInfo);
    }

    public GroupChatInfo canLoadMessages() {
        // Returns the current group info, or null before it has been delivered.
        return groupChatInfo;
    }

    /**
     * Refreshes the group call menu item and the chat input content.
     */
    protected void applyStaticSuggestions() {
        // Order matters only for callers expecting both updates: the toolbar item first, then the
        // input form.
        updateGroupCallMenuItem();
        updateChatContent();
    }

    @Override
    protected boolean isMediaExchangeAllowed() {
        return true;
    }

    /* ---------------------------------------------------------
     * Model
     * --------------------------------------------------------- */

    @Override
    public URI getURI() {
        return contactUri;
    }

    @Override
    protected int getHistoryTypes() {
        // History is requested with the variant flags from CapabilityFlags, which
        // createHistoryFilter then uses as its type filter.
        return CapabilityFlags.getVariantFlags();
    }

    @Override
    protected ChatInputFormFragment.Builder createFragmentConfig() {
        // The input form gets share and quick share buttons, the group message length limit and a
        // placeholder shown while input is disabled.
        ChatInputFormFragment.Builder config = new ChatInputFormFragment.Builder();
        config.setShareButton(true);
        config.setQuickShare(true);
        config.setMaxInputCharacters(AccountManager.getInstance().getLimitsConfig().getMaxGroupChatMessageLength());
        config.setDisabledHint(R.string.chat_input_gc_offline_placeholder);
        return config;
    }

    /* ---------------------------------------------------------
     * Android
     * --------------------------------------------------------- */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a fresh start the group info is requested from the cache with a listener holding this
        // fragment. After recreation from saved state, the request is skipped here.
        if (savedInstanceState == null) {
            GroupChatInfoCache.getInstance().requestGroupChatInfo(contactUri,
                    new GroupChatInfoListener(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dismiss the action bar list dialog.
        DialogManager.get().removeDialogById("Action bar list");
        updateChatContent();

        // A visible bottom sheet is rebuilt against the current view, since the view can change
        // after a configuration change.
        if (bottomSheetController.isDialogVisible()) {
            bottomSheetController = new AppGuideController(this, getView());
        }

        updateInputState(false);
    }

    @Override
    public void onEventFileTransferStateChanged(FileTransferInfo fileTransferInfo) {
        UiLog.debug(logTag, "onEventFileTransferStateChanged | from="
                + fileTransferInfo.getFrom()
                + " | fileTransferInfo=" + DebugStrings.fileTransferInfoToString(fileTransferInfo));
        // Updates the transfer's entry in the list, passing 2 as the second argument.
        updateFileTransfer(fileTransferInfo, 2);
    }

    /* ---------------------------------------------------------
     * User Interaction
     * --------------------------------------------------------- */

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Each handled item returns true; any other id returns false so other handlers may process
        // it.
        switch (menuItem.getItemId()) {
            case R.id.action_pin_chat:
                setPinChatStatus(contactUri, true);
                return true;
            case R.id.action_unpin_chat:
                setPinChatStatus(contactUri, false);
                return true;
            case R.id.action_delete_mode:
                activateActionMode();
                return true;
            case R.id.action_group_call:
                // Opens the voice/video choice or goes straight to the audio permission check,
                // depending on config.
                showGroupCallDialog();
                return true;
            case R.id.action_media_exchanged:
                showSlideOverLeft();
                return true;
            case R.id.action_change_background:
                showBackgroundPicker();
                return true;
            case R.id.action_show_us_on_map:
                showUsOnMap();
                return true;
            case R.id.action_view_group_chat_details:
                // Opens the group details screen for contactUri.
                ActivityLauncher.openGroupUri(this, contactUri);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balanced with the listener added in onResume, by the flag recorded there.
        if (storeSubscribed) {
            storeSubscribed = false;
            StoreManager.getInstance().removePackageListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reload last messages
        reloadHistory();

        typingParticipants.clear();

        // The listener is added only when the store feature is on, and the flag records this for
        // onPause.
        if (AccountManager.getInstance().getFeatureConfig().isStoreEnabled()) {
            StoreManager.getInstance().addPackageListener(this);
            storeSubscribed = true;
        }

        applyStaticSuggestions();
        // Called without the null check that the storage callbacks use; it relies on controllers
        // created in createControllers.
        fileTransferController.sendToGroupChat(getChatType(), techSwitchController.getTech(), groupChatInfo);
    }

    @Override
    public void setTypingEnabled(boolean enabled) {
        // Forwards the typing state to the message sender, which signals it to the group.
        messageSender.sendIsTyping(enabled);
    }

    @Override
    protected void updateInputState(boolean deleteMode) {
        // The base input state logic runs only once group info is known.
        if (groupChatInfo == null) {
            return;
        }
        super.updateInputState(deleteMode);
    }

    @Override
    public void onStorageUnmounted() {
        applyStaticSuggestions();
        if (fileTransferController != null) {
            fileTransferController.sendToGroupChat(getChatType(), techSwitchController.getTech(), groupChatInfo);
        }
    }

    @Override
    public void showTypingIndicator(URI participantUri) {
        UiLog.debug(logTag, "showTyping | participantUri=" + participantUri);
        // A repeated event for the same participant does not add a duplicate but still refreshes
        // the label.
        if (!typingParticipants.contains(participantUri)) {
            typingParticipants.add(participantUri);
        }
        updateTypingText();
    }

    @Override
    public void onUriChanged(URI uri) {
        UiLog.debug(logTag, "hideTyping | participantUri=" + uri);
        // Drops this URI from the typers. If none remain, loadMoreIfNeeded runs instead of a label
        // refresh; otherwise the label is rebuilt for the remaining typers.
        typingParticipants.remove(uri);
        if (typingParticipants.size() == 0) {
            loadMoreIfNeeded();
        } else {
            updateTypingText();
        }
    }

    /**
     * ##############################################################################################
     *                                                     SAVED INSTANCE
     * ##############################################################################################
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        ChatInputFormFragment fragment = getChatFragment();
        // Reattaches the input form listener after recreation. getChatFragment is dereferenced
        // without a check, so the form must exist here.
        fragment.addActivityListener(new ChatAttachListener(this, fragment));
    }

    @Override
    protected void createControllers(Bundle savedInstanceState) {
        super.createControllers(savedInstanceState);
        // Replaces whatever calls controller the base created with one that has only this fragment
        // as its listener.
        callsController = new CallsController(null, null, this, null, null, null);
    }

    @Override
    protected void onListRemoved(List<ChatItem> entries, int direction) {
        // Nothing is removed for an empty batch. For direction 2, the first adapter item is
        // removed only when its view type is 23, which pairs with the header item inserted by
        // onListChanged.
        if (entries.isEmpty()) {
            return;
        }
        if (direction == 2) {
            ChatItem chatItem = messageAdapter.getItemAt(0);
            if ((chatItem != null) && (chatItem.getViewType() == 23)) {
                messageAdapter.removeItemAt(0);
                messageAdapter.notifyItemRemoved(0);
            }
        }
    }

    /**
     * Stores the group chat information
     *
     * @param groupChatInfo GroupChatInfo object
     */
    private void setGroupChatInfo(GroupChatInfo groupChatInfo) {

        // Stored before the log lines, which read the fields through this.groupChatInfo; a null
        // argument would throw there.
        this.groupChatInfo = groupChatInfo;

        String logStr = "setGroupChatInformation | Group chat with subject="
                + this.groupChatInfo.getSubject();
        logStr += " | tech=" + this.groupChatInfo.getType();
        logStr += " | state=" + this.groupChatInfo.getState();
        UiLog.debug(logTag, logStr);

        // The typing label update is deferred until the fragment is ready, since info can arrive
        // before the view exists.
        runWhenReady(new TypingTextUpdater(this, this));
    }

    @Override
    public HistoryFilter createHistoryFilter(int offset, int count, boolean firstRequest) {
        // The types come from getHistoryTypes, spam filtering uses IGNORE, and offset and count
        // pass through unchanged.
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(getHistoryTypes());
        filter.setSpamFilter(HistoryFilter.SpamFilterType.IGNORE);
        filter.setOffset(offset);
        filter.setCount(count);
        return filter;
    }

    @Override
    protected void onListChanged(List<ChatItem> entries, int direction) {
        // The group info header is inserted at position 0 only for direction 0 or 2, when no top
        // load-more row is shown and the first item is not a separator bar.
        if (!isTopLoadMoreShown() && !isFirstItemSeparatorBar() && (direction == 0
                || direction == 2)) {
            messageAdapter.insertItem(0, new GroupChatInfoItem(this, groupChatInfo));
            messageAdapter.notifyItemInserted(0);
        }
    }

    final void startConferenceCallWithPermission(List<URI> uriList, int count,
                                           String subject) {
        // Without RECORD_AUDIO, the permission request is raised and the picker is not opened in
        // this pass.
        if (!PermissionUtils.isPermissionGranted(getContext(), "android.permission.RECORD_AUDIO")) {
            PermissionUtils.requestPermissions(56, getActivity(), "android.permission.RECORD_AUDIO");
            return;
        }
        startConferenceCall(uriList, count, subject);
    }

    private void updateParticipantUri(GroupChatMessage groupChatMessage) {
        if (groupChatInfo == null) {
            return;
        }

        // Participants are matched to the sender by username; only the first match is considered.
        final URI uri = groupChatMessage.getFrom();
        final Set<GroupChatParticipant> participants =
                groupChatInfo.getParticipants();
        for (GroupChatParticipant participant : participants) {
            final URI participantUri = participant.getUri();

            if (TextUtils.equals(participantUri.getUsername(), uri.getUsername())) {
                // The same alias means nothing changed. A different alias replaces the participant
                // URI with one carrying the sender's alias, then refreshes the loaded entries and
                // typing label so the new name shows.
                if (TextUtils.equals(participantUri.getAlias(), uri.getAlias())) {
                    return;
                }
                participant.setUri(UriManager.getInstance()
                        .createUriWithAlias(participantUri, uri.getAlias()));
                refreshLoadedEntries();
                refreshTypingIndicator();
                return;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        UiLog.debug(logTag, "updateLocationState | from=" + location.getFrom()
                + " | location=" + DebugStrings.describe(location));
        // Updates the location entry, passing 16384 as the second argument.
        updateLocation(location, 16384);
    }

    @Override
    public void onGroupMessageUpdated(GroupChatMessage message) {
        UiLog.debug(logTag, "addGroupChatMessage | uri=" + message.getFrom()
                + " | content=" + message.getContent() + " | state=" + message.getState());
        // Only participant aliases are refreshed for an updated message; the list entry itself is
        // not touched here.
        updateParticipantUri(message);
    }

    @Override
    public void onGroupChatMessage(GroupChatMessage message) {
        UiLog.debug(logTag, "updateGroupChatMessage | uri=" + message.getFrom()
                + " | content=" + message.getContent() + " | state=" + message.getState());
        // The alias is refreshed before the entry update, so the entry is built with the new
        // participant name.
        updateParticipantUri(message);
        updateMessageEntry(message, 1);
    }

    @Override
    public void onCallRemoved(Call call) {
        // While the device is in communication mode, the chat refresh is skipped.
        if (CallUtils.isInCommunicationMode()) {
            return;
        }
        runWhenReady(new RefreshChatTask(this, this));
    }

    @SuppressLint("WrongConstant")
    void startConferenceCall(List<URI> uriList, int count,
                                     String subject) {
        // Every group URI becomes a ContactNumber passed as extras to the picker.
        final ArrayList<ContactNumber> participants = new ArrayList<>();
        for (URI uri : uriList) {
            participants.add(new ContactNumber(uri));
        }

        SearchFilter.Builder builder =
                new SearchFilter.Builder(2);
        builder.setSelectedIds(new int[]{1});
        builder.setPosition(5);
        // count is the maximum conference size passed in by the caller, which bounds the
        // selection.
        builder.setCount(count);
        builder.setTitle(getString(R.string.conference_call));
        builder.setDescription(subject);
        builder.setVisible(false);
        builder.setExtras(participants);
        // The items come from the user's own contact numbers.
        builder.setItems(ContactUtils.getMyContact().getNumbers());

        Intent intent = IntentCreator.ContactIntents.contactPicker(getActivity(), builder.build());
        // Opens the contact picker for a result with request code 44.
        ActivityLauncher.startIntentResult(this, intent, 44);
    }

    private void setPinChatStatus(final URI uri, final boolean pin) {
        UiLog.debug(logTag, "setPinChatStatus | uri=" + uri + "| pinned=" + pin);
        // The pin or unpin request is dispatched for the URI, and GroupPinChatStatusCallback
        // receives the outcome.
        UriDispatcher.dispatchUri(uri, pin, new GroupPinChatStatusCallback(this));
    }

    @Override
    public void onGroupChatInfoUpdated(GroupChatInfo groupChatInfo) {
        UiLog.debug(logTag, "updateGroupChatInfo | onEventGroupChatUpdated gcInfo="
                + DebugStrings.groupChatInfoToString(groupChatInfo));
        // Shares setGroupChatInfo with onGroupChatInfo but does not resubscribe participant
        // contacts.
        setGroupChatInfo(groupChatInfo);
    }

    @Override
    public void onInputTextChanged(String previousText, String text) {
        // Typing is signalled only when the text is not empty and the tech is neither XMS nor XMS
        // over IP. Typing "a" in a group chat sends true; clearing the field sends false.
        setTypingEnabled(text.length() > 0 && !TechUtils.isXmsOrXmsOverIp(techSwitchController.getTech()));
    }

    @Override
    public void onGroupChatInfo(GroupChatInfo groupChatInfo, boolean isMine, String groupChatChairman,
                                boolean normalizedNumber) {
        // The new info is stored before resubscribing, so subscribeContact reads the updated
        // participant list.
        setGroupChatInfo(groupChatInfo);
        unsubscribeContact();
        subscribeContact();
    }

    @Override
    public void onGroupParticipants(
            GroupChatParticipantsBundle participantsBundle) {
        UiLog.debug(logTag, "updateParticipant | participants=" + participantsBundle
                + " | state=" + participantsBundle.getState());

        // Events arriving while detached are ignored; otherwise the group info is reloaded with
        // the flag set to false.
        if (!isAttachedAndReady()) {
            return;
        }

        messageSender.loadGroupInfo(false);
    }

    @Override
    public void onTechSelected(ChatMessage.Tech tech, int techFeatures) {
        super.onTechSelected(tech, techFeatures);
        // Share actions depend on the tech and chat type, so they are recomputed after a tech
        // switch.
        updateChatContent();
    }

    @Override
    public void onExtraData(String action, Bundle extras) {
        UiLog.debug(logTag, "handleExternalActions | Action: " + action
                + " | Extras: " + DebugStrings.bundleToString(extras));
        // Extras are handled only until the arguments are marked read, so repeat deliveries are
        // ignored.
        if (argumentsRead) {
            return;
        }
        final ChatInputFormFragment fragment = getChatFragment();
        if (fragment != null) {
            // The action runs through a listener on the input form, which gets the extras, the
            // action and the form itself.
            fragment.addActivityListener(new ExternalActionRunnable(this, extras, action, fragment));
        }
    }

    @Override
    public void onContactChanged(Contact contact) {
        // Resubscribes participant contacts, then reloads group info through onPreload.
        unsubscribeContact();
        subscribeContact();
        onPreload();
    }

    @Override
    public View getActionView(AppGuide action) {
        // Maps each guide action to the view it points at. Switch tech and add participants both
        // use the toolbar overflow; unknown actions return null.
        switch (action) {
            case CHAT_SWITCH_TECH:
            case CHAT_ADD_PARTICIPANTS:
                return toolbar.getOverflowView();
            case CHAT_SHARE:
                return getChatFragment().getShareButton();
            case CHAT_QUICK_SHARE:
                return getChatFragment().getQuickShareWrapper();
            default:
                return null;
        }
    }

    @Override
    public void onUrisChanged(Set<URI> uriSet) {
        // Entries are removed for the changed URIs only once group info is known, and the work is
        // deferred until the fragment is ready.
        if (groupChatInfo == null) {
            return;
        }

        runWhenReady(new RemoveEntriesTask(this, this, uriSet));
    }


    @Override
    public void close() {
        // Do nothing
    }

    @Override
    public void onEventFileTransferAdded(FileTransferInfo info) {
    }

    @Override
    public void addChatMessage(ChatMessage chatMessage) {
    }

    @Override
    public void onCallAdded(Call call) {

    }

    @Override
    public void onChatMessageUpdated(ChatMessage chatMessage) {

    }

    @Override
    public void onChatbotMessage(ChatbotMessage chatbotMessage) {

    }

    @Override
    public boolean isSwitchable() {
        // Always reports that the chat's tech can be switched.
        return true;
    }

    @Override
    public void setTimeout(long timeoutMillis) {
    }
}

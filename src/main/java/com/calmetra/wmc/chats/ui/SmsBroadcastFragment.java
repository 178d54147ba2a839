/*
 * Drives a group SMS chat screen whose state centres on groupChatInfo, which stays null until the
 * group info arrives through onGroupChatInfo. The info is requested from GroupChatInfoCache in
 * onActivityCreated. Once it is stored, setGroupChatInfo schedules a ModeResetTask through
 * runWhenReady. Header, avatar, share-action, subscription and favourite updates all return early
 * or skip work while the info is null. Listener setup is paired: subscribeEvents with
 * unsubscribeEvents, and onResume with onPause through the storeSubscribed flag. Many chat
 * callbacks are implemented as empty overrides and have no effect here.
 */
package com.calmetra.wmc.chats.ui;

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
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AppGuide;
import unnamed.AppGuideController;
import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.CallUtils;
import unnamed.Contact;
import unnamed.ComponentProvider;
import unnamed.DialogManager;
import unnamed.ProtocolSelector;
import unnamed.UiLog;
import unnamed.UriDispatcher;
import unnamed.UriSetCallback;

public class SmsBroadcastFragment extends ChatBaseFragment<ChatInputFormFragment> implements Toolbar.OnMenuItemClickListener, UriSetCallback {

    /**
     * Null until setGroupChatInfo runs. It is package-visible, and its participant list feeds the
     * avatars, subscriptions, share actions and alias updates.
     */
    GroupChatInfo groupChatInfo;
    /**
     * Set only when onResume registered a store package listener, so onPause removes a listener
     * only if one was added.
     */
    private boolean storeSubscribed;

    public SmsBroadcastFragment() {
        this.logTag = "SmsBroadcastFragment";
    }

    /**
     * Config avatar controller
     */
    private void configureAvatarLoader() {
        // The avatar is square and matches the toolbar logo; for example, a logo size of 48 gives
        // ImageSize(48, 48). The avatar contacts are the group's valid participant URIs, so
        // groupChatInfo must already be non-null.
        AvatarLoadListener listener = new AvatarLoadListener(this);
        int avatarSize = toolbar.getLogoSize();
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setCallback(listener);
        builder.setAvatarSize(new ImageSize(avatarSize, avatarSize));
        builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        builder.setContacts(ChatUtils.getValidParticipantUris(groupChatInfo));
        builder.setBorderless(true);
        ProtocolSelector.getProtocol().loadAvatar(builder.build());
    }

    /**
     * Updates toolbar chat information
     */
    final void updateChatHeader() {
        // Needs an attached activity, a view and the group info; otherwise nothing on the header
        // changes.
        if (getActivity() == null || getView() == null || groupChatInfo == null) {
            return;
        }

        // Makes sure that all eventual pending messages to be sent
        // are sent
        boolean sendMessage = getActivity().getIntent().getBooleanExtra("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE", false);
        // A draft is sent only when it is non-empty and the launching intent asked for it. With
        // XMS tech and more than one SIM, the SIM picker is shown and the draft is left as is.
        // Otherwise the draft is sent and then cleared, so a later header update does not send it
        // again.
        if (!TextUtils.isEmpty(draftText) && sendMessage) {
            if (TechUtils.isXmsOrXmsOverIp(techSwitchController.getTech())
                    && SimCardUtils.getSimCount() > 1) {
                SimCardUtils.showSimSlotPicker(new SimSlotSelectionListener(this));
            } else {
                // Sends message and resets text
                sendMessage(draftText, -2);
                draftText = "";
            }
        }

        // Sets toolbar title
        toolbar.setTitle(R.string.recent_start_sms_broadcast);

        // Sets toolbar subtitle
        String participants = getString(R.string.group_chat_participants_number, groupChatInfo.getParticipants().size());
        // For a group with three participants, the subtitle is the participants-number string
        // formatted with 3.
        toolbar.setSubtitle(participants);
        toolbar.setTitleClickListener(new ParticipantsClickListener(this));

        // The menu is inflated before the avatar and the share actions are refreshed.
        setupToolbar();

        configureAvatarLoader();

        updateChatContent();
    }

    final void updatePinMenuItem() {
        // Exactly one of the pin and unpin items is visible, chosen by the current pinned state of
        // contactUri.
        boolean isPinChat = ComponentProvider.getInstance().isPinned(contactUri);
        UiLog.debug(logTag, "updatePinMenuItem | mContactUri=" + contactUri + " | isPinnedChat=" + isPinChat);
        toolbar.showMenuItem(isPinChat ? R.id.action_unpin_chat : R.id.action_pin_chat);
        toolbar.hideMenuItem(isPinChat ? R.id.action_pin_chat : R.id.action_unpin_chat);
    }

    @Override
    public List<AppGuide> getActionItems() {
        List<AppGuide> customAppGuide = new ArrayList<>();
        // With XMS tech, both entries also need account support for XMS group chat. Share also
        // needs a visible input form, and quick share needs a busy background with the
        // combined-flag filter run as true. With other techs, share needs a best capability and an
        // allowed chat type, and quick share needs only the combined-flag filter run as false.
        boolean isAllowedForAction = ChatUtils.isAllowedForAction(getChatType());

        if (techSwitchController.getTech() == ChatMessage.Tech.TECH_XMS || techSwitchController.getTech() == ChatMessage.Tech.TECH_XMSoIP) {
            // Only add group chat share if GC_XMS is supported
            boolean groupChatXmsSupported = AccountManager.getInstance().getAccountConfig().isGroupChatXmsSupported();

            if (CapabilityFilter.filterBestAvailable(CollectionUtils.newArrayList(contactUri)) != null
                    && isAllowedForAction && groupChatXmsSupported && isInputFormVisible()) {
                // share
                customAppGuide.add(AppGuide.CHAT_SHARE);
            }

            if (CapabilityFilter.filterByFlagCombined(CollectionUtils.newArrayList(contactUri), true) != null
                    && groupChatXmsSupported && isBackgroundBusy()) {
                customAppGuide.add(AppGuide.CHAT_QUICK_SHARE);
            }
        } else {
            if (CapabilityFilter.filterBestAvailable(CollectionUtils.newArrayList(contactUri)) != null && isAllowedForAction) {
                customAppGuide.add(AppGuide.CHAT_SHARE);
            }

            if (CapabilityFilter.filterByFlagCombined(CollectionUtils.newArrayList(contactUri), false) != null) {
                customAppGuide.add(AppGuide.CHAT_QUICK_SHARE);
            }
        }
        return customAppGuide;
    }

    @Override
    protected void onPreload() {
        // Preload asks for group info with true; onGroupParticipants asks again with false.
        messageSender.loadGroupInfo(true);
    }

    @Override
    public void onStorageMounted() {
        // Mount and unmount share the same steps. The file transfer mode is refreshed only when
        // the controller exists.
        canLoadMessages();

        if (fileTransferController != null) {
            fileTransferController.sendToGroupChat(getChatType(), techSwitchController.getTech(), groupChatInfo);
        }
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();

        if (groupChatInfo == null) {
            return;
        }

        // Gets the current tech
        ChatMessage.Tech tech = techSwitchController.getTech();

        // File sharing is not reconfigured until the group info is known and the current tech is
        // not blocked.
        if (isTechBlocked(tech)) {
            return;
        }

        fileTransferController.shareToGroupChat(getChatType(), tech, groupChatInfo);
    }

    @Override
    protected void setupToolbar() {
        // Updates toolbar
        toolbar.attachActivity(getActivity());

        // Inflates toolbar menu
        toolbar.inflateToolbarMenu(R.menu.sms_broadcast_menu);
        // Menu clicks are routed to onMenuItemClick.
        toolbar.setOnMenuItemClickListener(this);

        // Runs after inflation, so both pin items exist when one is shown and the other hidden.
        updatePinMenuItem();
    }

    @Override
    public ChatType getChatType() {
        return ChatType.GROUP_SMS;
    }

    @Override
    protected void subscribeContact() {
        if (groupChatInfo != null) {
            List<URI> uris = ChatUtils.getValidParticipantUris(groupChatInfo);
            // Subscribes to every valid participant URI at once; nothing is subscribed while the
            // info is null.
            contactSubscriptionController.subscribe(uris.toArray(new URI[uris.size()]));
        }
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        messageSender.resumeGroup();
        chatPresenceController.subscribe();
        callsController.registerListeners();
        // Participant URIs are observed only while participant updates are enabled.
        // unsubscribeEvents removes the observer whatever the flag reads then.
        if(groupChatInfo != null && AccountManager.getInstance().getAccountConfig().isParticipantUpdatesEnabled()) {
            for (GroupChatParticipant participant : groupChatInfo.getParticipants()) {
                URI participantUri = participant.getUri();
                AccountManager.getInstance().getUriObserver().observe(participantUri, this);
            }
        }
        if (groupChatInfo != null) {
            // Favourites are refreshed only once group info is available.
            updateFavorites(false);
        }
    }

    @Override
    protected void unsubscribeEvents() {
        super.unsubscribeEvents();
        messageSender.pauseGroup();
        chatPresenceController.unsubscribe();
        callsController.unregisterListeners();
        // onConfigurationChanged builds a new AppGuideController when isCallbackNull reports true.
        bottomSheetController.destroy();
        AccountManager.getInstance().getUriObserver().removeObserver(this);
    }

    @Override
    protected void updateChatContent() {
        // Validates if needed information is available
        if (contactUri == null || groupChatInfo == null) {
            return;
        }
        // Gets fragment
        ChatInputFormFragment fragment = getChatFragment();
        // Validates fragment
        if (fragment == null) {
            return;
        }
        fragment.updateShareActions(getCurrentTech(),
                ChatUtils.getValidParticipantUris(groupChatInfo),
                getChatType(),
                groupChatInfo);
    }

    /**
     * Refreshes the share actions, then disables nested scrolling of the message list and
     * collapses the app bar. It is called on resume and on storage mount and unmount.
     */
    protected void canLoadMessages() {
        updateChatContent();
        messageList.setNestedScrollingEnabled(false);
        appBarLayout.setExpanded(false);
    }

    @Override
    public URI getURI() {
        return contactUri;
    }

    @Override
    protected int getHistoryTypes() {
        // The message types for this screen come from the variant flags and are used by
        // createHistoryFilter.
        return CapabilityFlags.getVariantFlags();
    }

    @Override
    protected ChatInputFormFragment.Builder createFragmentConfig() {
        ChatInputFormFragment.Builder builder = new ChatInputFormFragment.Builder();
        builder.setCharCounter(true);
        builder.setEmoticons(true);
        builder.setSendButton(true);
        // The input limit follows the account's configured maximum message length.
        builder.setMaxInputCharacters(AccountManager.getInstance().getConfig().getMaxMessageLength());
        builder.setDisabledHint(R.string.chat_input_gc_offline_placeholder);
        return builder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Group info is requested only on a fresh start, with a BlacklistCheckListener wrapping
        // this fragment receiving it.
        if (savedInstanceState == null) {
            GroupChatInfoCache.getInstance().requestGroupChatInfo(contactUri, new BlacklistCheckListener(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dismisses ActionBar custom title alert dialog so it doesn't leak
        DialogManager.get().removeDialogById("Action bar list");

        updateChatContent();
        // Rebuilds the guide controller against the current view when it has lost its callback.
        if (bottomSheetController.isCallbackNull()) {
            bottomSheetController = new AppGuideController(this, getView());
        }

        updateFavorites(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false for unknown ids leaves them to other handlers.
        switch (menuItem.getItemId()) {
            case R.id.action_pin_chat:
                setPinChatStatus(contactUri, true);
                return true;
            case R.id.action_unpin_chat:
                setPinChatStatus(contactUri, false);
                return true;
            case R.id.action_change_background:
                showBackgroundPicker();
                return true;
            case R.id.action_view_participants:
                // Opens the group chat screen for the same contact URI, which lists its
                // participants.
                ActivityLauncher.openGroupChat(this, contactUri);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the listener added in onResume, by the flag recorded there.
        if (storeSubscribed) {
            storeSubscribed = false;
            StoreManager.getInstance().removePackageListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates message list
        reloadHistory();

        // The listener is added only when the store is enabled, and the flag records it for
        // onPause.
        if (AccountManager.getInstance().getAccountConfig().isStoreEnabled()) {
            StoreManager.getInstance().addPackageListener(this);
            storeSubscribed = true;
        }

        // Updates necessary components to start state
        canLoadMessages();

        // Updates file sharing mode
        fileTransferController.sendToGroupChat(getChatType(), techSwitchController.getTech(), groupChatInfo);
    }

    @Override
    public void onStorageUnmounted() {
        canLoadMessages();

        if (fileTransferController != null) {
            fileTransferController.sendToGroupChat(getChatType(), techSwitchController.getTech(), groupChatInfo);
        }
    }

    /**
     * A static bridge that lets helper classes reach the superclass onExtraData through the
     * private superOnExtraData.
     */
    static void superOnExtraDataOf(SmsBroadcastFragment fragment, String action, Bundle extras) {
        fragment.superOnExtraData(action, extras);
    }

    /**
     * Create an instance of {@link SmsBroadcastFragment}.
     *
     * @param action Action
     * @param extras Extras
     * @return SmsBroadcastFragment
     */
    public static SmsBroadcastFragment newInstance(String action, Bundle extras) {
        // The action and extras are stored as arguments and handled later through onExtraData.
        SmsBroadcastFragment fragment = new SmsBroadcastFragment();

        // Sets action arguments
        fragment.setActionArguments(action, extras);

        return fragment;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        ChatInputFormFragment fragment = getChatFragment();
        // The input-form fragment gets a StartListener bound to this fragment and to that input
        // form.
        fragment.addActivityListener(new StartListener(this, fragment));
    }

    @Override
    protected void createControllers(Bundle savedInstanceState) {
        super.createControllers(savedInstanceState);

        // Only the fourth constructor argument is given, with this fragment; all other arguments
        // are null.
        callsController = new CallsController(
                null,
                null,
                this,
                null,
                null,
                null);
    }

    /**
     * info must be non-null because its subject, type and state are logged right away.
     */
    private void setGroupChatInfo(GroupChatInfo info) {
        groupChatInfo = info;
        UiLog.debug(logTag, "setGroupChatInformation | Group chat with subject="
                + groupChatInfo.getSubject() + " | tech=" + groupChatInfo.getType() + " | state=" + groupChatInfo.getState());

        // The mode reset is deferred through runWhenReady.
        runWhenReady(new ModeResetTask(this, this));
    }

    private void updateParticipantUri(GroupChatMessage message) {
        URI from = message.getFrom();
        // The sender's alias is copied onto the first participant whose URI has the same username.
        // For example, a participant with username U and no alias becomes withAlias(uri, alias)
        // when a message from U carries an alias. Messages without an alias, or arriving before
        // the group info, change nothing.
        if (TextUtils.isEmpty(from.getAlias()) || groupChatInfo == null) {
            return;
        }
        for (GroupChatParticipant participant : groupChatInfo.getParticipants()) {
            URI unknownURI = participant.getUri();
            if (TextUtils.equals(unknownURI.getUsername(), from.getUsername())) {
                URI knownURI = UriManager.getInstance().withAlias(unknownURI, from.getAlias());
                participant.setUri(knownURI);
                // Stops at the first match, so any later participants with the same username keep
                // their URIs.
                break;
            }
        }
    }

    @Override
    public HistoryFilter createHistoryFilter(int loadedMessages, int limit, boolean historyDirection) {
        // Pages by offset and count; for example, 40 loaded messages and a limit of 20 give offset
        // 40 and count 20. Spam status is ignored here, whereas ChatListFetchTask selects either
        // spam or non-spam.
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(getHistoryTypes());
        filter.setSpamFilter(HistoryFilter.SpamFilterType.IGNORE);
        filter.setOffset(loadedMessages);
        filter.setCount(limit);
        return filter;
    }

    @Override
    public void onGroupMessageUpdated(GroupChatMessage groupChatMessage) {
        UiLog.debug(logTag, "addGroupChatMessage | uri=" + groupChatMessage.getFrom()
                + " | message=" + groupChatMessage);
        // An updated message only refreshes participant aliases; onGroupChatMessage also passes
        // the message to updateMessage.
        updateParticipantUri(groupChatMessage);
    }

    @Override
    public void onCallRemoved(Call call) {
        // While the device is in communication mode, no reload happens; otherwise the history
        // reload is scheduled through runWhenReady.
        if (CallUtils.isInCommunicationMode()) {
            return;
        }
        // Reloads content
        runWhenReady(new BroadcastHistoryReloadTask(this, this));
    }

    private void setPinChatStatus(URI uri, boolean doPin) {
        UiLog.debug(logTag, "setPinChatStatus | uri=" + uri + "| pinned=" + doPin);
        // The pin change is dispatched with a callback that wraps this fragment.
        UriDispatcher.dispatchUri(uri, doPin, new PinChatStatusCallback(this));
    }

    @Override
    public void onGroupChatMessage(GroupChatMessage groupChatMessage) {
        UiLog.debug(logTag, "updateGroupChatMessage | uri=" + groupChatMessage.getFrom()
                + " | message=" + groupChatMessage);
        updateParticipantUri(groupChatMessage);
        updateMessage(groupChatMessage, 1);
    }

    @Override
    public void onGroupChatInfo(GroupChatInfo info) {
        UiLog.debug(logTag, "updateGroupChatInfo |  gcInfo=" + info
                + " | subject=" + info.getSubject()
                + " | state=" + info.getState()
                + " | participants=" + info.getParticipants().size());
        setGroupChatInfo(info);
    }

    @Override
    public void onGroupChatInfo(GroupChatInfo groupChatInfo, boolean sendMessage, String message, boolean sendSMS) {
        // Unlike the single-argument overload, this one also renews the contact subscriptions so
        // that they follow the new participant list.
        setGroupChatInfo(groupChatInfo);
        unsubscribeContact();
        subscribeContact();
    }

    @Override
    public void onGroupParticipants(GroupChatParticipantsBundle participantsBundle) {
        UiLog.debug(logTag, "updateParticipant | participants=" + participantsBundle.getPeers()
                + " | state=" + participantsBundle.getState());
        // A participant change triggers a group info reload with false, which arrives again
        // through onGroupChatInfo.
        messageSender.loadGroupInfo(false);
    }

    @Override
    public void onTechSelected(ChatMessage.Tech tech, int variant) {
        super.onTechSelected(tech, variant);
        // Share actions depend on the current tech, so they are rebuilt after each switch.
        updateChatContent();
    }

    @Override
    public void onExtraData(String action, Bundle bundle) {
        UiLog.debug(logTag, "handleExternalActions | Action: " + action
                + " | Extras: " + DebugStrings.bundleToString(bundle));
        // Once the arguments have been read, later extras are ignored.
        if (argumentsRead) {
            return;
        }

        ChatInputFormFragment fragment = getChatFragment();
        if (fragment != null) {
            // Handling is deferred to a listener on the input-form fragment; if there is no such
            // fragment, the extras are dropped.
            fragment.addActivityListener(new ExternalActionStartListener(this, bundle, action, fragment));
        }
    }

    @Override
    public void onContactChanged(Contact notificationContact) {
        // Resubscribes to the participants and reloads group info after a contact change.
        unsubscribeContact();
        subscribeContact();
        onPreload();
    }

    @Override
    public View getActionView(AppGuide appGuide) {
        // Maps each guide entry to the input-form view it points at; any other entry gets null.
        switch (appGuide) {
            case CHAT_QUICK_SHARE:
                return getChatFragment().getQuickShareWrapper();
            case CHAT_SHARE:
                return getChatFragment().getShareButton();
        }
        return null;
    }

    @Override
    public void onUrisChanged(Set<URI> uris) {
        // Changed URIs are ignored until the group info is known; otherwise removal of the
        // selected entries is scheduled with the changed set.
        if (groupChatInfo == null) {
            return;
        }

        runWhenReady(new SelectedEntriesRemover(this, this, uris));
    }

    @Override
    protected boolean isMediaExchangeAllowed() {
        // Media exchange is never allowed on this screen.
        return false;
    }

    /**
     * This and the empty overrides below leave their events without effect on this screen.
     */
    @Override
    public void close() {

    }

    @Override
    public void onCallAdded(Call call) {

    }

    @Override
    public void addChatMessage(ChatMessage chatMessage) {

    }

    @Override
    public void onChatbotMessage(ChatbotMessage chatbotMessage) {

    }

    @Override
    public void shareLocation(Location currentLocation) {

    }

    @Override
    public void setTimeout(long timeout) {

    }

    @Override
    public void onChatMessageUpdated(ChatMessage message) {

    }

    @Override
    public void onPair(String mapsUrl, String pairedUrl) {

    }

    @Override
    public void showTypingIndicator(URI uri) {

    }

    @Override
    public void onUriChanged(URI contactUri) {

    }

    @Override
    public boolean isSwitchable() {
        // Always reports the chat as switchable.
        return true;
    }

    @Override
    public void onEventFileTransferAdded(FileTransferInfo fileTransferInfo) {

    }

    @Override
    public void onEventFileTransferStateChanged(FileTransferInfo fileTransferInfo) {

    }

    @Override
    public void setTypingEnabled(boolean typingEnabled) {

    }

    // Gives helper classes access to the superclass implementation
    private void superOnExtraData(String action, Bundle extras) {
        super.onExtraData(action, extras);
    }
}

/*
 * Runs the one-to-one conversation screen: it fills the toolbar menu, title, subtitle and avatar
 * for a single peer URI (contactUri), and drives a collapsible bar of call buttons above the
 * message list. subscribeEvents and unsubscribeEvents act as a pair: listeners are added for
 * blacklist, session, enriched-call, presence, network, rollout-bar, store and account events, and
 * the conditional ones are recorded in boolean flags so that only those are removed. Most listener
 * callbacks do not touch views directly; they wrap the work in a task object passed to
 * runWhenReady. The tech held by techSwitchController (an XMS tech or another one) decides the
 * chat type, whether typing notifications are sent, and the switch-tech menu title.
 * updateCallActionsBar writes the five call-enable fields, and startCall later reads them to
 * choose between dialing at once and toggling the call bar.
 */
package com.calmetra.wmc.chats.ui;



import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.capabilities.BaseAccountCapabilities;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.capabilities.CapabilitiesViewModel;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.components.rolloutbar.CurrentBarId;
import com.calmetra.wmc.components.rolloutbar.Status;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.CollectionUtils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import android.net.ConnectivityManager;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DefaultAppUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.AppGuideController;
import unnamed.SessionRegistrationListener;
import unnamed.NetworkObserver;
import unnamed.DialogManager;
import unnamed.ConnectivityListener;
import unnamed.ListItemConfig;
import unnamed.ServiceStatusHelper;
import unnamed.AppGuide;
import unnamed.FeatureFlags;
import unnamed.Contact;
import unnamed.CallUtils;
import unnamed.ProtocolSelector;
import unnamed.ChatItem;
import unnamed.CallerNameFormatter;
import unnamed.ComponentProvider;
import unnamed.AvatarControllerParams;
import unnamed.UiLog;
import unnamed.UriDispatcher;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.AccountListener;
import unnamed.BlockedStateListener;
import unnamed.CircularPathFactory;
import unnamed.CallComposerListener;
import unnamed.PathBitmapDrawable;
import unnamed.DefaultSmsAppController;
import unnamed.EnrichedCallingPostCallListener;
import unnamed.FileTransferListener;
import unnamed.UriSetCallback;
import unnamed.UriCallback9;
import unnamed.CallInfo;

/**
 * 单聊
 * 单人聊天窗口
 */
public class SingleChatFragment extends ChatBaseFragment<ChatInputFormFragment> implements ConnectivityListener, Toolbar.OnMenuItemClickListener,
                                                                    EnrichedCallingPostCallListener,
                                                                    FileTransferListener,
                                                                    CallComposerListener,
                                                                    CallHandlerHolder.EventCallback, UriSetCallback, UriCallback9,
                                                                    RolloutBar.StatusListener,
                                                                    SessionRegistrationListener,
                                                                    AccountListener, BlockedStateListener
{

    /**
     * Obtained from the hosting activity's ViewModelProvider, so it is shared with that activity;
     * its peers LiveData is what starts chat initialisation or redirects to a chatbot chat.
     */
    private CapabilitiesViewModel viewModel;
    /**
     * Set by startCall when the rollout bar was showing and had to be hidden first;
     * onStatusChanged with status 3 expands the app bar with animation and clears it.
     */
    private boolean               pendingExpand;
    /**
     * The five call-enable fields below are recomputed on every updateCallActionsBar run and then
     * drive both the buttons' enabled state and the branch that startCall takes.
     */
    private boolean               enrichedCallEnabled;
    private boolean               videoCallEnabled;
    private boolean               audioCallEnabled;
    private boolean               jseAudioCallEnabled;
    private boolean               homeVideoCallEnabled;
    /**
     * These three flags record which conditional listeners subscribeEvents really added, so
     * unsubscribeEvents removes exactly those and clears the flags again.
     */
    private boolean               postCallSubscribed;
    private boolean               presenceSubscribed;
    private boolean               storeSubscribed;

    public SingleChatFragment()
    {
        super();
        // Tag passed to UiLog for every log line of this fragment.
        logTag = "SingleChatFragment";
    }

    public static SingleChatFragment newInstance(String action, Bundle extras)
    {
        SingleChatFragment fragment = new SingleChatFragment();
        // The action and extras are stored on the fragment before it is attached; getArguments is
        // later read for the TECH and ACTION extras.
        fragment.setActionArguments(action, extras);
        return fragment;
    }

    // ==========================================
    // Fragment methods
    // ==========================================
    @Override
    protected void createControllers(Bundle extras)
    {
        // Base controllers are created first, so the ones built below can rely on them.
        super.createControllers(extras);

        //视图模型
        viewModel = new ViewModelProvider(requireActivity()).get(CapabilitiesViewModel.class);
        //监听
        viewModel.getPeersLiveData().observe(this, uris -> {
            // Peer updates are ignored on spam-folder screens, so those never redirect and never
            // re-run chat initialisation.
            if (isSpamFolder)
            {
                return;
            }

            // If any URI in the update equals this chat's peer and resolves to a chatbot, the
            // chatbot chat is opened instead, the keyboard is hidden and the loop stops without
            // initialising this chat.
            for (URI uri : uris)
            {
                if (UriUtils.isEqualUri(uri, contactUri) && ChatbotsUtils.getChatbotForUri(uri) != null)
                {
                    startActivity(IntentCreator.ChatbotIntents.chatbotChat(getActivity(), uri));
                    hideKeyboard();
                    return;
                }
            }

            // Any update with no matching chatbot peer, an empty set included, schedules a fresh
            // ChatInitTask through runWhenReady.
            runWhenReady(new ChatInitTask(this, this));
        });
        //控制器的调用
        callsController = new CallsController(null, null, this, null, null, null);
        // The fragment registers itself for CS-call view callbacks right after the controller is
        // built with it as its only non-null argument.
        callsController.registerCsCallView(this);
    }

    @Override
    protected void setupToolbar()
    {
        // In the spam folder the navigation button only hides the keyboard; otherwise the
        // toolbar's standard navigation is set up.
        if (isSpamFolder)
        {
            toolbar.setNavigationListener(new HideKeyboardClickListener(this));
        }
        else
        {
            toolbar.setupNavigation(getActivity());
        }

        // Spam-folder screens get no menu at all, so none of the menu updates below apply to them.
        if (isSpamFolder)
        {
            return;
        }

        // The menu must be inflated before any show/hide call, since those calls look items up in
        // it.
        toolbar.inflateToolbarMenu(R.menu.single_chat_menu);
        //监听工具栏菜单选择
        toolbar.setOnMenuItemClickListener(this);

        // The peer is wrapped in a one-element list because canAddParticipants takes a list of
        // URIs.
        if (!ChatUtils.canAddParticipants(CollectionUtils.newArrayList(contactUri)))
        {
            toolbar.hideMenuItem(R.id.action_add_participant);
        }
        else
        {
            toolbar.showMenuItem(R.id.action_add_participant);
        }

        // The block item is only offered when the peer is a known contact or its username is a
        // valid phone number.
        if (!hasContactInfo())
        {
            toolbar.hideMenuItem(R.id.action_block_contact);
        }
        else
        {
            toolbar.showMenuItem(R.id.action_block_contact);
        }
        //更新呼叫图标
        updateCallIcon();
        //pin图标
        updatePinMenuItem();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The default-app check runs only on spam-folder screens whose peer is not blocked.
        if (!isBlocked() && isSpamFolder)
        {
            DefaultAppUtils.check(getActivity());
        }

        // The keyboard is hidden when the default account is disabled and the app is not the
        // default messaging app, since sending is then not the main use of the screen.
        boolean isDefaultAccount = AccountLoginManager.getDefault().isEnabled();
        boolean isEsmsActive = DefaultSmsAppController.getInstance().isDefaultMessagingApp();

        if (!isDefaultAccount && !isEsmsActive)
        {
            hideKeyboard();
        }

        // Each resume rebuilds history, avatar, contact details (with contact subscription, as
        // active is true), toolbar actions, switch item and last-seen text.
        reloadHistory();
        updateAvatar();
        refreshContact(true);
        canLoadMessages();
        updateSwitchTechItem(techSwitchController.isSwitchAllowed());
        updateLastSeen();

        // Files already selected for this peer are sent with the current session and tech.
        fileTransferController.sendToSelectedContact(getChatSession(), techSwitchController.getTech());

        // The message that the screen was opened with is sent once, when the intent asks for it
        if (!TextUtils.isEmpty(draftText) && getActivity().getIntent().getBooleanExtra("com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE", false))
        {
            sendMessage(draftText, -2);
            // Clearing draftText makes the isEmpty check fail on later resumes, so the message is
            // not sent again while the intent extra stays true.
            draftText = "";
        }

        // Also prompts about the default SMS app whenever the screen resumes.
        ChatUtils.checkSmsDefaultApp(getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (isDetached() || getActivity() == null)
        {
            UiLog.warnMessage(logTag, "onConfigurationChanged | Fragment is detached.");
        }

        // Share actions are rebuilt for the new configuration before any other step.
        updateChatContent();

        // The guide is only refreshed when this fragment's activity is the one in front.
        if (!getActivity().equals(BaseActivity.getCurrentActivity()))
        {
            return;
        }

        // A visible guide sheet is replaced by a new AppGuideController bound to getView(), and
        // updateAppGuide then shows it again.
        if (bottomSheetController.isDialogVisible())
        {
            bottomSheetController = new AppGuideController(this, getView());
        }

        updateAppGuide(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The tech is saved as the enum ordinal, so any reader of this key depends on
        // ChatMessage.Tech keeping its declaration order; nothing is saved when the controller
        // does not exist yet.
        if (techSwitchController != null)
        {
            outState.putInt("BUNDLE_KEY_ARGUMENTS_TECH", techSwitchController.getTech().ordinal());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Adds every listener this screen needs while it is visible; each registration here has a
     * matching removal in unsubscribeEvents.
     */
    @Override
    protected void subscribeEvents()
    {
        super.subscribeEvents();

        UiLog.debug(logTag, "subscribeEvents");

        // Resumes the chat in the message sender before any listener that may cause sends or
        // updates is added.
        messageSender.resumeChat();
        chatPresenceController.subscribe();
        locationController.subscribeLocationEvents(contactUri);
        fileTransferController.setCallback(this);
        fileTransferController.subscribeContactTransfers(contactUri);
        callsController.registerListeners();
        // Asks the capabilities view model to refresh this peer, passing 0 as its second argument.
        viewModel.refreshPeer(contactUri, 0);
        updateAppGuide(false);
        //黑名单
        BlackListManager.getInstance().registerListener(contactUri, this);
        AccountLoginManager.getDefaultManager().addSessionListener(this);

        //通话构图响应
        EnrichedCallManagerHolder.getInstance().subscribeEnrichedCallEvents((CallComposerListener) this);

        // Post-call and post-call file-transfer events are wanted only when enriched calling is
        // configured and the default account has post-call or call-composer enabled.
        if (AccountManager.getInstance().getConfiguration().isEnrichedCallingEnabled())
        {
            if (AccountManager.getInstance().getDefaultAccountCapabilities().isPostCallEnabled() ||
                    AccountManager.getInstance().getDefaultAccountCapabilities()
                                  .isCallComposerEnabled())
            {
                EnrichedCallManagerHolder.getInstance().subscribePostCallEvents((EnrichedCallingPostCallListener) this);
                EnrichedCallManagerHolder.getInstance().subscribePostCallFileTransferEvents((FileTransferListener) this);
                postCallSubscribed = true;
            }
        }
        // Presence listening for this peer depends on the default account's subscription
        // capability; the flag records that it was added.
        if (AccountManager.getInstance().getDefaultAccountCapabilities().isPresenceSubscriptionEnabled())
        {
            AccountManager.getInstance().getPresenceSubscriber().addListener(contactUri, this);
            presenceSubscribed = true;
        }
        NetworkObserver.get().addCallListener(this);
        // The rollout bar only exists once the fragment's view does, so a missing bar gets no
        // listener.
        if (getRolloutBar() != null)
        {
            getRolloutBar().setListener(this);
        }

        // Store package events are only subscribed when the default account has the store enabled.
        if (AccountManager.getInstance().getDefaultAccountCapabilities().isStoreEnabled())
        {
            StoreManager.getInstance().addPackageListener(this);
            storeSubscribed = true;
        }
        AccountManager.getInstance().addAccountListener(this);
    }

    /**
     * Mirrors subscribeEvents; listeners added without a flag are always removed, flagged ones
     * only when added.
     */
    @Override
    protected void unsubscribeEvents()
    {
        super.unsubscribeEvents();

        UiLog.debug(logTag, "unsubscribeEvents");

        messageSender.unsubscribeFiltered();
        chatPresenceController.unsubscribe();
        locationController.unsubscribeLocationEvents(contactUri);
        fileTransferController.unsubscribeTransfers();
        callsController.unregisterListeners();
        // The guide sheet controller is paused along with the event removals.
        bottomSheetController.pause();
        BlackListManager.getInstance().removeListener(this);
        AccountLoginManager.getDefaultManager().removeSessionListener(this);
        EnrichedCallManagerHolder.getInstance().unsubscribeEnrichedCallEvents((CallComposerListener) this);

        // These removals use the flags recorded in subscribeEvents, so every listener added there
        // is removed here.
        if (postCallSubscribed)
        {
            // The flag is cleared before removal, so a second unsubscribe without a new subscribe
            // does nothing here.
            postCallSubscribed = false;
            EnrichedCallManagerHolder.getInstance().unsubscribePostCallEvents((EnrichedCallingPostCallListener) this);
            EnrichedCallManagerHolder.getInstance().unsubscribePostCallFileTransferEvents((FileTransferListener) this);
        }
        if (presenceSubscribed)
        {
            presenceSubscribed = false;
            AccountManager.getInstance().getPresenceSubscriber().removeListener(this);
        }

        NetworkObserver.get().removeCallListener(this);
        // The rollout bar listener is cleared only when the bar is still in the view.
        if (getRolloutBar() != null)
        {
            getRolloutBar().clearListener();
        }

        if (storeSubscribed)
        {
            storeSubscribed = false;
            StoreManager.getInstance().removePackageListener(this);
        }

        AccountManager.getInstance().removeAccountListener(this);
    }

    /**
     * Input restoring is deferred until the input fragment reports ready; in the spam folder there
     * is no input to restore.
     */
    @Override
    protected void restoreState(Bundle extras)
    {
        if (!isSpamFolder)
        {
            final ChatInputFormFragment fragment = getChatFragment();

            //Wait for the fragment to be ready before start restoring data
            fragment.addActivityListener(new ChatRestoreStartListener(this, fragment, extras));
        }

        // The call bar is recomputed in every case, spam folder included.
        updateCallActionsBar();
    }

    /**
     * Nothing is preloaded for a single chat.
     */
    @Override
    protected void onPreload()
    {

    }

    @Override
    protected void updateChatContent()
    {
        // Without an input fragment there are no share actions to update.
        final ChatInputFormFragment fragment = getChatFragment();

        if (fragment == null)
        {
            return;
        }

        //调用ChatInputFormFragment的初始化数据
        fragment.updateShareActions(getTech2(), CollectionUtils.newArrayList(contactUri), getChatSession(), null);
    }

    /**
     * List change and removal callbacks need no extra handling here.
     */
    @Override
    protected void onListChanged(List list, int position)
    {

    }

    @Override
    protected void onListRemoved(List list, int position)
    {

    }

    /**
     * Single chats always allow switching between techs.
     */
    @Override
    public boolean isSwitchable()
    {
        return true;
    }

    /**
     * Maps the current tech to a chat type: TECH_XMS or TECH_XMSoIP give SINGLE_SMS; any other
     * tech, TECH_NONE and TECH_IM included, gives SINGLE_CHAT.
     */
    @Override
    public ChatType getChatType()
    {
        ChatMessage.Tech tech = techSwitchController.getTech();
        return tech != ChatMessage.Tech.TECH_XMS && tech != ChatMessage.Tech.TECH_XMSoIP
               ? ChatType.SINGLE_CHAT : ChatType.SINGLE_SMS;
    }

    /**
     * Builds one page of history: for example offset 40 and count 20 ask for 20 entries after the
     * first 40, using the types from getHistoryTypes.
     */
    @Override
    public HistoryFilter createHistoryFilter(int offset, int count, boolean includeRelatedCalls)
    {
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(getHistoryTypes());
        // Spam-folder screens load only spam entries; other screens pass IGNORE as the spam
        // filter.
        filter.setSpamFilter(isSpamFolder ? HistoryFilter.SpamFilterType.SPAM : HistoryFilter.SpamFilterType.IGNORE);
        filter.setOffset(offset);
        filter.setCount(count);

        // With includeRelatedCalls, entries linked by an ON_CALL_SAME_PEER relation are asked for
        // as well.
        if (includeRelatedCalls)
        {
            List<HistoryDefinitions.RelationType> relationTypes = new ArrayList<>();
            relationTypes.add(HistoryDefinitions.RelationType.ON_CALL_SAME_PEER);
            filter.setRelationTypes(relationTypes);
        }

        return filter;
    }

    /**
     * External actions wait until the input fragment is ready; they are dropped when
     * ignoreExternalActions is set or no input fragment exists.
     */
    @Override
    public void handleExternalActions(String action, Bundle extras)
    {
        UiLog.debug(logTag, "handleExternalActions | Action: " + action + " | Extras: "
            + (extras != null ? extras.keySet() : "null"));

        if (ignoreExternalActions)
        {
            return;
        }

        final ChatInputFormFragment fragment = getChatFragment();

        if (fragment == null)
        {
            return;
        }

        fragment.addActivityListener(new ExternalActionReadyListener(this, fragment, action, extras));
    }

    /**
     * The listener is removed and the action launched from a Handler post on the calling thread's
     * looper, so each registered listener leads to one launch.
     */
    private void postExternalAction(ChatInputFormFragment fragment, BaseFragment.FragmentStateListener callback, String action, Bundle extras)
    {
        new Handler().post(() -> {
            fragment.removeActivityListener(callback);
            launchExternalAction(action, extras);
        });
    }

    // ==========================================
    // ActionMode methods
    // ==========================================

    @Override
    public void activateActionMode()
    {
        // Selection mode stops nested scrolling and collapses the app bar through
        // setScrollingEnabled.
        super.activateActionMode();
        setScrollingEnabled(false);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // Leaving selection mode restores nested scrolling; the app bar is not expanded again.
        super.onDestroyActionMode(mode);
        setScrollingEnabled(true);
    }

    /**
     * An item is selectable only if the base class allows it and the peer is not blocked; a
     * blocked peer gets the blocked-contact dialog and the item stays unselected.
     */
    @Override
    public boolean isItemSelected(int position)
    {
        if (!super.isItemSelected(position))
        {
            return false;
        }

        if (isBlocked())
        {
            BlackListUtils.showBlockedContactDialog(contactUri, new ContactAction(this));
            return false;
        }

        return true;
    }

    /**
     * Only disabling collapses the app bar, with animation; enabling leaves its state as it is.
     */
    private void setScrollingEnabled(boolean enabled)
    {
        messageList.setNestedScrollingEnabled(enabled);

        // Collapse the bottom bar if the user is in selection mode
        if (!enabled)
        {
            appBarLayout.setExpanded(false, true);
        }
    }

    // ==========================================
    // Location methods
    // ==========================================

    @Override
    public URI getURI()
    {
        // The peer URI is returned as the URI for location updates.
        return contactUri;
    }

    @Override
    public void onLocationChanged(Location info)
    {
        // Location updates refresh their history entry with type flag 1 << 14, which is 16384.
        UiLog.debug(logTag, "updateLocationState | info=" + DebugStrings.describe(info));

        updateEntry(info, 1 << 14);
    }

    // ==========================================
    // File transfer methods
    // ==========================================

    @Override
    public void onEventFileTransferAdded(FileTransferInfo ft)
    {
        // A new transfer can bring a new peer or display name, so it goes through the peer check.
        UiLog.debug(logTag, "onEventFileTransferAdded | ft=" + DebugStrings.describe(ft));

        onPeerEvent(ft.getPeer());
    }

    @Override
    public void onEventFileTransferStateChanged(FileTransferInfo ft)
    {
        // A state change only refreshes the transfer's existing entry, with type flag 2.
        UiLog.debug(logTag, "onEventFileTransferStateChanged | ft=" + DebugStrings.describe(ft));

        updateEntry(ft, 2);
    }

    @Override
    public void onConnectivityChanged(boolean noConnectivity, int state)
    {
        // Any connectivity change schedules a chat session refresh; the arguments are not used.
        runWhenReady(new ChatSessionRefreshRunnable(this, this));
    }

    /**
     * Despite its name this refreshes toolbar actions: share actions, call menu and the
     * add-participant item, once the view, activity, attachment and toolbar all exist.
     */
    protected void canLoadMessages()
    {
        UiLog.debug(logTag, "updateToolbarActions | updateFileTransferActions");

        if (getView() == null || getActivity() == null || !isAdded() || toolbar == null)
        {
            return;
        }

        // The spam folder keeps an empty menu, so the menu is cleared and nothing else is updated.
        if (isSpamFolder)
        {
            toolbar.clearMenu();
            return;
        }

        updateChatContent();
        updateCallMenuItem();

        // Unlike setupToolbar, adding participants here also requires the peer not to be blocked.
        if (ChatUtils.canAddParticipants(CollectionUtils.newArrayList(contactUri)) && !isBlocked())
        {
            toolbar.showMenuItem(R.id.action_add_participant);
        }
        else
        {
            toolbar.hideMenuItem(R.id.action_add_participant);
        }
    }

    @Override
    protected int getHistoryTypes()
    {
        // The history types come from the feature flags and feed createHistoryFilter.
        return CapabilityFlags.getFeatureFlags();
    }

    // ==========================================
    // Header and title related methods
    // ==========================================

    @Override
    public void onContactChanged(final Contact contact)
    {
        // Contact changes drop the old contact subscription and reset the header before rebuilding
        // it; the contact may be null, which the header code handles.
        unsubscribeContact();
        resetHeader();

        if (contactUri != null)
        {
            updateContactHeader(contact);
        }
    }

    @Override
    public void onUriChanged(URI uri)
    {
        // A URI change only re-evaluates the blocked state.
        updateBlockedState();
    }

    @Override
    public void setTimeout(long timeout)
    {
        // setTimeout and close both refresh contact data without subscribing to the contact
        // (active is false); their arguments are not used.
        refreshContact(false);
    }

    @Override
    public void close()
    {
        refreshContact(false);
    }

    private void onPeerEvent(URI peer)
    {
        // A refresh is scheduled when the event's peer differs from this chat's URI or the display
        // names differ; a matching URI with the same display name causes no work.
        if (!UriUtils.isEqualUri(peer, contactUri) || !ChatUtils.isSameDisplayName(peer, contactUri))
        {
            runWhenReady(new ContactRefreshRunnable(this, this));
        }
    }

    /**
     * Rebuilds title, subtitle and avatar for any screen, then, outside the spam folder, the
     * contact-dependent menu items; it does nothing when the fragment is not usable or the toolbar
     * is missing.
     */
    void updateContactHeader(Contact contact)
    {
        if (!isFragmentUsable() || toolbar == null)
        {
            return;
        }

        // The title is formatted from the peer URI alone, so it does not depend on the contact
        // argument.
        CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
        nameBuilder.setUri(contactUri);
        CharSequence displayName = CallerNameFormatter.format(nameBuilder);

        setToolbarTitle(displayName);
        updateSubtitle(displayName);
        updateAvatar();

        if (isSpamFolder)
        {
            return;
        }

        // The title click listener gets the contact, which may be null.
        toolbar.setTitleClickListener(new ShareClickListener(this, contact));

        // Go-to-contact and add-contact are complementary: exactly one is shown, depending on
        // whether a contact exists.
        if (contact == null)
        {
            toolbar.hideMenuItem(R.id.action_go_to_contact);
        }
        else
        {
            toolbar.showMenuItem(R.id.action_go_to_contact);
        }

        if (!isMediaExchangeAllowed())
        {
            toolbar.hideMenuItem(R.id.action_media_exchanged);
        }
        else
        {
            toolbar.showMenuItem(R.id.action_media_exchanged);
        }

        if (contact != null)
        {
            toolbar.hideMenuItem(R.id.action_add_contact);
        }
        else
        {
            toolbar.showMenuItem(R.id.action_add_contact);
        }

        if (!hasContactInfo())
        {
            toolbar.hideMenuItem(R.id.action_block_contact);
        }
        else
        {
            // The block item title switches between block and unblock according to the current
            // blacklist state.
            toolbar.showMenuItem(R.id.action_block_contact);
            MenuItem blockContact = toolbar.findMenuItem(R.id.action_block_contact);
            blockContact.setTitle(
                BlackListManager.getInstance().isBlocked(contactUri) ? R.string.blacklist_unblock : R.string.blacklist_block
            );

            // The pin items are refreshed only on this branch, where the peer has contact info.
            updatePinMenuItem();
        }

        // After the items are set, the title is clickable and the call menu, with the call bar, is
        // recomputed.
        toolbar.setTitleEnabled(true);
        updateCallMenuItem();
    }

    /**
     * Looks up the contact for the peer; with active true a found contact is also subscribed to
     * for changes, and in all cases a task with the contact, possibly null, is scheduled.
     */
    final void refreshContact(boolean active)
    {
        if (getView() == null || getActivity() == null)
        {
            return;
        }

        final Contact contact = ContactUtils.getContactByUri(contactUri);

        if (contact != null && active)
        {
            contactSubscriptionController.subscribe(contact);
        }

        runWhenReady(new ChatListEnrichedActionTask(this, this, contact));
    }

    private void setToolbarTitle(CharSequence title)
    {
        toolbar.setTitle(title);
    }

    /**
     * Shows the raw username under the title when it is a valid number and the display name does
     * not give back the same URI, for example a saved name such as a first name; a display name
     * that is the number itself gives an empty subtitle.
     */
    private void updateSubtitle(CharSequence displayName)
    {
        if (PhoneNumberUtils.isValidNumber(contactUri.getUsername()))
        {
            // A display name that is not a valid number leaves number null for the comparison
            // below.
            URI number = PhoneNumberUtils.isValidNumber(displayName.toString())
                         ? UriManager.getInstance().fromPhoneNumber(displayName.toString())
                         : null;

            if (!UriUtils.isEqualUri(number, contactUri))
            {
                toolbar.setSubtitle(contactUri.getUsername());
            }
            else
            {
                toolbar.setSubtitle("");
            }
        }
        else
        {
            toolbar.setSubtitle("");
        }
        // updateLastSeen can replace this subtitle with the peer's status text when online status
        // is enabled.
        updateLastSeen();
    }

    @Override
    public void onChatMessageUpdated(ChatMessage data)
    {
        UiLog.debug(logTag, "updateChatMessage | message=" + DebugStrings.describe(data));

        // Message updates refresh their existing entry with type flag 1.
        updateEntry(data, 1);
    }

    @Override
    public void onChatbotMessage(ChatbotMessage chatbotMessage)
    {
        // Chatbot messages are added with type flag 1 << 8, which is 256, and then checked as a
        // peer event.
        addChatbotMessageEvent(chatbotMessage, 1 << 8);
        onPeerEvent(chatbotMessage.getPeer());
    }

    private void addChatbotMessageEvent(ChatbotMessage chatbotMessage, int type)
    {
        // The update runs through runWhenReady, so it is deferred until the fragment is ready.
        runWhenReady(new ChatbotMessageUpdateTask(this, this, type, chatbotMessage));
    }

    @Override
    public void onPair(String message, String countDown)
    {
        // countDown must be non-null. Typing notifications are turned on only for a non-empty
        // countDown, and never while the tech is an XMS one.
        setTypingEnabled(countDown.length() > 0 && !TechUtils.isXmsOrXmsOverIp(techSwitchController.getTech()));
    }

    @Override
    public void showTypingIndicator(final URI peer)
    {
        // The label uses the name formatted from the typing peer's URI plus the localized "is
        // typing" text.
        final CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
        nameBuilder.setUri(peer);
        setTypingLabel(CallerNameFormatter.format(nameBuilder), getString(R.string.chat_is_typing));
    }

    @Override
    public void addChatMessage(ChatMessage message)
    {
        UiLog.debug(logTag, "addChatMessage | message=" + DebugStrings.describe(message));

        // A resend snackbar is shown on the UI thread for messages eligible for resend as SMS over
        // IP, and only while the activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing() && ChatUtils.isEligibleToResendAsSMSoIP(message))
        {
            getActivity().runOnUiThread(new ResendSnackbarTask(this, this));
        }

        // Every added message also goes through the peer check, so a new name or peer refreshes
        // the contact.
        onPeerEvent(message.getPeer());
    }

    /**
     * Group callbacks are not used on a single-chat screen and are left empty.
     */
    @Override
    public void onGroupChatMessage(GroupChatMessage data)
    {
    }

    @Override
    public void onGroupMessageUpdated(GroupChatMessage data)
    {
    }

    @Override
    public void onGroupParticipants(GroupChatParticipantsBundle bundle)
    {
    }

    @Override
    public void onEnrichedCallAdded(EnrichedCallingCallComposer data, FileTransferInfo ftInfo)
    {
        // An added enriched call only matters for the peer check; state changes below are ignored.
        UiLog.debug(logTag, "onEventEnrichedCallAdded | data=" + data.toString() + " | ftInfo=" + DebugStrings.describe(ftInfo));

        onPeerEvent(data.getPeer());
    }

    @Override
    public void onEnrichedCallStateChanged(EnrichedCallingCallComposer data, FileTransferInfo ftInfo)
    {
    }

    /**
     * When group chat info arrives, the hosting activity's result is set to OK with the group URI
     * extra, then the group chat is opened; nothing happens for null info or a detached fragment.
     */
    @Override
    public void onGroupChatInfo(GroupChatInfo info, boolean isOwner, String ownerDisplayName, boolean isCompleteInfo)
    {
        Activity activity = getActivity();

        if (info != null && activity != null)
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.galsavik.join.intent.extra.GROUP_CHAT_INFO_URI", info.getUri());
            activity.setResult(Activity.RESULT_OK, returnIntent);

            startActivity(IntentCreator.ChatIntents.groupChatFromInfo(activity, info));
        }
    }

    @Override
    public void onGroupChatInfoUpdated(GroupChatInfo groupChatInfo)
    {

    }

    /**
     * Request code 10 re-runs the default-app check; every other code goes to the base class.
     */
    @Override
    public void processOnActivityResult(int requestCode, Intent data)
    {
        switch (requestCode)
        {
            case 10:
                DefaultAppUtils.check(getActivity());
                break;

            default:
                super.processOnActivityResult(requestCode, data);
                break;
        }
    }

    // ==========================================
    // Call related methods
    // ==========================================

    @Override
    public void onCallAdded(Call call)
    {
        // A null call counts as STATE_UNKNOWN; only connecting, ringing and calling states
        // schedule a call menu refresh.
        Call.State callState = call != null ? call.getState() : Call.State.STATE_UNKNOWN;

        switch (callState)
        {
            case STATE_CONNECTING:
            case STATE_RINGING:
            case STATE_CALLING:
            {
                runWhenReady(new CallMenuRefreshRunnable(this, this));
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onCallRemoved(Call call)
    {
        // Both checks may run: one when CallsManager holds no call for this peer, one when there
        // is no active call at all.
        if (CallsManager.getInstance().getCalls().get(contactUri) == null)
        {
            runWhenReady(new ChatStateCallback(this, this));
        }

        if (!CallUtils.hasActiveCall())
        {
            runWhenReady(new ReloadHistoryTask(this, this));
        }
    }

    @Override
    public void onEvent(CallInfo event)
    {
        // Each call event is wrapped with its data in a runnable and deferred.
        runWhenReady(new CallStateChangeRunnable(this, this, event));
    }

    /**
     * The parameter shadows the field; the pin or unpin request reports back through
     * PinChatStatusCallback.
     */
    private void setPinChatStatus(URI contactUri, boolean isPinned)
    {
        UiLog.debug(logTag, "setPinChatStatus | uri=" + contactUri + "| pinned=" + isPinned);

        if (isPinned)
        {
            ComponentProvider.getInstance().pin(contactUri, new PinChatStatusCallback(this));
        }
        else
        {
            ComponentProvider.getInstance().unpin(contactUri, new PinChatStatusCallback(this));
        }
    }

    //
    // UI related methods
    //

    @Override
    public List<AppGuide> getActionItems()
    {
        // Builds the guide items that can be anchored on this screen; the spam folder gets an
        // empty list.
        List<AppGuide> items = new ArrayList<>();

        if (!isSpamFolder)
        {
            // The switch-tech guide is offered only while the switch menu item is visible.
            if (toolbar.findMenuItem(R.id.action_switch_tech).isVisible())
            {
                items.add(AppGuide.CHAT_SWITCH_TECH);
            }

            if (ChatUtils.canAddParticipants(CollectionUtils.newArrayList(contactUri)))
            {
                items.add(AppGuide.CHAT_ADD_PARTICIPANTS);
            }

            // Share guides need a real chat tech; with TECH_NONE or TECH_STDALONE none is added.
            if (techSwitchController.getTech() != ChatMessage.Tech.TECH_NONE &&
                    techSwitchController.getTech() != ChatMessage.Tech.TECH_STDALONE)
            {
                boolean isCapabilityActive = ChatUtils.isAllowedForAction(getChatSession());
                boolean isInputTextEmpty = TextUtils.isEmpty(getChatFragment().getInputText());

                // On XMS techs both share guides also need file transfer enabled, and the share
                // guide also needs single or group chat allowed; quick-share capability is asked
                // for with true here and false on other techs.
                if (techSwitchController.getTech() == ChatMessage.Tech.TECH_XMS ||
                        techSwitchController.getTech() == ChatMessage.Tech.TECH_XMSoIP)
                {
                    boolean isFtEnable = AccountManager.getInstance().getDefaultAccountCapabilities().isFileTransferEnabled();

                    if (CapabilityFilter.getShareCapability(CollectionUtils.newArrayList(contactUri)) !=
                            null && isCapabilityActive && isFtEnable && isSingleOrGroupChatAllowed())
                    {
                        items.add(AppGuide.CHAT_SHARE);
                    }

                    // Quick share is only suggested while the input field is empty; for example on
                    // TECH_IM with empty input and a quick-share capability, CHAT_QUICK_SHARE is
                    // added.
                    if (isInputTextEmpty && CapabilityFilter.getQuickShareCapability(CollectionUtils.newArrayList(contactUri), true) !=
                            null && isFtEnable)
                    {
                        items.add(AppGuide.CHAT_QUICK_SHARE);
                    }
                }
                else
                {
                    if (CapabilityFilter.getShareCapability(CollectionUtils.newArrayList(contactUri)) !=
                            null && isCapabilityActive)
                    {
                        items.add(AppGuide.CHAT_SHARE);
                    }

                    if (isInputTextEmpty && CapabilityFilter.getQuickShareCapability(CollectionUtils.newArrayList(contactUri), false) !=
                            null)
                    {
                        items.add(AppGuide.CHAT_QUICK_SHARE);
                    }
                }
            }
        }

        return items;
    }

    @Override
    public View getActionView(AppGuide item)
    {
        Bundle args = getArguments();
        // When the screen was opened to start the file picker, no guide anchor is returned, so no
        // guide can point at a view.
        if (args != null && "com.galsavik.join.intent.action.START_FT_FILE_PICKER".equals(args.getString("com.galsavik.join.intent.extra.ACTION")))
        {
            return null;
        }

        switch (item)
        {
            // Add-participants and switch-tech guides both point at the toolbar overflow, where
            // those items live.
            case CHAT_ADD_PARTICIPANTS:
                return toolbar.getOverflowView();

            case CHAT_SWITCH_TECH:
                return toolbar.getOverflowView();

            case CHAT_SHARE:
                return getChatFragment().getShareButton();

            case CHAT_QUICK_SHARE:
                return getChatFragment().getQuickShareWrapper();

            default:
                return null;
        }
    }

    /**
     * Whether the peer is a known contact or a valid phone number
     */
    private boolean hasContactInfo()
    {
        // Used to gate the block menu item in setupToolbar and updateContactHeader.
        return ContactUtils.getContactByUri(contactUri) != null || PhoneNumberUtils.isValidNumber(contactUri.getUsername());
    }

    private boolean isSwitchTechEnabled()
    {
        // A missing or disabled switch item counts as not enabled; the result feeds the peer
        // status text.
        final MenuItem item = toolbar.findMenuItem(R.id.action_switch_tech);
        return item != null && item.isEnabled();
    }

    /**
     * 刷新聊天信息
     * 刷新lastseen、联系信息并加载消息
     */
    final void refreshChatData()
    {
        // Nothing is refreshed for a missing peer or one with an empty username.
        if (contactUri == null || TextUtils.isEmpty(contactUri.getUsername()))
        {
            return;
        }

        // For a blocked peer outside the spam folder the block time is recorded and history is not
        // reloaded; otherwise the timestamp is reset to -1 and history reloads.
        if (!isSpamFolder && isBlocked())
        {
            mBlockPeerTimestamp = System.currentTimeMillis();
        }
        else
        {
            mBlockPeerTimestamp = -1L;
            reloadHistory();
        }


        //刷新头部菜单
        refreshCallBar(true);
        //更新头像
        updateAvatar();
        //刷新/获取细节
        refreshContact(false);
        canLoadMessages();
        //更新上次请求
        updateLastSeen();
    }

    final void refreshHeader(final boolean isActive)
    {
        // Header menu updates are deferred through runWhenReady like the other UI tasks.
        runWhenReady(new BlockServicesMenuUpdater(this, this, isActive));
    }

    /**
     * 刷新呼叫栏相关菜单
     */
    private void refreshCallBar(final boolean isActive)
    {
        runWhenReady(new BlockServicesMenuUpdaterAlt(this, this, isActive));
    }

    final void updateCallActionsBar()
    {
        // Recomputes visibility and enabled state of every call button and the app bar, storing
        // the five enable flags in fields for startCall.
        if (!isFragmentUsable())
        {
            return;
        }

        boolean isAccountOnline = AccountManager.getInstance().isDefaultAccountOnline();
        boolean isSecondaryAccountOnline = AccountManager.getInstance().isJseAccountOnline();

        final boolean isDefaultAccountEnabled = AccountLoginManager.getDefault().isEnabled();
        final boolean isJSEAccountEnabled = AccountLoginManager.getExtension().isEnabled();

        // Home (extension account) buttons are shown only when that account is enabled and not
        // limited-connected.
        boolean isJSEAccountOnly = isJSEAccountEnabled && !AccountLoginManager.getExtension().isLimitedConnected();

        // Set when the device has no JioFi but mobile data; call actions stay disabled then
        boolean onMobileData = false;
        boolean showHomeCallsFeature = isJSEAccountOnly;
        boolean showChatCallsFeature = true;

        // A device that is not voice capable is treated as data-only, and its chat call buttons
        // depend on its connection.
        final boolean isDataOnlyDevice = !PlatformService.getInstance().isVoiceCapable();

        // On a data-only device: with MiFi available the defaults stay (shown, not on mobile
        // data); without MiFi on mobile data they are shown but onMobileData is true, which
        // disables enriched, video and audio below; with neither they are hidden.
        if (isDataOnlyDevice)
        {
            boolean isJioFi = ServiceStatusHelper.instance.isMiFiAvailable();
            boolean isMobileDataEnable = !isJioFi && isOnMobileData();

            if (!isJioFi && !isMobileDataEnable)
            {
                showChatCallsFeature = false;
                onMobileData = false;
            }

            if (!isJioFi && isMobileDataEnable)
            {
                showChatCallsFeature = true;
                onMobileData = true;
            }
        }

        // An ongoing CS call with this same peer hides the chat call buttons.
        if (CallHandlerHolder.getInstance().isCsCallActive())
        {
            CallInfo callInfo = CallHandlerHolder.getInstance().getCurrentCall();

            if (callInfo != null && UriUtils.isEqualUri(callInfo.getPeer(), contactUri))
            {
                showChatCallsFeature = false;
            }
        }

        final View mainView = getView();

        // Without a view the method stops after logging, and the enable fields keep their values
        // from the previous run.
        if (mainView == null)
        {
            UiLog.errorMessage(logTag, "Unable to getView");
            return;
        }


        if (isDefaultAccountEnabled && showChatCallsFeature)
        {
            //显示默认账户
            AccountCapabilities defaultAccountCapabilities = getPrimaryAccount();
            // The call service counts as unavailable only when calls are restricted and the
            // account is offline or the network type is 0; for example restricted, online and
            // network type 1 still allows calls.
            boolean isCallServiceAvailable =
                !(FeatureFlags.isCallRestricted() && (!isAccountOnline || NetworkObserver.get().getNetworkType() == 0));

            // 设置通话精编功能
            enrichedCallEnabled = isAccountOnline && isCallServiceAvailable && !onMobileData &&
                EnrichedCallUtils.isValidCallNumber(contactUri.getUsername(false)) &&
                defaultAccountCapabilities.isEnrichedCallEnabled(); //通话精编

            final ImageView action = (ImageView) mainView.findViewById(R.id.iv_action_enriched_call);
            action.setEnabled(enrichedCallEnabled);
            // On data-only devices the enriched button is hidden even though its enabled state was
            // computed.
            action.setVisibility(isDataOnlyDevice ? View.GONE : View.VISIBLE);
            action.setOnClickListener(createEnrichedCallListener());

            // 可视控制呼叫
            videoCallEnabled = isAccountOnline && !onMobileData &&
                defaultAccountCapabilities.isVideoCallEnabled() && !FeatureFlags.isVideoCallRestricted();

            final View videoCallAction = mainView.findViewById(R.id.iv_action_video_call);
            videoCallAction.setEnabled(videoCallEnabled);
            videoCallAction.setVisibility(isDefaultAccountEnabled ? View.VISIBLE : View.GONE);
            videoCallAction.setOnClickListener(createVideoCallListener());

            // 音频通话控制
            audioCallEnabled =
                isAccountOnline && !onMobileData &&
                    defaultAccountCapabilities.isAudioCallEnabled();

            final View audioCallAction = mainView.findViewById(R.id.iv_action_audio_call);
            audioCallAction.setEnabled(audioCallEnabled);
            audioCallAction.setVisibility(isDefaultAccountEnabled ? View.VISIBLE : View.GONE);
            audioCallAction.setOnClickListener(createAudioCallListener());
        }
        else
        {
            // With the default account disabled or chat calls hidden, all three buttons are gone
            // and their flags cleared, so startCall cannot rely on them.
            mainView.findViewById(R.id.iv_action_enriched_call).setVisibility(View.GONE);
            mainView.findViewById(R.id.iv_action_video_call).setVisibility(View.GONE);
            mainView.findViewById(R.id.iv_action_audio_call).setVisibility(View.GONE);

            enrichedCallEnabled = false;
            videoCallEnabled = false;
            audioCallEnabled = false;
        }

        if (showHomeCallsFeature)
        {
            BaseAccountCapabilities homeAccountCapabilities =
                getSecondaryAccount();

            //音频通话控制
            jseAudioCallEnabled = isSecondaryAccountOnline && homeAccountCapabilities != null &&
                homeAccountCapabilities.isVoiceServiceEnabled() &&
                homeAccountCapabilities.isAudioCallEnabled();

            UiLog.debug(logTag, "setCallActionsBarActions | mIsJseAudioCallEnable="
                + jseAudioCallEnabled);

            final ImageView action = (ImageView) mainView.findViewById(R.id.iv_action_home_call);
            action.setEnabled(jseAudioCallEnabled);
            action.setVisibility(isJSEAccountEnabled ? View.VISIBLE : View.GONE);
            action.setOnClickListener(createHomeCallListener());

            // 可视控制呼叫
            homeVideoCallEnabled = isSecondaryAccountOnline && homeAccountCapabilities != null &&
                homeAccountCapabilities.isVideoServiceEnabled() && homeAccountCapabilities.isVideoCallEnabled();

            final View videoCallAction = mainView.findViewById(R.id.iv_action_home_video_call);
            videoCallAction.setEnabled(homeVideoCallEnabled);
            videoCallAction.setVisibility(isJSEAccountEnabled ? View.VISIBLE : View.GONE);
            videoCallAction.setOnClickListener(createHomeVideoCallListener());
        }
        else
        {
            mainView.findViewById(R.id.iv_action_home_call).setVisibility(View.GONE);
            mainView.findViewById(R.id.iv_action_home_video_call).setVisibility(View.GONE);

            jseAudioCallEnabled = false;
            homeVideoCallEnabled = false;
        }

        // The bar is only worth showing when at least one of the five buttons is enabled.
        final boolean enableCallActions =
            enrichedCallEnabled || videoCallEnabled || audioCallEnabled || jseAudioCallEnabled ||
                homeVideoCallEnabled;

        // The bar is shown when chat calls are shown (unless video is restricted and network type
        // is 0) or home calls are shown, the device is not data-only (or has both the default
        // account and home calls), a button is enabled, and this is not the spam folder.
        if (((showChatCallsFeature && (!FeatureFlags.isVideoCallRestricted() || NetworkObserver.get().getNetworkType() != 0)) ||
            showHomeCallsFeature) &&
            (!isDataOnlyDevice ||
                (isDefaultAccountEnabled && showHomeCallsFeature)) &&
            enableCallActions && !isSpamFolder)
        {
            // While the rollout bar is showing, the app bar is collapsed at once without
            // animation; otherwise nested scrolling follows the action-mode state.
            if (getRolloutStatus() != Status.STATUS_HIDDEN)
            {
                messageList.setNestedScrollingEnabled(false);
                appBarLayout.setExpanded(false, false);
            }
            else
            {
                messageList.setNestedScrollingEnabled(!isActionModeActive());
            }
            appBarLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // When the bar should not show, it is collapsed with animation and scrolling can no
            // longer expand it; its visibility is left unchanged.
            messageList.setNestedScrollingEnabled(false);
            appBarLayout.setExpanded(false, true);
        }
    }

    @Override
    protected boolean isMediaExchangeAllowed()
    {
        // Media exchange is allowed whenever ChatUtils reports the feature as enabled, with no
        // per-peer check.
        return ChatUtils.isFeatureEnabled();
    }

    @Override
    protected boolean isBlocked()
    {
        // Blocked state is read fresh from the blacklist manager for the peer on each call.
        return BlackListManager.getInstance().isBlocked(contactUri);
    }

    final void updateAvatar()
    {
        // The avatar is square, sized to the toolbar logo on both sides.
        final int logoSize = toolbar.getLogoSize();

        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        // The loaded drawable is set as the logo through a deferred task, so the callback may come
        // from any thread.
        builder.setCallback((drawable, loaded) -> runWhenReady(new SetLogoOnUiTask(this, this, drawable)));
        builder.setAvatarSize(new ImageSize(logoSize, logoSize));
        builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        // The avatar is requested for the single peer URI.
        builder.addContact(contactUri);

        if (isBlocked())
        {
            // For a blocked peer, the blocked state is refreshed first. The avatar then gets a
            // circular block-icon overlay sized to the logo (the loader's blocked indicator) instead
            // of the usual decoration (the circular mask with the RCS indicator).
            onUriChanged(contactUri);
            Bitmap blockIcon = BitmapFactory.decodeResource(
                getResources(), ThemeAttributes.INSTANCE.getResourceId(R.attr.singleChatBlockIcon)
            );
            Path path = CircularPathFactory.create(0, 0, logoSize);
            builder.setShowPresence(true);
            builder.addExtraPeer(new PathBitmapDrawable(path, blockIcon));
        }
        else
        {
            builder.setCircular(true);
        }

        // The request is loaded through the protocol selected by ProtocolSelector.
        ProtocolSelector.getProtocol().loadAvatar(builder.build());
    }

    @Override
    protected ChatInputFormFragment.Builder createFragmentConfig()
    {
        // Configures the input form: counter, emoticons, stickers or GIFs, send button, call-a-bot
        // when the peer supports it, no initial focus, and the account's maximum message length.
        ChatInputFormFragment.Builder builder = new ChatInputFormFragment.Builder();

        builder.setCharCounter(true);
        builder.setEmoticons(true);
        builder.setStickersOrGifs(true);
        builder.setSendButton(true);
        builder.setCallABot(isCapabilityEnabled());
        builder.focusInputField(false);
        builder.setMaxInputCharacters(AccountManager.getInstance().getConfig()
                                                    .getMaxMessageLength());

        // getArguments is used without a null check, so arguments must be set before this runs; a
        // TECH extra in them also sets requestedTech as a side effect.
        Bundle args = getArguments();
        if (args.containsKey("com.galsavik.join.intent.extra.TECH"))
        {
            requestedTech = TechUtils.getTechFromBundle(args);
        }

        return builder;
    }

    // ==========================================
    // Call Actions related methods
    // ==========================================

    private void startCall()
    {
        // Chooses among four call paths, relying on the enable fields from the last
        // updateCallActionsBar run.
        boolean isDefaultAccountEnable = AccountLoginManager.getDefault().isEnabled();
        boolean isJSEEnable = AccountLoginManager.getExtension().isEnabled();

        // With no account enabled, a non-voice-capable device, no MiFi and no mobile data, the
        // system dialer is opened for the username.
        if (!isDefaultAccountEnable && !isJSEEnable &&
            !PlatformService.getInstance().isVoiceCapable() &&
            !ServiceStatusHelper.instance.isMiFiAvailable() &&
            !isOnMobileData())
        {
            startActivity(IntentCreator.CallIntents.dialNumber(contactUri.getUsername()));
            return;
        }

        // With only the default account enabled and either call mode 2 on network type 0 or a
        // non-voice-capable device, an enriched-capable account calls directly and any other
        // account gets the call options dialog.
        if (isDefaultAccountEnable && !isJSEEnable &&
            (
                FeatureFlags.getCallMode() == 2 && NetworkObserver.get().getNetworkType() == 0 ||
                    !PlatformService.getInstance().isVoiceCapable()
            )
        )
        {
            if (AccountManager.getInstance().getDefaultAccountCapabilities().isEnrichedCallEnabled())
            {
                CallUtils.makeCall(contactUri);
            }
            else
            {
                ListItemConfig.Builder dialogRequest = createCallDialog(contactUri, true);
                DialogManager.get().createDialogFromRequest(dialogRequest.build());
            }
        }
        else if (videoCallEnabled || enrichedCallEnabled || jseAudioCallEnabled || homeVideoCallEnabled)
        {
            // The bar counts as collapsed when its height minus its bottom is 0, for example
            // height 200 and bottom 200, and is then collapsed by this call; any other offset
            // expands it.
            boolean isCollapsed = appBarLayout.getHeight() - appBarLayout.getBottom() == 0;
            // Close the rollout bar first, the call actions bar is expanded once it is hidden
            if (getRolloutStatus() != Status.STATUS_HIDDEN)
            {
                RolloutBar rolloutBar = getView().findViewById(R.id.rolloutbar);
                rolloutBar.hide();
                // The expansion is left to onStatusChanged once the rollout bar reports status 3.
                pendingExpand = true;
            }
            else
            {
                appBarLayout.setExpanded(!isCollapsed, true);
            }
        }
        else
        {
            // Audio calls alone do not open the bar: when only audioCallEnabled is set, or nothing
            // is, a voice call starts at once on the default account.
            prepareCallStart();
            CallsManager.getInstance().startVoiceCall(contactUri, false, AccountManager.getInstance().getDefaultAccount());
        }
    }

    /**
     * A fresh listener is built on each call, and updateCallActionsBar sets one on every button
     * each time it runs.
     */
    private View.OnClickListener createEnrichedCallListener()
    {
        return new EnrichedCallClickListener(this);
    }

    private View.OnClickListener createVideoCallListener()
    {
        //触发了通话栏可视通话选项
        return new CallButtonClickListener(this);
    }

    private View.OnClickListener createAudioCallListener()
    {
        return new CallClickListener(this);
    }

    private View.OnClickListener createHomeCallListener()
    {
        return new HomeCallButtonListener(this);
    }

    private View.OnClickListener createHomeVideoCallListener()
    {
        return new HomeVideoCallButtonListener(this);
    }

    private ListItemConfig.Builder createCallDialog(final URI recipient, boolean isDefaultAccount)
    {
        // Builds a call-choice dialog that cannot be cancelled, with call, video call and CS call
        // options added in that order; the icon comes from the theme.
        ListItemConfig.Builder dialogBuilder =
            new ListItemConfig.Builder(1, 0);

        dialogBuilder.setPrefix("Call from chat");
        dialogBuilder.setSubject(getActivity().getString(R.string.call_dialog_title_long_action));
        dialogBuilder.setCancelable(false, 0);
        dialogBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogCallIcon));

        CallUtils.addCallOption(dialogBuilder, recipient, isDefaultAccount);
        CallUtils.addVideoCallOption(dialogBuilder, recipient, null, isDefaultAccount);
        CallUtils.addCsCallOption(getActivity(), dialogBuilder, null, recipient);

        return dialogBuilder;
    }

    @Override
    public void onUrisChanged(Set<URI> uriSet)
    {
        // A change in the URI set only triggers a call icon refresh.
        runWhenReady(new CallIconRefreshRunnable(this, this));
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState sessionState, Session.SessionRegistrationError error,
        int stackMode, int reason)
    {
        // Any session state change refreshes the peer's capabilities before the icon refresh; the
        // state, error and reason are not inspected.
        CapabilitiesManager.getDefault().refreshCapabilities(contactUri);
        runWhenReady(new CallIconRefreshRunnable(this, this));
    }

    @Override
    public void onTechSelected(ChatMessage.Tech selectedTech, int reason)
    {
        // The base class applies the tech before the toolbar and last-seen text are refreshed for
        // it.
        super.onTechSelected(selectedTech, reason);

        UiLog.debug(logTag, "onTechnologyChanged | tech=" + selectedTech +
            " | isUserAction=" + reason);

        canLoadMessages();
        updateLastSeen();
    }

    @Override
    public void onSharingStateChanged(boolean sharingStarted)
    {
        super.onSharingStateChanged(sharingStarted);

        UiLog.debug(logTag, "allowTechSwitch | value=" + sharingStarted);
        // The sharing flag is passed on as whether the switch item is allowed.
        updateSwitchTechItem(sharingStarted);
    }

    /**
     * Shows or hides the switch-tech item; it stops when the fragment is detached, the toolbar is
     * missing or the menu has no switch item.
     */
    private void updateSwitchTechItem(boolean isAllowed)
    {
        Activity activity = getActivity();
        if (activity == null || toolbar == null)
        {
            return;
        }

        MenuItem switchItem = toolbar.findMenuItem(R.id.action_switch_tech);
        if (switchItem == null)
        {
            return;
        }

        if (isAllowed)
        {
            toolbar.showMenuItem(R.id.action_switch_tech);

            // XMS techs offer switching to chat; other techs get the switch-to-SMS title only when
            // the account allows it, otherwise the item is shown with its title unchanged.
            switch (techSwitchController.getTech())
            {
                case TECH_XMS:
                case TECH_XMSoIP:
                    switchItem.setTitle(activity.getString(R.string.chat_switch_to_chat));
                    break;

                default:
                    if (AccountManager.getInstance().getDefaultAccountCapabilities().isSmsSwitchAllowed())
                    {
                        switchItem.setTitle(activity.getString(R.string.chat_switch_to_sms));
                    }
                    break;
            }
        }
        else
        {
            toolbar.hideMenuItem(R.id.action_switch_tech);
        }
    }

    private void switchTech()
    {
        // From XMS or XMS over IP the chat switches to TECH_IM; from any other tech it switches to
        // TechUtils.getCurrentTech(), with true passed as the second argument in both cases.
        switch (techSwitchController.getTech())
        {
            case TECH_XMS:
            case TECH_XMSoIP:
                techSwitchController.setTech(ChatMessage.Tech.TECH_IM, true);
                break;

            default:
            {
                ChatMessage.Tech newTech = TechUtils.getCurrentTech();
                techSwitchController.setTech(newTech, true);
            }
            break;
        }

        // The item is refreshed afterwards so its title matches the new tech.
        updateSwitchTechItem(techSwitchController.isSwitchAllowed());
    }

    @Override
    public void onStorageUnmounted()
    {
        // Mount and unmount are handled the same way: toolbar actions refresh and pending files
        // are sent if the controller exists.
        canLoadMessages();

        if (fileTransferController != null)
        {
            fileTransferController.sendToSelectedContact(getChatSession(), techSwitchController.getTech());
        }
    }

    @Override
    public void onStorageMounted()
    {
        canLoadMessages();

        if (fileTransferController != null)
        {
            fileTransferController.sendToSelectedContact(getChatSession(), techSwitchController.getTech());
        }
    }

    @Override
    protected boolean handleKeyCode(int keyCode)
    {
        // Keys the base class consumes stay consumed; key code 10 is also consumed with no action,
        // and any other key returns false.
        if (super.handleKeyCode(keyCode))
        {
            return true;
        }

        switch (keyCode)
        {
            case 10:
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setTypingEnabled(boolean enabled)
    {
        // Typing state is passed straight to the message sender.
        messageSender.sendIsTyping(enabled);
    }

    public boolean isCapabilityEnabled()
    {
        // Call-a-bot counts as available only when capability verification is enabled and the
        // peer's known capabilities report it; with no cached capabilities it is false.
        boolean ccVerifyCapabilities =
            AccountManager.getInstance().getDefaultAccountCapabilities().isCapabilityVerificationEnabled();

        if (!ccVerifyCapabilities)
        {
            return false;
        }

        final PeerCapabilities peerCapabilities =
            CapabilitiesManager.getDefault().getCapabilities(getPeerUri());

        return peerCapabilities != null && peerCapabilities.getHasCallABot();
    }

    @Override
    public void onUri(URI uri)
    {
        // Blacklist changes refresh the peer's capabilities and then the whole chat fragment
        // through a deferred task.
        UiLog.debug(logTag, "onBlacklistChangedEvent | peer: " + uri);
        CapabilitiesManager.getDefault().refreshCapabilities(contactUri);
        runWhenReady(new ChatFragmentRefreshTask(this, this));
    }

    @Override
    public void onPostCallStarted(EnrichedCallingPostCall data, FileTransferInfo ftInfo)
    {
        UiLog.debug(logTag, "onEventPostCallAdded | postCall=" + data +
            " | ftInfo=" + DebugStrings.describe(ftInfo));

        // A started post-call only matters for the peer check; finished ones are ignored.
        onPeerEvent(data.getPeer());
    }

    @Override
    public void onPostCallFinished(EnrichedCallingPostCall data, FileTransferInfo ftInfo)
    {
    }

    @Override
    public void onFileTransfer(FileTransferInfo ftInfo)
    {
        UiLog.debug(logTag, "onEventPostCallFileTransferStateChanged | ftInfo=" + DebugStrings.describe(ftInfo));

        // Scans the adapter from the last item to the first, looking only at view types 10 and 11,
        // and casts their history data to a post-call file transfer.
        for (int i = messageAdapter.getItemCount() - 1; i >= 0; i--)
        {
            ChatItem chatItem = messageAdapter.getItemAt(i);
            int chatItemType = chatItem.getViewType();

            if (chatItemType != 10 && chatItemType != 11)
            {
                //如果不是POST_CALL需要继续找
                continue;
            }

            //找到了相应的POST_CALL_FT就更新
            EnrichedCallingPostCallFT postCallFT =
                (EnrichedCallingPostCallFT) ((HistoryEntryData) chatItem.getHistoryEntry()).getData();

            // Entries with no transfer, or whose transfer id differs from the event's, are
            // skipped.
            if (postCallFT == null || postCallFT.getFileTransfer() == null || postCallFT.getFileTransfer().getId() !=
                ftInfo.getId())
            {
                continue;
            }

            final HistoryAPI historyAPI = CoreApiProvider.getHistoryApi();

            if (historyAPI == null)
            {
                return;
            }

            // The first match reloads that one post-call entry from the history API with type flag
            // 131072, and the scan ends; with no history API or no match nothing is reloaded.
            historyAPI.loadEntries(new PostCallEntriesReceiver(this), 131072, CollectionUtils.newArrayList(postCallFT.getId()));
            return;
        }
    }

    @Override
    public void onLayoutChanged()
    {
        super.onLayoutChanged();

        final ChatMessage.Tech tech = techSwitchController.getTech();

        // With a blocked tech, layout changes do not send files.
        if (isTechBlocked(tech))
        {
            return;
        }

        fileTransferController.sendToContact(getChatSession(), tech);
    }

    @Override
    public void onComposerReset()
    {
    }

    @Override
    public void onAccountChanged(Account newAccount)
    {
        // Account changes only trigger a call icon refresh.
        runWhenReady(new CallIconRefreshRunnable(this, this));
    }

    @Override
    public void onStatusChanged(@CurrentBarId int barId, @Status int barStatus)
    {
        // Statuses 0 to 2 collapse the app bar at once and stop nested scrolling; status 3
        // recomputes the call bar and performs any expansion startCall left pending; other values
        // are ignored.
        switch (barStatus)
        {
            case 0:
            case 1:
            case 2:
                appBarLayout.setExpanded(false, false);
                messageList.setNestedScrollingEnabled(false);
                break;
            case 3:
                updateCallActionsBar();
                if (pendingExpand)
                {
                    appBarLayout.setExpanded(true, true);
                    pendingExpand = false;
                }
                break;
        }
    }

    //  Private methods

    private void updateLastSeen()
    {
        // The spam folder never shows last-seen text.
        if (isSpamFolder)
        {
            return;
        }
        updateLastSeenActionBar();
    }

    final void updateLastSeenActionBar()
    {
        // Stops quietly when the activity, toolbar, input fragment or a chat tech is missing, or
        // when online status is disabled in the configuration.
        if (getActivity() == null)
        {
            return;
        }

        if (toolbar == null)
        {
            UiLog.warnMessage(logTag, "updateLastSeenActionBar | Null toolbar, impossible to update.");
            return;
        }

        final ChatInputFormFragment chatFragment = getChatFragment();
        //消息栏为空返回
        if (chatFragment == null)
        {
            return;
        }

        final ChatMessage.Tech tech = techSwitchController.getTech();
        //如果技术是无，就返回
        if (tech == ChatMessage.Tech.TECH_NONE)
        {
            return;
        }

        final boolean isPresenceServiceEnable = AccountManager.getInstance().getConfig().isOnlineStatusEnabled();

        UiLog.debug(logTag, "updateLastSeenActionBar | tech=" + tech +
            " | isOnlineStatusEnabled=" + isPresenceServiceEnable);
        //在线状态未启用
        if (!isPresenceServiceEnable)
        {
            return;
        }

        if (toolbar != null)
        {
            String status =
                ChatUtils.getPeerStatusText(contactUri,
                    tech,
                    isSwitchTechEnabled());
            // An empty status clears the subtitle, so it also removes any number set by
            // updateSubtitle.
            if (!TextUtils.isEmpty(status))
            {
                toolbar.setSubtitle(status);
            }
            else
            {
                toolbar.setSubtitle("");
            }
        }
    }

    /**
     * 更新呼叫图标
     */
    final void updateCallIcon()
    {
        // Chooses the call icon: with both accounts enabled, the extension icon appears only when
        // the extension account can make voice calls and the default one cannot; with neither
        // account enabled the item stays as it is.
        final boolean isPrimaryEnabled = AccountLoginManager.getDefault().isEnabled();
        final boolean isSecondaryEnabled = AccountLoginManager.getExtension().isEnabled();
        final boolean isInClistFeatureEnabled = isCallingEnabled(getSecondaryAccount());

        final MenuItem item = toolbar.findMenuItem(R.id.action_call);

        if (item == null)
        {
            UiLog.errorMessage(logTag, "updateCallIcon | Unable go retrieve action_call menu item");
            return;
        }

        if (isPrimaryEnabled && isSecondaryEnabled)
        {
            if (isInClistFeatureEnabled && !isCallingEnabled(getPrimaryAccount()))
            {
                item.setIcon(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarJseCallIconChat)
                );
            }
            else
            {
                item.setIcon(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarCallIconChat)
                );
            }
        }
        else if (isPrimaryEnabled)
        {
            //设置DrawableRes id
            item.setIcon(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarCallIconChat));
        }
        else if (isSecondaryEnabled)
        {
            //设置DrawableRes id
            item.setIcon(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarJseCallIconChat)
            );
            // With only the extension account enabled, the item is disabled when that account
            // cannot make voice calls.
            item.setEnabled(isInClistFeatureEnabled);
        }
    }

    /**
     * 更新通话菜单
     */
    final synchronized void updateCallMenuItem()
    {
        //更新呼叫栏可见状态
        updateCallActionsBar();

        //检查是否存在来自所提供的对等方的呼叫
        if (CallsManager.getInstance().hasCallWith(contactUri) ||
            CallHandlerHolder.getInstance().isCurrentCallPeer(contactUri))
        {
            // Runs after updateCallActionsBar has refreshed the bar; an existing call with this
            // peer, in either manager, hides the call item.
            toolbar.hideMenuItem(R.id.action_call);
            return;
        }

        final boolean isPrimaryAccountEnabled = AccountLoginManager.getDefault().isEnabled();
        final boolean isSecondaryAccountEnabled = AccountLoginManager.getExtension().isEnabled();
        final boolean isInClistFeatureEnabled = isCallingEnabled(getSecondaryAccount());

        boolean isCapabilityEnable = false;

        // For each enabled account the peer is filtered for call capability: a null list hides the
        // item, and an empty list keeps isCapabilityEnable false.
        if (isPrimaryAccountEnabled || isSecondaryAccountEnabled)
        {
            if (isPrimaryAccountEnabled && isSecondaryAccountEnabled)
            {
                final List<URI> defaultCapabilityURIList =
                    CapabilityFilter.getCallCapableUris(AccountManager.getInstance().getDefaultAccount(),
                        CollectionUtils.newArrayList(contactUri));

                final List<URI> jseCapabilityURIList =
                    CapabilityFilter.getCallCapableUris(AccountManager.getInstance().getJseAccount(),
                        CollectionUtils.newArrayList(contactUri));

                if (defaultCapabilityURIList == null && jseCapabilityURIList == null)
                {
                    toolbar.hideMenuItem(R.id.action_call);
                    return;
                }

                // With both accounts enabled, one non-empty list is enough; the item is hidden
                // only when both lists are null.
                isCapabilityEnable = ((defaultCapabilityURIList != null && !defaultCapabilityURIList.isEmpty())
                    || (jseCapabilityURIList != null && !jseCapabilityURIList.isEmpty()));
            }
            else if (isPrimaryAccountEnabled)
            {
                final List<URI> defaultCapabilityURIList =
                    CapabilityFilter.getCallCapableUris(AccountManager.getInstance().getDefaultAccount(),
                        CollectionUtils.newArrayList(contactUri));

                if (defaultCapabilityURIList == null)
                {
                    toolbar.hideMenuItem(R.id.action_call);
                    return;
                }

                isCapabilityEnable = !defaultCapabilityURIList.isEmpty();
            }
            else
            {
                final List<URI> jseCapabilityURIList =
                    CapabilityFilter.getCallCapableUris(AccountManager.getInstance().getJseAccount(),
                        CollectionUtils.newArrayList(contactUri));

                if (jseCapabilityURIList == null)
                {
                    toolbar.hideMenuItem(R.id.action_call);
                    return;
                }

                isCapabilityEnable = !jseCapabilityURIList.isEmpty();
            }
        }

        // The default account's capabilities are used below without a null check, while the
        // extension account's may be null.
        final AccountCapabilities defaultAccountCapabilities = AccountManager.getInstance().getDefaultAccountCapabilities();
        final AccountCapabilities jseAccountCapabilities = AccountManager.getInstance().getJseAccountCapabilities();

        final MenuItem item = toolbar.findMenuItem(R.id.action_call);
        // Visibility also follows account-level audio or video support; for example a primary-only
        // setup with an empty capability list and audio enabled shows the item disabled.
        item.setVisible(isCapabilityEnable ||
            defaultAccountCapabilities.isAudioCallEnabled() || defaultAccountCapabilities.isVideoCallEnabled() ||
            (jseAccountCapabilities != null &&
                (jseAccountCapabilities.isAudioCallEnabled() || jseAccountCapabilities.isVideoCallEnabled())));

        // Enabling needs a capable peer plus either the primary account or extension voice
        // calling.
        item.setEnabled((isPrimaryAccountEnabled || isInClistFeatureEnabled) && isCapabilityEnable);
    }

    final AccountCapabilities getPrimaryAccount()
    {
        // Returns the default account's capabilities, not an account object.
        return AccountManager.getInstance().getDefaultAccountCapabilities();
    }

    @Nullable
    private AccountCapabilities getSecondaryAccount()
    {
        // May return null, for example when no extension account exists; callers check for it.
        return AccountManager.getInstance().getJseAccountCapabilities();
    }

    @Nullable
    private RolloutBar getRolloutBar()
    {
        // Null until the fragment view exists.
        return getView() == null ? null : (RolloutBar) getView().findViewById(R.id.rolloutbar);
    }

    @Status
    private int getRolloutStatus()
    {
        RolloutBar rolloutBar = getRolloutBar();
        // A missing rollout bar is treated as hidden, so the call bar logic proceeds as if nothing
        // overlays it.
        return rolloutBar == null ? Status.STATUS_HIDDEN : rolloutBar.getStatus();
    }

    private static boolean isCallingEnabled(@Nullable AccountCapabilities capabilities)
    {
        // A null capabilities object counts as not able to make calls.
        return capabilities != null && capabilities.isVoiceCallEnabled();
    }

    private static boolean isOnMobileData()
    {
        // True only while connected over a network whose type is TYPE_MOBILE.
        return NetworkObserver.get().isConnected() && NetworkObserver.get().getNetworkType() == ConnectivityManager.TYPE_MOBILE;
    }

    final void updatePinMenuItem()
    {
        boolean isBlockedUri = BlackListManager.getInstance().isBlocked(contactUri);

        // A blocked peer gets neither pin item.
        if (isBlockedUri)
        {
            toolbar.hideMenuItem(R.id.action_pin_chat);
            toolbar.hideMenuItem(R.id.action_unpin_chat);
            return;
        }

        boolean isPinnedChat = ComponentProvider.getInstance().isPinned(contactUri);

        UiLog.debug(logTag, "updatePinMenuItem | mContactUri=" + contactUri + " | isPinnedChat=" + isPinnedChat);

        // Otherwise exactly one of pin and unpin is shown, the one matching the current pinned
        // state.
        toolbar.showMenuItem(isPinnedChat ? R.id.action_unpin_chat : R.id.action_pin_chat);
        toolbar.hideMenuItem(isPinnedChat ? R.id.action_pin_chat : R.id.action_unpin_chat);
    }

    private void updateContact(Contact contact)
    {
        // Flips the starred state by passing the inverse of the current favorite flag; contact
        // must be non-null, as its fields are read directly.
        ContactManager.getInstance().setStarred(!contact.isFavoriteSet(), contact.getId(), contact.getLookupKey(),
            new PermissionResultCallback(this, contact));
    }

    // Block services

    private void blockContact()
    {
        // Blocking works only for peers whose username is a valid number; the header menus are
        // refreshed before the toggle and the result arrives through PeerResultCallback.
        if (contactUri == null)
        {
            return;
        }

        if (PhoneNumberUtils.isValidNumber(contactUri.getUsername()))
        {
            refreshHeader(false);
            BlackListUtils.toggleBlock(contactUri, new PeerResultCallback(this));
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item)
    {
        // Each handled item returns true; unknown ids return false so the event can be handled
        // elsewhere.
        switch (item.getItemId())
        {
            case R.id.action_switch_tech:
                switchTech();
                return true;

            case R.id.action_media_exchanged:
                showSlideOverLeft();
                return true;

            case R.id.action_star_contact:
                final Contact contact = ContactUtils.getContactByUri(contactUri);
                // The contact is looked up again at click time and handed to updateContact, which
                // reads its fields.
                updateContact(contact);
                return true;

            case R.id.action_pin_chat:
                setPinChatStatus(contactUri, true);
                return true;

            case R.id.action_unpin_chat:
                setPinChatStatus(contactUri, false);
                return true;

            case R.id.action_change_background:
                showBackgroundPicker();
                return true;

            case R.id.action_go_to_contact:
                ContactUtils.showContactSheet(getActivity(), ContactUtils.getContactByUri(contactUri));
                return true;

            case R.id.action_add_contact:
                ContactUtils.startActivity(getActivity(),
                    IntentCreator.ContactIntents.contactInsert(getActivity(), contactUri));
                return true;

            case R.id.action_add_participant:
                //添加参与者
                ActivityLauncher.openConversation(this, contactUri, 2);
                return true;

            case R.id.action_call:
                startCall();
                return true;

            case R.id.action_block_contact:
                blockContact();
                return true;

            case R.id.action_delete_mode:
                activateActionMode();
                return true;

            default:
                return false;
        }
    }
}

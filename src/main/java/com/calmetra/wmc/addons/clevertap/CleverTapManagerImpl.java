/*
 * Counts how often calling, messaging, file transfer, location and enriched-calling features are
 * used, reports those counts to CleverTap, and pushes the user profile and a one-time
 * "Configuration complete" event. subscribeEvents registers only the library callbacks whose event
 * types appear in the configured list. Each callback maps a state change to an EventType and
 * passes it to CleverTapUtils.updateFeatureEventCount. Peer lists and transfer ids make a call or
 * transfer count once until it ends. Configuration, connectivity, login and registration events
 * start background tasks or call updateProfile, and registerEventPushReceiver arms a repeating
 * alarm that broadcasts to CleverTapEventPushReceiver.
 */
package com.calmetra.wmc.addons.clevertap;

import org.jetbrains.annotations.NotNull;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.dortatra.wcl.api.plugins.RegCheckPluginAPI;
import com.dortatra.wcl.plugins.regcheck.RegCheckIdentityInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.addons.clevertap.receiver.CleverTapEventPushReceiver;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AccountListener;
import unnamed.AccountLoginManager;
import unnamed.ChatbotSessionHandler;
import unnamed.CallUtils;
import unnamed.CleverTapSessionListener;
import unnamed.CleverTapUtils;
import unnamed.ConnectivityListener;
import unnamed.EventType;
import unnamed.NetworkObserver;
import unnamed.SessionRegistrationListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

/**
 * Handles CleverTap events configuration, subscribe/unsubscribe and event push task.
 */
public class CleverTapManagerImpl
        implements CleverTapEventListener,
        ConfigurationCache.ConfigChangedListener,
        ConnectivityListener,
        RegCheckPluginAPI.IdentitiesRegistrationEventCallback,
        CallAPI.CallStateEventCallback,
        ConferenceCallAPI.EventConferenceCallUpdatedCallback,
        EnrichedCallingAPI.EventCallComposerStateChangeCallback,
        EnrichedCallingAPI.EventIncomingCallComposerCallback,
        EnrichedCallingAPI.EventIncomingPostCallCallback,
        EnrichedCallingAPI.EventPostCallStateChangeCallback,
        EnrichedCallingAPI.EventSharedMapStateChangeCallback,
        EnrichedCallingAPI.EventSharedSketchStateChangeCallback,
        ChatAPI.EventMessageAddedCallback,
        GroupChatAPI.EventGroupChatMessageAddedCallback,
        FileTransferAPI.EventFileTransferIncomingCallback,
        FileTransferAPI.EventFileTransferStateChangedCallback,
        GeolocationAPI.EventLocationStateChangedCallback,
        AccountListener,
        SessionRegistrationListener,
        CleverTapSessionListener {
    /**
     * Log tag passed to every UiLog call in this class.
     */
    private static final String TAG = "CleverTapManager";
    /**
     * Compared with Account.getAccountType(). Only an existing account gets profile updates and a
     * configuration listener, and configuration changes for a guest account are ignored.
     */
    private static final int EXISTING_ACCOUNT = 0;
    /**
     * onConfigChanged drops configuration changes for an account whose type equals this value.
     */
    private static final int GUEST_ACCOUNT = 1;
    /**
     * Measured in seconds, because schedule is called with TimeUnit.SECONDS, so the profile
     * re-check runs ten seconds after an identity change is detected.
     */
    private static final long PROFILE_UPDATE_DELAY = 10L;

    /**
     * Set to true when a delayed profile re-check is scheduled; while it is true, updateProfile
     * returns at once. It is package-private, so the delayed re-check path in this package can
     * reach it.
     */
    boolean profileUpdatePending = false;
    /**
     * Stops registerEventPushReceiver from re-arming the alarm on every call; it is reset to false
     * when statistics are disabled, so enabling them again arms a new alarm.
     */
    private boolean eventPushRegistered = false;
    /**
     * Configured event names, read once when the instance is created; isEventEnabled tests whether
     * this string contains EventType.toString(), and a null value disables every event.
     */
    private String enabledEvents = CleverTapUtils.getEventNames();
    /**
     * Subscription handles are kept so unsubscribeEvents can pass them to EventUnsubscriber; each
     * stays null when its event group was not enabled at subscribe time.
     */
    private EventSubscription callComposerSubscription;
    private EventSubscription incomingCallComposerSubscription;
    private EventSubscription incomingPostCallSubscription;
    private EventSubscription postCallStateSubscription;
    private EventSubscription sharedMapSubscription;
    private EventSubscription sharedSketchSubscription;
    private EventSubscription incomingFileTransferSubscription;
    private EventSubscription fileTransferStateSubscription;
    private EventSubscription locationSubscription;

    /**
     * Runs the delayed ProfileUpdateRunnable scheduled by updateProfile.
     */
    private ScheduledExecutorService scheduler = TaskExecutors.getScheduledExecutor();

    /**
     * URIs of peers whose ringing was already counted, so repeated RINGING callbacks for one call
     * count once; CopyOnWriteArrayList lets callbacks read and change the list without extra
     * locking.
     */
    private List<URI> ringingPeers = new CopyOnWriteArrayList<>();
    /**
     * Shared by one-to-one calls (keyed by peer URI) and conference calls (keyed by conference
     * URI), so each connected call counts as established once until it disconnects.
     */
    private List<URI> connectedPeers = new CopyOnWriteArrayList<>();
    /**
     * Ids of file transfers already counted; entries are removed by value with Integer.valueOf so
     * List.remove(Object) is chosen, not remove(int index).
     */
    private List<Integer> transferIds = new CopyOnWriteArrayList<>();
    /**
     * Created with this instance as its argument; init runs in subscribeEvents and destroy in
     * unsubscribeEvents.
     */
    private ChatbotSessionHandler subscriptions = new ChatbotSessionHandler(this);

    /**
     * Registers for account updates. If an existing account is already present, the configuration
     * listener is attached now; otherwise onAccountChanged attaches it later, once the account
     * type becomes EXISTING_ACCOUNT.
     */
    protected CleverTapManagerImpl() {
        AccountManager.getInstance().addAccountListener(this);
        if (AccountManager.getInstance().hasExistingAccount()) {
            registerConfigurationListener();
        } else {
            AccountManager.getInstance().addAccountListener(this);
        }
        // Runs after the listeners are registered, so the background lifecycle task starts with
        // the account and configuration hooks already in place.
        initInBackground();
    }

    /**
     * Returns before registering anything when statistics are disabled. Otherwise it always
     * attaches the connectivity, identity-registration and login-state listeners and the chatbot
     * handler, then subscribes each feature group only if at least one of its event types is
     * enabled.
     */
    final void subscribeEvents() {
        if (!CleverTapUtils.isEnabled()) {
            return;
        }
        // The calls below use the account with no null check, so a current account must exist
        // before this method runs.
        Account account = AccountManager.getInstance().getCurrentAccount();

        NetworkObserver.get().addCallListener(this);
        account.getRegCheckPluginAPI().subscribeIdentitiesRegistrationEvent(this);
        AccountLoginManager.getDefaultManager().addStateListener(this);
        subscriptions.init();

        // The started, received and established events for both voice and video share one
        // call-state subscription; onCallStateEvent picks the exact type.
        if (isEventEnabled(EventType.VOICE_CALL_STARTED) ||
                isEventEnabled(EventType.VOICE_CALL_RECEIVED) ||
                isEventEnabled(EventType.VOICE_CALL_ESTABLISHED) ||
                isEventEnabled(EventType.VIDEO_CALL_STARTED) ||
                isEventEnabled(EventType.VIDEO_CALL_RECEIVED) ||
                isEventEnabled(EventType.VIDEO_CALL_ESTABLISHED)) {
            // The return value is not kept; unsubscribeEvents removes this callback by passing the
            // listener itself.
            account.getCallAPI().subscribeCallStateEvent(this);
        }

        if (isEventEnabled(EventType.AUDIO_CONFERENCE_CALL_ESTABLISHED) ||
                isEventEnabled(EventType.VIDEO_CONFERENCE_CALL_ESTABLISHED)) {
            account.getConferenceCallAPI().subscribeEventConferenceCallUpdated(this);
        }

        if (isEventEnabled(EventType.RICH_CALL_SENT) ||
                isEventEnabled(EventType.RICH_CALL_RECEIVED)) {
            callComposerSubscription = account.getEnrichedCallingAPI().subscribeCallComposerStateChangedEvent(this);
            incomingCallComposerSubscription = account.getEnrichedCallingAPI().subscribeIncomingCallComposerEvent(this);
        }

        if (isEventEnabled(EventType.POST_CALL_SENT) ||
                isEventEnabled(EventType.POST_CALL_RECEIVED)) {
            incomingPostCallSubscription = account.getEnrichedCallingAPI().subscribeIncomingPostCallEvent(this);
            postCallStateSubscription = account.getEnrichedCallingAPI().subscribePostCallStateChangedEvent(this);
        }

        if (isEventEnabled(EventType.CALL_SHARED_MAP_SENT) ||
                isEventEnabled(EventType.CALL_SHARED_MAP_RECEIVED)) {
            sharedMapSubscription = account.getEnrichedCallingAPI().subscribeSharedMapStateChangeEvent(this);
        }

        if (isEventEnabled(EventType.CALL_SHARED_SKETCH_SENT) ||
                isEventEnabled(EventType.CALL_SHARED_SKETCH_RECEIVED)) {
            sharedSketchSubscription = account.getEnrichedCallingAPI().subscribeSharedSketchStateChangeEvent(this);
        }

        if (isEventEnabled(EventType.CHAT_SENT) ||
                isEventEnabled(EventType.CHAT_RECEIVED) ||
                isEventEnabled(EventType.SMS_SENT) ||
                isEventEnabled(EventType.SMS_RECEIVED)) {
            // One message-added subscription serves both chat and SMS events; onEventMessageAdded
            // separates them by message tech.
            account.getChatAPI().subscribeEventMessageAdded(this);
        }

        if (isEventEnabled(EventType.GROUP_CHAT_SENT) ||
                isEventEnabled(EventType.GROUP_CHAT_RECEIVED)) {
            account.getGroupChatAPI().subscribeEventGroupChatMessageAdded(this);
        }

        if (isEventEnabled(EventType.FILE_TRANSFER_SENT) ||
                isEventEnabled(EventType.FILE_TRANSFER_RECEIVED) ||
                isEventEnabled(EventType.STICKER_SENT) ||
                isEventEnabled(EventType.STICKER_RECEIVED)) {
            // Both file transfer subscriptions are needed: incoming transfers are counted on
            // arrival, while outgoing transfers and fully received stickers are counted from state
            // changes.
            incomingFileTransferSubscription = account.getFileTransferAPI().subscribeIncomingFileTransferEvent(this);
            fileTransferStateSubscription = account.getFileTransferAPI().subscribeFileTransferStateChangedEvent(this);
        }

        if (isEventEnabled(EventType.LOCATION_SENT) ||
                isEventEnabled(EventType.LOCATION_RECEIVED)) {
            locationSubscription = account.getGeolocationAPI().subscribeLocationStateChangedEvent(this, 1);
        }
    }

    /**
     * Unlike subscribeEvents, this checks neither the enabled flag nor the event list; it removes
     * every listener and passes all stored handles to EventUnsubscriber, removes the account
     * listener, and destroys the chatbot handler.
     */
    final void unsubscribeEvents() {
        NetworkObserver.get().removeCallListener(this);

        Account account = AccountManager.getInstance().getCurrentAccount();
        account.getRegCheckPluginAPI().unsubscribeIdentitiesRegistrationEvent(this);
        AccountLoginManager.getDefaultManager().removeSessionListener(this);
        account.getCallAPI().unsubscribeCallStateEvent(this);
        account.getConferenceCallAPI().unsubscribeEventConferenceCallUpdated(this);
        EventUnsubscriber.unsubscribeConversation(
                callComposerSubscription,
                incomingCallComposerSubscription,
                incomingPostCallSubscription,
                postCallStateSubscription,
                sharedMapSubscription,
                sharedSketchSubscription);
        account.getChatAPI().unsubscribeEventMessageAdded(this);
        account.getGroupChatAPI().unsubscribeEventGroupChatMessageAdded(this);
        EventUnsubscriber.unsubscribeFileTransfer(
                incomingFileTransferSubscription,
                fileTransferStateSubscription);
        EventUnsubscriber.unsubscribeGeolocation(locationSubscription);

        AccountManager.getInstance().removeAccountListener(this);
        subscriptions.destroy();
    }

    /**
     * Synchronized, because registration events, session state changes and the
     * configuration-complete path can all call this. It reads the five profile values, returns
     * when none has changed, pushes the map to the default CleverTap instance, saves the identity
     * and the pushed profile, and schedules one delayed re-check if the identity still differs.
     */
    final synchronized void updateProfile() {
        if (!CleverTapUtils.isEnabled()) {
            UiLog.debug(TAG, "updateProfile | Event push statistics disable on configuration.");
            return;
        }
        if (profileUpdatePending) {
            UiLog.debug(TAG, "updateProfile | Pending profile update");
            return;
        }

        profileUpdatePending = false;

        String username = CleverTapUtils.getUsername();
        String imei = CleverTapUtils.getImei();
        String networkTypeLabel = CleverTapUtils.getNetworkTypeLabel();
        String configurationModeLabel = CleverTapUtils.getConfigurationModeLabel();
        // The identity is derived from the IMEI and username, or falls back to a default; it is
        // both pushed and compared in isProfileChanged.
        String currentIdentity = CleverTapUtils.getIdentityOrDefault(imei, username);

        // Skips the push when isProfileChanged reports no change, so repeated registration events
        // do not re-send an identical profile.
        if (!CleverTapUtils.isProfileChanged(username, imei, networkTypeLabel, configurationModeLabel, currentIdentity)) {
            UiLog.debug(TAG, "updateProfile | Ignoring profile update");
            return;
        }

        try {
            Map<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Phone", username);
            profileUpdate.put("IMEI", imei);
            profileUpdate.put("Device Type", networkTypeLabel);
            profileUpdate.put("Configuration Mode", configurationModeLabel);
            profileUpdate.put("Identity", currentIdentity);

            // Any exception here, such as a missing CleverTap setup, lands in the catch below
            // before the identity and profile are saved, so a later call sees the profile as
            // changed and tries again.
            com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(COMLibApp.getContext()).pushProfile(profileUpdate);
            CleverTapUtils.setIdentity(currentIdentity);
            CleverTapUtils.saveLastPushedProfile(profileUpdate, username);

            UiLog.debug(TAG, "updateProfile | Profile= " + profileUpdate);

            // The identity is computed again after setIdentity has stored it; if isIdentityChanged
            // still reports a change, the pending flag blocks further updates until the delayed
            // runnable runs.
            if (CleverTapUtils.isIdentityChanged(CleverTapUtils.getIdentityOrDefault(imei, username))) {
                UiLog.debug(TAG, "updateProfile | Profile update scheduled");
                profileUpdatePending = true;
                // Re-check the profile after a short delay.
                scheduler.schedule(new ProfileUpdateRunnable(this), PROFILE_UPDATE_DELAY, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            // Any failure is only logged; profileUpdatePending keeps whatever value it had when
            // the exception was thrown.
            UiLog.error(TAG, "updateProfile | Unable to update CleverTap profile with exception= ", e);
        }
    }

    @Override
    public void onCallComposerStateChanged(EnrichedCallingCallComposer callComposer, FileTransferInfo fileTransferInfo) {
        // Only STATE_SENT counts, as RICH_CALL_SENT; received rich calls are counted in
        // onIncomingCallComposer when the state is STATE_READY.
        switch (callComposer.getState()) {
            case STATE_SENT:
                CleverTapUtils.updateFeatureEventCount(EventType.RICH_CALL_SENT);
                break;
        }
    }

    @Override
    public void onCallStateEvent(Call call) {
        // Calls that CallUtils does not report as VoIP are not counted at all.
        if (!CallUtils.isVoipTech(call)) {
            return;
        }

        URI peer = call.getPeer();
        // Example: an outgoing video call that rings twice and then connects counts
        // VIDEO_CALL_STARTED once, then VIDEO_CALL_ESTABLISHED once; DISCONNECTED clears the peer
        // from both lists, so the next call to that peer is counted again.
        switch (call.getState()) {
            case STATE_CONNECTED:
                if (connectedPeers.contains(peer)) {
                    return;
                }
                connectedPeers.add(peer);
                CleverTapUtils.updateFeatureEventCount(call.getHasVideo() ?
                        EventType.VIDEO_CALL_ESTABLISHED :
                        EventType.VOICE_CALL_ESTABLISHED);
                break;
            case STATE_RINGING:
                if (ringingPeers.contains(peer)) {
                    return;
                }
                ringingPeers.add(peer);
                // Direction picks RECEIVED for incoming and STARTED for outgoing, then the video
                // flag picks VIDEO or VOICE; an incoming voice call gives VOICE_CALL_RECEIVED.
                CleverTapUtils.updateFeatureEventCount(call.getIncoming() ?
                        call.getHasVideo() ? EventType.VIDEO_CALL_RECEIVED : EventType.VOICE_CALL_RECEIVED :
                        call.getHasVideo() ? EventType.VIDEO_CALL_STARTED : EventType.VOICE_CALL_STARTED);
                break;
            // Removing a peer that was never added does nothing, so a call that ends before
            // ringing or connecting is handled without error.
            case STATE_DISCONNECTED:
                ringingPeers.remove(peer);
                connectedPeers.remove(peer);
                break;
        }
    }

    @Override
    public void onEventConferenceCallUpdated(ConferenceCallInfo conferenceCallInfo) {
        // A connected conference counts once per conference URI; CLOSED, DISCONNECTED and NONE
        // remove the URI so a later conference with the same URI counts again.
        switch (conferenceCallInfo.getState()) {
            case CC_STATE_CONNECTED:
                URI peer = conferenceCallInfo.getUri();
                if (connectedPeers.contains(peer)) {
                    return;
                }
                connectedPeers.add(peer);
                // Any video media state other than CC_MEDIA_STATE_INACTIVE counts the conference
                // as video.
                boolean hasVideo = (conferenceCallInfo.getVideoState()
                        != ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_INACTIVE);
                CleverTapUtils.updateFeatureEventCount(hasVideo ?
                        EventType.VIDEO_CONFERENCE_CALL_ESTABLISHED :
                        EventType.AUDIO_CONFERENCE_CALL_ESTABLISHED);
                break;
            case CC_STATE_CLOSED:
            case CC_STATE_DISCONNECTED:
            case CC_STATE_NONE:
                connectedPeers.remove(conferenceCallInfo.getUri());
                break;
        }
    }

    @Override
    public void onEventFileTransferStateChanged(FileTransferInfo fileTransferInfo) {
        // Null state updates are ignored.
        if (fileTransferInfo == null) {
            return;
        }

        boolean incoming = fileTransferInfo.isIncoming();
        FileTransferInfo.State state = fileTransferInfo.getState();
        // A received sticker counts only when it reaches FT_STATE_TRANSFERRED; every other
        // incoming transfer returns below, because onEventIncomingFileTransfer counts incoming
        // transfers when they arrive.
        if (MediaTypeUtils.isSticker(fileTransferInfo.getFileType()) && incoming
                && state == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            trackFileTransfer(fileTransferInfo);
            return;
        }

        if (incoming) {
            return;
        }

        // For outgoing transfers, the early states count through trackFileTransfer, which skips
        // ids already seen; the later and final states drop the id, so a reused id can be counted
        // again.
        switch (fileTransferInfo.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING:
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFERRING:
                trackFileTransfer(fileTransferInfo);
                break;
            case FT_STATE_TRANSFERRED:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
                transferIds.remove(Integer.valueOf(fileTransferInfo.getId()));
                break;
        }
    }

    @Override
    public void onEventGroupChatMessageAdded(URI uri, GroupChatMessage groupChatMessage) {
        // Every added group message is counted, incoming as GROUP_CHAT_RECEIVED and the rest as
        // GROUP_CHAT_SENT, with no dedupe.
        CleverTapUtils.updateFeatureEventCount(groupChatMessage.getIncoming() ?
                EventType.GROUP_CHAT_RECEIVED : EventType.GROUP_CHAT_SENT);
    }

    @Override
    public void onEventIncomingFileTransfer(FileTransferInfo fileTransferInfo, int errorCode) {
        if (fileTransferInfo == null) {
            return;
        }

        // Outgoing transfers are skipped here and counted from their state changes instead.
        if (fileTransferInfo.isIncoming()) {
            CleverTapUtils.updateFeatureEventCount(MediaTypeUtils.isSticker(fileTransferInfo.getFileType()) ?
                    EventType.STICKER_RECEIVED : EventType.FILE_TRANSFER_RECEIVED);
        }
    }

    @Override
    public void onEventLocationStateChanged(int sessionId, Location location) {
        // A location share counts once it reaches FT_STATE_TRANSFER_QUEUE; other states are
        // ignored.
        switch (location.getState()) {
            case FT_STATE_TRANSFER_QUEUE:
                CleverTapUtils.updateFeatureEventCount(location.isIncoming() ?
                        EventType.LOCATION_RECEIVED : EventType.LOCATION_SENT);
                break;
        }
    }

    @Override
    public void onEventMessageAdded(ChatMessage chatMessage) {
        // Messages whose tech TechUtils reports as xms or xms over IP count as SMS, and all others
        // count as chat; for example, an incoming xms message gives SMS_RECEIVED.
        CleverTapUtils.updateFeatureEventCount(TechUtils.isXmsOrXmsOverIp(chatMessage.getTech()) ?
                chatMessage.getIncoming() ? EventType.SMS_RECEIVED : EventType.SMS_SENT :
                chatMessage.getIncoming() ? EventType.CHAT_RECEIVED : EventType.CHAT_SENT);
    }

    @Override
    public void onIdentitiesRegistrationEvent(HashMap<String, RegCheckIdentityInfo> map) {
        updateProfile();
    }

    @Override
    public void onIncomingCallComposer(EnrichedCallingCallComposer callComposer, FileTransferInfo fileTransferInfo) {
        // A composer without a peer is ignored; STATE_READY on an incoming composer counts as
        // RICH_CALL_RECEIVED.
        if (callComposer == null || callComposer.getPeer() == null) {
            return;
        }

        switch (callComposer.getState()) {
            case STATE_READY:
                CleverTapUtils.updateFeatureEventCount(EventType.RICH_CALL_RECEIVED);
                break;
        }
    }

    @Override
    public void onIncomingPostCall(EnrichedCallingPostCall postCall, FileTransferInfo fileTransferInfo) {
        if (postCall == null || postCall.getPeer() == null) {
            return;
        }

        // Only incoming post-calls are counted here; sent post-calls are counted in
        // onPostCallStateChange on STATE_SENT.
        if (postCall.isIncoming()) {
            CleverTapUtils.updateFeatureEventCount(EventType.POST_CALL_RECEIVED);
        }
    }

    @Override
    public void onPostCallStateChange(EnrichedCallingPostCall postCall, FileTransferInfo fileTransferInfo) {
        if (postCall == null || postCall.getPeer() == null) {
            return;
        }

        switch (postCall.getState()) {
            case STATE_SENT:
                CleverTapUtils.updateFeatureEventCount(EventType.POST_CALL_SENT);
                break;
        }
    }

    @Override
    public void onSharedMapStateChanged(EnrichedCallingSharedMap sharedMap) {
        // Counted each time the callback reports STATE_ACTIVE, with no dedupe; direction picks
        // RECEIVED or SENT.
        switch (sharedMap.getState()) {
            case STATE_ACTIVE:
                CleverTapUtils.updateFeatureEventCount(sharedMap.isIncoming() ?
                        EventType.CALL_SHARED_MAP_RECEIVED : EventType.CALL_SHARED_MAP_SENT);
                break;
        }
    }

    @Override
    public void onSharedSketchStateChanged(EnrichedCallingSharedSketch sharedSketch) {
        // Same rule as shared maps: each STATE_ACTIVE report counts once, split by direction.
        switch (sharedSketch.getState()) {
            case STATE_ACTIVE:
                CleverTapUtils.updateFeatureEventCount(sharedSketch.isIncoming() ?
                        EventType.CALL_SHARED_SKETCH_RECEIVED : EventType.CALL_SHARED_SKETCH_SENT);
                break;
        }
    }

    private void initInBackground() {
        // launchSafely runs the task away from the constructor's thread, so construction does not
        // wait for lifecycle registration.
        TaskExecutors.launchSafely(new RegisterLifecycleCallbackTask(this));
    }

    private void registerConfigurationListener() {
        AccountConfigProvider accountConfigProvider = AccountManager.getInstance().getConfigProvider();
        // With no config provider, no listener is attached and configuration changes are not
        // received.
        if (accountConfigProvider != null) {
            accountConfigProvider.addConfigListener(this);
        }
    }

    /**
     * The PendingIntent is built before the enabled check so that disabling statistics can cancel
     * the same alarm. It uses request code 0 and FLAG_UPDATE_CURRENT, so each call refers to one
     * broadcast for CleverTapEventPushReceiver.
     */
    final void registerEventPushReceiver() {
        AlarmManager alarmManager = (AlarmManager) COMLibApp.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(COMLibApp.getContext(), CleverTapEventPushReceiver.class);
        PendingIntent pendingEventPush = PendingIntent.getBroadcast(COMLibApp.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!CleverTapUtils.isEnabled()) {
            eventPushRegistered = false;
            alarmManager.cancel(pendingEventPush);
            return;
        }

        if (eventPushRegistered) {
            return;
        }

        eventPushRegistered = true;
        // Any alarm already set for this intent is cancelled before the new repeating alarm is
        // armed, so only one schedule stays active.
        alarmManager.cancel(pendingEventPush);

        /*
         * Calculate next trigger time, using last saved push event time or default day time.
         */
        long lastSentEventPushTime = CleverTapUtils.getLastEventPushTime();
        if (lastSentEventPushTime == -1L) {
            CleverTapUtils.getNextEventPushTime();
        } else {
            CleverTapUtils.getNextEventPushTime();
        }

        // The first trigger time comes from CleverTapUtils and the interval is in milliseconds;
        // the log shows the interval converted to whole hours.
        long startTime = CleverTapUtils.getNextEventPushTime();
        long frequency = CleverTapUtils.getRepeatTimeMillis();
        UiLog.debug(TAG, "registerEventPushReceiver. triggerTime=" + CleverTapUtils.toDate(startTime) + ". repeatTime(hours)=" + TimeUnit.MILLISECONDS.toHours(frequency));
        // AlarmManager.RTC uses wall-clock time and does not wake a sleeping device; the broadcast
        // is delivered when the device next wakes.
        alarmManager.setRepeating(AlarmManager.RTC, startTime, frequency, pendingEventPush);
    }

    /**
     * Indicate that there are updates of the account.
     *
     * @param account the account object.
     */
    @Override
    public void onAccountChanged(Account account) {
        // Only an existing account attaches the configuration listener and stops listening to
        // account updates; for other account types the listener stays registered and waits for a
        // later change.
        if (account.getAccountType() == EXISTING_ACCOUNT) {
            registerConfigurationListener();

            // Unregister account update listener.
            AccountManager.getInstance().removeAccountListener(this);
        }
    }

    /**
     * Indicate if the configuration supports events push statistics for respective {@link EventType}.
     *
     * @param eventType {@link EventType} to check if is supported by configuration.
     */
    @Override
    public boolean isEventEnabled(EventType eventType) {
        // in order to avoud NullPointerExceptions.
        return enabledEvents != null && enabledEvents.contains(eventType.toString());
    }

    /**
     * Runs {@link ReinitTask} in the background.
     */
    @Override
    public void syncEvents() {
        // ReinitTask is submitted to the contacts executor rather than run on the caller's thread.
        TaskExecutors.submitContacts(new ReinitTask(this));
    }

    /**
     * Receives configuration updated event changed.
     *
     * @param configuration   {@link Configuration} instance.
     * @param isLocalConfig   Flag to indicate if event comes from local or remote configuration.
     * @param accountInstance {@link Account} current account, may be {@code null}.
     */
    @Override
    public void onConfigChanged(Configuration configuration, boolean isLocalConfig, Account accountInstance) {
        // Changes for a missing, disabled or guest account are dropped; otherwise
        // SessionRefreshTask runs on the contacts executor and carries the local/remote flag
        // forward.
        if (accountInstance == null || !accountInstance.isEnabled() || accountInstance.getAccountType() == GUEST_ACCOUNT) {
            return;
        }

        TaskExecutors.submitContacts(new SessionRefreshTask(this, isLocalConfig));
    }

    /**
     * Receives connectivity changed event.
     *
     * @param isConnected {@code true} if network connection exists.
     * @param networkType network type.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected, int networkType) {
        if (isConnected) {
            // Only a new connection starts SetupTask; losing the connection does nothing.
            TaskExecutors.submitContacts(new SetupTask(this));
        }
    }

    /**
     * Runs only for local configuration while statistics are enabled. It first refreshes the
     * profile, then sends "Configuration complete" once: a stored non-empty completion date means
     * it was already sent. An empty username also skips it without storing a date, so a later call
     * can retry.
     */
    void sendConfigurationCompleteEvent(boolean isLocalConfig) {
        if (!CleverTapUtils.isEnabled()) {
            UiLog.debug(TAG, "sendEventConfigurationComplete. Event push statistics disable on configuration.");
            return;
        }
        if (!isLocalConfig) {
            UiLog.debug(TAG, "sendEventConfigurationComplete. Ignoring event. isLocalConfiguration");
            return;
        }
        updateProfile();

        String lastSendEventConfigurationComplete = CleverTapUtils.getConfigurationComplete();
        if (!TextUtils.isEmpty(lastSendEventConfigurationComplete)) {
            UiLog.debug(TAG, "sendEventConfigurationComplete. Ignoring send configuration complete event. " +
                    "lastSendEventConfigurationComplete=" + lastSendEventConfigurationComplete);
            return;
        }

        String msisdn = CleverTapUtils.getUsername();
        if (TextUtils.isEmpty(msisdn)) {
            UiLog.debug(TAG, "sendEventConfigurationComplete. Ignoring send configuration complete event, Empty msisdn.");
            return;
        }

        /*
         * send "Configuration complete" event
         * with date (dd/MM/yyyy HH:mm:ss <timezone>) and configuration mode
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss ZZZZ", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        String date = dateFormat.format(new Date());
        String sendConfigurationCompleteMode = CleverTapUtils.getConfigurationModeLabel();

        // The date is stored before the push so a repeated call does not send the event twice; it
        // is cleared on the two CleverTap exceptions below so the next local configuration
        // retries.
        CleverTapUtils.setConfigurationComplete(date);

        try {
            Map<String, Object> propsMap = new HashMap<>();
            propsMap.put("Date", date);
            propsMap.put("Configuration Mode", sendConfigurationCompleteMode);
            propsMap.put("MSISDN", msisdn);
            com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(COMLibApp.getContext()).pushEvent("Configuration complete", propsMap);
            UiLog.debug(TAG, "sendEventConfigurationComplete. send configuration complete= " + propsMap);
        } catch (CleverTapMetaDataNotFoundException e) {
            UiLog.errorMessage(TAG, "sendEventConfigurationComplete. CleverTapMetaDataNotFoundException. Unable to send configuration complete with exception= " + e);
            // The cast makes null pass as the String argument, which clears the stored completion
            // marker.
            CleverTapUtils.setConfigurationComplete((String) null);
        } catch (CleverTapPermissionsNotSatisfied e) {
            UiLog.errorMessage(TAG, "sendEventConfigurationComplete. CleverTapPermissionsNotSatisfied. Unable to send configuration complete with exception= " + e);
            CleverTapUtils.setConfigurationComplete((String) null);
        }
    }

    void pushSessionProperties(Map<String, Object> sessionProperties) {
        // The properties go to FeedbackResponseTask on a background executor.
        TaskExecutors.launchSafely(new FeedbackResponseTask(this, sessionProperties));
    }

    /**
     * Counts a transfer once per id. Outgoing stickers also go through handleStickerSent and count
     * as STICKER_SENT; outgoing GIFs go through handleGifSent but still count as
     * FILE_TRANSFER_SENT; incoming transfers count as STICKER_RECEIVED or FILE_TRANSFER_RECEIVED.
     */
    private void trackFileTransfer(FileTransferInfo fileTransferInfo) {
        int fileTransferId = fileTransferInfo.getId();
        // The int is autoboxed, so contains compares by Integer value.
        if (transferIds.contains(fileTransferId)) {
            return;
        }

        transferIds.add(fileTransferId);
        EventType eventType;
        boolean incoming = fileTransferInfo.isIncoming();
        if (MediaTypeUtils.isSticker(fileTransferInfo.getFileType())) {
            if (!incoming) {
                CleverTapUtils.handleStickerSent(fileTransferInfo);
                eventType = EventType.STICKER_SENT;
            } else {
                eventType = EventType.STICKER_RECEIVED;
            }
        } else {
            if (!incoming && MediaTypeUtils.isGif(fileTransferInfo.getFileType())) {
                CleverTapUtils.handleGifSent(fileTransferInfo);
            }

            eventType = incoming ?
                    EventType.FILE_TRANSFER_RECEIVED : EventType.FILE_TRANSFER_SENT;
        }

        CleverTapUtils.updateFeatureEventCount(eventType);
    }

    /**
     * Notify a session state change.
     *
     * @param account              account instance.
     * @param state                the new session state.
     * @param errorTech            registration error.
     * @param errorCode            error code.
     * @param retryAfterRelinquish retry
     */
    @Override
    public void onSessionStateChanged(Account account, Session.SessionState state, Session.SessionRegistrationError errorTech, int errorCode, int retryAfterRelinquish) {
        // Only REG_STATE_REGISTERED on an enabled existing account triggers a profile update;
        // other states and the error arguments are ignored.
        switch (state) {
            case REG_STATE_REGISTERED:
                if (account != null && account.isEnabled()) {
                    if (account.getAccountType() == EXISTING_ACCOUNT) {
                        updateProfile();
                    }
                }
                break;
        }
    }

    @Override
    public void onCleverTapSession(@NotNull String sessionName, @NotNull Map<String, Object> sessionProperties) {
        UiLog.debug(TAG, "onCleverTapSession | sessionName=" + sessionName + " sessionProperties=" + sessionProperties);
        // The session name and properties are handed to SessionEventTask on a background executor
        // after logging.
        TaskExecutors.launchSafely(new SessionEventTask(this, sessionName, sessionProperties));
    }

}

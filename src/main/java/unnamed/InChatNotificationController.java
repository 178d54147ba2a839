package unnamed;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

/**
 * Controller responsible to play in chat notifications when an incoming file or location is
 * available, a new message was received or an outgoing message timed out or failed
 */
public class InChatNotificationController implements ChatAPI.EventMessageAddedCallback, ChatAPI.EventMessageUpdatedCallback, GroupChatAPI.EventGroupChatMessageAddedCallback, FileTransferAPI.EventFileTransferIncomingCallback, FileTransferAPI.EventFileTransferStateChangedCallback, GeolocationAPI.EventIncomingLocationCallback {

    private URI uri;
    private EventSubscription incomingFileSubscription;
    private EventSubscription fileStateSubscription;
    private EventSubscription locationSubscription;

    private SoundPool soundPool;
    /**
     * Stays 0 until initSoundPool loads the sound.
     */
    private int soundId = 0;

    public InChatNotificationController(URI uri) {
        UiLog.debug("InChatNotificationController",
                "InChatNotificationController | start chat notification controller");

        this.uri = uri;
    }

    /**
     * Starts the soundpool and loads the sound
     */
    private void initSoundPool() {
        // The pool is created only once, and only if sound and in-chat sound are enabled at
        // subscribe time. If the settings are turned on later, this instance plays nothing.
        if (soundPool == null && PreferencesProvider.getDefaultPreferences().isSoundEnabled() &&
                PreferencesProvider.getDefaultPreferences().isInChatSoundEnabled()) {
            soundPool = createSoundPool();
            // Loading is asynchronous, so a play right after subscribe can be silent until the
            // sample is ready.
            soundId = soundPool.load(COMLibApp.getContext(), R.raw.in_chat, 1);
        }
    }

    /**
     * Returns a SoundPool using the new builder API or the old constructor based on the API level
     */
    @SuppressLint("InlinedApi")
    private SoundPool createSoundPool() {
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build();
            // One stream means at most one chime plays at a time.
            return new SoundPool.Builder().setAudioAttributes(attributes)
                    .setMaxStreams(1)
                    .build();
        } else {
            // Pre-Lollipop: 1 stream on the DTMF stream type, with source quality 0.
            return new SoundPool(1, AudioManager.STREAM_DTMF, 0);
        }
    }

    /**
     * Plays the in chat notification if notifications are enabled, sound notifications are enabled,
     * the soundpool was initialized and in chat notifications are enabled.
     */
    private void playInChatNotification() {
        if (PreferencesProvider.getDefaultPreferences().isNotificationsEnabled() &&
                PreferencesProvider.getDefaultPreferences().isSoundEnabled() && soundPool != null
                && PreferencesProvider.getDefaultPreferences().isInChatSoundEnabled()) {
            // One-to-one chats check the blacklist. Group chats check mute and clear notifications
            // instead.
            if (BlackListManager.getInstance().isBlacklisted(uri)) {
                return;
            }

            UiLog.debug("InChatNotificationController",
                    "playInChatNotification");
            // Full volume on both channels, priority 0, no loop, normal rate.
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Plays the notification for group chats.
     */
    private void playInGroupChatNotification() {
        if (PreferencesProvider.getDefaultPreferences().isNotificationsEnabled() &&
                PreferencesProvider.getDefaultPreferences().isSoundEnabled() && soundPool != null
                && PreferencesProvider.getDefaultPreferences().isInChatSoundEnabled()) {
            if (ChatManager.getInstance().isChatMuted(uri)) {
                return;
            }

            // Clean the notification bar
            ChatManager.getInstance().hideChatNotification(uri);

            UiLog.debug("InChatNotificationController",
                    "playInGroupChatNotification");
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Releases the soundpool
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Unsubscribes from all subscribed events
     */
    public void unsubscribe() {
        // An API may be null when its account service is not available. Each unsubscribe is
        // guarded separately.
        ChatAPI chatAPI = AccountApiProvider.getChatApi();
        if (chatAPI != null) {
            chatAPI.unsubscribeFilteredEventMessageAdded(this);
            chatAPI.unsubscribeFilteredEventMessageUpdated(this);
        }

        GroupChatAPI groupChatApi = AccountApiProvider.getGroupChatApi();
        if (groupChatApi != null) {
            groupChatApi.unsubscribeFilteredEventGroupChatMessageAdded(this);
        }

        EventUnsubscriber.unsubscribeFileTransfer(incomingFileSubscription, fileStateSubscription);

        EventUnsubscriber.unsubscribeGeolocation(locationSubscription);
    }

    /**
     * Subscribes to the events
     */
    public void subscribe() {
        // Every subscription is filtered to this conversation's URI. The file and location handles
        // are kept for unsubscribe.
        ChatAPI chatAPI = AccountApiProvider.getChatApi();
        if (chatAPI != null) {
            chatAPI.subscribeFilteredEventMessageAdded(this, uri);
            chatAPI.subscribeFilteredEventMessageUpdated(this, uri);
        }

        GroupChatAPI groupChatApi = AccountApiProvider.getGroupChatApi();
        if (groupChatApi != null) {
            groupChatApi.subscribeFilteredEventGroupChatMessageAdded(this, uri);
        }

        FileTransferAPI fileTransferAPI = AccountApiProvider.getFileTransferApi();
        if (fileTransferAPI != null) {
            incomingFileSubscription = fileTransferAPI.subscribeFilteredIncomingFileTransferEvent(
                    this, uri);
            fileStateSubscription = fileTransferAPI.subscribeFilteredFileTransferStateChangedEvent(
                    this, uri);
        }

        GeolocationAPI geolocationApi = AccountApiProvider.getGeolocationApi();
        if (geolocationApi != null) {
            locationSubscription = geolocationApi.subscribeIncomingLocationEventByURI(this,
                    1, uri);
        }

        // Runs last, so the pool exists only after the subscriptions are in place.
        initSoundPool();
    }

    /**
     * File transfer state has changed event
     *
     * @param fileTransferInfo The file transfer information object.
     * @see FileTransferInfo
     */
    @Override
    public void onEventFileTransferStateChanged(FileTransferInfo fileTransferInfo) {
        // A state change chimes only for incoming, undisplayed JPEG files. Other types chime only
        // in onEventIncomingFileTransfer.
        if (fileTransferInfo.isIncoming() && !fileTransferInfo.isDisplayed()) {
            if (MediaTypeUtils.isJpegFile(fileTransferInfo.getFileName())) {
                if (GroupChatUtils.isGroupChatURI(uri)) {
                    playInGroupChatNotification();
                } else {
                    playInChatNotification();
                }
            }
        }
    }

    /**
     * Group chat message received event
     *
     * @param uri         The group chat uri.
     * @param chatMessage The chat message info object.
     */
    @Override
    public void onEventGroupChatMessageAdded(URI uri, GroupChatMessage chatMessage) {
        // The uri parameter shadows the field. The mute check uses the field.
        if (chatMessage.getIncoming() && !chatMessage.getDisplayed()) {
            playInGroupChatNotification();
        }
    }

    /**
     * Incoming file transfer event
     *
     * @param fileTransferInfo The file transfer information object.
     * @param i                The exit code
     */
    @Override
    public void onEventIncomingFileTransfer(FileTransferInfo fileTransferInfo, int errorCode) {
        if (fileTransferInfo.isIncoming() && !fileTransferInfo.isDisplayed()) {
            if (GroupChatUtils.isGroupChatURI(uri)) {
                playInGroupChatNotification();
            } else {
                playInChatNotification();
            }
        }
    }

    /**
     * Incoming location event
     *
     * @param requestId   Number of the request
     * @param location    Location info object.
     * @param errorResult Result code
     */
    @Override
    public void onEventIncomingLocation(int requestId, Location location, int errorResult) {
        // errorResult is not checked. location must be non-null.
        if (location.isIncoming() && !location.isDisplayed()) {
            if (GroupChatUtils.isGroupChatURI(uri)) {
                playInGroupChatNotification();
            } else {
                playInChatNotification();
            }
        }
    }

    /**
     * Message added event
     *
     * @param message The chat message object.
     * @see ChatMessage
     */
    @Override
    public void onEventMessageAdded(ChatMessage message) {
        if (message.getIncoming() && !message.getDisplayed()) {
            playInChatNotification();
        }
    }

    /**
     * Message updated event
     *
     * @param updatedMessage The chat message object.
     * @see ChatMessage
     */
    @Override
    public void onEventMessageUpdated(ChatMessage updatedMessage) {
        // Outgoing messages that timed out or failed chime as well, always through the one-to-one
        // path.
        if (!updatedMessage.getIncoming() && (updatedMessage.getTimeoutState()
                == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT || updatedMessage.getState() ==
                ChatMessage.State.STATE_FAILED)) {
            playInChatNotification();
        }
    }
}

package unnamed;

import android.content.Intent;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.notifications.NotificationChannelUtils;

/**
 * Notification item for a call
 */
public class CallNotification extends ChatNotification {

    private final URI remoteUri;
    private String peerName;
    /**
     * Holds -1 until setStatusCode is called.
     */
    private int statusCode = -1;
    private boolean video;
    private final int sessionId;
    private CallState callState;
    private Intent fullScreenIntent;
    /**
     * Set once the user acted on the notification (answer, reject...); its action buttons are then
     * left out so they can't be pressed twice.
     */
    private boolean handled;

    public CallNotification(int notificationId,
                            int notificationState,
                            @androidx.annotation.NonNull URI remoteUri,
                            int sessionId) {
        // The channel id comes from the general calls channel key, whatever the call state.
        super(notificationId, notificationState, NotificationChannelUtils.getChannelId("CALLS_NOTIFICATION_CHANNEL"));
        this.remoteUri = remoteUri;
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public CallState getCallState() {
        return callState;
    }

    /**
     * Updates the call state that this notification is associated with
     * @param callState The state
     */
    public void updateCallState(CallState callState) {
        // The state is stored before the switch, so getCallState reflects it even when text3 is
        // left unchanged.
        this.callState = callState;
        switch (getType()) {
            // Only in this notification state does an incoming call get the incoming-calls
            // channel. Every other call state gets the general one.
            case 3:
                switch (callState) {
                    case INCOMING_CALL_OR_CONFERENCE:
                        setChannelId(NotificationChannelUtils.getChannelId("INCOMING_CALLS_NOTIFICATION_CHANNEL"));
                        break;
                    default:
                        setChannelId(NotificationChannelUtils.getChannelId("CALLS_NOTIFICATION_CHANNEL"));
                        break;
                }
                break;
            // These states always use the general calls channel. Any notification state not listed
            // leaves text3 as it was.
            case 4:
            case 5:
            case 6:
                setChannelId(NotificationChannelUtils.getChannelId("CALLS_NOTIFICATION_CHANNEL"));
                break;
        }
    }

    /**
     * Get the remote party's URI
     * @return The remote party's URI
     */
    public URI getRemoteUri() {
        return remoteUri;
    }

    /**
     * Get the call status code
     * @return The status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Get the remote party's display name
     * @return The display name
     */
    public String getPeerName() {
        return peerName;
    }

    /**
     * is video Call
     * @return boolean
     */
    public boolean isVideo() {
        return video;
    }

    /**
     * Set the remote party's display name
     * @param peerName The display name
     */
    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    /**
     * Set the call type.
     * @param video
     * <p><code>true</code> if is video call, false if audio call
     */
    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * The screen that the notification opens on a locked or idle device, for a ringing call.
     */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean areActionsDisabled() {
        return handled;
    }

    public Intent getFullScreenIntent() {
        return fullScreenIntent;
    }

    public void setFullScreenIntent(Intent fullScreenIntent) {
        this.fullScreenIntent = fullScreenIntent;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public enum CallState {
        INCOMING_CALL_OR_CONFERENCE,
        INGOING_CALL_OR_CONFERENCE,
        ONGOING_CALL_OR_CONFERENCE,
        UPGRADE_CALL_OR_CONFERENCE,
        MISSED_CALL_OR_CONFERENCE,
        HOLD_CALL_OR_CONFERENCE,
        ANSWERED_ON_SECONDARY_DEVICE,
        REJECTED_ON_SECONDARY_DEVICE,
        MISSED_CS_CALL
    }
}

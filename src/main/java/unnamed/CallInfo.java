package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.Date;

/**
 * The app's record of one call (VoIP or CS). It wraps the SDK {@link Call} of the latest event
 * and keeps what the screens need beside it: the start time, the call type, the local video
 * (undo) state and the video share and capabilities flags.
 */
public class CallInfo extends BaseConferenceItem {

    /**
     * Call directions, fixed when the record is created.
     */
    public enum Direction {
        OUTGOING,
        INCOMING,
        UNKNOWN
    }

    private Call call;
    private Date startTimestamp;
    private Direction direction;
    private CallDefinitions.CallType callType;
    private CallUtils.OnOffState undoState = CallUtils.OnOffState.NONE;
    private boolean videoShareActive;
    private boolean capabilitiesFetched;
    private boolean inConference;
    private boolean visible = true;
    private boolean muted;

    public CallInfo(Call call, Date startTimestamp) {
        this(call, startTimestamp, null);
    }

    /**
     * @param callType the call type; null takes it from the call's media (video or voice).
     */
    public CallInfo(Call call, Date startTimestamp, CallDefinitions.CallType callType) {
        this.call = call;
        this.startTimestamp = startTimestamp;
        direction = call == null ? Direction.UNKNOWN
                : call.getIncoming() ? Direction.INCOMING : Direction.OUTGOING;
        this.callType = callType;
    }

    /**
     * Excluded peers get no call overlay: calls without a peer and calls to emergency numbers.
     */
    public static boolean isOverlayExcluded(URI uri) {
        return uri == null || uri.getUsername() == null || CallUtils.isEmergencyNumber(uri.getUsername());
    }

    public static boolean isEmergencyNumber(URI uri) {
        return uri != null && uri.getUsername() != null && CallUtils.isEmergencyNumber(uri.getUsername());
    }

    /**
     * A restricted peer hides its number: its user name is empty or "anonymous", or its host is
     * "anonymous".
     */
    public static boolean isRestrictedUri(URI uri) {
        return uri != null && ("".equals(uri.getUsername()) || "anonymous".equals(uri.getUsername())
                || "anonymous".equals(uri.getHost()));
    }

    /**
     * Takes the call of a new event. The start timestamp is replaced by the given one.
     */
    public void update(Call call, Date startTimestamp) {
        this.call = call;
        this.startTimestamp = startTimestamp;
    }

    /**
     * Takes the call of a new event; a null call type keeps the previous type.
     */
    public void update(Call call, CallDefinitions.CallType callType) {
        this.call = call;
        if (callType != null) {
            this.callType = callType;
        }
    }

    public Call getCall() {
        return call;
    }

    public int getCallId() {
        return call != null ? call.getId() : Call.INVALID_ID;
    }

    @Override
    public int getId() {
        return getCallId();
    }

    public URI getUri() {
        return getPeer();
    }

    public URI getPeer() {
        return call != null ? call.getPeer() : null;
    }

    public URI getPeerUri() {
        return getPeer();
    }

    public int getAccId() {
        return call != null ? call.getAccId() : -1;
    }

    public int getAccountId() {
        return getAccId();
    }

    public Account getAccount() {
        return AccountManager.getInstance().getAccount(getAccId());
    }

    public Call.State getState() {
        return call != null ? call.getState() : Call.State.STATE_UNKNOWN;
    }

    public void setState(Call.State state) {
        if (call != null) {
            call.setState(state);
        }
    }

    public Call.Tech getTech() {
        return call != null ? call.getTech() : Call.Tech.TECH_UNKNOWN;
    }

    public Call.MediaStatus getAudioStatus() {
        return call != null ? call.getAudioStatus() : Call.MediaStatus.MEDIASTATUS_ERROR;
    }

    public Call.MediaStatus getMediaStatus() {
        return getAudioStatus();
    }

    public Call.DisconnectedStateReason getStateDisconnectedReason() {
        return call != null ? call.getStateDisconnectedReason() : null;
    }

    public Call.RingingStateReason getStateRingingReason() {
        return call != null ? call.getStateRingingReason() : null;
    }

    public boolean getIncoming() {
        return direction == Direction.INCOMING;
    }

    public Direction getDirection() {
        return direction;
    }

    public Date getTimestamp() {
        return call != null ? call.getTimestamp() : null;
    }

    public Date getStartTimestamp() {
        return startTimestamp;
    }

    public Date getStartDate() {
        return startTimestamp;
    }

    /**
     * The time the call started, in milliseconds; 0 when unknown.
     */
    public long getConnectedTime() {
        return startTimestamp != null ? startTimestamp.getTime() : 0;
    }

    public int getDuration() {
        return call != null ? call.getDuration() : 0;
    }

    /**
     * Never null: a missing type is taken from the call's media.
     */
    public CallDefinitions.CallType getCallType() {
        if (callType != null) {
            return callType;
        }
        if (call == null) {
            return CallDefinitions.CallType.CALLTYPE_UNKNOWN;
        }
        return call.getHasVideo() ? CallDefinitions.CallType.CALLTYPE_VIDEO : CallDefinitions.CallType.CALLTYPE_VOICE;
    }

    public void setCallType(CallDefinitions.CallType callType) {
        this.callType = callType;
    }

    @Override
    public boolean isVideoCall() {
        return CallUtils.isVideoCallType(getCallType());
    }

    public boolean isVideo() {
        return isVideoCall();
    }

    public boolean hasVideo() {
        return call != null && call.getHasVideo();
    }

    @Override
    public boolean isConnected() {
        return getState() == Call.State.STATE_CONNECTED;
    }

    /**
     * A call is ongoing from dialling or ringing until it is disconnected.
     */
    public boolean isOngoing() {
        switch (getState()) {
            case STATE_CALLING:
            case STATE_RINGING:
            case STATE_CONNECTING:
            case STATE_CONNECTED:
                return true;
            default:
                return false;
        }
    }

    public boolean isEnded() {
        return getState() == Call.State.STATE_DISCONNECTED;
    }

    /**
     * Ringing for a reason that tells another call is waiting on the peer side.
     */
    public boolean hasWaitingReason() {
        Call.RingingStateReason reason = getStateRingingReason();
        return reason == Call.RingingStateReason.REASON_WAITING_RINGING
                || reason == Call.RingingStateReason.REASON_WAITING_MEDIA
                || reason == Call.RingingStateReason.REASON_WAITING_MEDIA_DISABLED;
    }

    /**
     * An incoming call that rings while another call is waiting on it.
     */
    public boolean isIncomingWaiting() {
        return direction == Direction.INCOMING && getState() == Call.State.STATE_RINGING && hasWaitingReason();
    }

    /**
     * Only a VoIP call can be put on hold to take another call.
     */
    public boolean isOnHoldAllowed() {
        return getTech() == Call.Tech.TECH_VOIP;
    }

    /**
     * A single call counts its peer as its one participant.
     */
    public int getParticipantCount() {
        return getPeer() != null ? 1 : 0;
    }

    public CallUtils.OnOffState getUndoState() {
        return undoState;
    }

    public void setUndoState(CallUtils.OnOffState undoState) {
        this.undoState = undoState;
    }

    /**
     * The local video state that the user picked (the undo state).
     */
    public CallUtils.OnOffState getLocalVideoState() {
        return undoState;
    }

    public boolean isVideoShareActive() {
        return videoShareActive;
    }

    public void setVideoShareActive(boolean videoShareActive) {
        this.videoShareActive = videoShareActive;
    }

    public boolean isCapabilitiesFetched() {
        return capabilitiesFetched;
    }

    public void setCapabilitiesFetched(boolean capabilitiesFetched) {
        this.capabilitiesFetched = capabilitiesFetched;
    }

    public boolean isInConference() {
        return inConference;
    }

    public void setInConference(boolean inConference) {
        this.inConference = inConference;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public String toString() {
        return "CallInfo{direction=" + direction + ", call=" + call + ", start=" + startTimestamp
                + ", callType=" + callType + ", undoState=" + undoState + ", videoShareActive="
                + videoShareActive + ", inConference=" + inConference + '}';
    }
}

package com.calmetra.wmc.calls.entities;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import unnamed.CallUtils;
import com.calmetra.wmc.utils.AccountFormatter;
import com.calmetra.wmc.utils.FileUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.UiLog;

/**
 * A Wmc representation of a voice call
 */
public class WmcCall extends BaseCall {


    private static final String LOG_TAG = "WmcCall";
    /**
     * Set by updateCall the first time the call is seen connected; otherwise changed only by the
     * four-argument constructor and setFirstTimeConnected.
     */
    private boolean firstTimeConnected;
    /**
     * 1-st party call object
     */
    private Call call;
    /**
     * Used to know if the call is incoming or outgoing. Will be set once the record is created.
     * Assumed that the value will not be changed while the record is alive.
     */
    private Direction direction;
    /**
     * Time when this call was connected
     */
    private Date answeredDate;
    /**
     * Used to know the call type we are currently in.
     */
    private CallDefinitions.CallType callType;
    /**
     * Used to store the current selected speaker state
     */
    private CallUtils.OnOffState speakerState;
    /**
     * Used to know if there is a pending call in the wmc calls database
     */
    private boolean pendingCall;
    /**
     * Used to store if the ongoing video call is currently hidden or not
     */
    private boolean videoHidden;
    /**
     * Used to store if our sdk allows video in this call
     */
    private boolean videoAllowed;
    /**
     * Used to store if we found video available early media
     */
    private boolean videoEarlyMediaSeen;
    /**
     * Used to know if we are currently on an outgoing video share call
     */
    private boolean outgoingVideoShare;

    /**
     * Creates a new WmcCall
     *
     * @param call The call after the call setup
     */
    public WmcCall(Call call) {
        // The type is resolved against the account that owns the call. Whether the call has video
        // picks the video or the voice resolver.
        this(call, call.getHasVideo() ? CallUtils.CallActions
                .getVideoCallType(AccountManager.getInstance().getAccount(call.getAccId()))
                : CallUtils.CallActions.getVoiceCallType(
                        AccountManager.getInstance().getAccount(call.getAccId())));
    }

    public WmcCall(Call call, CallDefinitions.CallType callType) {
        this.call = call;
        // Direction is fixed from the SDK call here, and updateCall never changes it.
        direction = call.getIncoming() ? Direction.INCOMING : Direction.OUTGOING;
        pendingCall = false;
        this.callType = callType;
        speakerState = CallUtils.OnOffState.NONE;
    }

    /**
     * This constructor leaves direction and callType unset, so getDirection returns null and
     * getCallType reports CALLTYPE_UNKNOWN.
     */
    public WmcCall(Call call, Date answeredDate) {
        this.call = call;
        this.answeredDate = answeredDate;
        speakerState = CallUtils.OnOffState.NONE;
    }

    /**
     * Restores a call with a known answer time, so updateCall will not stamp a new one or raise
     * firstTimeConnected again.
     */
    public WmcCall(Call call, CallDefinitions.CallType callType, Date answeredDate,
            boolean firstTimeConnected) {
        this.call = call;
        direction = call.getIncoming() ? Direction.INCOMING : Direction.OUTGOING;
        pendingCall = false;
        this.callType = callType;
        this.answeredDate = answeredDate;
        speakerState = CallUtils.OnOffState.NONE;
        this.firstTimeConnected = firstTimeConnected;
    }

    /*
     * Updates call information when a new call event is received
     */
    public void updateCall(Call call, CallDefinitions.CallType callType) {
        // The wrapped SDK object is replaced on every event. A null callType keeps the previous
        // type.
        this.call = call;
        pendingCall = false;
        if (callType != null) {
            this.callType = callType;
        }

        // Only the first connected event stamps the answer time and raises the flag. Later
        // connected events change neither, because answeredDate is already set.
        if (call.getState() == Call.State.STATE_CONNECTED && answeredDate == null) {
            answeredDate = FileUtils.getCurrentDate();
            firstTimeConnected = true;
        }
    }

    public void setOutgoingVideoShare(boolean outgoingVideoShare) {
        this.outgoingVideoShare = outgoingVideoShare;
    }

    /**
     * Gets a reference to a wrapped 1-st party SDK call object
     */
    public Call getCall() {
        return call;
    }

    /**
     * Gets a timestamp set when call has been answered
     */
    public Date getAnsweredDate() {
        return answeredDate;
    }

    /**
     * Gets current call type.
     */
    public CallDefinitions.CallType getCallType() {
        // Never returns null, so callers such as isVideoCall can compare without a null check.
        return callType == null ? CallDefinitions.CallType.CALLTYPE_UNKNOWN : callType;
    }

    /**
     * Gets the audio status of the call.
     * Returns MediaStatus.MEDIASTATUS_ERROR if the call is null.
     */
    public Call.MediaStatus getMediaStatus() {
        return this.call != null ? this.call.getAudioStatus() : Call.MediaStatus.MEDIASTATUS_ERROR;
    }

    /**
     * Gets call direction.
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * Gets call speaker state.
     */
    public CallUtils.OnOffState getSpeakerState() {
        return speakerState;
    }

    /**
     * Gets the duration of the call
     */
    public int getDuration() {
        return this.call != null ? this.call.getDuration() : 0;
    }

    /**
     * Gets call peer info
     */
    public URI getPeer() {
        return this.call != null ? this.call.getPeer() : null;
    }

    /**
     * Gets call state
     */
    public Call.State getState() {
        return this.call != null ? this.call.getState() : Call.State.STATE_UNKNOWN;
    }

    /**
     * Gets call tech
     */
    public Call.Tech getTech() {
        return this.call != null ? this.call.getTech() : Call.Tech.TECH_UNKNOWN;
    }

    /**
     * Helper method that return elapsed time in seconds since answering call
     */
    public int getElapsedSeconds() {
        if (answeredDate == null) {
            return 0;
        }

        // Whole seconds since answering, truncated: a difference of 2500 ms gives 2.
        long difference = FileUtils.getCurrentDate().getTime() - answeredDate.getTime();
        int elapsedSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(difference);
        // A clock set back before the answer time gives a negative difference, which is reported
        // as 0.
        if (elapsedSeconds <= 0) {
            return 0;
        }
        return elapsedSeconds;
    }

    /**
     * Gets information if the call is connected for the first time.
     */
    public boolean isFirstTimeConnected() {
        return firstTimeConnected;
    }

    public boolean isVideoCall() {
        // Four types count as video, including both breakout variants. Any other type, including
        // UNKNOWN, is treated as voice.
        return getCallType() == CallDefinitions.CallType.CALLTYPE_VIDEO ||
                getCallType() == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY ||
                getCallType() == CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT ||
                getCallType() == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT;
    }

    @Override
    public int getId() {
        // Requires a wrapped call; unlike the other getters there is no null fallback here.
        return call.getId();
    }


    /**
     * Gets information if our sdk allows video in the current call
     */
    public boolean isVideoAllowed() {
        return videoAllowed;
    }

    /**
     * Utility function that helps to identify unknown peers.
     */
    public static boolean isAnonymous(URI peer) {
        // A null peer is never anonymous. A peer is anonymous if its username is empty or
        // "anonymous", or its host is "anonymous".
        return peer != null && ("".equals(peer.getUsername()) || "anonymous"
                .equals(peer.getUsername())
                || "anonymous".equals(peer.getHost()));
    }


    /**
     * Gets information if the call is connected
     */
    public boolean isConnected() {
        return call != null && call.getState() == Call.State.STATE_CONNECTED;
    }


    /**
     * Gets information if the video call is hidden
     */
    public boolean isVideoHidden() {
        return videoHidden;
    }

    /**
     * Check if we are currently on an outgoing video share
     */
    public boolean isOutgoingVideoShare() {
        return outgoingVideoShare;
    }

    /**
     * Gets information about the current record state
     *
     * @return true if call was not yet added to WMC DB, false otherwise.
     */
    public boolean isPendingCall() {
        return pendingCall;
    }

    /**
     * Sets whether the call is connected for the first time
     */
    public void setFirstTimeConnected(boolean firstTimeConnected) {
        this.firstTimeConnected = firstTimeConnected;
    }

    /**
     * Sets call speaker state
     */
    public void setSpeakerState(CallUtils.OnOffState speakerState) {
        this.speakerState = speakerState;
    }

    /**
     * Receive flag if the video call is hidden
     */
    public void setVideoHidden(boolean isVideoHidden) {
        this.videoHidden = isVideoHidden;
    }

    /**
     * Set if our sdk allows video in the current call
     */
    public void setVideoAllowed(boolean videoAllowed) {
        this.videoAllowed = videoAllowed;
    }

    /**
     * Gets information if the call is a potential video preview
     */
    public boolean isVideoEarlyMediaAvailable() {
        // We will only check for the early media tip in outgoing video calls
        if (call == null || !isVideoCall() || getDirection() != Direction.OUTGOING) {
            return false;
        }
        boolean showTip = false;
        Call.State callState = call.getState();
        Call.MediaStatus videoStatus = call.getVideoStatus();

        // Video early media was detected
        if (callState == Call.State.STATE_RINGING &&
                videoStatus == Call.MediaStatus.MEDIASTATUS_ACTIVE) {
            // Active video while still ringing counts as early media. The flag is kept so the tip
            // can stay up once the call moves on to connecting.
            showTip = true;
            videoEarlyMediaSeen = true;
        }

        // Video was already detected so lets show the message while connecting
        if (callState == Call.State.STATE_CONNECTING && videoEarlyMediaSeen) {
            // This depends on an earlier call to this method having seen early media while
            // ringing. Every other state returns false.
            showTip = true;
        }
        UiLog.info(LOG_TAG, "isVideoEarlyMediaAvailable| isVideoEarlyMediaAvailable=" + showTip +
                " | videostatus: " + videoStatus + " | callstate: " + callState);
        return showTip;
    }

    /**
     * Gets information if the call is waiting for media
     */
    public boolean isWaitingForMedia() {

        if (call != null) {
            // Only these three ringing reasons count as waiting for media. Any other reason, any
            // other state or a null call returns false.
            if (getState() == Call.State.STATE_RINGING) {
                UiLog.debug(LOG_TAG, "showRingingState | state ringing reason=" +
                        call.getStateRingingReason());
                switch (call.getStateRingingReason()) {
                    case REASON_WAITING_MEDIA:
                    case REASON_WAITING_RINGING:
                    case REASON_WAITING_MEDIA_DISABLED:
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "WmcCall{" +
                "mDirection=" + direction +
                ", mCall=" + AccountFormatter.format(call) +
                ", mCallAnswered=" + answeredDate +
                ", mCurrentCallType=" + callType +
                ", mCallSpeakerState=" + speakerState +
                ", mIsPendingCall=" + pendingCall +
                ", mIsVideoHidden=" + videoHidden +
                ", mIsOnOutgoingVideoShare=" + outgoingVideoShare +
                ", mIsFirstTimeConnected=" + firstTimeConnected +
                '}';
    }


    /**
     * Supported Call Directions
     */
    public enum Direction {
        OUTGOING,
        INCOMING,
        UNKNOWN
    }

}

/*
 * Keeps the client-side state of one conference call. It holds the latest ConferenceCallInfo
 * snapshot and call type, plus local flags the snapshot does not carry: held, end requested, undo
 * state and local video hidden. update swaps in a new snapshot and type but keeps the start time
 * and the local flags. Most getters read through to the snapshot and return a neutral value (null,
 * CC_STATE_NONE or false) when it is null. getConferenceId, getSize and getParticipantsList
 * dereference it directly, so they need it to be non-null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Conference call data.
 */
public class ConferenceCallData extends BaseConferenceItem {

    /**
     * Set only through setOnHold and never derived from the snapshot, so isHeld reports whatever
     * the caller last stored.
     */
    private boolean onHold;
    private boolean endRequested;
    private ConferenceCallInfo conferenceInfo;
    private CallDefinitions.CallType callType;
    private Date startTime;
    private CallUtils.OnOffState undoState;
    private boolean localVideoHidden;

    public ConferenceCallData(ConferenceCallInfo conferenceInfo, Date startTime, CallDefinitions.CallType callType) {
        this.conferenceInfo = conferenceInfo;
        this.callType = callType;
        this.startTime = startTime;

        // Starts as NONE, so getUndoState returns null only if a caller later passes null to
        // setUndoState.
        undoState = CallUtils.OnOffState.NONE;
    }

    @Override
    public int getConferenceId() {
        // Unlike most getters here there is no null guard, so a null snapshot throws.
        return conferenceInfo.getId();
    }

    public void setOnHold(boolean onHold) {
        this.onHold = onHold;
    }

    @Override
    public boolean isVideoCall() {
        // Only these four types count as video; any other type, including a null callType, gives
        // false.
        return callType == CallDefinitions.CallType.CALLTYPE_VIDEO ||
                callType == CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT ||
                callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY ||
                callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT;
    }

    public @Nullable ConferenceCallInfo.ConferenceCallMediaState getAudioState() {
        return conferenceInfo != null ? conferenceInfo.getAudioState() : null;
    }

    public CallUtils.OnOffState getUndoState() {
        return undoState;
    }

    public CallDefinitions.CallType getCallType() {
        // A null callType, from the constructor or from update, is reported as CALLTYPE_UNKNOWN,
        // although isVideoCall reads the raw field.
        return callType == null ? CallDefinitions.CallType.CALLTYPE_UNKNOWN : callType;
    }

    public ConferenceCallInfo getConferenceInfo() {
        return conferenceInfo;
    }

    public int getDurationSeconds() {
        if (startTime == null) {
            return 0;
        }
        // Elapsed time is measured against AppUtils.now(); for example a start 90,500 ms earlier
        // gives 90 because toSeconds truncates, and a start time in the future gives a negative
        // result.
        long msPassed = AppUtils.now().getTime() - startTime.getTime();
        return (int) TimeUnit.MILLISECONDS.toSeconds(msPassed);
    }

    @Override
    public int getSize() {
        return getConferenceInfo().getParticipants().size();
    }

    public List<ConferenceParticipantEntry> getParticipantsList() {
        // The loop walks a private LinkedList copy, so it works on the participants as they were
        // when the list was built.
        List<ConferenceCallParticipant> participants = new LinkedList<>(getConferenceInfo().getParticipants());
        List<ConferenceParticipantEntry> list = new LinkedList<>();
        for (ConferenceCallParticipant participant : participants) {
            UiLog.debug("WmcConference", "getParticipantsList | uri=" + participant.getUri() + " | state=" + participant.getState());
            // Each participant gets a new entry, in the order of the snapshot's collection.
            list.add(new ConferenceParticipantEntry(participant));
        }

        return list;
    }

    public @NonNull ConferenceCallInfo.ConferenceCallState getState() {
        return conferenceInfo != null ? conferenceInfo.getState() : ConferenceCallInfo.ConferenceCallState.CC_STATE_NONE;
    }

    public URI getUri() {
        return conferenceInfo == null ? null : conferenceInfo.getUri();
    }

    public boolean isConnected() {
        return conferenceInfo != null && conferenceInfo.getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED;
    }

    public boolean isIncoming() {
        return conferenceInfo != null && conferenceInfo.getIncoming();
    }

    /**
     * A conference without the conference technology (an ad hoc merge) can't manage its
     * participants.
     */
    public boolean isConferenceUnsupported() {
        // A null snapshot gives false, so it is treated as supported; any tech other than
        // CC_TECH_CONFERENCE gives true.
        return conferenceInfo != null
                && conferenceInfo.getTech() != ConferenceCallInfo.ConferenceCallTech.CC_TECH_CONFERENCE;
    }

    public boolean isHeld() {
        return onHold;
    }

    public boolean isEndRequested() {
        return endRequested;
    }

    public void update(ConferenceCallInfo conferenceInfo, CallDefinitions.CallType callType) {
        // Only the snapshot and the type change; startTime, hold, end-requested, undo and
        // local-video flags stay as they were.
        this.conferenceInfo = conferenceInfo;
        this.callType = callType;
    }

    public void setUndoState(CallUtils.OnOffState undoState) {
        this.undoState = undoState;
    }

    /**
     * Hides the local video from the other participants.
     */
    public void setHideLocalVideo(boolean localVideoHidden) {
        this.localVideoHidden = localVideoHidden;
    }

    public boolean isLocalVideoHidden() {
        return localVideoHidden;
    }

    public void setEndRequested(boolean endRequested) {
        this.endRequested = endRequested;
    }
}

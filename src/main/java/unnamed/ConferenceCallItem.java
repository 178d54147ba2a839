/*
 * Shows a conference call as a notification item whose title, status text and avatars come from
 * the conference manager. onAttach loads the participant URIs into the shared participants field,
 * starts the contact tracker on them, builds the title and status, and requests avatars, while
 * onDetach stops the tracker. The tracker callbacks then refresh the title, the avatars or both,
 * so onAttach must run before them because they read participants.
 */
package unnamed;

import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.calls.ConferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ConferenceCallItem extends CallNotification implements ContactSyncHandler.Callback {

    /**
     * Reports back to this item; it is started with the participant list in onAttach and stopped
     * in onDetach.
     */
    private ContactSyncHandler     participantsTracker = new ContactSyncHandler(this);
    private List<URI> participants;

    public ConferenceCallItem(int conversationID, int callID, URI remoteURI, int fromType) {
        super(conversationID, callID, remoteURI, fromType);
    }

    /**
     * Keeps the manager's order of entries for this remote URI and returns an empty list when
     * there are none.
     */
    private List<URI> loadParticipantUris() {
        List<ConferenceParticipantEntry> entries = ConferenceManager.getInstance().getConferenceParticipants(getRemoteUri());
        List<URI> uris = new ArrayList<>(entries.size());
        for (ConferenceParticipantEntry p : entries) {
            uris.add(p.getParticipant().getUri());
        }
        return uris;
    }

    /**
     * A status of -1 means no duration. Missed states show their text without looking up the
     * conference. A conference missing from the map returns early, which leaves the previous
     * status, text and peer name in place.
     */
    private void updateStatusText() {
        String text = null;
        String peerName = null;
        int status = -1;
        if (getCallState() == CallState.MISSED_CALL_OR_CONFERENCE ||
                getCallState() == CallState.MISSED_CS_CALL) {
            text = COMLibApp.getContext().getString(R.string.conference_outgoing_voice_full);
        } else {
            ConferenceCallData conference = ConferenceManager.getInstance().getConferencesMap().get(getRemoteUri());
            if (conference == null) {
                return;
            }

            // Set before the switch because isVideo() picks the strings below.
            setVideo(conference.isVideoCall());

            switch (conference.getConferenceInfo().getState()) {
                case CC_STATE_INVITING:
                case CC_STATE_INVITED:
                case CC_STATE_CONNECTING:
                    // Incoming invites put an emoji prefix on the text and also set the peer name.
                    // Outgoing invites choose between the video and voice strings.
                    if (conference.getConferenceInfo().getIncoming()) {
                        String emoji = new String(Character.toChars(0x1F514));
                        text = emoji + "  " + COMLibApp.getContext().getString(isVideo()? R.string.conference_call_incoming_video : R.string.conference_call_incoming);
                        peerName = COMLibApp.getContext().getString(isVideo()? R.string.conference_call_incoming_video : R.string.conference_call_incoming);
                    } else if (isVideo()) {
                        text = COMLibApp.getContext().getString(R.string.conference_outgoing_video_full);
                    } else {
                        text = COMLibApp.getContext().getString(R.string.conference_outgoing_voice_full);
                    }
                    break;
                case CC_STATE_CONNECTED:
                    text = COMLibApp.getContext().getString(R.string.conference_ongoing);
                    break;
                default:
                    text = COMLibApp.getContext().getString(R.string.call_ended);
                    break;
            }

            // Only a connected conference reports a duration: 90 seconds gives a status of 90, and
            // any other state keeps -1.
            if (conference.getConferenceInfo().getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED) {
                status = conference.getDurationSeconds();
            }
        }

        setStatusCode(status);
        setText(text);
        setPeerName(peerName);
    }

    /**
     * Sets the title and notifies only when it has changed. TextUtils.equals also treats two nulls
     * as equal.
     */
    private void refreshTitle() {
        String title = ConferenceManager.getInstance().getConferenceSubject(getRemoteUri());
        String newTitle = buildTitle(title, participants);
        if (!TextUtils.equals(getTitle(), newTitle)) {
            setTitle(newTitle);
            notifyChanged();
        }
    }

    /**
     * Asks for one round avatar for all the given URIs at the chat icon size, and
     * DrawableReadyListener receives the result.
     */
    private void sendRequest(List<URI> uris) {
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setCallback(new DrawableReadyListener(this));
        builder.setAvatarSize(ChatNotification.iconSize);
        builder.setContacts(uris);
        builder.setShape(AvatarShape.ROUND);
        AvatarControllerParams params = builder.build();

        ProtocolSelector.getProtocol().loadAvatar(params);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        participantsTracker.stop();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        participants = loadParticipantUris();
        String title = ConferenceManager.getInstance().getConferenceSubject(getRemoteUri());
        participantsTracker.start(participants);
        // Unlike refreshTitle, this sets the title without calling notifyChanged.
        setTitle(buildTitle(title, participants));
        updateStatusText();
        sendRequest(participants);
    }

    @Override
    public void onUriMatched() {
        sendRequest(participants);
    }

    @Override
    public void onContactUpdated() {
        refreshTitle();
    }

    @Override
    public void onEntriesChanged() {
        // A change in the entries can affect both the names in the title and the avatars, so both
        // are redone.
        refreshTitle();
        sendRequest(participants);
    }

    /**
     * A non-empty subject wins. Otherwise the formatted names are joined: for names A and B, the
     * loop builds "A, B, ", and cutting the last two characters gives "A, B". With no
     * participants, the generic conference string is used.
     */
    private String buildTitle(String title, List<URI> participants) {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        String text = "";
        for (URI uri : participants) {
            text += CallerNameFormatter.format(new CallerNameFormatter.Builder().setUri(uri)) + ", ";
        }

        return TextUtils.isEmpty(text) ? COMLibApp.getContext().getString(R.string.conference_call) : text.substring(0, text.length() - 2);
    }
}

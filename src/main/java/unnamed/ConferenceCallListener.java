/*
 * Declares conference call event callbacks as empty default methods, so an implementer overrides
 * only the events it reacts to and the others do nothing.
 */
package unnamed;

import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;

/**
 * Receives the events of conference calls. Each listener overrides the events it shows.
 */
public interface ConferenceCallListener {

    default void onCallStarted(ConferenceCallInfo conferenceCallInfo) {
    }

    default void onCallInfoChanged(ConferenceCallInfo conferenceCallInfo) {
    }

    /**
     * Participant events carry only the participant's URI, not the call's whole info.
     */
    default void onParticipantChanged(URI uri) {
    }

    default void onCallEnded() {
    }

    default void onCallCleared() {
    }

    default void onConferenceEstablished(ConferenceCallInfo conferenceCallInfo) {
    }

    default void onConferenceEnded(ConferenceCallInfo conferenceCallInfo) {
    }

    default void onConferenceFailed() {
    }

    default void onConferenceAudioStateChanged() {
    }

    default void onParticipantUpdate(URI uri) {
    }
}

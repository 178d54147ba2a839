package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.calmetra.wmc.accounts.Account2;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Interface responsible for conference management.
 */
public interface ConferenceController {

    public Account2 getAccount(URI contactUri);

    /**
     * Never returns null, even when the conference URI is null.
     */
    @NonNull
    public List<ConferenceParticipantEntry> getParticipantEntries(@Nullable URI conferenceURI);

    public void addCallListener(final ConferenceCallListener listener);

    public void removeCallListener(ConferenceCallListener listener);

    /**
     * The callback may be null when the caller does not need the outcome.
     */
    public void joinConference(URI conferenceURI, @Nullable ConferenceCallAPI.ConferenceCallActionCallback
            callback);

    /**
     * Overload for callers that do not need a result callback.
     */
    public void endConference(URI conferenceURI);

    public void endConference(URI conferenceURI, @Nullable ConferenceCallAPI.ConferenceCallActionCallback
            callback);

    public void setPlaybackControls(PlaybackControls controls);

    public void removePlaybackControls(PlaybackControls controls);

    public void setVideoEnabled(URI conferenceURI, final boolean enable,
                                ConferenceCallAPI.ConferenceCallActionCallback callback);

    public void addParticipant(URI conferenceURI, URI participant);

    /**
     * Takes any number of participants. The boolean reports the outcome to the caller.
     */
    public boolean removeParticipants(URI conferenceURI, URI... participants);

    public void removeConferenceByUri(URI conferenceFullURI);

    public void selectConference(URI conferenceFullURI);

    /**
     * Null is accepted here.
     */
    public boolean removeConference(@Nullable ConferenceCallItem2 conference);

    /**
     * Null is accepted here.
     */
    public boolean addConference(@Nullable ConferenceCallItem2 conference);

    public boolean isConferenceActive();

    public void addParticipants(URI conferenceURI, Set<URI> participants);

    public void setMuted(boolean mute);

    public boolean isMuted();

    public void setOnHold(boolean hold);

    public void holdConference(URI conferenceURI);

    public void resumeConference(URI conferenceURI);

    public void setSpeakerOn(boolean speaker);

    public void setRecording(boolean record);

    public boolean isRecording();

    public boolean isAnyVideoCall();

    public boolean isOnHold();

    public void setAccount(Account2 account);

    public boolean hasAccount(Account2 account);

    public void setMaxParticipants(int maxParticipants);

    public String getConferenceName(URI conferenceURI);

    /**
     * The listener is required and is tied to the given conference subject.
     */
    public void setCallActionListener(URI confSubject, @NonNull CallActionListener callActionListener);

    public boolean hasConference(URI conferenceURI);

    public Account2 getCurrentAccount();

    public boolean hasActiveConference();

    public ConferenceCallItem2 getCurrentConference();

    public ConferenceCallItem2 getActiveConference();

    public void removeParticipantsWithName(Set<URI> removeSet, String conferenceName, Account2 account);

    public void removeParticipants(Set<URI> removeSet, URI conferenceURI, String conferenceName);

    public void removeParticipantAccounts(Set<URI> removeSet, Account2 account);

    /**
     * Keyed by conference URI. The concurrent map type allows access from several threads.
     */
    public ConcurrentHashMap<URI, ConferenceCallItem2> getConferences();

    public void inviteParticipants(Set<URI> contacts, URI conferenceURI, String conferenceName);

    public void inviteParticipantAccounts(Set<URI> contacts, Account2 account);

    public void inviteParticipantsWithName(Set<URI> inviteSet, String conferenceName, Account2 account);

    public boolean isEmpty();

    /**
     * Separate from release, which is declared as its own step.
     */
    public void clear();

    public void release();

    boolean isInConference();
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.calmetra.wmc.accounts.Account;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Interface responsible for conference management.
 */
public interface ConferenceController {

    /**
     * Subscribes to the conference events of an account.
     */
    public void subscribeEvents(Account account);

    public void addConferenceListener(ConferenceCallListener listener);

    public void removeConferenceListener(ConferenceCallListener listener);

    public void addCallStateListener(PlaybackControls listener);

    public void removeCallStateListener(PlaybackControls listener);

    public Account getCurrentAccount();

    public Account getAccountForConference(URI confUri);

    /**
     * The conference in the foreground of the call screen.
     */
    public ConferenceCallData getCurrentConference();

    /**
     * The conference that is still being established (invited, inviting or connecting), or null.
     */
    public ConferenceCallData getOngoingConference();

    /**
     * The connected conference, preferring the current one, or null.
     */
    public ConferenceCallData getActiveConference();

    public boolean hasActiveConference();

    /**
     * Keyed by conference URI. The concurrent map type allows access from several threads.
     */
    public ConcurrentHashMap<URI, ConferenceCallData> getConferencesMap();

    /**
     * Never returns null, even when the conference URI is null.
     */
    @NonNull
    public List<ConferenceParticipantEntry> getConferenceParticipants(@Nullable URI conferenceUri);

    public String getConferenceSubject(URI confUri);

    public boolean hasConferences();

    public boolean hasConferenceOnAccount(Account account);

    public boolean hasVideoParticipants();

    public boolean isParticipantInConference(URI participantUri);

    public boolean isCurrentCallActive();

    public boolean isConferenceOnForeground();

    public void setConferenceOnForeground(boolean state);

    public boolean isHoldPending();

    public boolean isModifyInProgress();

    public void setModifyInProgress(boolean pendingModification);

    /**
     * True while a conference is being started from calls.
     */
    public boolean isConferenceInProgress();

    public void setConferenceInProgress(boolean inProgress);

    public boolean isMerging();

    public void setMerging(boolean merging);

    public void setSwapping(boolean swapping);

    /**
     * The current calls can be merged into a conference.
     */
    public boolean canMerge();

    public boolean isParticipantsUpdating();

    public void setParticipantsUpdating(boolean isUpdating);

    public boolean isVideoHidden();

    public void setVideoHidden(boolean videoState);

    public void hideMyVideo(boolean state);

    public boolean canConvertToVideo(@Nullable ConferenceCallData conferenceCall);

    public boolean canConvertToVoice(@Nullable ConferenceCallData conferenceCall);

    public void switchToVoiceCall();

    public void setCameraId(int cameraId);

    public void answerConferenceCall(URI uri);

    public void answerConferenceCallAsAudio(URI uri);

    public void rejectConferenceCall(URI conferenceUri);

    public void terminateConferenceCall(URI uri);

    public void holdConferenceCall(URI uri, @Nullable ConferenceCallAPI.ConferenceCallActionCallback callback);

    public void unholdConferenceCall(URI uri, @Nullable ConferenceCallAPI.ConferenceCallActionCallback callback);

    /**
     * Holds or resumes a conference and reports the result to the listener.
     */
    public void performCallAction(URI uri, boolean hold, @NonNull CallActionListener listener);

    public void swapConference(URI uri);

    public void toggleMute(URI uri, boolean mute, ConferenceCallAPI.ConferenceCallActionCallback actionCallback);

    public void queryMute(URI confUri, @NonNull CallActionListener mute);

    public void makeVoiceConferenceCall(Set<URI> peers, String subject, Account account);

    public void makeVideoConferenceCall(Set<URI> peers, String subject, Account account);

    public void startVoiceConferenceCallWithExistingCall(Set<URI> peers, URI uri, String subject);

    public void startVideoConferenceCallWithExistingCall(Set<URI> peers, URI uri, String subject);

    public void mergeCallToVoiceConference(Set<URI> peers, Account account);

    public void mergeCallToVideoConference(Set<URI> peers, Account account);

    public void attachCallToConference(URI confUri, URI newCallUri);

    /**
     * Attaches the other ongoing calls to the conference.
     * @return true when a call was attached.
     */
    public boolean merge(ConferenceCallData conference);

    /**
     * Takes the conference apart into calls, where the engine allows it.
     */
    public boolean split(ConferenceCallData conference);

    public void addParticipantsToConference(URI uri, Set<URI> participantsUri);

    /**
     * Takes any number of participants. The boolean reports the outcome to the caller.
     */
    public boolean removeParticipant(URI confUri, URI... participantsUri);
}

package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.accounts.Account;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The module that owns the VoIP calls (see CallsManager.getInstance()): it places, answers,
 * rejects, holds and ends calls through the account's CallAPI, keeps a {@link CallInfo} for each
 * call and tells its listeners about them.
 */
public interface CallsController {

    /**
     * Registers a listener. It receives the events of each listener type that it implements:
     * {@link CallListener}, {@link CallLifecycleListener}, {@link CallEventListener},
     * {@link CallResultListener}, {@link ListenerCallbacks} and {@link Dismissible}.
     */
    void addListener(Object listener);

    void removeListener(Object listener);

    /**
     * Subscribes to the call events of an account's CallAPI.
     */
    void subscribeEvents(Account account);

    ConcurrentHashMap<URI, CallInfo> getCalls();

    /**
     * The calls that are not ended, by peer.
     */
    Map<URI, CallInfo> getOngoingCalls();

    CallInfo getCall(URI uri);

    /**
     * The call in the foreground of the call screen.
     */
    CallInfo getCurrentCall();

    /**
     * The connected call in the foreground, or null.
     */
    CallInfo getActiveCall();

    /**
     * The call that waits to be answered or to connect, or null.
     */
    CallInfo getPendingCall();

    /**
     * A call on hold other than the current one, or null.
     */
    CallInfo getHeldCall();

    Account getAccount();

    Account getAccountForCall(URI uri);

    Account getPendingAccount();

    URI getLastCalledUri();

    Map<URI, CallUtils.OnOffState> getSpeakerStates();

    boolean hasCalls();

    boolean hasCallWith(URI uri);

    boolean hasCallsForAccount(Account account);

    boolean hasActiveCall();

    boolean hasHeldCall();

    boolean hasVideoCall();

    /**
     * True while any call is dialling, ringing or connected.
     */
    boolean isInCall();

    boolean isCurrentOnHold();

    boolean isCallOnForeground();

    void setCallOnForeground(boolean onForeground);

    boolean isCallOperationInProgress();

    boolean isResumeAllowed();

    boolean isVideoCallAllowed();

    boolean canMerge();

    /**
     * A post call is pending for the peer.
     */
    boolean isPending(URI uri);

    void setPending(URI uri, boolean pending);

    void setActive(boolean active);

    void setSwapping(boolean swapping);

    void setMuted(boolean muted);

    void setCameraId(int cameraId);

    void setHold(int callId, boolean hold);

    void updateCallState();

    void notifyCallUpdated(int reason);

    void markVideoShareActive(URI uri);

    /**
     * The screen went off or the user pressed a volume key: the ringing call is muted.
     */
    void onScreenEvent();

    void muteRinging();

    void showSmartCallingSettingNotification(String number);

    void startVoiceCall(URI uri, boolean flag, Account account);

    void startVideoCall(URI uri, boolean flag, Account account);

    void makeCall(URI uri, CallDefinitions.CallType callType, boolean video, boolean flag, Account account);

    /**
     * makeCall for callers that need to know whether a call was placed: false without an account
     * (makeCall then only reports the failure).
     */
    default boolean startCall(URI uri, CallDefinitions.CallType callType, boolean video, boolean flag, Account account) {
        makeCall(uri, callType, video, flag, account);
        return account != null;
    }

    void dial(Account account, String number);

    void sendDtmf(URI uri, String digits);

    void answer(Call call);

    void answerAsAudio(Call call);

    void reject(Call call);

    void rejectOnAllExtensions(Call call);

    void terminate(URI uri);

    void hold();

    void hold(URI uri, CallAPI.CallActionCallback callback);

    void unhold(CallAPI.CallActionCallback callback);

    void unhold(URI uri, CallAPI.CallActionCallback callback);

    /**
     * Holds the current call and resumes the call with the given peer.
     */
    void swap(URI uri);

    /**
     * Turns the current video call into a voice call.
     */
    void downgradeToVoiceCall(CallAPI.CallActionCallback callback);

    boolean split(CallInfo call);

    boolean attach(CallInfo call);

    void performCallAction(URI uri, boolean hold, CallActionListener listener);

    void isMuted(URI uri, CallActionListener callback);
}

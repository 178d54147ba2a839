/*
 * Tracks a call-quality score for each peer URI and reports scores to a MeanOpinionScoreListener.
 * When an account is ready, it subscribes to that account's quality events and to call and
 * conference events. Most of those events post a task through TaskExecutors.launchSafely that
 * scores the call currently in the foreground. Scores are kept in a ConcurrentHashMap keyed by the
 * peer's URI string, which lets those tasks write while updateCallQuality iterates. Each new score
 * is also pushed to the listener at once, and while showCallQuality is false every stored score is
 * UNKNOWN.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions.MeanOpinionScore;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.utils.UriUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallQualityHandler implements AccountObserver, CallAPI.CallQualityEventCallback, CallListener, ListenerCallbacks, ConferenceCallListener, PlaybackControls
{
    private final Map<String, MeanOpinionScore> lastCallQualityScores;
    /**
     * Starts at -1 and changes only through its static setter.
     */
    private int activeCallId;
    /**
     * Starts false and changes only through its static setter. While it is false, onStrengthChange
     * always stores UNKNOWN.
     */
    private boolean showCallQuality;
    private final MeanOpinionScoreListener listener;

    public CallQualityHandler(@NotNull MeanOpinionScoreListener listener) {
        super();
        this.listener = listener;
        this.showCallQuality = false;
        this.activeCallId = -1;
        lastCallQualityScores = new ConcurrentHashMap<>();
    }

    public static final Map access$getLastCallQualityScores$p(CallQualityHandler handler) {
        return handler.lastCallQualityScores;
    }

    public static final int access$getActiveCallId$p(CallQualityHandler handler) {
        return handler.activeCallId;
    }

    public static final void access$updateCallQuality(CallQualityHandler handler) {
        handler.updateCallQuality();
    }

    public static final void access$requestUpdateCallQuality(CallQualityHandler handler, String callUriClean, CallInfo callInfo) {
        handler.requestUpdateCallQuality(callUriClean, callInfo);
    }

    public static final void access$unsubscribeCallEvents(CallQualityHandler handler, Account account) {
        handler.unsubscribeCallEvents(account);
    }

    public static final void access$onStrengthChange(CallQualityHandler handler, String callUriClean, boolean isCallEstablished,
            MeanOpinionScore audioScore, MeanOpinionScore videoScore) {
        handler.onStrengthChange(callUriClean, isCallEstablished, audioScore, videoScore);
    }

    public static final void access$removeCallQuality(CallQualityHandler handler, Call call) {
        handler.removeCallQuality(call);
    }

    public static final void access$subscribeCallEvents(CallQualityHandler handler, Account account) {
        handler.subscribeCallEvents(account);
    }

    public final boolean getShowCallQuality() {
        return this.showCallQuality;
    }

    /**
     * Registers on the account's CallAPI and on four manager channels. unsubscribeCallEvents
     * removes the same five registrations.
     */
    private final void subscribeCallEvents(Account account) {
        CallAPI callApi = account.getCallApi();
        callApi.subscribeCallQualityEvent(this);
        CallsManager.getInstance().addListener((CallListener)this);
        CallsManager.getInstance().addListener((ListenerCallbacks)this);
        ConferenceManager.getInstance().addConferenceListener((ConferenceCallListener)this);
        ConferenceManager.getInstance().addCallStateListener((PlaybackControls)this);
    }

    private final void unsubscribeCallEvents(Account account) {
        CallAPI callApi = account.getCallApi();
        callApi.unsubscribeCallQualityEvent(this);
        CallsManager.getInstance().removeListener((CallListener)this);
        CallsManager.getInstance().removeListener((ListenerCallbacks)this);
        ConferenceManager.getInstance().removeConferenceListener((ConferenceCallListener)this);
        ConferenceManager.getInstance().removeCallStateListener((PlaybackControls)this);
    }

    private final void requestUpdateCallQuality(String callUriClean, CallInfo callInfo) {
        UiLog.debug("CallQualityHandler", "requestUpdateCallQuality | callUriClean=" + callUriClean + " callInForeground=" + callInfo);
        Call call;
        Call.State state;
        // A missing call info, call or state falls back to STATE_UNKNOWN.
        if (callInfo == null || (call = callInfo.getCall()) == null || (state = call.getState()) == null) {
            state = Call.State.STATE_UNKNOWN;
        }

        Call activeCall;
        int duration;
        if (callInfo != null && (activeCall = callInfo.getCall()) != null) {
            duration = activeCall.getDuration();
        } else {
            duration = 0;
        }

        // A call counts as established when its state is at or after STATE_CONNECTED in enum order
        // and its duration is above 0. Audio is GOOD and video is UNKNOWN, so onStrengthChange
        // takes the audio branch and stores GOOD when showCallQuality is true, and UNKNOWN
        // otherwise.
        this.onStrengthChange(callUriClean, state.compareTo(Call.State.STATE_CONNECTED) >= 0 && duration > 0, MeanOpinionScore.MEAN_OPINION_SCORE_GOOD, MeanOpinionScore.MEAN_OPINION_SCORE_UNKNOWN);
    }

    private final void onStrengthChange(String callUriClean, boolean isCallEstablished, MeanOpinionScore audioScore, MeanOpinionScore videoScore) {
        UiLog.debug("CallQualityHandler",
                "onStrengthChange | showCallQuality=" + this.showCallQuality + " callUriClean=" + callUriClean + " isCallEstablished=" + isCallEstablished);

        // A null or empty URI stores nothing and does not notify the listener.
        if (callUriClean == null || callUriClean.length() == 0) {
            return;
        }

        MeanOpinionScore meanOpinionScore = MeanOpinionScore.MEAN_OPINION_SCORE_UNKNOWN;

        if (this.showCallQuality && isCallEstablished) {
            if (audioScore != meanOpinionScore && videoScore != meanOpinionScore) {
                // both scores known: take the average of their ordinals
                double val = audioScore.ordinal() + videoScore.ordinal();
                Double.isNaN(val);
                meanOpinionScore = MeanOpinionScore.values()[(int) (val / 2.0)];
            } else if (audioScore != MeanOpinionScore.MEAN_OPINION_SCORE_UNKNOWN) {
                meanOpinionScore = audioScore;
            } else if (videoScore != MeanOpinionScore.MEAN_OPINION_SCORE_UNKNOWN) {
                meanOpinionScore = videoScore;
            }
        }

        UiLog.debug("CallQualityHandler", "onStrengthChange | audio=" + audioScore + " video=" + videoScore + " meanOpinionScore=" + meanOpinionScore);
        // Overwrites the previous score for the same peer.
        this.lastCallQualityScores.put(callUriClean, meanOpinionScore);
        this.notifyScore(meanOpinionScore);
    }

    private final void postCallQuality(Call call, boolean reset)
    {
        TaskExecutors.launchSafely(() -> {
            // A removed call drops its score first; then the call in the foreground is scored.
            if (reset) {
                removeCallQuality(call);
            }
            CallInfo callInForeground = CallsManager.getInstance().getCurrentCall();
            Call foreground = callInForeground != null ? callInForeground.getCall() : null;
            requestUpdateCallQuality(UriUtils.uriToString(foreground != null ? foreground.getPeer() : null), callInForeground);
        });
    }

    /**
     * Bit 1 of mask replaces call with null, and bit 2 replaces reset with false.
     */
    static void postCallQualityWithDefaults(CallQualityHandler handler, Call call, boolean reset, int mask, Object marker)
    {
        handler.postCallQuality((mask & 1) != 0 ? null : call, (mask & 2) != 0 ? false : reset);
    }

    private final void notifyScore(MeanOpinionScore score)
    {
        this.listener.onMeanOpinionScore(score);
    }

    public final void onCallQualityChanged(@AccountType int account)
    {
        TaskExecutors.launchSafely(() -> new AccountRefreshTask(this, account).refreshAccount());
    }

    public final void refreshCallQuality()
    {
        TaskExecutors.launchSafely(() -> new AccountRefreshJob(this).refreshAccount());
    }

    private final void removeCallQuality(Call call)
    {
        CharSequence callUriClean = UriUtils.uriToString(call != null ? call.getPeer() : null);

        boolean empty;
        // Removes the entry only when the peer string is non-empty.
        if (!(callUriClean.length() > 0)) {
            empty = true;
        } else {
            empty = false;
        }

        if (!empty) {
            this.lastCallQualityScores.remove(callUriClean);
        }

    }

    private final void updateCallQuality() {
        UiLog.debug("CallQualityHandler", "requestUpdateCallQuality | mLastCallQualityScores=" + this.lastCallQualityScores);
        MeanOpinionScore meanOpinionScore;

        // An empty map sends a single UNKNOWN.
        if (lastCallQualityScores.isEmpty())
        {
            this.notifyScore(MeanOpinionScore.MEAN_OPINION_SCORE_UNKNOWN);
            return;
        }

        Iterator<String> keys = this.lastCallQualityScores.keySet().iterator();

        // Sends one notification for each stored peer, in the map's iteration order, so the
        // listener receives every score in turn.
        while(keys.hasNext())
        {
            String key = keys.next();

            meanOpinionScore = this.lastCallQualityScores.get(key);

            if (meanOpinionScore == null)
            {
                meanOpinionScore = MeanOpinionScore.MEAN_OPINION_SCORE_UNKNOWN;
            }

            this.notifyScore(meanOpinionScore);
        }

    }

    public static final void access$setShowCallQuality$p(CallQualityHandler handler, boolean showCallQuality) {
        handler.showCallQuality = showCallQuality;
    }

    public static final void access$setActiveCallId$p(CallQualityHandler handler, int activeCallId) {
        handler.activeCallId = activeCallId;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onAccountReady(@NotNull Account account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        TaskExecutors.launchSafely(() -> subscribeCallEvents(account));
    }

    public void onCallUriChanged(@Nullable String callUri) {
    }

    @Override
    public void onCallAdded(@Nullable Call call) {
        // An added call is not removed from the map. Only the foreground call is rescored.
        this.postCallQuality((Call)null, false);
    }

    @Override
    public void onCallRemoved(@Nullable Call call) {
        // The only event that passes reset as true.
        this.postCallQuality(call, true);
    }

    @Override
    public void play() {
        this.postCallQuality((Call)null, false);
    }

    @Override
    public void onCallStarted(@Nullable ConferenceCallInfo conferenceCallInfo) {
        this.postCallQuality((Call)null, false);
    }

    @Override
    public void onCallEnded() {
        this.postCallQuality((Call)null, false);
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    public void onCallsChanged() {
        this.postCallQuality((Call)null, false);
    }

    @Override
    public void onParticipantChanged(@NotNull URI confUri) {
        Intrinsics.checkParameterIsNotNull(confUri, "confUri");
    }

    @Override
    public void onCallStateChanged() {
        this.postCallQuality((Call)null, false);
    }

    @Override
    public void onCallConnected() {
        this.postCallQuality((Call)null, false);
    }

    @Override
    public void onCallInfoChanged(@Nullable ConferenceCallInfo conferenceCallInfo) {
        this.postCallQuality((Call)null, false);
    }

    @Override
    public void onCallCleared() {
    }

    @Override
    public void onCallQualityEvent(@Nullable Call call, @NotNull MeanOpinionScore audio, @NotNull MeanOpinionScore video) {
        Intrinsics.checkParameterIsNotNull(audio, "audio");
        Intrinsics.checkParameterIsNotNull(video, "video");
        // A quality event is always treated as coming from an established call, so the real scores
        // apply when showCallQuality is true.
        TaskExecutors.launchSafely(() -> onStrengthChange(UriUtils.uriToString(call != null ? call.getPeer() : null), true, audio, video));
    }

}

package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.calls.CallHandlerHolder;

/**
 * The module of the circuit-switched (native) calls (see CallHandlerHolder.getInstance()): it
 * follows the CS call of the device, shows its overlay and tells its listeners about it.
 */
public interface CsCallsApi {

    /**
     * Subscribes to the CS call events of an account.
     */
    void subscribeEvents(Account account);

    void subscribeCallCSStateChanged(CallHandlerHolder.EventCallback callback);

    void unsubscribeCallCSStateChanged(CallHandlerHolder.EventCallback callback);

    /**
     * True while a CS call is ringing, dialling or connected.
     */
    boolean isCsCallActive();

    boolean isCallOngoing(URI uri);

    boolean isCurrentCallPeer(URI uri);

    /**
     * The CS call being followed, or null.
     */
    CallInfo getCurrentCall();

    void answerRingingCall();

    void setCurrentCallMuteState(URI remoteUri, boolean muted);

    void setCameraId(int cameraId);

    void setSmartDialerPendingUri(URI uri);

    void showSmartCallingSettingNotification(String number);

    Account getAccountForUri(URI uri);

    /**
     * A post call is pending for the peer of a CS call.
     */
    boolean isPending(URI uri);

    void setPending(URI uri, boolean pending);

    /**
     * The CS call overlay finished fading out.
     */
    void onOverlayClosed();

    /**
     * The current call's data changed (e.g. its video share flag): state listeners get it again.
     */
    void notifyCallUpdated(int reason);

    /**
     * True while a CS call is followed (currentCall is set).
     */
    boolean isTracking();

    void startTracking();

    void stopTracking();

    /**
     * True while a CS call state event is being handled.
     */
    boolean isHandlingEvent();

    boolean isEnrichedCallSupported();
}

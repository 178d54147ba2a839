/*
 * Holds the extension's status code as LiveData and recomputes it on session registration, SIM
 * state, limited-connection and connectivity events. The constructor registers this object with
 * the primary login manager and the network observer; every callback only logs and calls
 * refreshStatus, which launches ExtensionStatusUpdateCoroutine on the TaskExecutors coroutine
 * context. setStatus posts a value only when the code changes, and getExtensionStatus maps the
 * stored code to a display string.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import com.galsavik.join.R;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Class to handle the extension overall state (e.g. Config, Connecting, Online, ...)
 */
public final class ExtensionStatusHandler extends androidx.lifecycle.MutableLiveData<Integer> implements SessionRegistrationListener,
		SimStateListener, DnsResultListener, ConnectivityListener, kotlinx.coroutines.CoroutineScope {

	private final String TAG = "ExtensionStatusHandler";

	private final Unit context = Unit.INSTANCE;

	/**
	 * Starts at 5, which getExtensionStatus has no case for, so until the first change it returns
	 * an empty string; the first setStatus with any other code posts.
	 */
	private int status = 5;

	public ExtensionStatusHandler() {
		final ExtensionLoginManager loginManager = AccountLoginManager.getPrimaryManager();
		loginManager.addSessionRegistrationListener(this);
		loginManager.addSimStateListener(this);
		loginManager.subscribeLimitedConnectionEvent(this);
		NetworkObserver.get().addCallListener(this);
	}

	public static final Unit getContext(final ExtensionStatusHandler handler) {
		return handler.context;
	}

	private void setStatus(final int newStatus) {
		UiLog.debug(TAG, "notifyStatusChanged | currentStatus=" + status + " | newStatus=" + newStatus);
		// Equal codes return early so observers see changes only; postValue hands the value to the
		// main thread, so setStatus can run on a coroutine thread.
		if (newStatus == status) {
			return;
		}
		status = newStatus;

		postValue(status);
	}

	@Override
	@NotNull
	public CoroutineContext getCoroutineContext() {
		return TaskExecutors.instance.getCoroutineContext();
	}

	@NotNull
	public final String getExtensionStatus() {
		String status = "";
		// The local status shadows the field, hence this.status; codes 0, 1, 2 and 4 give the
		// online, connecting, offline and configure strings, while 3, 5 and any other code give an
		// empty string.
		switch (this.status) {
			case 0:
				status = ResourceHelperKt.getStringResource(R.string.service_state_online);
				break;
			case 1:
				status = ResourceHelperKt.getStringResource(R.string.connecting);
				break;
			case 2:
				status = ResourceHelperKt.getStringResource(R.string.service_state_offline);
				break;
			case 4:
				status = ResourceHelperKt.getStringResource(R.string.configure);
				break;
			default:
				break;
		}
		UiLog.debug(TAG, "getExtensionStatus | status=" + status);
		return status;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void refreshStatus() {
		// Launches the status update coroutine in this scope, which runs on the context returned
		// by getCoroutineContext().
		BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExtensionStatusUpdateCoroutine(this));
	}

	/**
	 * Static entry that lets code holding a handler reach the private setStatus.
	 */
	public static final void updateStatus(final ExtensionStatusHandler handler, final int newStatus) {
		handler.setStatus(newStatus);
	}

	@Override
	public void onSessionStateChanged(@NotNull Account account, @NotNull Session.SessionState sessionState, @NotNull Session.SessionRegistrationError error, int reasonCause, int j) {
		// The event details are used only for logging; every kind of event triggers the same
		// refreshStatus.
		UiLog.debug(TAG, "onEventRegistration | state=" + sessionState + " | sessionRegistrationError=" + error + " | reasonCause=" + reasonCause);
		refreshStatus();
	}

	@Override
	public void onSimStateChanged(@NotNull SIMManagerDefinitions.State state, @NotNull SIMManagerDefinitions.Reason reason, @NotNull Account account) {
		UiLog.debug(TAG, "onStateChanged | state=" + state + " | reason=" + reason);
		refreshStatus();
	}

	@Override
	public void onResult(boolean isLimited, boolean changed) {
		UiLog.debug(TAG, "onLimitedConnectionChanged | isLimited=" + isLimited + " | changed=" + changed);
		refreshStatus();
	}

	@Override
	public void onConnectivityChanged(boolean isConnected, int type) {
		UiLog.debug(TAG, "onConnectivityChanged | connected=" + isConnected);
		refreshStatus();
	}
}

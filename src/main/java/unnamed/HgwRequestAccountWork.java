package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.concurrent.TimeUnit;

/**
 * Requests the HGW account and then the HGW device MAC address.
 */
public class HgwRequestAccountWork extends HgwDiscoveryWork {

    /**
     * Allows attempts numbered 1 through 7, because requestAccount continues while retriesCount is
     * at most this value.
     */
    private static final int REQUEST_ACCOUNT_MAX_TRIES = 7;

    private AccountApi hgwRequestsService;

    public HgwRequestAccountWork(int subscriptionId, @AccountType int accountType, @NonNull SelectionCallback callback) {
        super(subscriptionId, accountType, callback);

        displayName = "HgwRequestAccountWork";

        maxRetries = REQUEST_ACCOUNT_MAX_TRIES;

        hgwRequestsService = HgwRequestFactory.buildService();
    }

    /**
     * Schedules the account request, or fails once the maximum retries are reached
     */
    private void requestAccount() {
        if (retriesCount <= maxRetries) {

            // compute retry time and max timeout between retries
            int retryTime = 0;
            // The first attempt runs at once. Attempt n waits n + 8 seconds, so attempt 2 waits 10
            // s and attempt 7 waits 15 s.
            if (retriesCount != 1) {
                retryTime = retriesCount + 8;
            }

            // add a fixed value to each compute retry time
            int maxTimeout = retryTime + 5;

            UiLog.debug(displayName, "requestAccount | mRetriesCount=" + retriesCount + " mMaxRetriesAllowed=" + maxRetries + " " +
                    "newRequestAccountTimer=" + retryTime + " maxTimeout=" + maxTimeout);

            if (scheduler != null) {
                // Cancels any pending request first, so only one request task is ever scheduled in
                // dnsTimeoutTask.
                cancelDnsTimer();

                RequestAccountTimerTask requestAccountTask = new RequestAccountTimerTask(this, TimeUnit.SECONDS.toMillis(maxTimeout));
                dnsTimeoutTask = scheduler.schedule(requestAccountTask, retryTime, TimeUnit.SECONDS);
            }
        } else {
            UiLog.debug(displayName, "requestAccount | Max DNS retries reached");

            // State 0 makes run() mark the card as failed and report completion.
            discoveryState = 0;
            run();
        }
    }

    /**
     * Requests the HGW device MAC address
     */
    private void requestHgwDeviceMacAddress() {
        // First check if device mac address is already known
        String deviceMacAddress = PreferencesProvider.getExtPreferences().getDeviceMacAddress();

        UiLog.debug(displayName, "requestHgwDeviceMacAddress | deviceMacAddress=" + deviceMacAddress);

        // Unknown MAC address: request it from the HGW
        if (TextUtils.isEmpty(deviceMacAddress)) {
            DeviceMacAddressTask deviceMacRequest = new DeviceMacAddressTask(new DeviceMacCallback(this));
            if (scheduler != null) {
                scheduler.execute(deviceMacRequest);
            }
        } else {
            // Set device derived mac address to use it for SIM card association
            if (virtualSimCard != null) {
                virtualSimCard.setDeviceMacAddress(deviceMacAddress);
                discoveryState = 8;
            }
            run();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        UiLog.debug(displayName, "run | mWiFiDiscoveryState=" + discoveryState);

        switch (discoveryState) {

            // Entry states 1, 3 and 5 reset the counter and then fall through into their working
            // state. A later call that re-enters the working state keeps the count.
            case 1:
                discoveryState = 2;
                startTime = System.currentTimeMillis();
                retriesCount = 1;
            case 2:
                fetchDeviceImei();
                break;

            case 3:
                discoveryState = 4;
                retriesCount = 1;
            case 4:
                scheduleDnsCheck();
                break;

            case 5:
                discoveryState = 6;
                retriesCount = 1;
            case 6:
                requestAccount();
                break;

            // The counter is reset here. The state advances only once the MAC address is known,
            // either from preferences or through DeviceMacCallback.
            case 7:
                retriesCount = 1;
                requestHgwDeviceMacAddress();
                break;

            case 8:
                virtualSimCard.setSimCardState(1);
                UiLog.debug(displayName, "run | HGW Successfully Discovered | VirtualSimCard=" + virtualSimCard);

                if (selectionCallback != null) {
                    selectionCallback.onDiscoveryWorkResult(this);
                }
                break;

            case 0:
                virtualSimCard.setSimCardState(0);
                endTime = System.currentTimeMillis();
                cancelDnsTimer();

                // With the scheduler cleared, later calls to requestAccount or
                // requestHgwDeviceMacAddress schedule nothing.
                scheduler = null;

                UiLog.debug(displayName, "run | Unable to Request Account | duration=" + getDurationText());

                if (selectionCallback != null) {
                    selectionCallback.onDiscoveryWorkResult(this);
                }
                break;

            default:
                break;
        }
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onResult(boolean isSuccess, @Nullable Object result) {
        UiLog.debug(displayName, "onResult | success=" + isSuccess);

        switch (discoveryState) {
            // On failure the state stays 6, so run() retries with the incremented count. On
            // success, state 7 resets the count again.
            case 6:
                if (isSuccess) {
                    discoveryState = 7;
                }

                // increment retries count and go to the next state
                retriesCount++;
                run();
                break;

            default:
                // States other than 6 are handled by the base discovery flow.
                super.onResult(isSuccess, result);
        }
    }

    /**
     * Timeout task that requests the HGW account
     */
    class RequestAccountTimerTask extends TimeoutTask {

        /** The work whose virtual SIM card takes the requested identity. */
        final HgwRequestAccountWork owner = HgwRequestAccountWork.this;

        /**
         * @param callback   The callback to notify of timer results.
         * @param maxTimeout The maximum timeout in milliseconds.
         */
        RequestAccountTimerTask(@NonNull TimeoutTaskCallback callback, long maxTimeout) {
            super(callback, maxTimeout);
        }

        private void requestHgwAccount() {
            if (hgwRequestsService == null) {
                UiLog.debug("RequestAccountTask", "requestHgwAccount | HgwRequestsService Unavailable");

                notifyResult(false);
            } else {
                // The task itself is passed to HgwAccountCallback as the result target.
                hgwRequestsService.requestAccount().enqueue(new HgwAccountCallback(this));
            }
        }

        @Override
        protected void execute() {
            requestHgwAccount();
        }
    }
}

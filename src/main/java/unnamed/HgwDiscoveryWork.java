/*
 * A state machine driven by repeated calls to run(): it first stores an IMEI on a virtual SIM
 * card, then tries several times to resolve the primary account's domain name on a scheduled
 * executor. fetchDeviceImei and scheduleDnsCheck move discoveryState forward and re-enter run().
 * Each DNS attempt completes asynchronously through onResult, which bumps the attempt counter and
 * calls run() again. retriesCount is shared by both phases and reset to 1 as each phase starts;
 * once it passes maxRetries the state becomes FINISHED. Both end states stamp endTime, drop the
 * timer and scheduler, and report to the selection callback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.utils.ImeiUtils;
import com.calmetra.wmc.utils.ReportUtils;
import com.calmetra.wmc.utils.SimCardUtils;

import java.net.InetAddress;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HgwDiscoveryWork extends AbstractVirtualSimAccount  implements TimeoutTaskCallback {

    /**
     * Indicates the HGW discovery failed.
     */
    public static final int HGW_DISCOVERY_FINISHED = 0;

    /**
     * Initial state, no discovery type started yet.
     */
    protected static final int HGW_DISCOVERY_UNKNOWN = 1;

    /**
     * Indicate the device IMEI is being fetched.
     */
    protected static final int HGW_DISCOVERY_GET_DEVICE_IMEI = 2;

    /**
     * Indicate the device IMEI was fetched.
     */
    protected static final int HGW_DISCOVERY_DEVICE_IMEI_READY = 3;

    /**
     * Indicates the HGW domain name is being resolved.
     */
    protected static final int HGW_DISCOVERY_GET_OWN_DNS = 4;

    /**
     * Indicates the HGW domain name was resolved.
     */
    protected static final int HGW_DISCOVERY_SUCCESS = 5;

    /***
     * Strategy current phase.
     */
    protected int discoveryState;

    /**
     * Task responsible to timeout this strategy.
     */
    @Nullable
    protected ScheduledFuture<?> dnsTimeoutTask;

    /**
     * The attempt number, starting at 1, and the attempts allowed before the work gives up.
     */
    protected int retriesCount;
    protected int maxRetries;

    /**
     * Scheduler, used to schedule/cancel the timers.
     */
    @Nullable
    protected ScheduledExecutorService scheduler;

    /**
     * Resolves the domain name of the current account.
     */
    private class ResolveHgwDnsTask extends TimeoutTask {

        ResolveHgwDnsTask(@NonNull TimeoutTaskCallback callback, long timeout) {
            super(callback, timeout);
        }

        @Override
        protected void execute() {
            checkDnsResolution();
        }

        /**
         * Reports false when there is no primary account, when the lookup throws, or when the
         * address is empty or loopback. The outcome goes to notifyResult, whose callback here is
         * the enclosing work.
         */
        private void checkDnsResolution() {
            boolean dnsResolved;
            Account jseAccount = AccountManager.getInstance().getPrimaryAccount();
            if (jseAccount == null) {
                UiLog.debug("ResolveHgwDnsTask", "checkWifiNetworkDNS | JSE account not available");
                notifyResult(false);
                return;
            }

            String domainName = jseAccount.getConfigManager().getDomainName();
            UiLog.debug("ResolveHgwDnsTask", "checkWifiNetworkDNS | domainName=" + domainName);

            try {
                InetAddress inetAddress = InetAddress.getByName(domainName);
                // A loopback answer counts as unresolved, so a name that maps back to the device
                // itself does not enable the SIM card.
                dnsResolved = inetAddress != null
                        && !TextUtils.isEmpty(inetAddress.getHostAddress())
                        && !inetAddress.isLoopbackAddress();

                UiLog.debug("ResolveHgwDnsTask", "checkWifiNetworkDNS | dnsResolved=" + dnsResolved);

            } catch (Exception e) {
                // Any lookup error, an unknown host included, becomes a failed attempt instead of
                // escaping the task.
                dnsResolved = false;
                UiLog.debug("ResolveHgwDnsTask", "checkWifiNetworkDNS | Unable to resolve host name=" + domainName);
            }

            notifyResult(dnsResolved);
        }
    }

    /**
     * Constructor.
     *
     * @param simSlotIndex the SIM slot index for this virtual SIM card.
     * @param accountType  the account type to be used for this virtual SIM card.
     * @param callback     the listener that will be notified with the results (cannot be {@code null}).
     */

    public HgwDiscoveryWork(int simSlotIndex, @AccountType int accountType, @NonNull SelectionCallback callback) {
        this.displayName = "HgwDiscoveryWork";
        this.accountType = accountType;
        this.virtualSimCard = new SimCardInfo(31, simSlotIndex);
        this.selectionCallback = callback;
        // -1 marks a time not yet set; run() stamps startTime when leaving UNKNOWN and endTime in
        // either end state.
        this.startTime = -1L;
        this.endTime = -1L;
        this.retriesCount = 1;
        // The counter starts at 1 and a phase stops only when retriesCount > maxRetries, so a
        // known network gets 7 attempts per phase and any other network gets 2.
        this.maxRetries = KnownNetworksController.getInstance().isCurrentNetworkKnown() ?
                7 :
                2;
        this.discoveryState = HGW_DISCOVERY_UNKNOWN;
        this.dnsTimeoutTask = null;
        this.scheduler = TaskExecutors.getScheduledExecutor();
    }

    @Override
    public void onResult(boolean dnsResolved, @Nullable Object value) {
        UiLog.debug(displayName, "resolveWifiNetworkDNS | onResult | dnsResolved=" + dnsResolved);
        cancelDnsTimer();

        if (virtualSimCard != null) {
            virtualSimCard.setEnabled(dnsResolved);
        }

        if (dnsResolved) {
            this.discoveryState = HGW_DISCOVERY_SUCCESS;
        } else {
            // The failure report is sent for every failed attempt, not only the last one.
            ReportUtils.reportJhvResult("LOCAL_FAILURE");
        }

        // The counter also grows on success, but run() then takes the SUCCESS branch and never
        // reads it again.
        retriesCount += 1;

        run();
    }

    @Override
    public void reset() {
        super.reset();
        cancelDnsTimer();
        // With the scheduler null, later calls to scheduleDnsCheck schedule nothing, because the
        // scheduler is only assigned in the constructor.
        scheduler = null;
    }

    /**
     * Each call uses up one attempt. If virtualSimCard is null the state stays GET_DEVICE_IMEI, so
     * run() calls this method again synchronously until the attempts run out.
     */
    protected void fetchDeviceImei() {
        String deviceIMEi;
        if (retriesCount > maxRetries) {
            UiLog.debug(displayName, "getDeviceIMEI | Max Get Device IMEI retries reached");
            this.discoveryState = HGW_DISCOVERY_FINISHED;
            run();
            return;
        }

        UiLog.debug(displayName, "getDeviceIMEI | mRetriesCount=" + retriesCount);

        retriesCount += 1;

        ////////////////////////////////////////////////////////////
        // 1. Get device IMEI from SIM Slot
        ////////////////////////////////////////////////////////////

        deviceIMEi = SimCardUtils.getFirstValidSimSlotImei();

        ////////////////////////////////////////////////////////////
        // 2. Get the device IMEI
        ////////////////////////////////////////////////////////////

        if (TextUtils.isEmpty(deviceIMEi)) {
            // The fallback source is used only when no SIM slot gave a non-empty IMEI.
            deviceIMEi = ImeiUtils.getImei();
        }

        ////////////////////////////////////////////////////////////
        // 3. Run next state
        ////////////////////////////////////////////////////////////

        UiLog.debug(displayName, "getDeviceIMEI | deviceIMEI=" + deviceIMEi);

        if (virtualSimCard != null) {
            virtualSimCard.setImei(deviceIMEi);
            // The state moves on even when both sources gave an empty IMEI; that value is stored
            // as it is.
            this.discoveryState = HGW_DISCOVERY_DEVICE_IMEI_READY;
        }

        run();
    }

    protected void scheduleDnsCheck() {
        if (retriesCount > maxRetries) {
            UiLog.debug(displayName, "resolveWifiNetworkDNS | Max DNS retries reached");
            this.discoveryState = HGW_DISCOVERY_FINISHED;
            run();
            return;
        }

        ////////////////////////////////////////////////////////////
        // 1. Define the timeout after first attempt
        ////////////////////////////////////////////////////////////

        int newCheckDNSTimer = (retriesCount == 1) ? 0 : (8 + retriesCount);
        // The task's timeout is its delay plus 5 s, passed in milliseconds below. For example,
        // attempt 2 gets 15000 ms.
        final int maxTimeout = newCheckDNSTimer + 5;

        UiLog.debug(displayName, "resolveWifiNetworkDNS | mRetriesCount=" + retriesCount
                + " mMaxRetriesAllowed=" + maxRetries
                + " newCheckDNSTimer=" + newCheckDNSTimer
                + " maxTimeout=" + maxTimeout);

        ////////////////////////////////////////////////////////////
        // 2. Schedule new DNS check
        ////////////////////////////////////////////////////////////

        if (scheduler != null) {
            // Cancelling first means dnsTimeoutTask only ever holds the newest pending check.
            cancelDnsTimer();

            final TimeoutTask timeoutTask = new ResolveHgwDnsTask(this, TimeUnit.SECONDS.toMillis(maxTimeout));
            dnsTimeoutTask = scheduler.schedule(timeoutTask, newCheckDNSTimer, TimeUnit.SECONDS);
        }
    }

    /**
     * cancel(true) may interrupt a check that is already running. Clearing the field makes
     * repeated calls harmless.
     */
    protected void cancelDnsTimer() {
        if (dnsTimeoutTask != null) {
            dnsTimeoutTask.cancel(true);
            dnsTimeoutTask = null;
        }
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void run() {
        UiLog.debug(displayName, "run | mWiFiDiscoveryState=" + discoveryState);

        switch (discoveryState) {
            case HGW_DISCOVERY_FINISHED:
                // A finished state 0 here is reported, where success below sets 1.
                virtualSimCard.setSimCardState(0);
                endTime = System.currentTimeMillis();
                cancelDnsTimer();
                scheduler = null;

                UiLog.debug(displayName, "run | Unable to Discovered HGW"
                        + " | duration=" + getDurationText());

                if (selectionCallback != null) {
                    selectionCallback.onDiscoveryWorkResult(this);
                }
                break;
            case HGW_DISCOVERY_UNKNOWN:
                discoveryState = HGW_DISCOVERY_GET_DEVICE_IMEI;
                startTime = System.currentTimeMillis();
                // The IMEI phase starts counting attempts from 1.
                retriesCount = 1;
                fetchDeviceImei();
                break;
            case HGW_DISCOVERY_GET_DEVICE_IMEI:
                fetchDeviceImei();
                break;
            case HGW_DISCOVERY_DEVICE_IMEI_READY:
                discoveryState = HGW_DISCOVERY_GET_OWN_DNS;
                // The counter is reset again so the DNS phase gets its own full set of attempts,
                // separate from those used on the IMEI.
                retriesCount = 1;
                // falls through to start the DNS check
            case HGW_DISCOVERY_GET_OWN_DNS:
                scheduleDnsCheck();
                break;
            case HGW_DISCOVERY_SUCCESS:
                virtualSimCard.setSimCardState(1);
                endTime = System.currentTimeMillis();
                cancelDnsTimer();
                scheduler = null;

                UiLog.debug(displayName, "run | HGW Successfully Discovered"
                        + " | duration=" + getDurationText()
                        + " VirtualSimCard=" + virtualSimCard
                );

                if (selectionCallback != null) {
                    selectionCallback.onDiscoveryWorkResult(this);
                }
                break;
            // Any other state value is ignored and nothing is scheduled.
            default:
                break;
        }
    }
}

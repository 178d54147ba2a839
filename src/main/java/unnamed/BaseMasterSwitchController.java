package unnamed;

import android.annotation.SuppressLint;

import com.calmetra.wmc.accounts.Account;

/**
 * Controls the current implementation of the <code>MasterSwitch</code> by handling state changes.
 *
 */
public class BaseMasterSwitchController {

    /**
     * Not read or locked anywhere in this class.
     */
    protected final Object lock = new Object();
    protected int masterSwitchState;
    protected @androidx.annotation.Nullable Account account = null;
    protected String tag;

    public BaseMasterSwitchController(String tag) {
        this.tag = tag;
    }

    private void scheduleAccountSync() {
        TaskExecutors.launchSafely(new LockedTask(this));
    }

    @SuppressLint("SwitchIntDef")
    private int computeSwitchState() {
        // Only 1 is kept as is; any other stored value maps to 3, e.g. 0 or 2 become 3. So a
        // stored 1 or 3 compares equal below and causes no change.
        return masterSwitchState != 1 ? 3 : 1;
    }

    /**
     * Initializes the account handled by this controller and reads its stored master switch state.
     */
    public void initAccount(@androidx.annotation.NonNull Account account) {
        UiLog.debug(tag, "init | account=" + account);
        this.account = account;
        // The account must not be null, since it is dereferenced here. The stored state is read
        // before the sync task is scheduled, so the task starts from it.
        masterSwitchState = account.getPreferences().readState(account);
        scheduleAccountSync();
    }

    /**
     * Sets the <code>MasterSwitch</code> state asynchronously.
     */
    @SuppressLint("SwitchIntDef")
    public void setMasterSwitchState(int state) {
        UiLog.debug(tag, "setMasterSwitchState | state=" + state);
        // Returns before the change is applied, so getMasterSwitchState may still report the old
        // value right after this call.
        TaskExecutors.launchSafely(new StateChangeTask(this, state));
    }

    /**
     * Enables the master switch if it was disabled.
     */
    protected void enableMasterSwitch() {
        // isMasterSwitchEnabled is false when there is no account, so the null check is what keeps
        // this from dereferencing a missing account.
        if (!isMasterSwitchEnabled() && (account != null)) {
            account.getPreferences().setEnabled(account, true);
        }
    }

    /**
     * Gets the current state of the master switch.
     *
     * @return the current state of the master switch
     */
    public int getMasterSwitchState() {
        return masterSwitchState;
    }

    /**
     * Convenience method which indicates if the master switch is enabled or not.
     *
     * @return {@code true} if the master switch is enabled; {@code false} otherwise
     */
    public boolean isMasterSwitchEnabled() {
        return (account != null) && (account.getPreferences().isEnabled(account));
    }

    /**
     * Disables the master switch if it was enabled.
     */
    protected void disableMasterSwitch() {
        if (isMasterSwitchEnabled() && (account != null)) {
            account.getPreferences().setEnabled(account, false);
        }
    }

    /**
     * Recomputes the <code>MasterSwitch</code> state and, if it changed, enables or disables the master
     * switch accordingly before applying the new state.
     */
    @SuppressLint("SwitchIntDef")
    protected void checkMasterSwitchState() {
        int newMasterSwitchState = computeSwitchState();
        UiLog.debug(tag, "checkMasterSwitchState | masterSwitchState=" + masterSwitchState +
                        " newMasterSwitchState=" + newMasterSwitchState);
        // An unchanged state writes nothing to the preferences.
        if (newMasterSwitchState == masterSwitchState) {
            return;
        }
        switch (newMasterSwitchState) {
            case 1:
                disableMasterSwitch();
                break;
            case 3:
                enableMasterSwitch();
                break;
        }
        // Applied after the enabled flag is updated, so the saved state follows the flag.
        applyMasterSwitchState(newMasterSwitchState);
    }

    /**
     * Sets the state of the master switch depending on the enabled flag.
     */
    public void setMasterSwitchEnabled(boolean enabled) {
        // true maps to 3 and false maps to 1, the same values computeSwitchState produces.
        setMasterSwitchState(enabled ? 3 : 1);
    }

    protected void applyMasterSwitchState(int state) {
        // finally, apply the new master switch state
        masterSwitchState = state;
        // Before initAccount only the in-memory field changes and nothing is saved.
        if (account != null) {
            account.getPreferences().saveState(state);
        }
    }
}

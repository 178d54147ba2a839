/*
 * Derives a three-valued master switch state from the registration notification and drives the
 * base controller with it. computeMasterSwitchState keeps state 1 as it is and otherwise picks 2
 * or 3 from the notification manager. checkMasterSwitchState enables the switch for 1 or 2,
 * disables it for 3, then applies the new value, and does none of this when the value is
 * unchanged. setMasterSwitchState does not apply a state directly; it hands it to a background
 * task.
 */
package unnamed;

import android.annotation.SuppressLint;


public class MasterSwitchController extends BaseMasterSwitchController {

    public MasterSwitchController(){
        super("JioMasterSwitchController");
    }

    /**
     * Compute the master switch state from the current registration.
     *
     * @return the new master switch state.
     */
    @SuppressLint("SwitchIntDef")
    private int computeMasterSwitchState() {

        // Only state 1 survives recomputation. From any other state, a visible notification with
        // register state 0 gives 2, and a hidden one or a null or nonzero register state gives 3.
        if (masterSwitchState != 1) {
            final RegisterNotificationManager notifications = RegisterNotificationManager.getInstance();
            final Integer registerState = notifications.getValue();
            // register state 0 is "online" (see RegisterNotificationManager.createNotificationIntent)
            final boolean isOnlineNotificationShown = !notifications.isNotificationHidden()
                    && registerState != null && registerState == 0;
            return isOnlineNotificationShown ? 2 : 3;
        }
        return masterSwitchState;
    }

    @Override
    @SuppressLint("SwitchIntDef")
    protected void checkMasterSwitchState() {
        final int newMasterSwitchState = computeMasterSwitchState();

        UiLog.debug(tag, "checkMasterSwitchState | masterSwitchState="
                + masterSwitchState + " newMasterSwitchState=" + newMasterSwitchState);

        if (newMasterSwitchState == masterSwitchState) {
            return; // Don't update the state if it didn't change.
        }

        // A value other than 1, 2 or 3 matches no case but is still applied below.
        switch (newMasterSwitchState) {
            case 1:
            case 2: {
                enableMasterSwitch();
                break;
            }
            case 3: {
                disableMasterSwitch();
                break;
            }
        }
        applyMasterSwitchState(newMasterSwitchState);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("SwitchIntDef")
    @Override
    public void setMasterSwitchState(int state) {
        UiLog.debug(tag, "setMasterSwitchState | state=" + state);

        TaskExecutors.launchSafely(new RegistrationStateTask(this, state));
    }
}

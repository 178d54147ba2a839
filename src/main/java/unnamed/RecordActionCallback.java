/*
 * Fragment-bound runnable that logs the callback data under the log tag of the object three owner
 * links up. It then passes the same data to that object's handleRecordAction.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RecordActionCallback extends FragmentSafeRunnable {

    private final CameraCaptureCallback owner;
    private final Object callbackData;

    RecordActionCallback(CameraCaptureCallback owner,
                         BaseFragment fragment,
                         Object callbackData) {
        super(fragment);
        this.owner = owner;
        this.callbackData = callbackData;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(owner.owner.owner.logTag,
                "stopRecordVideo | run | " + "on record action callback: " + callbackData);
        owner.owner.owner.handleRecordAction(callbackData);
    }
}

/*
 * A UI callback that, when triggered for a fragment, asks the notification manager to dismiss a
 * notification and then has the controller reject the terms.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.notifications.NotificationHelper;

/**
 * A callback to handle dialog actions
 */
class DialogActionCallback implements UiCallback {

    final DefaultUserInputHandler mController;

    DialogActionCallback(DefaultUserInputHandler controller) {
        mController = controller;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        NotificationHelper.getManager().requestDismiss(19, 19);
        mController.rejectTerms();
    }
}

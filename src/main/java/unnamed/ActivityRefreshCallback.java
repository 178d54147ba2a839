/*
 * Handles a UI event by rejecting the terms on the host input. If an activity is current, it then
 * closes that activity and stops the service.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;

class ActivityRefreshCallback implements UiCallback
{
    final ProvisioningUserInput host;

    ActivityRefreshCallback(ProvisioningUserInput host)
    {
        super();
        this.host = host;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment)
    {
        host.rejectTerms();

        BaseActivity activity = BaseActivity.getCurrentActivity();
        if(activity != null)
        {
            activity.terminateCurrentActivity();
            activity.terminateActivityAndService();
        }
    }
}

/*
 * On the UI event, shows the registering dialog and reports success through the pending primary
 * identity callback, using the controller's msisdn and service provider. It then clears both the
 * callback and the provider list on the controller.
 */
package unnamed;

import com.dortatra.wcl.UserInputInterface;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.provisioning.ProvisioningDialogs;

class ProvisioningCompleteListener implements UiCallback {
	final ProvisioningUserInput controller;

	ProvisioningCompleteListener(final ProvisioningUserInput userInput) {
		controller = userInput;
	}

	@Override
	public void handleUiEvent(BaseFragment fragment) {
		ProvisioningDialogs.showRegisteringDialog();
		UserInputInterface.PrimaryIdentityCallback callback = controller.getPrimaryIdentityCallback();
		callback.doPrimaryIdentityCallback(true, 0, controller.msisdn, controller.serviceProvider);
		controller.setServiceProviders(null);
		controller.setPrimaryIdentityCallback(null);
	}
}

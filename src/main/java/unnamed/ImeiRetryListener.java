/*
 * Retries provisioning after an invalid device IMEI. The UI event makes the controller handle the
 * retry and is logged. Then, only when the controller's account exists, is loaded and offers a SIM
 * manager API, it asks that API to reconfigure.
 */
package unnamed;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.dortatra.wcl.api.SIMManagerAPI;

class ImeiRetryListener implements UiCallback {
	final ProvisioningController controller;

	ImeiRetryListener(ProvisioningController controller) {
		this.controller = controller;
	}

	@Override
	public void handleUiEvent(BaseFragment fragment) {
		this.controller.handleImeiRetry();
		UiLog.debug(this.controller.logTag, "retry reconfiguration due to invalid device IMEI");
		Account account = this.controller.account;
		if (account != null && account.isLoaded()) {
			SIMManagerAPI simManagerAPI = this.controller.account.getSimManagerApi();
			if (simManagerAPI != null) {
				simManagerAPI.reconfigure(0);
			}
		}
	}
}

/*
 * Stateless shared callback whose UI event dismisses the location-disabled provisioning error;
 * INSTANCE is the shared instance.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

final class DefaultActionCallback implements UiCallback {
   public static final DefaultActionCallback INSTANCE = new DefaultActionCallback();

   @Override
   public final void handleUiEvent(BaseFragment fr) {
      NetworkCoexistenceHelperKt.Companion.dismissProvisioningErrorLocationDisabled();
   }
}

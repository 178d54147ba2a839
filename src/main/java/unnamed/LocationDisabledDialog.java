/*
 * Shows a dialog saying provisioning failed because location is disabled, with a button to turn
 * location on and a dismiss button. The singleton INSTANCE is a zero-argument Kotlin function, so
 * invoking it wherever a Function0 is expected builds the dialog config, hands it to DialogManager
 * and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import com.galsavik.join.R;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.appstate.AppStateTracker;

final class LocationDisabledDialog extends Lambda implements Function0 {
    public static final LocationDisabledDialog INSTANCE = new LocationDisabledDialog();

    @Override
    public Object invoke() {
        showDialog();
        return Unit.INSTANCE;
    }

    public final void showDialog() {
        AppStateTracker appStateManager = AppStateManager.getInstance();
        // Throws if AppStateManager.getInstance() returned null, before the foreground state is
        // logged.
        Intrinsics.checkExpressionValueIsNotNull(appStateManager, "AppStateManager.getInstance()");
        UiLog.debug("NetworkCoexistenceHelper", "createProvisioningErrorLocationDisabledDialog | isAppInForeground=" + appStateManager.isInForeground());
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
        String prefix = "Provisioning Error due to Location Disabled";
        String title = ResourceHelperKt.getStringResource(R.string.error_code_registration_location_disable_title);
        String subtitle = ResourceHelperKt.getStringResource(R.string.error_code_registration_location_disable_message);

        builder.setPrefix(prefix);
        // The title resource goes into the subject field and the message resource into the title
        // field.
        builder.setSubject(title);
        builder.setTitle((CharSequence) subtitle);
        builder.setPriority(true, 3);
        // The turn-on button runs OpenLocationSettingsAction, while the dismiss button has no
        // action attached.
        builder.addSecondaryItem(ResourceHelperKt.getStringResource(R.string.dialog_button_turn_on), 2, OpenLocationSettingsAction.INSTANCE);
        builder.addSecondary(ResourceHelperKt.getStringResource(R.string.dialog_dismiss), 0);
        final ListItemConfig dialog = builder.build();
        DialogManager.get().createDialogFromRequest(dialog);
    }

    LocationDisabledDialog() {
        // Arity 0 matches the Function0 interface.
        super(0);
    }
}

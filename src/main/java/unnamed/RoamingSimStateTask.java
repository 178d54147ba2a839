/*
 * Runs as a no-argument Kotlin function that reacts to one SIM state change. invoke delegates to
 * onStateChanged, which reads whether the registration service has first cell info, whether the
 * account is a loaded type-0 account, and the commercial login mode, then logs them. Only for an
 * ENABLED state with no first cell info, a type-0 account and login mode 1 does it pass the active
 * SIM slot to the handler.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.registration.RegistrationService;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.utils.Preferences;
import com.calmetra.wmc.utils.SimCardUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Task that handles a SIM state change.
 *
 */
final class RoamingSimStateTask extends Lambda implements Function0 {

    final RoamingSimCardHandler handler;
    final Account account;
    final SIMManagerDefinitions.State simState;

    RoamingSimStateTask(RoamingSimCardHandler handler, Account account, SIMManagerDefinitions.State simState) {
        // super(0) sets the function arity to zero, matching Function0.
        super(0);
        this.handler = handler;
        this.account = account;
        this.simState = simState;
    }

    @Override
    public Object invoke() {
        onStateChanged();
        // Function0 must return an object, so Unit.INSTANCE is returned and callers get no result.
        return Unit.INSTANCE;
    }

    public final void onStateChanged() {
        RegistrationService service = RegistrationServicesManager.getInstance();
        boolean isRoaming = service.hasFirstCellInfo();
        // A null account short-circuits to false before isLoaded or getType is called.
        boolean isDefaultAccount = account != null && account.isLoaded() && account.getType() == 0;
        int loginType = Preferences.getDefault().getCommercialLoginMode();
        UiLog.debug("RoamingSimCardHandler", "onStateChanged | state=" + simState
                + " isRoaming=" + isRoaming
                + " isDefaultAccount=" + isDefaultAccount
                + " loginType=" + loginType);

        // Example: an ENABLED state with no first cell info and a loaded type-0 account, but login
        // mode 2, hands nothing to the handler.
        if (!isRoaming && isDefaultAccount && loginType == 1) {
            if (simState == SIMManagerDefinitions.State.ENABLED) {
                SIMSlotInfo slot = SimCardUtils.getActiveSimSlot();
                RoamingSimCardHandler.handleSimSlotInfo(handler, slot);
            }
        }
    }
}

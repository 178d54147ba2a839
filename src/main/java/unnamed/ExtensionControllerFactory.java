/*
 * Maps an account type to a master switch controller.
 */
package unnamed;

import com.calmetra.wmc.accounts.AccountType;

/**
 * Factory of MasterSwitchControllers based on the account type
 */
public class ExtensionControllerFactory {
    public static BaseMasterSwitchController createController(@AccountType int accountConfiguredType) {
        switch (accountConfiguredType) {
            // Type 1 gets a plain base controller built with that name string; every other value
            // falls through to MasterSwitchController.
            case 1: {
                return new BaseMasterSwitchController("ExtensionMasterSwitchController");
            }
            default: {
                return new MasterSwitchController();
            }
        }
    }
}

package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities to query and drive the account controllers
 */
public class AccountStateHelper {

    /**
     * Verifies if all accounts are initialized
     *
     * @return <code>true</code> if all accounts are initialized, <code>false</code> otherwise
     */
    public static boolean allAccountsReady(){
        // With no controllers this returns true.
        List<BaseSessionController> allManagers = AccountLoginManager.getAll();
        for (BaseSessionController manager : allManagers) {
            if (!manager.isConnectedToComLib()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Verifies if at least one account needs setup
     *
     * @return <code>true</code> if any account needs setup, <code>false</code> otherwise
     */
    public static boolean anyAccountNeedsSetup(){
        // With no controllers this returns false.
        List<BaseSessionController> allManagers = AccountLoginManager.getAll();
        for (BaseSessionController manager : allManagers) {
            if (!manager.isConfigured()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Verifies if at least one account is initialized
     *
     * @return <code>true</code> if at least 1 account is initialized, <code>false</code> otherwise
     */
    public static boolean anyAccountReady(){
        // With no controllers this returns false.
        List<BaseSessionController> allManagers = AccountLoginManager.getAll();
        for (BaseSessionController manager : allManagers) {
            if (manager.isConnectedToComLib()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Verifies if the default account is enabled or our app is the default Messaging App
     *
     * @return <code>true</code> if either holds, <code>false</code> otherwise
     */
    public static boolean isDefaultAccountOrSim(){
        // Short-circuits: the messaging-app check runs only when the default account is disabled.
        return AccountLoginManager.getDefaultManager().isEnabled()
                || DefaultSmsAppController.getInstance().isDefaultMessagingApp();
    }

    /**
     * Verifies if the default account is disabled while the primary account is enabled
     *
     * @return <code>true</code> if only the primary account is enabled, <code>false</code> otherwise
     */
    public static boolean isSecondaryAccountOnly(){
        return !AccountLoginManager.getDefaultManager().isEnabled()
                && AccountLoginManager.getPrimaryManager().isEnabled();
    }

    /**
     * Always supported
     *
     * @return <code>true</code>
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Verifies if the login mode is 1 and the default profile type is 3 or 4
     *
     * @return <code>true</code> if conditions are met, <code>false</code> otherwise
     */
    @SuppressLint("SwitchIntDef")
    public static boolean isSpecialSimMode(){
        // Any other login mode, or any profile type besides 3 and 4, gives false.
        if(AccountLoginManager.getLoginMode() == 1) {
            int profileType = PreferencesProvider.getDefaultPreferences().getProfileType();
            switch (profileType){
                case 3:
                case 4:
                    return true;
            }
        }

        return false;
    }

    /**
     * Verifies if the active login mode is 2
     *
     * @return <code>true</code> if the active login mode is 2, <code>false</code> otherwise
     */
    public static boolean isModeTwo(){
        return AccountLoginManager.getLoginMode() == 2;
    }

    /**
     * Verifies if the default account is not initialized
     *
     * @return <code>true</code> if the default account is not initialized, <code>false</code> otherwise
     */
    public static boolean isAccountUnlocked(){
        return !AccountLoginManager.getDefaultManager().isConnectedToComLib();
    }

    /**
     * Starts the configuration of the default account or, failing that, of the primary account
     *
     * @param activity       Source activity
     * @param showChangeIcon Passed on to the provisioning flow
     */
    public static void showAccountSettings(Activity activity, boolean showChangeIcon) {
        // Does nothing for a missing or finishing activity, so no flow starts on a dead screen.
        if(activity == null || activity.isFinishing()){
            return;
        }

        ProvisioningController defaultLoginManager = AccountLoginManager.getDefaultManager();
        ExtensionLoginManager primaryLoginManager = AccountLoginManager.getPrimaryManager();

        // The default account takes precedence. The primary one is checked only when the default
        // needs no configuration.
        if (!defaultLoginManager.isConfigured()) {
            ProvisioningUtils.handleChangeConfiguration(activity, showChangeIcon);

        } else if (!primaryLoginManager.isConfigured()
                || primaryLoginManager.isZeroConfigurationAvailable(true, true, false)) {
            AccountLoginManager.getPrimaryManager().onConfigurationRequest(activity);
        }
    }

    /**
     * Initialize theses account types
     *
     * @param listener Registration Listener
     * @param accountTypes Account types to set up; all accounts if none are given
     */
    public static void setupAccounts(SessionRegistrationListener listener, @AccountType int... accountTypes){
        final List<Integer> accountTypeList = new ArrayList<>();
        if (accountTypes != null) {
            for (int accountType : accountTypes) {
                accountTypeList.add(accountType);
            }
        }
        List<BaseSessionController> allManagers = AccountLoginManager.getAll();
        for (BaseSessionController accountController: allManagers) {
            // An empty array means every controller. A non-empty one limits setup to the listed
            // types, and repeated types still set up each controller once.
            if(accountTypes.length > 0){
                if(accountTypeList.contains(accountController.getAccountType())) {
                    accountController.addStateListener(listener);
                    accountController.getManager().setMasterSwitchEnabled(true);
                }

            }else{
                accountController.addStateListener(listener);
                accountController.getManager().setMasterSwitchEnabled(true);
            }
        }
    }

    /**
     * Disable theses account types
     *
     * @param listener Registration Listener
     * @param accountTypes Account types to disable; all accounts if none are given
     */
    public static void disableAccounts(SessionRegistrationListener listener, @AccountType int... accountTypes){
        final List<Integer> accountTypeList = new ArrayList<>();
        if (accountTypes != null) {
            for (int accountType : accountTypes) {
                accountTypeList.add(accountType);
            }
        }
        List<BaseSessionController> allManagers = AccountLoginManager.getAll();
        for (BaseSessionController accountController: allManagers) {
            // Same selection rule as setupAccounts: an empty array disables every controller,
            // otherwise only the listed types.
            if(accountTypes.length > 0){
                if(accountTypeList.contains(accountController.getAccountType())) {
                    accountController.addStateListener(listener);
                    accountController.getManager().setMasterSwitchEnabled(false);
                }

            }else{
                accountController.addStateListener(listener);
                accountController.getManager().setMasterSwitchEnabled(false);
            }
        }
    }
}

/*
 * Runnable that accepts the terms through the owning UserInputExtension, then asks the primary
 * login manager to retry reconfiguration with both flags false.
 */
package unnamed;

class AutoAcceptTermsTask extends BaseRunnable {
    final UserInputExtension owner;
    AutoAcceptTermsTask(UserInputExtension userInput) {
        super();
        owner = userInput;
    }
    @Override
    public void run() {
        UiLog.debug(owner.logTag, "handleDefaultShowTerms | Automatically accepting terms due to configVersion = 0");
        owner.acceptTerms();
        AccountLoginManager.getPrimaryManager().retryReconfiguration(false, false);
    }
}

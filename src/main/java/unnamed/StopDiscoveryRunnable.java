/*
 * Runnable that logs the stop, removes the owning discovery dialog from DialogManager, and then
 * shows the discovery error dialog through showDiscoverErrorDialogSafely.
 */
package unnamed;

final class StopDiscoveryRunnable implements Runnable {

    StopDiscoveryRunnable(NetworkDiscoveryDialog context) {
        this.owner = context;
    }

    @Override
    public final void run() {
        UiLog.debug(owner.logTag, "Stopping discovery services");
        DialogManager.get().removeDialog(owner);
        NetworkDiscoveryDialog.showDiscoverErrorDialogSafely(owner);
    }

    final NetworkDiscoveryDialog owner;
}

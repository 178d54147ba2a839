/*
 * Runnable that gives each non-null callback in the owner's provisioningCallbacks the owner's
 * isOduSimValid() result, which is evaluated again for each callback.
 */
package unnamed;

class ListenerNotifier extends BaseRunnable {
    final ExtensionLoginManager owner;

    ListenerNotifier(ExtensionLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (BooleanCallback callback : owner.provisioningCallbacks) {
            if (callback != null) {
                callback.setEnabled(owner.isOduSimValid());
            }
        }
    }
}

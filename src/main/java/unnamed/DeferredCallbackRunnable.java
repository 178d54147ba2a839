/*
 * Runnable that, when run, reports the owner's label to the owner's listener through onError,
 * doing nothing if no listener is set.
 */
package unnamed;

class DeferredCallbackRunnable implements Runnable {

    final EditTextWatcherBinder owner;

    DeferredCallbackRunnable(EditTextWatcherBinder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onError(owner.label);
        }
    }
}

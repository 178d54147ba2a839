/*
 * Runnable that, when run, asks the owning fragment to show its initial prompt.
 */
package unnamed;

class DeferredInitTask implements Runnable {

    private final FingerprintFragment owner;

    DeferredInitTask(FingerprintFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showInitialPrompt();
    }
}

/*
 * Runnable that, when run, calls resetPasscodeConfiguration on the passcode fragment given at
 * construction.
 */
package unnamed;

class DeferredRefreshTask implements Runnable {

    final BasePasscodeFragment owner;

    DeferredRefreshTask(BasePasscodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resetPasscodeConfiguration();
    }

}

/*
 * Runnable that loads the additional presence data from storage into the owning PresenceManager's
 * additionalData field.
 */
package unnamed;

class DataLoadTask extends BaseRunnable {
    final PresenceManager owner;
    DataLoadTask(PresenceManager presenceManager) {
        super();
        owner = presenceManager;
    }
    @Override
    public void run() {
        owner.additionalData = AdditionalPresenceStorage.loadAdditionalPresenceData();
    }
}

/*
 * Persists the given additional presence data, stores it on the owning manager, and then tells the
 * optional listener of success, so the listener only hears true after both the save and the
 * assignment.
 */
package unnamed;

class AttachmentSaveTask extends BaseRunnable {
    final PresenceManager owner;
    final PresenceUpdateCallback listener;
    final AdditionalPresenceData item;

    AttachmentSaveTask(PresenceManager owner, AdditionalPresenceData item, PresenceUpdateCallback listener) {
        this.owner = owner;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void run() {
        AdditionalPresenceStorage.saveAdditionalPresenceData(this.item);
        this.owner.additionalData = this.item;
        if (this.listener != null) {
            this.listener.onChanged(true);
        }
    }
}

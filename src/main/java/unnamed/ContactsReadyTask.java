package unnamed;

/**
 * Runs the channel setup of the owner once the contacts are loaded.
 */
class ContactsReadyTask extends BaseRunnable {
    final NotificationChannelController owner;

    ContactsReadyTask(NotificationChannelController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initChannels();
    }
}

package unnamed;

/**
 * Runnable that shows the photo camera fragment of the given {@link QuickShareFragment}
 */
class UpdateRunnable implements Runnable {

    final QuickShareFragment owner;

    UpdateRunnable(QuickShareFragment owner) {
        // Keeps a strong reference to the fragment for as long as this runnable is held.
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showPhotoCameraFragment();
    }
}

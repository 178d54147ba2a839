package unnamed;

/**
 * Lets the app guide dialog be dismissed by a touch, once the guides were shown for a while.
 */
class DelayedGuideTask implements Runnable {
    final AppGuideScreenDialog dialog;

    DelayedGuideTask(AppGuideScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!dialog.isAdded()) {
            return;
        }
        dialog.setupTouchDismiss();
    }
}

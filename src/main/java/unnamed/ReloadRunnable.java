package unnamed;

class ReloadRunnable implements Runnable {
    final SharedMapFragment owner;

    ReloadRunnable(SharedMapFragment sharedMapFragment) {
        this.owner = sharedMapFragment;
    }

    @Override
    public void run() {
        // Cleared first, so any action that handleTouch schedules is not wiped out afterwards.
        this.owner.pendingAction = null;
        this.owner.handleTouch(this.owner.resolveTouch(this.owner.lastTouchX, this.owner.lastTouchY));
    }
}

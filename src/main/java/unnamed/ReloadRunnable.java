package unnamed;

class ReloadRunnable implements Runnable {
    final SharedMapFragment owner;

    ReloadRunnable(SharedMapFragment sharedMapFragment) {
        this.owner = sharedMapFragment;
    }

    @Override
    public void run() {
        // Cleared first, so any action that addMarker schedules is not wiped out afterwards.
        this.owner.mCurrentAction = null;
        this.owner.addMarker(this.owner.toLatLng(this.owner.lastTouchX, this.owner.lastTouchY));
    }
}

package unnamed;

/**
 * Runs once the shared map screen is laid out: the map fragment hands its touches to the screen,
 * which draws with them, and the map is requested.
 */
class InitialLayoutRunnable implements Runnable {
    final SharedMapFragment owner;

    InitialLayoutRunnable(SharedMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getView() == null || owner.mSupportFragmentF == null) {
            return;
        }
        owner.mSupportFragmentF.setTouchListener(owner);
        owner.mSupportFragmentF.getMapAsync(owner);
    }
}

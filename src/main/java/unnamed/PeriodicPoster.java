package unnamed;

class PeriodicPoster implements Runnable {
    final MediaManager owner;

    PeriodicPoster(MediaManager owner) {
        this.owner = owner;
    }

    // Reports progress every 50 ms while a player is active.
    @Override
    public void run() {
        // The loop ends itself once the player is null. Otherwise it reposts.
        if (this.owner.player != null) {
            this.owner.notifyProgress();
            this.owner.handler.postDelayed(this, 50L);
        }
    }
}

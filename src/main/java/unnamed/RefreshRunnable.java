package unnamed;

/**
 * When run, starts the last-entry fullscreen animation of the listener's owner.
 */
class RefreshRunnable implements Runnable {

    final DragTouchListener target;

    RefreshRunnable(DragTouchListener listener) {this.target = listener;}

    @Override
    public void run() {
        target.owner.animateLastEntryFullscreen();
    }

}

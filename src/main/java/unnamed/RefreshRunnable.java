package unnamed;

/**
 * When run, switches the camera mode of the listener's owner.
 */
class RefreshRunnable implements Runnable {

    final DragTouchListener target;

    RefreshRunnable(DragTouchListener listener) {this.target = listener;}

    @Override
    public void run() {
        target.owner.switchCamera();
    }

}

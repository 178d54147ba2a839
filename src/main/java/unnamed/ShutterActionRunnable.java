/*
 * Runnable that calls onShutterAction on the owning touch listener's controller when run.
 */
package unnamed;

class ShutterActionRunnable implements Runnable {

    final CameraShutterTouchListener owner;

    @Override
    public void run() {
        this.owner.controller.onShutterAction();
    }

    ShutterActionRunnable(CameraShutterTouchListener owner) {
        this.owner = owner;
    }

}

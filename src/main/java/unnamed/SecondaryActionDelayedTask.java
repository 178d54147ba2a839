package unnamed;

/**
 * Runs when the finger has rested on the secondary action of the photo share for 300 ms: switches
 * the camera mode the selected action stands for.
 */
class SecondaryActionDelayedTask implements Runnable {

    final CameraShutterTouchListener owner;

    SecondaryActionDelayedTask(CameraShutterTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.switchCamera();
    }
}

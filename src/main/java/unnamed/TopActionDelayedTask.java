package unnamed;

/**
 * Runs when the finger has rested on the top (quick share) action of the photo share for 300 ms:
 * switches the camera mode the selected action stands for.
 */
class TopActionDelayedTask implements Runnable {

    final CameraShutterTouchListener owner;

    TopActionDelayedTask(CameraShutterTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.switchCamera();
    }
}

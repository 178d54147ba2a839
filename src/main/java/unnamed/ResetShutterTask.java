/*
 * Runnable that resets the shutter of the camera fragment held by the given touch listener.
 */
package unnamed;

class ResetShutterTask implements Runnable {
    final CameraShutterTouchListener target;

    ResetShutterTask(CameraShutterTouchListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.cameraFragment.resetShutter();
    }
}

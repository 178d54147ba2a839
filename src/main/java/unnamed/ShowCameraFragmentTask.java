/*
 * Runnable that, when run, tells its QuickShareFragment to show the camera fragment.
 */
package unnamed;

class ShowCameraFragmentTask implements Runnable {
  final QuickShareFragment target;

  ShowCameraFragmentTask(QuickShareFragment quickShareFragment) {
    target = quickShareFragment;
  }

  @Override
  public void run() {
    target.showCameraFragment();
  }
}

/*
 * Runnable that asks the QuickShareFragment to show its camera fragment.
 */
package unnamed;

class RefreshRunnable3 implements Runnable {
  final QuickShareFragment target;

  RefreshRunnable3(QuickShareFragment quickShareFragment) {
    target = quickShareFragment;
  }

  @Override
  public void run() {
    target.showCameraFragment();
  }
}

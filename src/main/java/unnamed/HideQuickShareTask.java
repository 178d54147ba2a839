/*
 * Runnable that hides the given quick-share fragment with its animation when run.
 */
package unnamed;

class HideQuickShareTask
  implements Runnable
{
  final QuickShareFragment target;

  HideQuickShareTask(QuickShareFragment quickShareFragment)
  {
    this.target = quickShareFragment;
  }

  @Override
  public void run()
  {
    this.target.hideWithAnimation();
  }
}

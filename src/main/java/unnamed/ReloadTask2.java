/*
 * Runnable that, when run, asks its fragment to hide with animation.
 */
package unnamed;

class ReloadTask2
  implements Runnable
{
  final QuickShareFragment target;

  ReloadTask2(QuickShareFragment quickShareFragment)
  {
    this.target = quickShareFragment;
  }

  @Override
  public void run()
  {
    this.target.hideWithAnimation();
  }
}

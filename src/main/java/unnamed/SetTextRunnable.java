/*
 * Deferred task that sets a fixed string on the owner's text view. It runs through
 * FragmentSafeRunnable's runOnFragment hook, which is tied to the given fragment.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SetTextRunnable extends FragmentSafeRunnable {
  final LocationTextCallback owner;

  final String text;

  SetTextRunnable(LocationTextCallback owner, BaseFragment baseFragment, String argText) {
    super(baseFragment);
    this.owner = owner;
    this.text = argText;
  }

  @Override
  public void runOnFragment() {
    this.owner.textView.setText(this.text);
  }
}

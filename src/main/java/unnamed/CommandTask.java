/*
 * Runs the owner's multi-phone-number action, guarded by the fragment-safe base, with the index,
 * entry and slot that the listener holds.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CommandTask extends FragmentSafeRunnable
{
  final UriCallbackListener state;

  CommandTask(UriCallbackListener state, BaseFragment fragment)
  {
    super(fragment);
    this.state = state;
  }

  @Override
  public void runOnFragment()
  {
    // The fields are read when the task runs, not when it is built.
    state.owner.startMultiPhoneNumberAction(state.index, state.entry, state.slot);
  }
}

/*
 * A singleton UI callback that ignores the fragment it receives and runs the contact share action
 * on ContactShare's shared instance.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

final class ResetStateAction implements UiCallback {
	public static final ResetStateAction INSTANCE = new ResetStateAction();

	@Override
	public final void handleUiEvent(final BaseFragment fragment) {
		ContactShare.INSTANCE.doShareContactsAction();
	}
}

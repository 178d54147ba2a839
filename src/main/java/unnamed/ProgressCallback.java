/*
 * UI callback that refreshes the captured call log fragment's view model whenever it handles a UI
 * event.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

final class ProgressCallback implements UiCallback {
    final CallLogFragment fragment;

    @Override final public void handleUiEvent(BaseFragment baseFragment) {
        CallLogFragment.getCallLogViewModel(this.fragment).refresh();
    }

    ProgressCallback(CallLogFragment callLogFragment) {
        fragment = callLogFragment;
    }
}

/*
 * Finishes the activity that hosts the stored fragment whenever a UI event arrives; the screen
 * passed to the handler is ignored.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class ActivityFinishCallback implements UiCallback {

    final ReportContactFragment mFragment;

    ActivityFinishCallback(ReportContactFragment pFragment) {
        mFragment = pFragment;
    }

    @Override
    public void handleUiEvent(BaseFragment screen) {
        mFragment.getActivity().finish();
    }
}

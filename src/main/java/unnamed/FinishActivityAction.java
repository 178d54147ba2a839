package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class FinishActivityAction extends com.calmetra.wmc.components.FragmentSafeRunnable {
    final UriClickListener2 owner;

    FinishActivityAction(UriClickListener2 uriClickListener2, BaseFragment fragment) {
        super(fragment);
        this.owner = uriClickListener2;
    }

    @Override
    public void runOnFragment() {
        // Finishes the activity of owner.holder.mReportContactFragment; getActivity() must not be null when this
        // runs.
        owner.holder.mReportContactFragment.getActivity().finish();
    }
}

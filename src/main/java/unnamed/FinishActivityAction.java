package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class FinishActivityAction extends com.calmetra.wmc.components.FragmentSafeRunnable {
    final FinishOnUnblockListener owner;

    FinishActivityAction(FinishOnUnblockListener uriClickListener2, BaseFragment fragment) {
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

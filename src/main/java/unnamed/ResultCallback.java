package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

/**
 * Shows on the shared sketch the updated list of shared actions once the fragment is ready.
 */
class ResultCallback extends FragmentSafeRunnable {
    final SharedSketchFragment owner;
    final List<SharedAction> actions;

    ResultCallback(SharedSketchFragment owner, BaseFragment fragment, List<SharedAction> actions) {
        super(fragment);
        this.owner = owner;
        this.actions = actions;
    }

    @Override
    public void runOnFragment() {
        // The list holds every shared action, undos included, so the sketch is redrawn from a
        // cleared area rather than drawn on top.
        owner.refreshSketch();
        owner.updateUndoActionState();
    }
}

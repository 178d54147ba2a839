/*
 * Fragment-safe task that, when it runs against its fragment, sets the owning listener's current
 * text into its status view through the message entry.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ForwardingTask extends FragmentSafeRunnable {
    final MediaStatusListener owner;

    ForwardingTask(MediaStatusListener mediaStatusListener, BaseFragment fragment) {
        super(fragment);
        this.owner = mediaStatusListener;
    }

    @Override
    public void runOnFragment() {
        // Fields are read when the task runs, so a text set after scheduling is the one shown.
        MediaStatusListener status = this.owner;
        status.messageEntry.setTextAndVisibility(status.statusView, status.text);
    }
}

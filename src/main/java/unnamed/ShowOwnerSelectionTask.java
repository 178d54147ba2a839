/*
 * Runs through FragmentSafeRunnable with the given fragment and then shows the picker's current
 * selection index and label for the bot. A null selection means nothing is shown.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task used to display new owner selections
 */
class ShowOwnerSelectionTask extends FragmentSafeRunnable {
    final OwnerSelectionPicker owner;
    final Chatbot botInfo;

    ShowOwnerSelectionTask(OwnerSelectionPicker owner, BaseFragment baseFragment, Chatbot botInfo) {
        super(baseFragment);
        this.owner = owner;
        this.botInfo = botInfo;
    }

    @Override
    public void runOnFragment() {
        // The selection is read when the task runs, not when it is created, so the picker's latest
        // state is shown.
        final OwnerSelectionPicker.Selection selection = owner.getSelection();
        if (selection == null) {
            return;
        }

        owner.showOwnerSelection(selection.index, selection.label, botInfo);
    }
}

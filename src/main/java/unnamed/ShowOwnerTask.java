/*
 * Runs through FragmentSafeRunnable with the given fragment and then shows the picker's current
 * selection for the bot. Nothing happens when the picker has no selection.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task used to display new owner selections
 */
class ShowOwnerTask extends FragmentSafeRunnable {
    final OwnerPicker owner;
    final Chatbot botInfo;

    ShowOwnerTask(OwnerPicker owner, BaseFragment baseFragment, Chatbot botInfo) {
        super(baseFragment);
        this.owner = owner;
        this.botInfo = botInfo;
    }

    @Override
    public void runOnFragment() {
        // The selection is read at run time, so a change made after the task was posted is still
        // picked up.
        final OwnerPicker.Selection selection = owner.getSelection();
        if (selection == null) {
            return;
        }

        owner.showOwner(selection.index, selection.label, botInfo);
    }
}

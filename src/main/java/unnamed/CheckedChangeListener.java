package unnamed;

import android.widget.CompoundButton;

/** Reacts to the VCard share options being checked or unchecked. */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /** The {@link VCardShareController} instance that's holding this interface. */
    final VCardShareController owner;

    CheckedChangeListener(VCardShareController controller) {
        super();
        owner = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Only unchecking calls enforceSingleSelection. The selection state is refreshed from
        // owner.rows on every change either way.
        if (!isChecked) {
            owner.enforceSingleSelection(view);
        }

        owner.updateSelectionState(owner.rows);
    }
}

/*
 * Listens to a row's checkbox. When a box is unchecked it asks the owner to enforce single
 * selection for that button, and after every change it refreshes the owner's selection state from
 * the owner's rows.
 */
package unnamed;

import android.widget.CompoundButton;

class VCardCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final VCardShareController owner;

    VCardCheckedChangeListener(VCardShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            owner.enforceSingleSelection(compoundButton);
        }
        owner.updateSelectionState(owner.rows);
    }
}

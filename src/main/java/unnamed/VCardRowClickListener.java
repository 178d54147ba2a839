/*
 * Handles a row click through its checkbox: an already checked box is passed to the controller to
 * enforce single selection, and an unchecked one is checked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class VCardRowClickListener implements View.OnClickListener {
    final VCardShareController controller;
    final CheckBox checkBox;

    VCardRowClickListener(final VCardShareController controller, final CheckBox checkBox) {
        this.controller = controller;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(final View view) {
        if (this.checkBox.isChecked()) {
            this.controller.enforceSingleSelection(this.checkBox);
        } else {
            // This branch checks the box, so a row click never unchecks it.
            this.checkBox.setChecked(true);
        }
    }
}

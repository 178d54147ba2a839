/*
 * Handles clicks on one checkbox so it cannot be left unchecked: a checking click goes to the
 * controller's enforceSingleSelection, an unchecking click is undone, and both refresh selection
 * state.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxListener implements View.OnClickListener {
    final CheckBox checkBox;
    final VCardShareController owner;

    CheckBoxListener(VCardShareController controller, CheckBox box) {
        owner = controller;
        checkBox = box;
    }

    @Override
    public void onClick(View view) {
        if (checkBox.isChecked()) {
            owner.enforceSingleSelection(checkBox);
        } else {
            checkBox.setChecked(true);
        }
        owner.updateSelectionState(owner.rows);
    }
}

/*
 * Click listener that inverts its check box's checked state on every click, so tapping the view it
 * is set on toggles the box.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
    final VCardShareController owner;

    final CheckBox checkBox;

    CheckBoxToggleListener(VCardShareController owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }
}

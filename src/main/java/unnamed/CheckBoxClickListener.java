/*
 * Keeps a checkbox from being unchecked by a click. Android toggles the box before calling
 * onClick, so a box found checked asks the controller to make it the single selection, and an
 * unchecked one is checked again.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {

   final VCardShareController panel;
    final CheckBox checkBox;


    CheckBoxClickListener(VCardShareController panel, CheckBox checkBox) {
        this.panel = panel;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if(this.checkBox.isChecked()){
            panel.enforceSingleSelection(this.checkBox);
        }else{
            this.checkBox.setChecked(true);
        }
    }
}

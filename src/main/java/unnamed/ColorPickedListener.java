/*
 * Reacts to a UI event from the colour picker by passing the picked colour to the handler, or by
 * closing the handler's host when nothing is picked.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.colorpicker.ColorPickerView;

class ColorPickedListener implements UiCallback {
    final ColorPickerHandler owner;
    final ColorPickerView colorPicker;

    ColorPickedListener(ColorPickerHandler owner, ColorPickerView colorPicker) {
        this.owner = owner;
        this.colorPicker = colorPicker;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        int selectedColor = this.colorPicker.getSelectedColor();
        // A colour of 0 counts as no selection; close runs only when the host is not already
        // closing.
        if (selectedColor != 0) {
            owner.onColorSelected(selectedColor);
        } else if (!owner.host.isClosing()) {
            owner.host.close();
        }

    }

}

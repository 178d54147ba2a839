/*
 * Abstract base that keeps the PickerMode given at construction and returns it through
 * getColorPicker.
 */
package unnamed;

import com.calmetra.wmc.components.colorpicker.PickerMode;

public abstract class ColorPickerHolder {

    private PickerMode colorPicker;

    public ColorPickerHolder(PickerMode colorPicker) {
        this.colorPicker = colorPicker;
    }

    public PickerMode getColorPicker() {
        return colorPicker;
    }
}

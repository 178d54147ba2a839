package unnamed;

import com.calmetra.wmc.components.colorpicker.PickerMode;

/**
 * Color picker entry of the {@link PickerMode#IMAGE} mode.
 */
public class ColorPickerItem extends ColorPickerHolder {

    private int colorValue;

    /**
     * Always in IMAGE mode. The color int is stored as given.
     */
    public ColorPickerItem(int color) {
        super(PickerMode.IMAGE);
        colorValue = color;
    }

    /**
     * The color value
     * 
     * @return the color value
     */
    public int getColorValue() {
        return colorValue;
    }
}

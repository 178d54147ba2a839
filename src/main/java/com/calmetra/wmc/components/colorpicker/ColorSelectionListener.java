package com.calmetra.wmc.components.colorpicker;

/**
 * <p>
 * Defines a callback class that listens to the {@link ColorPickerView} result
 * </p>
 */
public interface ColorSelectionListener {

    /**
     * Receives the color value, not its position in the grid.
     */
    void onColorSelected(int selectedColor);

    /**
     * Receives the drawable resource id of the chosen item.
     */
    void onImageSelected(int resourceId);
}

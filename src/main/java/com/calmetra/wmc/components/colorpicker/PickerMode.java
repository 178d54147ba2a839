package com.calmetra.wmc.components.colorpicker;

/**
 * <p>
 * Kind of an item on the {@link ColorPickerView}, either an image or a color
 * </p>
 */
public enum PickerMode {
    /**
     * An item that shows a drawable resource.
     */
    IMAGE,
    /**
     * An item that paints a circle of a color.
     */
    COLOR
}

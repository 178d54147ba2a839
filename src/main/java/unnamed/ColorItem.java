/*
 * Color picker entry in COLOR mode that carries one int color, returned unchanged by getColor.
 */
package unnamed;

import com.calmetra.wmc.components.colorpicker.PickerMode;

/**
 * Color item of the color picker.
 */
public class ColorItem extends ColorPickerHolder {

  private int color;

  public ColorItem(int color) {
    super(PickerMode.COLOR);
    this.color = color;
  }

  public int getColor() {
    return color;
  }
}

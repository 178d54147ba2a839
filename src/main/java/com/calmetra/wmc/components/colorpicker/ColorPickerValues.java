/*
 * Holds the ColorViewType enum, image or color, in a class that cannot be instantiated.
 */
package com.calmetra.wmc.components.colorpicker;

public final class ColorPickerValues {

   private ColorPickerValues() {
      // empty constructor
   }

   //------ ENUMS ------

   public enum ColorViewType {IMAGE, COLOR}
}

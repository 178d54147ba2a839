/*
 * Holds shared constants for a custom floating action button: ten view ids, each produced by
 * DrawableUtils.generateViewId() when the class is initialized, three plain integer constants, and
 * the HideFabAnimationType enum that lists the hide animations. The private constructor keeps it a
 * holder that is never instantiated.
 */
package com.calmetra.wmc.components.fab;

import com.calmetra.wmc.utils.DrawableUtils;

/**
 * Custom FAB values
 */
public final class CustomFabValues {

   /**
    * Each id comes from a separate call made in declaration order at class initialization; refer
    * to the field, not to its number.
    */
   public static final int FAB_ID_D = DrawableUtils.generateViewId();

   public static final int FAB_ID_E = DrawableUtils.generateViewId();

   public static final int FAB_ID_F = DrawableUtils.generateViewId();

   public static final int FAB_ID_G = DrawableUtils.generateViewId();

   public static final int FAB_ID_H = DrawableUtils.generateViewId();

   public static final int FAB_ID_I = DrawableUtils.generateViewId();

   public static final int FAB_ID_J = DrawableUtils.generateViewId();

   public static final int FAB_ID_K = DrawableUtils.generateViewId();

   public static final int FAB_ID_L = DrawableUtils.generateViewId();

   public static final int FAB_ID_M = DrawableUtils.generateViewId();
   public static final int FAB_CONST_A = 1;
   public static final int FAB_CONST_B = 0;
   public static final int FAB_CONST_C = 200;

   private CustomFabValues() {
      // empty constructor
   }

   //------ ENUMS ------
   public enum HideFabAnimationType {NONE, SCALE, TRANSLATION}
}

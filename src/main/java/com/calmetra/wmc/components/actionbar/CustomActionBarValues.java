/*
 * Holds shared constants for a custom action bar: eleven action ids, each taken from
 * DrawableUtils.generateViewId() when the class is first initialized, a cap on how many items are
 * visible, and a Priority enum for placing items. The private constructor keeps it a holder of
 * constants that is never instantiated.
 */
package com.calmetra.wmc.components.actionbar;

import com.calmetra.wmc.utils.DrawableUtils;

/**
 * Custom action bar values
 */
public final class CustomActionBarValues {

   /**
    * Each id comes from its own generateViewId() call, made in declaration order during class
    * initialization, so code should refer to the field and never to a literal number.
    */
   public static final int ACTION_ID_B = DrawableUtils.generateViewId();

   public static final int ACTION_ID_C = DrawableUtils.generateViewId();

   public static final int ACTION_ID_D = DrawableUtils.generateViewId();

   public static final int ACTION_ID_E = DrawableUtils.generateViewId();

   public static final int ACTION_ID_F = DrawableUtils.generateViewId();

   public static final int ACTION_ID_G = DrawableUtils.generateViewId();

   public static final int ACTION_ID_H = DrawableUtils.generateViewId();

   public static final int ACTION_ID_I = DrawableUtils.generateViewId();

   public static final int ACTION_ID_J = DrawableUtils.generateViewId();

   public static final int ACTION_ID_K = DrawableUtils.generateViewId();

   public static final int ACTION_ID_L = DrawableUtils.generateViewId();

   /**
    * Maximum number of items displayed
    */
   public static final int MAX_VISIBLE_ITEMS = 3;

   /**
    * Private, so the constants can only be reached statically.
    */
   private CustomActionBarValues() {
      // empty constructor
   }

   //------ ENUMS ------
   public enum Priority {ALWAYS_SHOW, SHOW_IF_ROOM, NEVER_SHOW}

}

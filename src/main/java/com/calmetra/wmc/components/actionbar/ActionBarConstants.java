package com.calmetra.wmc.components.actionbar;

import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Stores constant values used on the actions bar.
 */
public final class ActionBarConstants {

    /**
     * Enumeration of visibility states to determine if an action should be
     * moved to the overflow dialog.
     */
    public enum Visibility {
        /**
         * Actions with this value are always displayed.
         */
        ALWAYS_SHOW,
        /**
         * Actions with this value are only displayed if there is free space.
         */
        SHOW_IF_ROOM,
        /**
         * Actions with this value are moved to the overflow dialog.
         */
        NEVER_SHOW,
    }

    /**
     * Suggested ids for actions, generated at runtime.
     */
    public static final int actionIdA = CompatibilityUtils.generateViewIdCompat();
    /**
     * These ids are assigned once, at class initialisation, and can differ between runs. They are
     * not compile-time constants, so they cannot be used as switch case labels.
     */
    public static final int actionIdB = CompatibilityUtils.generateViewIdCompat();
    public static final int actionIdC = CompatibilityUtils.generateViewIdCompat();
    public static final int actionIdD = CompatibilityUtils.generateViewIdCompat();
    public static final int actionIdE = CompatibilityUtils.generateViewIdCompat();
    public static final int actionIdF = CompatibilityUtils.generateViewIdCompat();
    public static final int actionIdG = CompatibilityUtils.generateViewIdCompat();
    public static final int actionIdH = CompatibilityUtils.generateViewIdCompat();
    public static final int actionIdI = CompatibilityUtils.generateViewIdCompat();
    public static final int actionIdJ = CompatibilityUtils.generateViewIdCompat();
    public static final int actionIdK = CompatibilityUtils.generateViewIdCompat();

    /**
     * Names the call screen uses for the ids above. The eleven call actions are matched to
     * actionIdA..actionIdK in alphabetical order of their names; this fits CallStatusUpdater,
     * which turns off A, C, G and H (add call, chat, shared map, shared sketch) once a call ends.
     */
    public static final int ACTION_ADD_CALL = actionIdA;
    public static final int ACTION_CALL_COMPOSER = actionIdB;
    public static final int ACTION_CHAT = actionIdC;
    public static final int ACTION_IMAGE_PREVIEW = actionIdD;
    public static final int ACTION_MERGE = actionIdE;
    public static final int ACTION_PARTICIPANTS = actionIdF;
    public static final int ACTION_SHARE_MAP = actionIdG;
    public static final int ACTION_SHARE_SKETCH = actionIdH;
    public static final int ACTION_SKETCH_AND_MAP = actionIdI;
    public static final int ACTION_SWITCH_CAMERA = actionIdJ;
    public static final int ACTION_TRANSFER = actionIdK;
}

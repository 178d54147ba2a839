package com.calmetra.wmc.components.fab;

import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Container that holds the list of FAB ids and the animation types that can be used.
 */
public final class FabIds {

    /**
     * Types of animation that can be used when collapsing/expanding the FAB items.
     */
    public enum AnimationType {
        /**
         * Do not use any type of animation.
         */
        NONE,
        /**
         * Use scale animation.
         */
        SCALE,
        /**
         * Use translation animation.
         */
        TRANSLATION
    }

    /**
     * Generated view ids for the FAB instances.
     */
    public static final int fabIdOne = CompatibilityUtils.generateViewIdCompat();
    /**
     * Like fabIdOne, each id is produced by a method call when the class is initialized, so none
     * is a compile-time constant and none can be a switch case label.
     */
    public static final int fabIdTwo = CompatibilityUtils.generateViewIdCompat();
    public static final int fabIdThree = CompatibilityUtils.generateViewIdCompat();
    public static final int fabIdFour = CompatibilityUtils.generateViewIdCompat();
    public static final int fabIdFive = CompatibilityUtils.generateViewIdCompat();
    public static final int fabIdSix = CompatibilityUtils.generateViewIdCompat();
    public static final int fabIdSeven = CompatibilityUtils.generateViewIdCompat();
    public static final int fabIdEight = CompatibilityUtils.generateViewIdCompat();
    public static final int fabIdNine = CompatibilityUtils.generateViewIdCompat();
    public static final int fabIdTen = CompatibilityUtils.generateViewIdCompat();

}

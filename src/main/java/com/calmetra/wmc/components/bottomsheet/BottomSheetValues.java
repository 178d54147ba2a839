package com.calmetra.wmc.components.bottomsheet;

/**
 * {@link BottomSheetValues} contains the different types of supported
 * bottom sheet menus.
 */
public final class BottomSheetValues {

    /**
     * Defines the available types of bottom sheets menus:
     * {@link BottomSheetValues.MenuType#LIST} and {@link BottomSheetValues.MenuType#GRID}.
     */
    public enum MenuType {
        /**
         * Declaration order fixes each constant's ordinal, so LIST is 0 and GRID is 1.
         */
        LIST, GRID
    }

    private BottomSheetValues() {
        // Make default constructor private to prevent class instance
    }
}

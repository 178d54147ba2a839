/*
 * Assigns each WidgetAnchor.Type constant a fixed case number, from 1 for CENTER up to 9 for NONE,
 * in a table indexed by the constant's ordinal. Code that switches on these numbers therefore does
 * not rely on the enum's declaration order.
 */
package unnamed;

// Switch map for the widget anchor types
class WidgetAnchorTypeSwitchMap {
    /**
     * Slots for constants not assigned below keep the array default of 0.
     */
    static final int[] $SwitchMap$unnamed$WidgetAnchor$Type;

    static {
        $SwitchMap$unnamed$WidgetAnchor$Type = new int[WidgetAnchor.Type.values().length];

        // Each assignment is guarded on its own: if a constant is absent at runtime, the
        // NoSuchFieldError is ignored, its slot stays 0, and the remaining slots are still filled.
        try {
            $SwitchMap$unnamed$WidgetAnchor$Type[WidgetAnchor.Type.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$unnamed$WidgetAnchor$Type[WidgetAnchor.Type.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$unnamed$WidgetAnchor$Type[WidgetAnchor.Type.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$unnamed$WidgetAnchor$Type[WidgetAnchor.Type.TOP.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$unnamed$WidgetAnchor$Type[WidgetAnchor.Type.BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$unnamed$WidgetAnchor$Type[WidgetAnchor.Type.BASELINE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$unnamed$WidgetAnchor$Type[WidgetAnchor.Type.CENTER_X.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$unnamed$WidgetAnchor$Type[WidgetAnchor.Type.CENTER_Y.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$unnamed$WidgetAnchor$Type[WidgetAnchor.Type.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

    }
}

/*
 * Gives each Anchor.Alignment constant a fixed case number from 1 to 9, indexed by the constant's
 * ordinal, so a switch can branch on the array value. A constant left out keeps its slot at 0.
 */
package unnamed;

class AlignmentSwitchMap {

    /**
     * Sized from values() at class load, so every ordinal of the current enum has a slot.
     */
    static final int[] $SwitchMap$unnamed$Anchor$Alignment = new int[Anchor.Alignment.values().length];

    static {
        // Each store is guarded separately, so if a constant no longer exists, class
        // initialization still succeeds and the other entries are still filled.
        try {
            $SwitchMap$unnamed$Anchor$Alignment[Anchor.Alignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Anchor$Alignment[Anchor.Alignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Anchor$Alignment[Anchor.Alignment.TOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Anchor$Alignment[Anchor.Alignment.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Anchor$Alignment[Anchor.Alignment.BASELINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Anchor$Alignment[Anchor.Alignment.CENTER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Anchor$Alignment[Anchor.Alignment.CENTER_X.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Anchor$Alignment[Anchor.Alignment.CENTER_Y.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Anchor$Alignment[Anchor.Alignment.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}

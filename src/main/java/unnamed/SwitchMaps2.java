/*
 * Lookup tables from Alignment and ContentLayout ordinals to case numbers starting at 1, and any
 * constant not listed keeps 0. Each entry is set inside its own try block. If a constant is
 * missing from the enum at runtime, the NoSuchFieldError is swallowed, that slot stays 0, and the
 * remaining entries are still filled in.
 */
package unnamed;

class SwitchMaps2 {

    /* synthetic */ final static int[] $SwitchMap$unnamed$Alignment = new int[Alignment.values().length];

    /* synthetic */ final static int[] $SwitchMap$unnamed$ContentLayout;

    static {
        // For example, if TOP_RIGHT were absent at runtime, only its assignment would fail, and
        // TOP_LEFT would still map to 1 and BOTTOM_LEFT to 3.
        try {
            SwitchMaps2.$SwitchMap$unnamed$Alignment[
                    Alignment.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError1) { /* empty */ }
        try {
            SwitchMaps2.$SwitchMap$unnamed$Alignment[
                    Alignment.TOP_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError2) { /* empty */ }
        try {
            SwitchMaps2.$SwitchMap$unnamed$Alignment[
                    Alignment.BOTTOM_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError3) { /* empty */ }
        try {
            SwitchMaps2.$SwitchMap$unnamed$Alignment[
                    Alignment.BOTTOM_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError4) { /* empty */ }
        try {
            SwitchMaps2.$SwitchMap$unnamed$Alignment[
                    Alignment.CENTER.ordinal()] = 5;
        } catch (NoSuchFieldError localNoSuchFieldError5) { /* empty */ }
        // The second table is sized from ContentLayout.values() here in the static block rather
        // than at its declaration, and this still happens before any of its entries are written.
        $SwitchMap$unnamed$ContentLayout = new int[ContentLayout.values().length];
        try {
            SwitchMaps2.$SwitchMap$unnamed$ContentLayout[
                    ContentLayout.IMAGE_ON_TOP.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError6) { /* empty */ }
        try {
            SwitchMaps2.$SwitchMap$unnamed$ContentLayout[
                    ContentLayout.IMAGE_ON_BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError7) { /* empty */ }
        try {
            SwitchMaps2.$SwitchMap$unnamed$ContentLayout[
                    ContentLayout.ONLY_TEXT.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError8) { /* empty */ }
    }
}

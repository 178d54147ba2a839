/*
 * Exposes one static int constant, set once in the static initializer.
 */
package unnamed;

public final class BottomSheetDimens
{
    public static final int bottomsheet_default_sheet_width;

    static {
        bottomsheet_default_sheet_width = 2131165299;
    }
}

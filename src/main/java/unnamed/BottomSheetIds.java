/*
 * Holds a single integer resource id constant.
 */
package unnamed;

public final class BottomSheetIds
{
    public static final int bottomsheet_is_tablet = 2131034115;
}

/*
 * Holds integer attribute resource identifiers as public static final fields with fixed values.
 */
package unnamed;

public final class Attr {
    public static final int alpha = 2130968729;
    /**
     * Unlike the other fields, this one gets its value in the static initializer instead of a
     * constant initializer, so it is not a compile-time constant: code that reads it loads the
     * value at run time rather than having it inlined.
     */
    public static final int coordinatorLayoutStyle;
    public static final int font = 2130969445;
    public static final int fontProviderAuthority = 2130969452;
    public static final int fontProviderCerts = 2130969453;
    public static final int fontProviderFetchStrategy = 2130969454;
    public static final int fontProviderFetchTimeout = 2130969455;
    public static final int fontProviderPackage = 2130969456;
    public static final int fontProviderQuery = 2130969457;
    public static final int fontStyle = 2130969459;
    public static final int fontVariationSettings = 2130969468;
    public static final int fontWeight = 2130969469;
    public static final int keylines = 2130969983;
    public static final int layout_anchor = 2130970002;
    public static final int layout_anchorGravity = 2130970003;
    public static final int layout_behavior = 2130970004;
    public static final int layout_dodgeInsetEdges = 2130970048;
    public static final int layout_insetEdge = 2130970057;
    public static final int layout_keyline = 2130970058;
    public static final int statusBarBackground = 2130970571;
    public static final int ttcIndex = 2130970959;

    static {
        coordinatorLayoutStyle = 2130969256;
    }
}

/*
 * Holds fixed integer ids for CardView style attributes: background colour, corner radius, the two
 * elevations, the corner-overlap and compat-padding flags, the view style, and overall and
 * per-side content padding.
 */
package unnamed;

public final class CardViewAttrs {
    public static final int cardBackgroundColor = 2130968998;
    public static final int cardCornerRadius = 2130968999;
    public static final int cardElevation = 2130969000;
    public static final int cardMaxElevation = 2130969001;
    public static final int cardPreventCornerOverlap = 2130969002;
    public static final int cardUseCompatPadding = 2130969003;
    public static final int cardViewStyle = 2130969005;
    public static final int contentPadding = 2130969249;
    public static final int contentPaddingBottom = 2130969250;
    public static final int contentPaddingLeft = 2130969251;
    public static final int contentPaddingRight = 2130969252;
    public static final int contentPaddingTop = 2130969253;
}

/*
 * Holds four public integer constants, each named after a card style, with no behaviour of their
 * own.
 */
package unnamed;

public final class CardStyles {
    public static final int Base_CardView = 2131755063;
    public static final int CardView = 2131755310;
    public static final int CardView_Dark = 2131755312;
    public static final int CardView_Light = 2131755313;
}

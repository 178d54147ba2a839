/*
 * Holds two mutable static short codes, both initialized to 55.
 */
package unnamed;

public final class ShortConstants {

    public static short defaultCode = 55;

    public static short fallbackCode = 55;
}

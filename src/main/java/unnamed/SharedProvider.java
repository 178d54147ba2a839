/*
 * Gives every caller the same DefaultProvider, created when this class initializes.
 */
package unnamed;

public class SharedProvider {
    private static final CharNormalizer provider = new DefaultProvider();

    public static CharNormalizer getProvider() {
        return provider;
    }
}

package unnamed;

/**
 * Base64 sizes: each started 3-byte group takes 4 characters (padding included, no line breaks).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static long encodedLength(long byteCount) {
        return ((byteCount + 2) / 3) * 4;
    }
}

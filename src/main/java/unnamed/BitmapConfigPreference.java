package unnamed;

/**
 * Preference for the bitmap configuration used when decoding.
 */
public enum BitmapConfigPreference {
    /**
     * Kept first, so its ordinal stays 0; removing it would shift the ordinals of the others.
     */
    @Deprecated
    ALWAYS_ARGB_8888,
    /** Indicates a preference for ARGB_8888. */
    PREFER_ARGB_8888,
    /** Indicates a preference for RGB_565. */
    PREFER_RGB_565;

    /** The default preference, {@link #PREFER_RGB_565}. */
    public static final BitmapConfigPreference DEFAULT = PREFER_RGB_565;
}

package unnamed;

/**
 * The placeholder art an avatar falls back to. The theme has one set of placeholders.
 */
public enum AvatarDefaults {
    DEFAULT;

    /**
     * The placeholders for an avatar style attribute of the theme.
     */
    public static AvatarDefaults fromAttr(int attr) {
        return DEFAULT;
    }
}

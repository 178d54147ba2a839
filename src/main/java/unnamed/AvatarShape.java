package unnamed;

import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * The outline of an avatar.
 */
public enum AvatarShape {
    SQUARE,
    ROUND;

    /**
     * Reads the shape from an avatar style attribute of the theme: the value 1 gives ROUND, any
     * other value SQUARE.
     */
    public static AvatarShape fromAttr(int attr) {
        return ThemeAttributes.INSTANCE.getInt(attr) == 1 ? ROUND : SQUARE;
    }
}

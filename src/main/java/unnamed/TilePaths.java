/*
 * Relative tile folder paths built with the platform separator, for example tiles/backgrounds.
 * TileDirectory is a source-only annotation.
 */
package unnamed;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TilePaths {

    public static final String backgroundsPath = "tiles" + File.separator + "backgrounds";
    public static final String profilePath = "tiles" + File.separator + "profile";

    @Retention(RetentionPolicy.SOURCE)
    public @interface TileDirectory {
    }

}

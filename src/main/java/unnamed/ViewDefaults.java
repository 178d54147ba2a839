/*
 * View size, padding and index defaults, all public and non-final, plus two source-only
 * annotations.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ViewDefaults {
    public static int SMALL_PADDING = 10;
    public static int UNSET_INDEX = -1;
    public static int UNSET_SIZE = -1;
    public static int SMALL_SIZE = 15;
    public static int LARGE_SIZE = 20;
    /**
     * Computed once at class initialization as 20 * 0.5 = 10; later changes to LARGE_SIZE do not
     * update it.
     */
    public static int MEDIUM_SIZE = (int) (ViewDefaults.LARGE_SIZE * 0.5F);

    public ViewDefaults() {
        super();
    }

    /**
     * SOURCE retention means the compiler discards this annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleQualifier {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeQualifier {
    }

}

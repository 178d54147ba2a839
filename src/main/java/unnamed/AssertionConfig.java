/*
 * Exposes one shared instance and a constant set at class load to whether assertions are enabled
 * for this class.
 */
package unnamed;

import androidx.annotation.Nullable;

@Fea
public final class AssertionConfig {
    public static final AssertionConfig INSTANCE = new AssertionConfig();

    @Nullable
    public static final boolean ASSERTIONS_ENABLED = AssertionConfig.class.desiredAssertionStatus();

    private AssertionConfig() {
    }
}

package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the stored VoLTE permanent state (0 when never set).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VoltePermanentState {
}

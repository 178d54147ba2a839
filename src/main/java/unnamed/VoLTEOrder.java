package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that tells what caused a VoLTE state update.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VoLTEOrder {
}

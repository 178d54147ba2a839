package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a VoLTE state: 0 none, 1 and 2 the VoLTE states read from the device.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VoLTEState {
}

package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the kind of a search match: 0 none, 1 primary, 2 name, 3 number.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GroupType {
}

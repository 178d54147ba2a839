package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the kind of a search match: 0 empty query, 1 no match, 2 name, 3 number.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GroupType {
}

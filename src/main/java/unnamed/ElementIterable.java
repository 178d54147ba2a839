/*
 * Declares one non-null iterator method; not being java.lang.Iterable, it cannot drive a for-each
 * loop.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Iterator;

public interface ElementIterable<T> {

  @NonNull
  Iterator<T> iterator();

}

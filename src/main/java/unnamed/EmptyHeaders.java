/*
 * Header source whose a() always returns an immutable empty map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

final class EmptyHeaders implements cg {
  @Override
  public Map<String, String> a() {
    return Collections.emptyMap();
  }
}

/*
 * Defines a header-map source with two shared constants, one deprecated.
 */
package unnamed;

import java.util.Map;

public interface Headers {
    @Deprecated
    Headers LEGACY = new EmptyHeaders();
    Headers DEFAULT = new LazyHeaders.Builder().build();

    Map<String, String> getHeaders();
}

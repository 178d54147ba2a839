/*
 * Abstraction that supplies a chat URI through its single getter.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface ChatUriProvider {

    URI getUri();
}

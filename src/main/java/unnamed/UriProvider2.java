/*
 * Supplies one URI to whatever code holds this interface.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface UriProvider2 {

    URI getUri();
}

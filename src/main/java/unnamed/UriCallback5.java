/*
 * Callback reporting whether updating the given user URI succeeded.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface UriCallback5 {
    public void onUriUpdated(URI userUri, boolean success);
}

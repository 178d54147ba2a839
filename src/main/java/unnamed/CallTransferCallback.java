/*
 * Callback interface reporting a user URI update and whether it succeeded.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface CallTransferCallback {
    public void onUriUpdated(URI userUri, boolean success);
}

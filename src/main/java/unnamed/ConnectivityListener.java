/*
 * Callback for network changes, given whether the device is connected and an int network type; the
 * nested annotation marks that int in source only.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ConnectivityListener {

    /**
     * Called when connectivity changed.
     */
    void onConnectivityChanged(boolean connected, @SourceOnlyMarker int networkType);

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnlyMarker {
    }
}

package unnamed;

import com.dortatra.wcl.URI;

import java.util.Set;

/**
 * Interface to be implemented by listeners that receive a set of URIs.
 *
 */
public interface UriSetCallback {

    /**
     * Notifies the listener of a new set of URIs.
     * @param uriSet received set of URIs
     */
    @androidx.annotation.WorkerThread void onUrisChanged(Set<URI> uriSet);
}

package unnamed;

import com.dortatra.wcl.URI;

import java.util.Set;

/**
 * Told when capabilities change: {@link #onUri(URI)} for one peer, {@link #onCapabilitiesListUpdate(Set)}
 * for a batch of peers.
 */
public interface CapabilitiesUpdateListener extends UriListener {

    void onCapabilitiesListUpdate(Set<URI> uris);
}

package unnamed;

/**
 * Told, through {@link #onUri}, of each peer whose blocked state changed.
 */
public interface BlockedStateListener extends UriListener {
}

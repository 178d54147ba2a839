/*
 * Enumerates three connection states: waiting, established and failed.
 */
package unnamed;

public enum ConnectionState {
    WAITING,
    ESTABLISHED,
    FAILED
}

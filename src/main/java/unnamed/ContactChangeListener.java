package unnamed;

/**
 * Base type of the listeners that the contact manager keeps for contact changes.
 */
public interface ContactChangeListener {
}

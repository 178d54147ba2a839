package unnamed;

/**
 * Adds no members; an implementation must be cancelable, timed and prioritized.
 */
public interface ThreadPoolTask<T>
  extends Cancelable, Timed, Prioritized
{}

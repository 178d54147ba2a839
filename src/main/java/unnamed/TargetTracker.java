package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps an ordered set of tracked targets.
 */
public final class TargetTracker
{
    /**
     * LinkedHashSet keeps insertion order and ignores repeated registration. Membership relies on
     * ResolveContext equals and hashCode.
     */
    private final Set<ResolveContext> targets = new LinkedHashSet<>();

    /**
     * Stops tracking the given target.
     *
     * @param target The target to stop tracking.
     */
    public synchronized void unregister(ResolveContext target)
    {
        // Unregistering a target that is not tracked does nothing. All access locks on this
        // tracker.
        targets.remove(target);
    }

    /**
     * Starts tracking the given target.
     */
    public synchronized void register(ResolveContext target)
    {
        targets.add(target);
    }

    /**
     * Returns {@code true} if the target is currently tracked.
     */
    public synchronized boolean isRegistered(ResolveContext target)
    {
        return targets.contains(target);
    }
}

/*
 * Sub-interface of Refreshable that exposes a no-argument refresh() hook.
 */
package unnamed;

public interface AccountRefreshListener extends Refreshable
{
    void refresh();
}

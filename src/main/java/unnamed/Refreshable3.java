/*
 * Extension of Refreshable that declares a no-argument refresh method.
 */
package unnamed;

public interface Refreshable3 extends Refreshable
{
    void refresh();
}

/*
 * Declares a single select callback.
 */
package unnamed;

public interface Selectable {
    void select();
}

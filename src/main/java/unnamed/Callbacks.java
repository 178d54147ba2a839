/*
 * Receives the start and end of DnD, and changes to whether drop is enabled.
 */
package unnamed;

public interface Callbacks {

    void onDnDEnd();

    void onDnDStart2(boolean enabled);

    void onDropEnabled(boolean enabled);
}

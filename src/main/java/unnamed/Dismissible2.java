/*
 * Declares a single dismiss callback.
 */
package unnamed;

public interface Dismissible2 {
    void dismiss();
}

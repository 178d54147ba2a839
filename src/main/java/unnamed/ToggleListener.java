/*
 * Callback that receives a toggled state as one boolean.
 */
package unnamed;

public interface ToggleListener {
    void onToggle(boolean toggled);
}

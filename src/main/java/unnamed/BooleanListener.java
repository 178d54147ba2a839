/*
 * Callback interface that hands a single boolean value to whoever implements it.
 */
package unnamed;

public interface BooleanListener {
    public abstract void onToggle(boolean flag);
}

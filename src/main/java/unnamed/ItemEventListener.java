/*
 * Callback receiving a cell info wrapper, which may be null.
 */
package unnamed;

public interface ItemEventListener {
    void onEvent(@androidx.annotation.Nullable CellInfoWrapper view);
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.X;

/**
 * Callback that receives a menu item.
 */
public interface ResultCallback10 {
    /**
     * Invoked with the menu item.
     *
     * @param item The menu item.
     */
    @X
    void onResult(@NonNull MenuItem item);
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Callback that receives a menu item.
 */
public interface MenuItemCallback {
    /**
     * Invoked with the menu item.
     *
     * @param item The menu item.
     */
    @UiThread
    void onResult(@NonNull MenuItem2 item);
}

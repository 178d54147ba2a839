package unnamed;

import android.graphics.drawable.Drawable;
import android.os.NetworkOnMainThreadException;

/**
 * Callbacks for the session of a {@link ListItemModel}.
 */
public interface ServiceCallbacks
{
    /**
     * Creates a session.
     *
     * @param listItemModel data used to create the session
     * @return the created session
     */
	@androidx.annotation.WorkerThread
    Drawable createSession(ListItemModel listItemModel);

    /**
     * Called on connection.
     *
     * @param listItemModel data of the session
     */
	@androidx.annotation.UiThread
    void onConnect(ListItemModel listItemModel) throws NetworkOnMainThreadException;

    /**
     * Called on disconnection.
     *
     * @param listItemModel data of the session
     */
	@androidx.annotation.UiThread
    void onDisconnect(ListItemModel listItemModel) throws NetworkOnMainThreadException;
}

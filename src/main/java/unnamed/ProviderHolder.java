/*
 * Lazily creates one shared NetworkDebugExporter as the ListSelectionController, using
 * double-checked locking on a volatile field.
 */
package unnamed;

public class ProviderHolder {

    private static volatile ListSelectionController instance;

    public static ListSelectionController getInstance() {
        if (instance == null) {
            synchronized (ProviderHolder.class) {
                if (instance == null) {
                    instance = new NetworkDebugExporter();
                }
            }
        }
        return instance;
    }

}

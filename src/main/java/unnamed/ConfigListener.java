package unnamed;

/**
 * Told when the contacts cache has been (re)loaded.
 */
public interface ConfigListener {

    void onContactsChanged();
}

/*
 * Callback with one no-argument hook, onRefresh.
 */
package unnamed;

public interface LocaleListener {
    void onRefresh();
}

/*
 * Callback pair that reports whether a data load finished or failed.
 */
package unnamed;

public interface BackgroundListener {

    void onDataLoaded();

    void onLoadError();

}

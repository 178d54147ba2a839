/*
 * Single-method callback interface; onDataChanged takes no arguments, returns nothing.
 */
package unnamed;

public interface DataListener {

    public void onDataChanged();
}

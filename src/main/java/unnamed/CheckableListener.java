/*
 * Listener told when a checked state changes, extending UriListener.
 */
package unnamed;

public interface CheckableListener extends UriListener {

    public void onCheckedChanged(boolean isChecked);
}

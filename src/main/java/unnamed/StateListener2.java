/*
 * Listener contract for cancellation and for changes to a selected state.
 */
package unnamed;

public interface StateListener2
{
    void onCancel();

    void setSelected(boolean selected);
}

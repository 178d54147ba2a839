/*
 * A callback that reports cancellation and each new count value.
 */
package unnamed;

public interface StateListener {

    void onCancel();

    void onCountChanged(int i);
}

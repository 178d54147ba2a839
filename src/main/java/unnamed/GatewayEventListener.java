/*
 * Callback contract for a cancel notification and a selection-state change.
 */
package unnamed;

public interface GatewayEventListener
{
    void onCancel();

    void setSelected(boolean selected);
}

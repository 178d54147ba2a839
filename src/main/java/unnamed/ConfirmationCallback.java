/*
 * Callback with one method for the confirmed outcome and one for the cancelled one.
 */
package unnamed;

public interface ConfirmationCallback {
    void onConfirm();

    void onCancel();
}

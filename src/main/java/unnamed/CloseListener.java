/*
 * Callback interface with two notifications: a close event and a string message.
 */
package unnamed;

public interface CloseListener {
  void onClose();

  void onMessage(String message);
}

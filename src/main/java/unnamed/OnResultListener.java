package unnamed;

/**
 * Listener notified of a status change
 */
public interface OnResultListener {
  /**
   * Notifies that the status has changed
   *
   * @param status new status
   * @param type type associated with the status
   */
  void onStatusChanged(boolean status, int type);
}

package unnamed;

/**
 * Listener to be notified when an action is done
 */
public interface OnDoneListener {
  /**
   * Notifies that the action is considered done
   */
  void onDone();
}

package unnamed;

/**
 * Listener notified of results and actions bound to a key.
 */
interface ResultActionListener {

  /**
   * Called with an action and the key it belongs to.
   */
  void onAction(LoadAction action, CacheKey key);

  /**
   * Called with a result and the key it belongs to.
   */
  void onResult(CacheKey key, LoadedResource<?> result);
}

package unnamed;

/**
 * Single-method callback that receives the resulting tile item.
 */
public interface ResultListener6 {
  /**
   * Result callback.
   * 
   * @param item
   *          the resulting item.
   */
  void onResult(TileItem item);
}

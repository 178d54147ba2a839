package unnamed;

/**
 * Single-method callback that receives the resulting tile item.
 */
public interface TileItemListener {
  /**
   * Result callback.
   * 
   * @param item
   *          the resulting item.
   */
  void onResult(TileItem item);
}

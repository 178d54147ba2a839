package unnamed;

import java.util.Arrays;

/**
 * Composite that is able to add and reuse children.
 */
public class ChildContainer extends ChildItem {

  /**
   * Starts with room for 4 and doubles when full, e.g. 4 to 8 on the fifth add.
   */
  protected ChildItem[] children = new ChildItem[4];
  protected int childCount = 0;

  /**
   * Resets this container for reuse.
   */
  public void reset() {
    // Only the count is reset. Old children stay referenced until they are overwritten.
    childCount = 0;
  }

  /**
   * Adds a child to this container.
   *
   * @param item the {@link ChildItem} to add.
   */
  public void addChild(ChildItem item) {
    if (++childCount > children.length) {
      children = Arrays.copyOf(children, children.length * 2);
    }
    children[childCount-1] = item;
  }
}

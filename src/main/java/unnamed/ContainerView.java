/*
 * Holds an ordered list of child items and passes size, draw context, layout and disposal down to
 * them. addChild takes a child away from its former parent, which it casts to ContainerView,
 * before adopting it. layout sizes each child to this view's full width and height, while resize
 * gives them the inner size.
 */
package unnamed;

import java.util.ArrayList;

public class ContainerView extends ChildItem {
  protected ArrayList<ChildItem> children = new ArrayList<ChildItem>();

  public ContainerView() {
  }

  /**
   * Returns the outermost RootView among this view and its ancestors, or null if there is none.
   */
  public RootView getRootView() {
    RootView rootView = null;
    ChildItem item = getParent();
    if ((this instanceof RootView)) {
      rootView = (RootView) this;
    }
    while (item != null) {
      ChildItem parent = item.getParent();
      if ((item instanceof RootView)) {
        rootView = (RootView) item;
      }
      item = parent;
    }
    return rootView;
  }

  @Override
  public void resize(int newWidth, int newHeight) {
    super.resize(newWidth, newHeight);
    int size = children.size();
    for (int i = 0; i < size; i++) {
      ChildItem child = children.get(i);
      child.resize(getInnerWidth(), getInnerHeight());
    }
  }

  @Override
  public void dispose() {
    children.clear();
    super.dispose();
  }

  public void addChild(ChildItem child) {
    children.add(child);
    // The child is appended before this check, so re-adding a child already held here removes its
    // first, earlier copy and leaves one copy at the end, with its parent reset to this.
    if (child.getParent() != null) {
      // A former parent that is not a ContainerView makes this cast throw ClassCastException.
      ContainerView parent = (ContainerView) child.getParent();
      parent.removeChild(child);
    }
    child.setParent(this);
  }

  public void removeChild(ChildItem child) {
    children.remove(child);
    child.setParent(null);
  }

  @Override
  public void setDrawContext(DrawContext context) {
    super.setDrawContext(context);
    int size = children.size();
    for (int i = 0; i < size; i++) {
      ChildItem child = children.get(i);
      child.setDrawContext(context);
    }
  }

  public void clearChildren() {
    this.children.clear();
  }

  public void layoutRecursively() {
    layout();
    if (children == null) return;
    int size = children.size();
    ChildItem childView;
    for (int index = 0; index < size; index++) {
      childView = children.get(index);
      // layout already ran on non-RootView children, so nested containers are laid out again here;
      // RootView children get their only layout through this recursion.
      if ((childView instanceof ContainerView))
        ((ContainerView) childView).layoutRecursively();
    }
  }

  @Override
  public void layout() {
    super.layout();
    if (children == null) return;
    int size = children.size();
    ChildItem childView;
    for (int index = 0; index < size; index++) {
      childView = children.get(index);
      childView.resize(getWidth(), getHeight());
      // RootView children are resized but not laid out here.
      if (!(childView instanceof RootView)) {
        childView.layout();
      }
    }
  }
}

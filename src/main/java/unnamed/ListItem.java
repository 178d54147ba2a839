/*
 * Holds the data of one row in a custom dialog list: title, key, badge count, optional icon,
 * callback, row type and selection flags. The two short constructors pass a null icon, the
 * ROW_ITEM row type, padding 0 and 14 max lines. They differ only in whether the selected state is
 * given or left false.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class ListItem {
  private String title;
  private final String key;
  private int badgeCount;
  private final UiCallback listener;
  private Drawable icon;
  private final CustomDialogAdapter.RowType rowType;
  private final int padding;
  private final int maxLines;
  private final boolean selectable;
  private boolean selected;

  public ListItem(String title, String key, int badgeCount, UiCallback listener,
      boolean selectable) {
    this(title, key, badgeCount, null, listener, CustomDialogAdapter.RowType.ROW_ITEM, 0, 14, selectable, false);
  }

  public ListItem(String title, String key, int badgeCount, UiCallback listener,
      boolean selectable, boolean selected) {
    this(title, key, badgeCount, null, listener, CustomDialogAdapter.RowType.ROW_ITEM, 0, 14, selectable, selected);
  }

  /**
   * Stores every argument as given, with no null check on title, key, listener or row type.
   */
  public ListItem(
      String title,
      String key,
      int badgeCount,
      Drawable icon,
      UiCallback listener,
      CustomDialogAdapter.RowType rowType,
      int padding,
      int maxLines,
      boolean selectable,
      boolean selected
  ) {
    this.title = title;
    this.key = key;
    this.badgeCount = badgeCount;
    this.listener = listener;
    this.rowType = rowType;
    this.padding = padding;
    this.icon = icon;
    this.maxLines = maxLines;
    this.selectable = selectable;
    this.selected = selected;
  }

  public UiCallback getListener() {
    return listener;
  }

  public Drawable getIcon() {
    return this.icon;
  }

  public int getBadgeCount() {
    return this.badgeCount;
  }

  public String getTitle() {
    return this.title;
  }

  public CustomDialogAdapter.RowType getRowType() {
    return this.rowType;
  }

  public String getKey() {
    return key;
  }

  /**
   * Reports the selection set at construction. selectable is separate, so an unselectable item may
   * still report selected as true.
   */
  public boolean isSelected() {
    return selected;
  }

  public boolean isSelectable() {
    return selectable;
  }
}

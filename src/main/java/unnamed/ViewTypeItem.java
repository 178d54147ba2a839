package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base class for items that expose a view type.
 */
public abstract class ViewTypeItem {

  /**
   * Source-only marker annotation.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Internal {
  }

  /**
   * @return viewType.
   */
  public abstract int getViewType();
}

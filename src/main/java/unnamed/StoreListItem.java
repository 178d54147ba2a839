package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface StoreListItem {

    /**
     * SOURCE retention keeps this annotation for compile-time checks only; it is absent at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ListItemType {
    }

    /**
     * @return The unique id.
     */
    String getId();

    /**
     * @return The item type.
     */
    public @ListItemType
    int getType();
}

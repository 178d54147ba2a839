/*
 * Empty interface that only inherits the _ID and _COUNT column names from BaseColumns.
 */
package unnamed;

import android.provider.BaseColumns;

public interface ProviderColumns extends BaseColumns {
}

/*
 * Builds a name by appending ".wmms-wsms" to the app's package name.
 */
package unnamed;

import android.content.Context;

public final class PackageNames {

    public static String getWmmsName(Context context) {
        return context.getPackageName() + ".wmms-wsms";
    }
}

/*
 * Publishes an app badge count by broadcasting an intent that carries the count together with the
 * package and class names of the given component, and it reports no component names of its own.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class DefaultBadge implements ComponentHelper {

    @Override
    public void setComponentState(Context context, ComponentName componentName, int badge) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badge);
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getComponents()
    {
        // Returns a new empty list with capacity zero, so callers find no component names for this
        // helper.
        List<String> defBadge = new ArrayList<String>(0);

        return defBadge;
    }

    @Override
    public String toString()
    {
        return "DefaultBadge";
    }
}

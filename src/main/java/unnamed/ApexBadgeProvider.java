/*
 * Pushes a badge count to a launcher by broadcasting a counter-changed intent that carries the
 * target component's package, class and count, and names the single launcher package it serves.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class ApexBadgeProvider implements ComponentHelper
{
    @Override
    public void setComponentState(Context context, ComponentName name, int state) {
        Intent intent = new Intent("com.anddoes.launcher.COUNTER_CHANGED");
        intent.putExtra("package", name.getPackageName());
        // The state argument goes out unchanged as the count extra.
        intent.putExtra("count", state);
        intent.putExtra("class", name.getClassName());
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getComponents() {
        return Collections.singletonList("com.anddoes.launcher");
    }

    @Override
    public String toString() {
        return "ApexBadge";
    }
}

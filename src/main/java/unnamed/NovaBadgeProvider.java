package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Badge provider for Nova Launcher.
 */
public class NovaBadgeProvider implements ComponentHelper {
    @Override
    public void setComponentState(Context context, ComponentName componentName, int state) {
        try {
            // Publish the unread count to Nova's content provider; an IllegalArgumentException
            // raised by the insert is ignored.
            ContentValues cv = new ContentValues();
            // Tag is the flattened component name, package and class joined by '/', e.g.
            // "a.b/a.b.Main".
            cv.put("tag", componentName.getPackageName() + "/" + componentName.getClassName());
            // The state argument is sent unchanged as the badge count.
            cv.put("count", state);
            context.getContentResolver().insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"), cv);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public List<String> getComponents() {
        // Only the Nova launcher package is listed.
        return Collections.singletonList("com.teslacoilsw.launcher");
    }

    @Override
    public String toString() {
        return "NovaBadge";
    }
}

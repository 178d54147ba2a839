/*
 * Initializes the emoticon manager from a ContactsLoader builder that is enabled, has replace-all
 * set and carries an EmoticonInitCallback for the given context.
 */
package unnamed;

import com.calmetra.wmc.emoticons.EmoticonManager;
import android.content.Context;

public class ChatCacheInitializer {
    public static void initialize(Context context) {
        EmoticonManager.Builder builder = new ContactsLoader(context);
        builder.setEnabled(true);
        builder.setReplaceAll(true);
        builder.registerCallback(new EmoticonInitCallback(context));
        EmoticonManager.init(builder);
    }
}

/*
 * Plugs a loader into EmoticonManager. For each load request the dispatcher starts a runnable
 * through TaskExecutors that builds an emoji catalog from the application context. The runnable
 * wraps the catalog with the shared BitmapCache into an EmoticonMap and hands it to the callback.
 * Any throwable raised while building is passed to the callback's onError.
 */
package unnamed;

import com.calmetra.wmc.emoticons.EmoticonManager;
import android.content.Context;

class ContactsLoader extends EmoticonManager.Loader {
    ContactsLoader(@androidx.annotation.NonNull Context context) {
        super(new ContactsLoaderDispatcher(context));
    }

    private static class ContactsLoaderDispatcher implements EmoticonManager.Dispatcher {
        private final Context context;

        @Override
        public void load(@androidx.annotation.NonNull EmoticonManager.ResultCallback2 loaderCallback) {
            // A null callback is rejected at once, before any background work starts.
            Preconditions.checkNotNull(loaderCallback, "loaderCallback cannot be null");
            TaskExecutors.launchSafely(new ContactsLoader.ContactsLoadRunnable(context, loaderCallback));
        }

        private ContactsLoaderDispatcher(@androidx.annotation.NonNull Context context) {
            // The application context is kept, so the dispatcher holds no reference to the context
            // passed in.
            this.context = context.getApplicationContext();
        }
    }

    private static class ContactsLoadRunnable extends BaseRunnable {
        private final Context context;
        private final EmoticonManager.ResultCallback2 callback;

        @Override
        public void run() {
            try {
                EmoticonMap emoticonMap = EmoticonMap.create(EmojiCatalogLoader.createEmojiCatalog(context), BitmapCache.getInstance());
                callback.onResult(emoticonMap);
            } catch (Throwable t) {
                callback.onError(t);
            }
        }

        private ContactsLoadRunnable(Context context, EmoticonManager.ResultCallback2 callback) {
            this.context = context;
            this.callback = callback;
        }
    }
}

/*
 * Wraps one private SharedPreferences file as a process-wide singleton for reading and writing
 * long values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class PrefStore {

    private SharedPreferences prefs;

    private PrefStore(Context ctx, String name) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static volatile PrefStore instance;

    /**
     * Double-checked locking on the volatile field; the first call's ctx and name choose the file,
     * and later calls get that same instance whatever they pass.
     */
    static PrefStore getInstance(Context ctx, String name) {
        if (instance == null) {
            synchronized (PrefStore.class) {
                if (instance == null) instance = new PrefStore(ctx, name);
            }
        }
        return instance;
    }

    void putLong(String key, long val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        // apply writes to disk asynchronously, but getLong sees the new value at once.
        editor.apply();
    }

    long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }
}

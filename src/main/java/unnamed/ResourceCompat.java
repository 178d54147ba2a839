/*
 * Resolves color state lists and drawables for a context. From API 23 color state lists come
 * straight from the framework; on older versions they are looked up in a per-context cache,
 * otherwise parsed from the resource's XML and cached along with the configuration used, and the
 * compat library call is the last fallback. The cache is shared static state guarded by one lock,
 * and an entry is dropped once the context's configuration no longer matches.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.WeakHashMap;

public final class ResourceCompat {

    /**
     * One TypedValue per thread, reused by isColorType so each check does not allocate.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
    /**
     * Weak keys let a context be collected while cached; each context maps resource ids to
     * entries.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> colorStateListCache = new WeakHashMap<>(0);
    /**
     * Every read and write of the cache holds this lock.
     */
    private static final Object cacheLock = new Object();

    /**
     * Returns a color state list for the specified resource ID.
     * <p>
     * Before API 23, this will attempt to parse the color state list with
     * {@link androidx.core.content.res.ColorStateListInflaterCompat} and cache it per context.
     * </p>
     *
     * @param context The context used to obtain a {@link android.content.res.ColorStateList}.
     * @param id      The target resource identifier.
     * @return The color state list.
     */
    public static ColorStateList getColorStateList(@NonNull Context context, @androidx.annotation.ColorRes int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(id);
        }

        // A cache hit returns at once; a stale or missing entry gives null and falls through to
        // parsing.
        ColorStateList csl = getCachedColorStateList(context, id);
        if (csl != null) {
            return csl;
        }

        csl = inflateColorStateList(context, id);
        if (csl != null) {
            cacheColorStateList(context, id, csl);
            return csl;
        }

        // Reached when the id is a plain color or parsing failed; nothing is cached on this path.
        return androidx.core.content.ContextCompat.getColorStateList(context, id);
    }

    /**
     * Returns a drawable for the specified resource ID.
     *
     * @param context The context used to obtain a {@link Drawable}.
     * @param id      The target resource identifier.
     * @return A Drawable object or {@code null}.
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @androidx.annotation.DrawableRes int id) {
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, id);
    }

    @Nullable
    private static ColorStateList getCachedColorStateList(@NonNull Context context, @androidx.annotation.ColorRes int id) {
        synchronized (cacheLock) {
            final SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final ColorStateListEntry entry = entries.get(id);
                if (entry != null) {
                    // Compares the stored configuration with the context's current one; after a
                    // rotation or locale change, for example, the entry no longer matches.
                    final boolean configChanged =
                            !entry.configuration.equals(context.getResources().getConfiguration());
                    if (!configChanged) {
                        return entry.colorStateList;
                    }
                    // Data refers to old configuration. We should remove the stale entry.
                    entries.remove(id);
                }
            }
        }
        return null;
    }

    @Nullable
    private static ColorStateList inflateColorStateList(Context context, int id) {
        // A plain color value has no XML to parse, so null here sends the caller to the compat
        // fallback.
        if (isColorType(context, id)) {
            return null;
        }
        final Resources r = context.getResources();
        final XmlResourceParser parser = r.getXml(id);
        try {
            return androidx.core.content.res.ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            // The parser is closed whether parsing succeeds or throws.
            parser.close();
        }
    }

    private static boolean isColorType(@NonNull Context context, @androidx.annotation.ColorRes int id) {
        final Resources r = context.getResources();
        final TypedValue value = obtainTypedValue();
        // Passing true resolves references, so an id that points at a color through another
        // resource is still seen as a color.
        r.getValue(id, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static void cacheColorStateList(@NonNull Context context, @androidx.annotation.ColorRes int id,
                                            @NonNull ColorStateList csl) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // append replaces any existing entry for the same id, storing the configuration
            // current at inflation time.
            entries.append(id, new ColorStateListEntry(csl, context.getResources().getConfiguration()));
        }
    }

    private static class ColorStateListEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListEntry(@NonNull ColorStateList colorStateList,
                            @NonNull Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }

    @NonNull
    private static TypedValue obtainTypedValue() {
        // Created lazily on first use in each thread.
        TypedValue tv = typedValueCache.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueCache.set(tv);
        }
        return tv;
    }

}

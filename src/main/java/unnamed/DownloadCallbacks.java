package unnamed;

/**
 * Path lookups report to ImageSearchListener; id and key lookups report to StringListCallback.
 */
public interface DownloadCallbacks
{
    void onLoadedById(int function, @androidx.annotation.NonNull StringListCallback value);

    void onLoadedByKey(String key, int function, @androidx.annotation.NonNull StringListCallback value);

    void onLoadedByPath(String path, int function, @androidx.annotation.NonNull ImageSearchListener value);
}

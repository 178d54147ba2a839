/*
 * Opens a value from a content URI through the application's ContentResolver and later closes it.
 * execute asks the subclass to open the value and keeps it, so release can hand it back to the
 * subclass to close; getId reports the URI as text.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class UriFetcher<T> implements CancellableTask<T> {
  private final Uri uri;
  private final Context context;
  /**
   * Null until execute succeeds; release only closes a non-null value, so calling release before
   * execute does nothing.
   */
  private T data;

  public UriFetcher(Context context, Uri uri) {
    this.context = context.getApplicationContext();
    this.uri = uri;
  }

  @Override
  public final T execute(Priority priority) throws Exception {
    ContentResolver contentResolver = context.getContentResolver();
    data = openData(uri, contentResolver);
    return data;
  }

  protected abstract T openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException;

  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public void release() {
    if (data != null) {
      try {
        // A failing close is swallowed and logged only when verbose logging is enabled for the
        // tag.
        closeData(data);
      } catch (IOException e) {
        if (Log.isLoggable("LocalUriFetcher", Log.VERBOSE)) {
          Log.v("LocalUriFetcher", "failed to close data", e);
        }
      }
    }
  }

  @Override
  public String getId() {
    return uri.toString();
  }

  protected abstract void closeData(T data) throws IOException;
}

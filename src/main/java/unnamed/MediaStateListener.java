/*
 * Describes a media source's type and connection state, with blocked checks and muting meant for
 * the UI thread; SourceOnly is a source-retained annotation.
 */
package unnamed;

import androidx.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MediaStateListener {
    int getType();
    @UiThread
    boolean isBlocked();
    boolean isConnected();
    @UiThread
    void setMuted(boolean muted);

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnly{
    }
}

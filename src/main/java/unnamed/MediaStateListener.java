package unnamed;

import androidx.annotation.X;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MediaStateListener {
    int getType();
    @X
    boolean isBlocked();
    boolean isConnected();
    @X
    void setMuted(boolean muted);

    /**
     * SOURCE retention: dropped at compile time and not visible through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnly{
    }
}

/*
 * Loader surface whose methods each raise a NullPointerException when called; it declares dump,
 * start, stop, force and cancel hooks plus a completion listener interface.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class Loader<D>
{
    @Deprecated
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // throw null raises a NullPointerException at the call site.
        throw null;
    }

    @androidx.annotation.E
    public void onStartLoading() {
        throw null;
    }

    @androidx.annotation.E
    public final void onStopLoading() {
        throw null;
    }

    @androidx.annotation.E
    public void onForceLoad() {
        throw null;
    }

    @androidx.annotation.E
    public boolean onCancelLoad() {
        throw null;
    }

    public static interface OnLoadCompleteListener<D>
    {
    }
}

package unnamed;

/** Receives the outcome of an operation together with an optional result object. */
public interface TimeoutTaskCallback {
    /**
     * The interface doc calls object optional, so check it before use even when success is true.
     */
    public void onResult(boolean success, @androidx.annotation.Nullable Object object);
}

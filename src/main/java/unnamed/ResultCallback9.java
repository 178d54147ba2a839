package unnamed;

/**
 * Two result callbacks: one carries a CallbackResult and one carries nothing.
 */
public interface ResultCallback9 {
    @androidx.annotation.UiThread
    void onResult(CallbackResult result);

    @androidx.annotation.UiThread
    void onResult();
}

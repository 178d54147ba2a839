package unnamed;

/**
 * Callbacks for a listener. When each one fires is up to the caller.
 */
public interface ListenerCallbacks {
    void onStart();

    void onResult(String result);

    void onResume();

    void onStop();
}

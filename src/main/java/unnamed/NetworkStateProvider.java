package unnamed;

/** Provides network connectivity and SIM information and manages the related listeners. */
public interface NetworkStateProvider {
    String findSimValue(@androidx.annotation.NonNull String key);

    /**
     * Each listener kind has its own method, so an object implementing several callbacks is added
     * only for the one that is called.
     */
    void addListener(@androidx.annotation.NonNull ItemEventListener cellInfoCallback);

    void addStateListener(@androidx.annotation.NonNull IntCallback cellNetworkListener);

    void addCallListener(@androidx.annotation.NonNull ConnectivityListener connectivityCallback);

    void removeListener(@androidx.annotation.NonNull ItemEventListener cellInfoCallback);

    void removeCallListener(@androidx.annotation.NonNull ConnectivityListener connectivityCallback);

    @androidx.annotation.Nullable
    String getNetworkMacAddress();

    boolean isSimPresent();

    @androidx.annotation.Nullable
    String getCarrierName();

    boolean isEnabled();

    /**
     * Returns a raw int code, not an enum.
     */
    int getSimState();

    int getNetworkType();

    boolean isRegistered();

    boolean isRoaming();

    boolean isConnected();

    boolean isVoiceEnabled();
}

package unnamed;

/** Provides network connectivity and SIM information and manages the related listeners. */
public interface NetworkStateProvider {
    String getValue(@androidx.annotation.NonNull String key);

    /**
     * Overloads are chosen by the argument's static type. An object implementing several callbacks
     * is added only for the one its declared type names.
     */
    void addListener(@androidx.annotation.NonNull CellInfoCallback cellInfoCallback);

    void addListener(@androidx.annotation.NonNull CellNetworkListener cellNetworkListener);

    void addListener(@androidx.annotation.NonNull ConnectivityCallback connectivityCallback);

    void removeListener(@androidx.annotation.NonNull CellInfoCallback cellInfoCallback);

    void removeListener(@androidx.annotation.NonNull ConnectivityCallback connectivityCallback);

    @androidx.annotation.Nullable
    String getImsi();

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

package unnamed;

/**
 * Register notification state for each pair of startup (Jio) status code and connection
 * (extension) status: {@code STATES[jioStatusCode][extensionStatus]}. The values are the states
 * that ServiceStateDisplay turns into text and colours.
 *
 * <p>Rows follow JioStatusHandler's codes: 0 online, 1 chat, 2 verification pending, 3 SMS and
 * chat, 4 with video, 5 connecting, 6 offline, 7 not configured, 8 invalid SIM, 9 configure,
 * 10 not evaluated yet. Columns follow ExtensionStatusHandler's: 0 online, 1 connecting,
 * 2 offline, 3 never provisioned, 4 configure, 5 not evaluated yet.
 *
 * <p>An online home line (column 0) gives the "home" variant of an online state (12 to 16) or
 * "home only" (11). Otherwise the startup code decides; plain online (0) names the line (6) only
 * when a home line exists but is not online.
 */
public final class RegisterStateTable {

    public static final int[][] STATES = {
            {12, 6, 6, 5, 6, 5},
            {14, 7, 7, 7, 7, 7},
            {13, 8, 8, 8, 8, 8},
            {15, 9, 9, 9, 9, 9},
            {16, 10, 10, 10, 10, 10},
            {11, 3, 3, 3, 3, 3},
            {11, 4, 4, 4, 4, 4},
            {11, 2, 2, 2, 2, 2},
            {17, 17, 17, 17, 17, 17},
            {18, 18, 18, 18, 18, 18},
            {11, 3, 3, 3, 3, 3}
    };

    private RegisterStateTable() {
    }
}

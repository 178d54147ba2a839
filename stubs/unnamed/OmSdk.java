// Stand-in for the Open Measurement (viewability) SDK class the VMAX code uses under this name; no
// registry serves that SDK. Sessions keep their state and events locally; nothing is measured or sent.
package unnamed;

import android.content.Context;

public final class OmSdk {

    private static boolean active;

    private OmSdk() {
    }

    public static String getVersion() {
        return "1.2.0";
    }

    public static boolean isCompatibleWithVersion(String version) {
        return version != null && version.startsWith("1.");
    }

    public static boolean activateWithVersion(String version, Context context) {
        active = isCompatibleWithVersion(version);
        return active;
    }

    public static boolean isActive() {
        return active;
    }
}

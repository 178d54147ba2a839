/*
 * Static helpers that classify the active network into a small int code, pick the strongest cell
 * from a scan, and read the global mobile data and roaming switches. getNetworkType needs both the
 * NetworkInfo and the current cell info, because an LTE cell upgrades the mobile code; the two
 * switch readers go to system settings through the app context.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.CellInfo;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.CellIdInfo;

import java.util.List;

/**
 * Network and cell helpers of NetworkObserver. Network types: 0 none, 1 Wi-Fi, 2 mobile,
 * 3 mobile on an LTE cell.
 */
public final class CellInfoUtils {

    /**
     * No instances: every member is static.
     */
    private CellInfoUtils() {
    }

    public static int getNetworkType(NetworkInfo networkInfo, CellIdInfo cellIdInfo) {
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile gives 3 only when a cell info is present and reports LTE; a null
                // cellIdInfo or any other tech gives 2.
                return cellIdInfo != null && cellIdInfo.getCellTech() == CellIdInfo.CellTech.CELLTECH_LTE ? 3 : 2;
            default:
                // Any other transport type the framework reports counts as none (0), the same as
                // disconnected.
                return 0;
        }
    }

    /**
     * The cell with the highest signal level; the current one when the list has none.
     */
    public static CellInfoWrapper getStrongestCellInfo(CellInfoWrapper current, List<CellInfo> cellInfoList) {
        CellInfoWrapper strongest = null;
        if (cellInfoList != null) {
            for (CellInfo cellInfo : cellInfoList) {
                CellInfoWrapper wrapper = new CellInfoWrapper(cellInfo);
                // Strict greater-than keeps the first cell on ties; for levels 2, 3, 3 the second
                // entry wins.
                if (strongest == null || wrapper.getSignalLevel() > strongest.getSignalLevel()) {
                    strongest = wrapper;
                }
            }
        }
        // A null list is handled like an empty one and also falls back to current.
        return strongest != null ? strongest : current;
    }

    /**
     * The user's mobile data switch.
     */
    public static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        // Reads the global mobile_data setting; when the setting is absent the default 1 counts as
        // enabled.
        return Settings.Global.getInt(COMLibApp.getContext().getContentResolver(), "mobile_data", 1) == 1;
    }

    public static boolean isRoamingEnabled() {
        // Unlike mobile data, a missing roaming setting defaults to 0, so roaming then counts as
        // off.
        return Settings.Global.getInt(COMLibApp.getContext().getContentResolver(),
                Settings.Global.DATA_ROAMING, 0) == 1;
    }
}

package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.sdk.platform.CellIdInfo;

/**
 * The P-Access-Network-Info header of one COMLib (network access information sent with SIP
 * requests) and the access information reported by external devices.
 */
public class PANIAPI {
    private COMLib m_comlib;

    public interface InfoChangeEventCallback {
        void onInfoChangeEvent(String imsi, String imei, CellIdInfo cellIdInfo, int connectionState);
    }

    PANIAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    public native void enablePANIHeader();

    public native void disablePANIHeader();

    public native EventSubscription subscribeInfoChangeEvent(InfoChangeEventCallback callback);

    public native void unsubscribe(EventSubscription subscription);
}

// Stand-in for the VMAX ad SDK's entry class (an ad service that can't be had): the request enums VmaxRequest
// takes and the SDK source name it sends.
package com.dorvero.android.ads.api;

import android.content.Context;

public class VmaxSdk {

    public enum RequestType { STREAMING, DOWNLOAD }

    public enum ContentVideoPlayer {
        OTHER("other");

        private final String value;

        ContentVideoPlayer(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ContentVideoHandler {
        OTHER("other");

        private final String value;

        ContentVideoHandler(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ViewabilityPartner {
        MOAT("moat");

        private final String value;

        ViewabilityPartner(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static VmaxSdk instance;

    public static synchronized VmaxSdk getInstance() {
        if (instance == null) {
            instance = new VmaxSdk();
        }
        return instance;
    }

    /** The host app's package name stands for the SDK source. */
    public String getSdkSource(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}

/*
 * Constants shared by VoLTE code: two tag strings, the LTE network type, and enums for the VoLTE
 * state and for why a VVM update happens.
 */
package com.calmetra.wmc.volte;

import com.dortatra.wcl.sdk.platform.device.data.CellularData;

public class VoLTEValues {

    public static final String volTag = "vol";
    public static final String voiceTag = "voil";

    public static final CellularData.CellularNetworkType networkType = CellularData.CellularNetworkType.LTE;

    public enum VoLTEState {
        DISABLE,
        AUDIO,
        AUDIO_VIDEO
    }

    /**
     * Reasons of a VVM update
     */
    public enum VVMUpdateReason {
        NONE,
        VoLTE,
        NETWORK,
        CLEAR
    }
}

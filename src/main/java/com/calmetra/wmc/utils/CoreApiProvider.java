/*
 * Hands out the history and peer APIs from COMLibApp's core instance, independent of any account;
 * each call reads the instance anew and returns null while none exists.
 */
package com.calmetra.wmc.utils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.PeerAPI;

/**
 *  Provider for APIs that are independent of an account.
 */
public class CoreApiProvider
{

    public static HistoryAPI getHistoryApi()
    {
        COMLibCore core = COMLibApp.comLibCoreInstance();
        return core != null ? core.apis().history() : null;
    }

    public static PeerAPI getPeerApi()
    {
        COMLibCore core = COMLibApp.comLibCoreInstance();
        return core != null ? core.apis().peer() : null;
    }
}

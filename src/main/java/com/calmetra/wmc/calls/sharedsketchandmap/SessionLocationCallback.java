/*
 * Tells a shared map starter how acquiring its start location ended.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

public interface SessionLocationCallback {

    void onLocationAcquired();

    void onAcquireLocationFailed();

    void onImproveLocationAccuracy();

    void onNoLocationProvider();
}

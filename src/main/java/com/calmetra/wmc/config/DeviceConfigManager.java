/*
 * Lazily builds a single DeviceConfigDownloader and hands that same object to every getInstance
 * caller.
 */
package com.calmetra.wmc.config;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class DeviceConfigManager
{
    private static volatile DeviceConfigDownloader instance;

    @RetainedFragmentMarker
    public static DeviceConfigDownloader getInstance(){
        if (instance == null) {
            synchronized (DeviceConfigManager.class){
                // Checked again under the class lock, so two threads that both saw null still
                // create only one downloader.
                if (instance == null) {
                    instance = new DeviceConfigDownloader();
                }
            }
        }
        return instance;
    }
}

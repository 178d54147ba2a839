/*
 * Takes a broadcast whose "data" extra is a JSON string and hands its "user" and "ad" parts to
 * handlers looked up in a new HandlerRegistry, passing along the newAppInstallCase flag.
 */
package com.dorvero.android.ads.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONObject;

public class DataReceiver extends BroadcastReceiver {

   @Override
   public void onReceive(Context context, Intent intent) {
        try {
            // check if producer package name and consumer package name are same then dont save the values
            String producerPckgName = intent.getStringExtra("producerPckgName");
            // The self-check runs only when producerPckgName is present; a broadcast without it,
            // such as AppInstallReceiver's reply, goes straight on to processing.
            if (producerPckgName != null && !TextUtils.isEmpty(producerPckgName)) {
                // get this app's package name
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                String thisPckgName = info.packageName;
                if (producerPckgName.equalsIgnoreCase(thisPckgName))
                    return;
            }

            HandlerRegistry handlerRegistry = new HandlerRegistry();
            String action = intent.getStringExtra("data");
            // The flag defaults to false, so only senders that set it, such as AppInstallReceiver,
            // mark the data as a new-install case.
            boolean newAppInstallDataCase = intent.getBooleanExtra("newAppInstallCase", false);

            if (action != null && !TextUtils.isEmpty(action)) {
                JSONObject dataHeader = new JSONObject(action);
                // "user" is dispatched before "ad". A missing handler skips only that part, while
                // a parse error or a handler exception stops both through the catch.
                if (dataHeader.has("user")) {
                    DataHandler dataHandler = handlerRegistry.getHandler("user");
                    if (dataHandler != null) {
                        dataHandler.handleData(context,
                                dataHeader.optJSONObject("user"), newAppInstallDataCase);
                    }
                }
                if (dataHeader.has("ad")) {
                    DataHandler dataHandler = handlerRegistry.getHandler("ad");
                    if (dataHandler != null) {
                        dataHandler.handleData(context,
                                dataHeader.optJSONObject("ad"), newAppInstallDataCase);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

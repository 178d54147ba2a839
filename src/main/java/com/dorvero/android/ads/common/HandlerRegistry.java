package com.dorvero.android.ads.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The data handlers by section name. They keep what DataReceiver gets in the preferences that
 * AppInstallReceiver reads back for a newly installed app: "data_pref" ad_header, ad_body and
 * user_header (each wrapped as {section: {part: ...}}) and the subscriber ids in
 * "SubscriberId_Pref".
 */
public class HandlerRegistry {

    private final Map<String, DataHandler> handlers = new HashMap<>();

    public HandlerRegistry() {
        handlers.put("ad", (context, data, newAppInstallCase) -> {
            savePart(context, "ad", "header", data);
            savePart(context, "ad", "body", data);
        });
        handlers.put("user", (context, data, newAppInstallCase) -> {
            savePart(context, "user", "header", data);
            JSONObject body = data != null ? data.optJSONObject("body") : null;
            JSONObject ids = body != null ? body.optJSONObject("newInstallUserKeys") : null;
            // Only the reply to a new install carries the other apps' subscriber ids.
            if (newAppInstallCase && ids != null) {
                SharedPreferences.Editor editor =
                        context.getSharedPreferences("SubscriberId_Pref", Context.MODE_PRIVATE).edit();
                for (Iterator<String> keys = ids.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    editor.putString(key, ids.optString(key));
                }
                editor.apply();
            }
        });
    }

    public DataHandler getHandler(String section) {
        return handlers.get(section);
    }

    private static void savePart(Context context, String section, String part, JSONObject data) {
        if (data == null || !data.has(part)) {
            return;
        }
        try {
            JSONObject inner = new JSONObject().put(part, data.optJSONObject(part));
            String value = new JSONObject().put(section, inner).toString();
            context.getSharedPreferences("data_pref", Context.MODE_PRIVATE).edit()
                    .putString(section + "_" + part, value).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

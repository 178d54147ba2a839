package com.dortatra.wcl;

import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.SettingKey;
import com.dortatra.wcl.api.settings.SettingValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's setting store of an account (and the
 * network's supplementary services behind it, which are not rebuilt): a value set is kept per
 * setting and arguments; an asynchronous read or write is answered later, on the main looper: a
 * read with the stored value, or, for a value never set, that none is available.
 */
@Implements(SettingsAPI.class)
public class ShadowSettingsAPI {
    private final Map<List<Object>, SettingValue> values = new HashMap<>();

    @Implementation
    protected void getSettingValue(SettingKey settingKey, SettingsAPI.GetAsyncSettingCallbackWrapper callback, Object param1, Object param2) {
        SettingValue value = getSettingValue(settingKey, param1, param2);
        AsyncSettingActionResponse response = new AsyncSettingActionResponse(value != null
                ? AsyncSettingActionResponse.Result.SUCCESS : AsyncSettingActionResponse.Result.ERROR_NOT_AVAILABLE);
        SettingValue answer = value != null ? value : new SettingValue(null, settingKey.getValueType());
        answer(() -> callback.onAsyncSettingGet(response, answer));
    }

    @Implementation
    protected void setSettingValue(SettingKey settingKey, SettingsAPI.SetAsyncSettingCallback callback, Object param1, Object param2, SettingValue settingValue) {
        setSettingValue(settingKey, param1, param2, settingValue);
        if (callback != null) {
            answer(() -> callback.onAsyncSettingSet(settingKey.getId(),
                    new AsyncSettingActionResponse(AsyncSettingActionResponse.Result.SUCCESS)));
        }
    }

    @Implementation
    protected synchronized SettingValue getSettingValue(SettingKey settingKey, Object param1, Object param2) {
        return values.get(Arrays.asList(settingKey.getId(), param1, param2));
    }

    @Implementation
    protected synchronized void setSettingValue(SettingKey settingKey, Object param1, Object param2, SettingValue settingValue) {
        values.put(Arrays.asList(settingKey.getId(), param1, param2), settingValue);
    }

    /** Answers later, on the app's main looper, where the settings screen binds its rows from the answer. */
    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

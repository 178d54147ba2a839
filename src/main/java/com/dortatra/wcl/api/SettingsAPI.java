/*
 * Reads and writes typed settings through native methods, and tracks change-notification
 * subscriptions. Synchronous overloads convert between the caller's type and SettingValue with the
 * key's own fromSettingValue/toSettingValue and call the blocking native get/set. Asynchronous
 * overloads hand a callback to native code instead; for gets, the callback is wrapped so the raw
 * SettingValue can be converted before it reaches the caller. Subscriptions are recorded per
 * callback and setting id together with the subscription id returned natively, so unsubscribing
 * can release each one.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.SettingKey;
import com.dortatra.wcl.api.settings.SettingValue;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SyncSettingKey;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

public class SettingsAPI {
    private COMLib m_comlib;

    /**
     * Binds a key to a typed callback so the native async get can report a raw SettingValue and
     * the key's id, and the key's type converts it.
     */
    public static class GetAsyncSettingCallbackWrapper<T> {
        private SettingKey<T> mKey;
        private GetAsyncSettingCallback<T> mInterface;

        public GetAsyncSettingCallbackWrapper(SettingKey<T> key, GetAsyncSettingCallback<T> _interface) {
            mKey = key;
            mInterface = _interface;
        }

        public void onAsyncSettingGet(AsyncSettingActionResponse response, SettingValue settingValue) {
            mInterface.onAsyncSettingGet(mKey.getId(), response, mKey.fromSettingValue(settingValue));
        }
    }

    /**
     * Maps each callback and setting id pair to the long subscription id from
     * jniSubscribeSettingChangedEvent. The map belongs to this instance, and every access locks on
     * it.
     */
    private FilteredEventCallbackCollection<EventSettingChangedCallback, Settings.SettingId, Void> sSettingChangedCallbacks = new FilteredEventCallbackCollection<EventSettingChangedCallback, Settings.SettingId, Void>();

    public interface GetAsyncSettingCallback<T> {
        abstract void onAsyncSettingGet(Settings.SettingId setting_id, AsyncSettingActionResponse response, T value);
    }

    public interface SetAsyncSettingCallback {
        abstract void onAsyncSettingSet(Settings.SettingId setting_id, AsyncSettingActionResponse response);
    }

    public interface EventSettingChangedCallback {
        abstract void onSettingChanged(Settings.SettingId setting_id);
    }

    /**
     * Package-private, so only code in this package can create an instance bound to a COMLib.
     */
    SettingsAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * The Void argument types limit this overload to keys that take no arguments, so both native
     * parameters are null.
     */
    public <T> T getValue(SyncSettingKey<T, Void, Void> key) {
        return key.fromSettingValue(getSettingValue(key, null, null));
    }

    public <T> void setValue(SyncSettingKey<T, Void, Void> key, T value) {
        setSettingValue(key, null, null, key.toSettingValue(value));
    }

    public <T, A> T getValue(SyncSettingKey<T, A, Void> key, A argument) {
        return key.fromSettingValue(getSettingValue(key, argument, null));
    }

    public <T, A> void setValue(SyncSettingKey<T, A, Void> key, A argument, T value) {
        setSettingValue(key, argument, null, key.toSettingValue(value));
    }

    public <T, A, B> T getValue(SyncSettingKey<T, A, B> key, A arg1, B arg2) {
        return key.fromSettingValue(getSettingValue(key, arg1, arg2));
    }

    public <T, A, B> void setValue(SyncSettingKey<T, A, B> key, A arg1, B arg2, T value) {
        setSettingValue(key, arg1, arg2, key.toSettingValue(value));
    }

    /**
     * A new wrapper is built on each call, so the key in effect is the one passed here, not a
     * shared one.
     */
    public <T> void getValue(AsyncSettingKey<T, Void, Void> key, GetAsyncSettingCallback<T> callback) {
        getSettingValue(key, new GetAsyncSettingCallbackWrapper(key, callback), null, null);
    }

    /**
     * The value is converted to a SettingValue on the calling thread before the native call, and
     * any result goes to the callback.
     */
    public <T> void setValue(AsyncSettingKey<T, Void, Void> key, SetAsyncSettingCallback callback, T value) {
        setSettingValue(key, callback, null, null, key.toSettingValue(value));
    }

    public <T, A> void getValue(AsyncSettingKey<T, A, Void> key, GetAsyncSettingCallback<T> callback, A argument) {
        getSettingValue(key, new GetAsyncSettingCallbackWrapper(key, callback), argument, null);
    }

    public <T, A> void setValue(AsyncSettingKey<T, A, Void> key, SetAsyncSettingCallback callback, A argument, T value) {
        setSettingValue(key, callback, argument, null, key.toSettingValue(value));
    }

    public <T, A, B> void getValue(AsyncSettingKey<T, A, B> key, GetAsyncSettingCallback<T> callback, A arg1, B arg2) {
        getSettingValue(key, new GetAsyncSettingCallbackWrapper(key, callback), arg1, arg2);
    }

    public <T, A, B> void setValue(AsyncSettingKey<T, A, B> key, SetAsyncSettingCallback callback, A arg1, B arg2, T value) {
        setSettingValue(key, callback, arg1, arg2, key.toSettingValue(value));
    }

    /**
     * The contains check and put share one lock, so a repeat subscribe for the same callback and
     * id is skipped and creates no second native subscription.
     */
    public void subscribeSettingChangedEvent(EventSettingChangedCallback callback, Settings.SettingId setting_id) {
        synchronized (sSettingChangedCallbacks) {
            if (!sSettingChangedCallbacks.contains(callback, setting_id)) {
                sSettingChangedCallbacks.put(callback, setting_id, jniSubscribeSettingChangedEvent(callback, setting_id));
            }
        }
    }

    /**
     * Removes the callback for every setting id it was subscribed to and releases each returned
     * subscription id natively.
     */
    public void unsubscribeSettingChangedEvent(EventSettingChangedCallback callback) {
        synchronized (sSettingChangedCallbacks) {
            for (Long subscriptionId :
                    sSettingChangedCallbacks.remove(callback)) {
                jniUnsubscribeSettingChangedEvent(subscriptionId);
            }
        }
    }

    /**
     * Blocking get: the native side returns the raw value, which callers convert through the key.
     */
    private native SettingValue getSettingValue(SettingKey settingKey, Object param1, Object param2);

    private native void getSettingValue(SettingKey settingKey, GetAsyncSettingCallbackWrapper getAsyncSettingCallbackWrapper, Object param1, Object param2);

    /**
     * The returned id is what the collection stores and later passes to
     * jniUnsubscribeSettingChangedEvent.
     */
    private native long jniSubscribeSettingChangedEvent(EventSettingChangedCallback eventSettingChangedCallback, Settings.SettingId settingId);

    private native void jniUnsubscribeSettingChangedEvent(long subscriptionId);

    private native void setSettingValue(SettingKey settingKey, SetAsyncSettingCallback setAsyncSettingCallback, Object param1, Object param2, SettingValue settingValue);

    private native void setSettingValue(SettingKey settingKey, Object param1, Object param2, SettingValue settingValue);
}

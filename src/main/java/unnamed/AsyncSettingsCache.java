/*
 * Declares a settings cache that reads and writes asynchronous settings through callbacks,
 * optionally with one extra parameter. It also keeps synchronous entries that map a key to a
 * boolean and URI pair. Implementations supply a settings list fragment and accept
 * SettingsUiProvider observers.
 */
package unnamed;

import android.util.Pair;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingKey;

public interface AsyncSettingsCache
{
    <T> void getAsyncSetting(String category, AsyncSettingKey<T, Void, Void> key, SettingsAPI.GetAsyncSettingCallback<T> callback);

    <T, Param1> void getAsyncSettingWithParam(String category, AsyncSettingKey<T, Param1, Void> key, SettingsAPI.GetAsyncSettingCallback<T> callback, Param1 param1);

    <T> void setAsyncSetting(String category, AsyncSettingKey<T, Void, Void> key, SettingsAPI.SetAsyncSettingCallback callback, T value);

    <T, Param1> void setAsyncSettingWithParam(String category, AsyncSettingKey<T, Param1, Void> key, SettingsAPI.SetAsyncSettingCallback callback, Param1 param1, T value);

    com.calmetra.wmc.settings.ui.SettingsListFragment getFragment();

    void setValue(String key, Pair<Boolean, URI> value);

    Pair<Boolean, URI> getSetting(String key);

    boolean hasSetting(String key);

    void registerObserver(SettingsUiProvider observer);
}

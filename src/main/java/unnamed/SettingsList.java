package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the settings file: the top-level setting entries, in screen order.
 */
public class SettingsList {

    @SerializedName(value = "settings")
    private List<SettingItemSchema> settings;

    public List<SettingItemSchema> getSettings() {
        return settings;
    }
}

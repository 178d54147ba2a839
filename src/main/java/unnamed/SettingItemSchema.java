/*
 * Gson model for one settings entry. Names, type, icon, defaults and the enabled flag are read
 * from JSON keys of the same names, and listSettings holds child entries of the same shape, so a
 * settings tree parses in one pass. All fields are @Expose, so they are still mapped when Gson is
 * built to skip fields without that annotation.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class SettingItemSchema {
    @Expose
    @SerializedName(value = "settingId")
    private String settingId;
    @Expose
    @SerializedName(value = "type")
    private String type;
    @Expose
    @SerializedName(value = "title")
    private String title;
    @Expose
    @SerializedName(value = "subtitle")
    private String subtitle;
    @Expose
    @SerializedName(value = "icon")
    private String icon;
    /**
     * A missing key leaves false, the Java default, since nothing else assigns this field.
     */
    @Expose
    @SerializedName(value = "defaultState")
    private boolean defaultState;
    /**
     * Reads 0 when the JSON omits the key.
     */
    @Expose
    @SerializedName(value = "defaultValue")
    private int defaultValue;
    @Expose
    @SerializedName(value = "enabled")
    private boolean enabled;
    /**
     * Nested entries; null when the key is absent, so callers must check before iterating.
     */
    @Expose
    @SerializedName(value = "listSettings")
    private ArrayList<SettingItemSchema> listSettings;

    public boolean isDefaultState() {
        return defaultState;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the stored list itself, so any change made to it changes this entry.
     */
    public ArrayList<SettingItemSchema> getListSettings() {
        return listSettings;
    }

    public String getSettingId() {
        return settingId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

}

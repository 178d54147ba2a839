package unnamed;

import java.util.ArrayList;

/**
 * JSON-mapped setting entry. Only fields marked JsonExposed are mapped, each under its JsonKey
 * name.
 */
public class SettingItem2 {
    @JsonExposed
    @JsonKey(value = "settingId")
    private String settingId;
    @JsonExposed
    @JsonKey(value = "type")
    private String type;
    @JsonExposed
    @JsonKey(value = "title")
    private String title;
    @JsonExposed
    @JsonKey(value = "subtitle")
    private String subtitle;
    @JsonExposed
    @JsonKey(value = "icon")
    private String icon;
    @JsonExposed
    @JsonKey(value = "defaultState")
    private boolean defaultState;
    @JsonExposed
    @JsonKey(value = "defaultValue")
    private int defaultValue;
    @JsonExposed
    @JsonKey(value = "enabled")
    private boolean enabled;
    /**
     * Child entries share this type, so settings can nest to any depth.
     */
    @JsonExposed
    @JsonKey(value = "listSettings")
    private ArrayList<SettingItem2> listSettings;

    public boolean isDefaultState() {
        return defaultState;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<SettingItem2> getListSettings() {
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

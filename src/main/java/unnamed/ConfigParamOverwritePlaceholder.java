package unnamed;

/**
 * Setting that also tells whether its value is overwritten.
 */
public class ConfigParamOverwritePlaceholder extends Setting
{
    private boolean overwrite;

    /**
     * @param settingName the setting name
     * @param id the setting position
     * @param type the setting type
     * @param hint the setting hint
     * @param overwrite whether the value is overwritten
     */
    public ConfigParamOverwritePlaceholder(String settingName, int id, Setting.ValueType type, String hint, boolean overwrite)
    {
        super(settingName, id, type, hint);
        // Fixed at construction; no setter changes it later.
        this.overwrite = overwrite;
    }

    public boolean isOverwrite()
    {
        return overwrite;
    }

    @Override
    public String toString()
    {
        // Labels key as name and id as position, e.g. "[name=k, position=3, type=..., hint=h,
        // mOverwrite=true]".
        return "ConfigParamOverwritePlaceholder [name=" + this.key + ", position=" + this.id
                + ", type=" + this.valueType + ", hint=" + this.defaultValue + ", mOverwrite=" + this.overwrite + "]";
    }
}

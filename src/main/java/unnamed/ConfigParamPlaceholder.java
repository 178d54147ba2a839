/*
 * Extends Setting with a second default string. Its toString labels the inherited key as name, id
 * as position and defaultValue as hint, and labels this class's field as defaultValue.
 */
package unnamed;

public class ConfigParamPlaceholder extends Setting {

    private String defaultValue2;

    public ConfigParamPlaceholder(String name, int position, Setting.ValueType type,
                       String hint, String defaultValue) {
        super(name, position, type, hint);
        this.defaultValue2 = defaultValue;
    }


    public String getDefaultValue2() {

        return defaultValue2;
    }

    @Override
    public String toString() {
        return "ConfigParamPlaceholder [name=" + key + ", position=" + id + ", type="
                + valueType + ", hint=" + defaultValue + ", defaultValue=" + defaultValue2 + "]";
    }
}

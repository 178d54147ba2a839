package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains name, value and overwrite information of a configuration setting
 *
 */
public class ConfigParam {

    private String name;
    private String value;
    private String overwrite;
    private ConfigParamPlaceholder valueParam;
    private ConfigParamOverwritePlaceholder overwriteParam;

    /**
     * Constructor
     *
     * @param mName      Config param name
     * @param mValue     Config param value
     * @param mOverwrite Config param overwrite
     */
    public ConfigParam(String mName, String mValue, String mOverwrite) {
        // Both placeholders are parsed here. Any parse failure leaves that placeholder null, while
        // the raw strings are kept.
        name = mName;
        value = mValue;
        overwrite = mOverwrite;
        // Parse the complex values
        parseValue();
        parseOverwrite();
    }

    /**
     * Processes a string and returns an array containing the "|" separated tokens in between the
     * bracket characters.
     */
    private String[] splitBracketed(String string) {
        // Greedy match from the first '[' to the last ']'. For example "a[k|1|t]b" gives "k|1|t",
        // and "[a][b]" gives "a][b".
        Pattern pattern = Pattern.compile("\\[(.*)\\]");
        Matcher matcher = pattern.matcher(string);
        if (matcher.find()) {
            String token = matcher.group(1);
            if (!TextUtils.isEmpty(token)) {
                // split drops trailing empty tokens: "k|1|t||" yields three parts.
                return token.split("\\|");
            }
        }
        return new String[0];
    }

    /**
     * Parses an overwrite placeholder in the format: [key|type|valueType|force|default]. Brackets,
     * key, type and valueType elements are mandatory. "|" characters act as delimiters between
     * the fields.
     */
    private void parseOverwrite() {
        if (TextUtils.isEmpty(overwrite))
            return;
        String[] parts = splitBracketed(overwrite);
        // Only 3 to 5 parts are accepted. Any other count leaves overwriteParam null without
        // logging.
        if (parts.length > 2 && parts.length < 6) {
            String mDomainkey = parts[0], defaultValue = null;
            int mType;
            try {
                mType = Integer.parseInt(parts[1]);
            } catch (Exception e) {
                UiLog.errorMessage("ConfigParam", "Failed parsing the configuration file: " + e
                        .getLocalizedMessage());
                return;
            }
            Setting.ValueType parameterType = Setting.ValueType.fromString(parts[2]);
            if (parameterType == null) {
                UiLog.errorMessage("ConfigParam",
                        "Failed parsing the configuration file (Invalid placeholder type): "
                                + parts[2]);
                return;
            }
            // True only for "true" in any case or for "1". Anything else, or a missing field, is
            // false.
            boolean mForce = parts.length > 3 && ("true".equalsIgnoreCase(parts[3]) || "1".equals
                    (parts[3]));
            if (parts.length > 4) {
                defaultValue = parts[4];
            }
            overwriteParam =
                    new ConfigParamOverwritePlaceholder(mDomainkey, mType, parameterType,
                            defaultValue, mForce);
        }
    }

    /**
     * Parses a value placeholder in the format: [key|type|valueType|refresh|default]. Brackets,
     * key, type and valueType elements are mandatory. "|" characters act as delimiters between
     * the fields.
     */
    private void parseValue() {
        if (TextUtils.isEmpty(value))
            return;
        String[] parts = splitBracketed(value);
        // Same 3 to 5 part rule as the overwrite. Outside it, valueParam stays null.
        if (parts.length > 2 && parts.length < 6) {
            String mDomainkey = parts[0], defaultValue = null;
            int mType;
            try {
                mType = Integer.parseInt(parts[1]);
            } catch (Exception e) {
                UiLog.errorMessage("ConfigParam", "Failed parsing the configuration file: " + e
                        .getLocalizedMessage());
                return;
            }
            Setting.ValueType vt = Setting.ValueType.fromString(parts[2]);
            if (vt == null) {
                UiLog.errorMessage("ConfigParam",
                        "Failed parsing the configuration file (Invalid placeholder type): "
                                + parts[2]);
                return;
            }
            // Refresh is null when the fourth field is absent.
            String refresh = parts.length > 3 ? parts[3] : null;
            if (parts.length > 4) {
                defaultValue = parts[4];
            }
            valueParam =
                    new ConfigParamPlaceholder(mDomainkey, mType, vt, defaultValue, refresh);
        }
    }


    /**
     * @return Config param overwrite
     */
    public String getOverwrite() {
        return overwrite;
    }

    /**
     * @return Config param name
     */
    public String getName() {
        return name;
    }

    /**
     * @return Config param overwrite object (only valid if overwrite is a placeholder)
     */
    public ConfigParamOverwritePlaceholder getOverwriteParam() {
        return overwriteParam;
    }

    /**
     * @return Config param value object (only valid if value is a placeholder)
     */
    public ConfigParamPlaceholder getValueParam() {
        return valueParam;
    }

    /**
     * @return Config param value
     */
    public String getValue() {
        return value;
    }

    /**
     * @return true if the overwrite parameter contains a placeholder
     */
    public boolean hasOverwriteParam() {
        return overwriteParam != null;
    }

    /**
     * @return true if the value parameter contains a placeholder
     */
    public boolean hasValueParam() {
        return valueParam != null;
    }

    @Override
    public String toString() {
        return "ConfigParam [mName=" + name + ", mValue=" + value + ", mOverwrite=" + overwrite +
                "]";
    }

    /**
     * Remove constant part of current value if that is to be used as a suggestion for other param
     *
     * @return Suggested text
     */
    public String stripMatching(ConfigParam CPToReceiveSuggestion) {
        String mValueCPMatching = CPToReceiveSuggestion.getValue();
        // This assumes that both values have a placeholder
        Pattern pattern = Pattern.compile("\\[(.*)\\]");
        Matcher matcher = pattern.matcher(mValueCPMatching);
        if (!matcher.find()) {
            return "";
        }
        // Strip CP value around placeholder
        int start = matcher.start(1) - 1;
        int end = matcher.end(1) + 1;
        String left = start > 0 ? mValueCPMatching.substring(0, start) : "";
        String right = end < mValueCPMatching.length() ? mValueCPMatching.substring(end) : "";

        return getValue().replace(left, "").replace(right, "");
    }

}

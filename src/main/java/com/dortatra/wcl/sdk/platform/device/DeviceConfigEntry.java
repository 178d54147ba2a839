package com.dortatra.wcl.sdk.platform.device;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of device configuration values together with the type of device match
 * it was selected for.<br>
 * The device is identified by its manufacturer name followed by its model name<br>
 * "[manufacturer_name]-[model_name]".<br>
 * The manufacturer and model are converted to lower case, white spaces are
 * replaced by a dash "-"<br>
 * The kind of match is stored in {@link #mDeviceConfigType}.
 */
public class DeviceConfigEntry extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;

    /**
     * The matched type of configuration with the device.<br>
     * The types are {@link DeviceConfigType#NONE},
     * {@link DeviceConfigType#DEFAULT}, {@link DeviceConfigType#BASE} and
     * {@link DeviceConfigType#FULL}
     */
    private final DeviceConfigType mDeviceConfigType;

    /**
     * Creates a new entry for the given match type.<br>
     * Use types defined by {@link DeviceConfigType}.
     * 
     * @param deviceConfigType
     *            device configuration type
     */
    public DeviceConfigEntry(final DeviceConfigType deviceConfigType) {
        mDeviceConfigType = deviceConfigType;
    }

    /**
     * @return true if matched with default configuration ("*")
     */
    public boolean isDefaultMatch() {
        return mDeviceConfigType == DeviceConfigType.DEFAULT;
    }

    /**
     * @return true if matched with full manufacturer name and device's model
     *         "[manufacturer_name]-[model_name]"
     */
    public boolean isFullMatch() {
        return mDeviceConfigType == DeviceConfigType.FULL;
    }

    /**
     * @return true if matched with device's manufacturer name
     *         "[manufacturer_name]"
     */
    public boolean isManufactorMatch() {
        return mDeviceConfigType == DeviceConfigType.BASE;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // F marks a full match. Every other type, including default and manufacturer matches,
        // prints as P.
        sb.append(isFullMatch() ? "F" : "P");
        sb.append("{");
        // Becomes true after the first entry is written, so ", " goes before every entry except
        // the first.
        boolean first = false;
        for (Map.Entry<String, String> entry : entrySet()) {
            if (first != false) {
                sb.append(", ");
            } else {
                first = true;
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * BASE and FULL are computed once, when the class loads, from Build values. Only spaces become
     * dashes, and lower-casing uses the default locale. Example: manufacturer "Acme Corp" and
     * model "X 1" give "acme-corp" and "acme-corp-x-1". FULL must stay declared after BASE because
     * it reads BASE.str() while being built.
     */
    public enum DeviceConfigType {
        /** No configuration matched */
        NONE(null),
        /** Default configuration "*" */
        DEFAULT("*"),
        /** Matched device's manufacturer name */
        BASE(Build.MANUFACTURER.replace(' ', '-').toLowerCase()),
        /**
         * Matched device's manufacturer name and device's model:
         * "[manufacturer_name]-[model_name]"
         */
        FULL(BASE.str() + "-" + Build.MODEL.replace(' ', '-').toLowerCase());

        /**
         * The string representation of the device configuration type.
         */
        private final String mStr;

        private DeviceConfigType(final String str) {
            this.mStr = str;
        }

        /**
         * Finds the corresponding device name with the provided string and
         * returns the matched object<br>
         * if no corresponding name found, method returns
         * {@link DeviceConfigType#NONE}<br>
         * 
         * @param str
         * @return the matched device enum for the provided string.<br>
         *         If no matching, returns {@link DeviceConfigType#NONE}
         */
        public static DeviceConfigType find(final String str) {
            // NONE is skipped because its string is null. A null or unknown input returns NONE.
            // Declaration order decides ties, so "*" always resolves to DEFAULT.
            DeviceConfigType found = DeviceConfigType.NONE;
            for (DeviceConfigType deviceConfigType : DeviceConfigType
                    .values()) {
                if (deviceConfigType != DeviceConfigType.NONE
                        && deviceConfigType.str().equals(str)) {
                    found = deviceConfigType;
                    break;
                }
            }
            return found;
        }

        /**
         * @return the string representation of the device configuration type.
         */
        String str() {
            return mStr;
        }
    }
}

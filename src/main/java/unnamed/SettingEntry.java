/*
 * Mutable record for one stored setting. It holds an id, the uriClean it belongs to, a setting
 * key, and one nullable slot per value type, from boolean to byte array. Every getter and setter
 * is synchronized on the instance, so a single read or write is atomic with respect to the others.
 * Reading several fields in turn is not atomic as a group.
 */
package unnamed;

import androidx.annotation.Keep;

@Keep
public class SettingEntry {

    private Long id;
    private String uriClean;
    private String settingKey;
    private Boolean booleanValue;
    private Integer integerValue;
    private Long longValue;
    private Float floatValue;
    private Double doubleValue;
    private String stringValue;
    private byte[] bytesValue;

    /**
     * Stores every argument as given. The boxed types allow null for unused slots.
     */
    public SettingEntry(Long id, String uriClean, String settingKey, Boolean booleanValue,
                        Integer integerValue, Long longValue, Float floatValue, Double doubleValue,
                        String stringValue, byte[] bytesValue) {

        this.id = id;
        this.uriClean = uriClean;
        this.settingKey = settingKey;
        this.booleanValue = booleanValue;
        this.integerValue = integerValue;
        this.longValue = longValue;
        this.floatValue = floatValue;
        this.doubleValue = doubleValue;
        this.stringValue = stringValue;
        this.bytesValue = bytesValue;
    }

    public synchronized Boolean getBooleanValue() {
        return booleanValue;
    }

    /**
     * The array itself is returned, so writes to its elements bypass the instance lock.
     */
    public synchronized byte[] getBytesValue() {
        return bytesValue;
    }

    public synchronized Double getDoubleValue() {
        return doubleValue;
    }

    public synchronized Float getFloatValue() {
        return floatValue;
    }

    public synchronized Long getId() {
        return id;
    }

    public synchronized Integer getIntegerValue() {
        return integerValue;
    }

    public synchronized Long getLongValue() {
        return longValue;
    }

    public synchronized String getSettingKey() {
        return settingKey;
    }

    public synchronized String getStringValue() {
        return stringValue;
    }

    public synchronized String getUriClean() {
        return uriClean;
    }

    public synchronized void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public synchronized void setBytesValue(byte[] bytesValue) {
        this.bytesValue = bytesValue;
    }

    public synchronized void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public synchronized void setFloatValue(Float floatValue) {
        this.floatValue = floatValue;
    }

    public synchronized void setId(Long id) {
        this.id = id;
    }

    public synchronized void setIntegerValue(Integer integerValue) {
        this.integerValue = integerValue;
    }

    public synchronized void setLongValue(Long longValue) {
        this.longValue = longValue;
    }

    public synchronized void setSettingKey(String settingKey) {
        this.settingKey = settingKey;
    }

    public synchronized void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public synchronized void setUriClean(String uriClean) {
        this.uriClean = uriClean;
    }

    /**
     * The no-arg constructor leaves every field null.
     */
    public SettingEntry() {
    }
}

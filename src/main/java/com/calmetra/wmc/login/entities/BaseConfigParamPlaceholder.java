/*
 * Base holder for a named configuration parameter slot. The constructor sets its name, position,
 * data type and hint, subclasses may still reach them as protected fields, and outside code only
 * reads them through the getters, while toString prints all four. The nested DataType maps text
 * labels onto the four kinds.
 */
package com.calmetra.wmc.login.entities;

public abstract class BaseConfigParamPlaceholder {

    protected String name;
    protected int position;
    protected DataType type;
    protected String hint;

    public BaseConfigParamPlaceholder(String name, int position, DataType type, String hint) {
        this.name = name;
        this.position = position;
        this.type = type;
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public DataType getType() {
        return type;
    }

    public enum DataType {
        STRING,
        INTEGER,
        BOOLEAN,
        CHECKBOX,
        ;

        /**
         * Matching ignores case and accepts both "bool" and "boolean", so "Boolean" gives BOOLEAN;
         * any other text, including null, returns null, which callers must handle.
         */
        public static DataType fromString(String string) {
            if ("string".equalsIgnoreCase(string)) {
                return STRING;
            } else if ("integer".equalsIgnoreCase(string)) {
                return INTEGER;
            } else if ("bool".equalsIgnoreCase(string) || "boolean".equalsIgnoreCase(string)) {
                return BOOLEAN;
            } else if ("checkbox".equalsIgnoreCase(string)) {
                return CHECKBOX;
            }
            return null;
        }
    }

    @Override
    public String toString() {
        return "ConfigParamPlaceholder [name=" + name + ", position=" + position + ", type=" + type + ", hint=" + hint + "]";
    }
}

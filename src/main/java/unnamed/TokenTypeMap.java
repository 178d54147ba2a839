/*
 * Maps each JsonToken ordinal to a branch number from 1 to 6 for switching on the token type; any
 * token not listed keeps the default value 0.
 */
package unnamed;

import com.google.gson.stream.JsonToken;

/**
 * Token 类型映射
 *
 */
class TokenTypeMap {
    // 按 JsonToken 序号记录分支编号
    static final int[] tokenSwitchMap = new int[JsonToken.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError on one constant leaves the others
        // mapped; for example, STRING maps to 3.
        try {
            tokenSwitchMap[JsonToken.BEGIN_ARRAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            tokenSwitchMap[JsonToken.BEGIN_OBJECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            tokenSwitchMap[JsonToken.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            tokenSwitchMap[JsonToken.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            tokenSwitchMap[JsonToken.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            tokenSwitchMap[JsonToken.NULL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}

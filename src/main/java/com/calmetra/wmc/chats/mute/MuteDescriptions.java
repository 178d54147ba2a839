package com.calmetra.wmc.chats.mute;

import androidx.annotation.Nullable;

import com.calmetra.wmc.utils.AppUtils;

import unnamed.MuteValue;

/**
 * This is a helper class used to compose strings describing the mute state of a chat.
 */
public final class MuteDescriptions {

    /**
     * Builds the text for a self-explanatory mute value
     * @param type type of mute ( @MuteValue.MuteType)
     * @return a formatted text representing a self-explanatory mute value
     */
    public static String formatMuteText(@MuteValue.MuteType String type) {
        // Nulls are appended as the text "null", so an "off" value built here hashes the type
        // followed by "null".
        return buildMuteText(type, null, null, false, null, null);
    }

    /**
     * Builds the text for a mute value
     * @param type mute type
     * @param textKey a key to translate the text into a descriptive text
     * @param value a value related to the text
     * @param isFormatted if the value is formatted
     * @param granularity value's granularity
     * @param formatter formatter to use with the value and granularity
     * @return a formatted text
     */
    public static String buildMuteText(@MuteValue.MuteType String type,
                                       @Nullable String textKey,
                                       @Nullable String value,
                                       boolean isFormatted,
                                       @Nullable String granularity,
                                       @Nullable String formatter) {
        // The fields are concatenated with no separator and then hashed, and the parser stores the
        // result as a value's unique identifier. Example: "for", "2", false, "hours" hashes
        // "for2falsehours". Types other than these three hash the type alone, and a null type
        // throws.
        StringBuilder buffer = new StringBuilder();
        buffer.append(type);
        switch (type) {
            case "off":
                buffer.append(textKey);
                break;
            case "for":
                buffer.append(value)
                        .append(isFormatted)
                        .append(granularity);
                break;
            case "until":
                buffer.append(value)
                        .append(isFormatted)
                        .append(formatter);
                break;
        }
        return AppUtils.md5Hex(buffer.toString());
    }
}

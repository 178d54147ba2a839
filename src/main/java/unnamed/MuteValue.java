/*
 * Holds one mute option read from JSON through Gson: its type, value, time unit, date pattern and
 * text key. It turns that option into the time left until the mute ends. computeMuteExpiry picks a
 * branch by type: "indefinitely", "for" with a count in a unit, "off", and "until" with a time of
 * day parsed by the stored pattern. equals and hashCode use the same seven fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dortatra.wcl.util.JavaUtils;
import com.calmetra.wmc.chats.mute.MuteDescriptions;
import com.calmetra.wmc.locale.LocaleManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MuteValue {
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("isFormatted")
    private boolean isFormatted;
    @Expose
    @SerializedName("granularity")
    @Granularity
    private String granularity;
    @Expose
    @SerializedName("formatter")
    private String formatter;

    @Expose
    @SerializedName("type")
    @MuteType
    private String type;
    @Expose
    @SerializedName("text_string_key")
    private String textKey;
    private String uniqueIdentifier;

    /**
     * Gson uses a no-argument constructor when one exists and then fills the fields from JSON.
     */
    public MuteValue() {
    }

    public void setUniqueIdentifier(final String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getFormatter() {
        return formatter;
    }

    @Granularity
    public String getGranularity() {
        return granularity;
    }

    public String getTextKey() {
        return textKey;
    }

    public String getType() {
        return type;
    }

    public String getUniqueIdentifierValue() {
        return uniqueIdentifier;
    }

    public String getValue() {
        return value;
    }

    public boolean isFormatted() {
        return isFormatted;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MuteValue.class != obj.getClass()) {
            return false;
        }
        MuteValue muteValue = (MuteValue) obj;
        if (isFormatted != muteValue.isFormatted) {
            return false;
        }
        if (type != null ? !type.equals(muteValue.type) : muteValue.type != null) {
            return false;
        }
        if (textKey != null ? !textKey.equals(muteValue.textKey) : muteValue.textKey != null) {
            return false;
        }
        if (value != null ? !value.equals(muteValue.value) : muteValue.value != null) {
            return false;
        }
        if (granularity != null ? !granularity.equals(muteValue.granularity) : muteValue.granularity !=
                null) {
            return false;
        }
        if (formatter != null ? !formatter.equals(muteValue.formatter) : muteValue.formatter != null) {
            return false;
        }
        // uniqueIdentifier takes part in equality, so two options with identical JSON but
        // different identifiers are not equal.
        return uniqueIdentifier != null ? uniqueIdentifier.equals(muteValue.uniqueIdentifier) :
                muteValue.uniqueIdentifier == null;
    }

    @Override
    public int hashCode() {
        return JavaUtils.hashCode(type, textKey, value, isFormatted, granularity, formatter,
                uniqueIdentifier);
    }

    @Override
    public String toString() {
        return "MuteValue{"
                + "mType= " + type
                + ", mText= " + textKey
                + ", mValue= " + value
                + ", mIsFormatted= " + isFormatted
                + ", mGranularity= " + granularity
                + ", mFormatter= " + formatter
                + ", mUniqueIdentifier= " + uniqueIdentifier
                + '}';
    }

    /**
     * Member-less markers kept at run time. They tag what they annotate and enforce nothing on
     * their own.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface MuteType {
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Granularity {
    }

    /**
     * Leaves value, granularity and formatter null and isFormatted false.
     */
    private MuteValue(@MuteType final String muteType, final String muteText) {
        type = muteType;
        textKey = muteText;
    }

    public static MuteValue createOffMute() {
        final MuteValue muteValue = new MuteValue("off", "groupchat_details_button_unmute");
        // The identifier comes from MuteDescriptions, formatted for the "off" key.
        muteValue.setUniqueIdentifier(MuteDescriptions.formatMuteText("off"));
        return muteValue;
    }

    /**
     * Computes the time left until the mute expires
     *
     * @param time {@link long} time to compute the expiry from.
     * @return {@link long} the time in milliseconds until the mute expires, {@link Long#MAX_VALUE} if it never
     * expires, or -1 if the mute is off or of an unknown type.
     */
    public long computeMuteExpiry(final long time) {
        // A null type makes the String switch throw NullPointerException.
        switch (type) {
            case "indefinitely":
                return Long.MAX_VALUE;
            case "for": {
                long factor = 1; // Stays 1 for an unknown granularity
                // Cases fall through with no break until minutes, so each unit multiplies down to
                // milliseconds: days 24*60*60000 = 86,400,000, hours 3,600,000, minutes 60,000. A
                // null granularity throws NullPointerException.
                switch (granularity) {
                    case "days":
                        factor *= 24;
                    case "hours":
                        factor *= 60;
                    case "minutes":
                        factor *= 60000;
                        break;
                    default:
                        break;
                }
                // For "hours" and "2", this returns 7,200,000. An unknown unit treats value as
                // milliseconds, and a non-numeric value throws NumberFormatException. The result
                // does not depend on time.
                return factor * Long.parseLong(value);
            }
            case "off":
                return -1;
            case "until": {
                final Calendar future = Calendar.getInstance();
                try {
                    // The pattern is applied in the app's current locale; a null formatter makes
                    // the constructor throw.
                    final SimpleDateFormat dateFormat = new SimpleDateFormat(formatter, LocaleManager.getInstance().getLocale());
                    future.setTime(dateFormat.parse(value));
                    final Calendar current = Calendar.getInstance();
                    current.setTimeInMillis(time);
                    // Only hour, minute and second come from the parsed value; the date and the
                    // milliseconds stay those of time.
                    current.set(Calendar.HOUR_OF_DAY, future.get(Calendar.HOUR_OF_DAY));
                    current.set(Calendar.MINUTE, future.get(Calendar.MINUTE));
                    current.set(Calendar.SECOND, future.get(Calendar.SECOND));
                    // A target already passed moves to the next day; equal times stay and return
                    // 0. For example, time at 22:00 and value 08:30:00 gives 08:30 the next day,
                    // so 37,800,000 ms are returned.
                    if (time > current.getTimeInMillis()) {
                        current.add(Calendar.DAY_OF_MONTH, 1);
                    }

                    return current.getTimeInMillis() - time;
                } catch (ParseException ex) {
                    final String message = "Invalid JSON for mute value with type [" + type + "]"
                            + " mFormatter: [" + formatter + "] mValue : [" + value + " ]";
                    throw new IllegalArgumentException(message);
                }
            }
        }
        return -1;
    }
}

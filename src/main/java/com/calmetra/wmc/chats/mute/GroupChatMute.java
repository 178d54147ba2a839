/*
 * Models a group chat mute as a start timestamp, a duration in milliseconds and a forever flag,
 * serialised to and from JSON under the keys peer, timestamp, muteduration and forever. The
 * MuteDuration constructors stamp the current time and derive the duration from the chosen option.
 * The JSON constructor restores stored values unchanged. The finish time is start plus duration,
 * and isMuted compares it with the current time unless forever is set.
 */
package com.calmetra.wmc.chats.mute;

import android.text.format.DateFormat;

import com.dortatra.wcl.COMLibApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiLog;

/**
 * This class is used to create a JSON object associate to group mute
 */
public class GroupChatMute {

    private String peer;
    private long timestamp;
    private long muteDuration;
    private boolean forever;

    public GroupChatMute(MuteDuration duration) {
        setNotificationProperties(duration);
    }

    private void setNotificationProperties(MuteDuration duration) {
        // The start is taken before the duration, which is then measured from roughly this moment.
        timestamp = System.currentTimeMillis();

        switch (duration) {
            // Targets 08:00:00 today, or tomorrow if that moment has passed: at 21:30 the mute
            // lasts about 10.5 hours, at 06:00 about 2 hours.
            case NEXT_DAY:
                Date d = new Date(System.currentTimeMillis());
                Date d2 = new Date(System.currentTimeMillis());
                Calendar c = Calendar.getInstance();
                c.setTime(d2);
                c.set(Calendar.HOUR_OF_DAY, 8);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                d2 = c.getTime();

                if (d.getTime() > d2.getTime()) { //Hour already past, set mute on next day
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    // convert date to millis
                    long millis = c.getTime().getTime();
                    // compute the duration
                    muteDuration = millis - (System.currentTimeMillis());
                } else {
                    // convert date to millis
                    long millis = d2.getTime();
                    // compute the duration
                    muteDuration = millis - (System.currentTimeMillis());
                }
                break;
            case ONE_HOUR:
                // compute the duration in millisecs
                muteDuration = 60 * 60 * 1000;
                break;
            case FOREVER:
                // Falls through to default, which does nothing more.
                muteDuration = Long.MAX_VALUE;
            // OFF leaves the duration at its field default of zero, so the mute ends at once.
            default: //Mute OFF
                break;
        }

        UiLog.debug("GroupChatMute", "setNotificationProperties | set mute time to: " + new Date(muteDuration + timestamp));

        // Forever is derived only from the duration, so FOREVER is the one option that sets it.
        forever = muteDuration == Long.MAX_VALUE;
    }

    public GroupChatMute(String peer, MuteDuration unit) {
        this.peer = peer;
        setNotificationProperties(unit);
    }

    /**
     * A missing peer key gives null, but a missing timestamp, muteduration or forever throws,
     * which is logged; fields read before the failure keep their values and the rest stay zero or
     * false.
     */
    public GroupChatMute(JSONObject json) {
        if (json != null) {
            try {
                if (json.has("peer")) {
                    peer = json.getString("peer");
                } else
                    peer = null;

                timestamp = json.getLong("timestamp");
                muteDuration = json.getLong("muteduration");
                forever = json.getBoolean("forever");
            } catch (JSONException e) {
                UiLog.error("GroupChatMute", "GroupChatMute | creating object from JSON error ", e);
            }
        } else {
            UiLog.errorMessage("GroupChatMute", "GroupChatMute | creating object from JSON");
            peer = null;
            timestamp = 0;
            muteDuration = 0;
        }
    }

    public String getPeer() {
        return peer;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getFinishTimestamp() {
        return timestamp + muteDuration;
    }

    public boolean isMuted() {
        // The forever flag is checked separately because timestamp plus Long.MAX_VALUE wraps
        // negative in long arithmetic.
        return ((timestamp + muteDuration) > System.currentTimeMillis() || forever);
    }

    public JSONObject toJson() {

        JSONObject jObject = new JSONObject();
        try {
            // org.json drops the key when the value is null, and the JSON constructor reads that
            // back as a null peer.
            jObject.put("peer", peer);
            jObject.put("timestamp", timestamp);
            jObject.put("muteduration", muteDuration);
            jObject.put("forever", forever);
        } catch (JSONException e) {
            UiLog.error("GroupChatMute", "toJSONObject | e creating json object", e);
        }

        return jObject;
    }

    @Override
    public String toString() {
        return "GroupChatMute{" +
                "mPeer='" + peer + '\'' +
                ", mTimestamp=" + timestamp +
                ", mMuteDuration=" + muteDuration +
                ", mIsForever=" + forever +
                '}';
    }

    public long getMuteDuration() {
        return muteDuration;
    }

    public enum MuteDuration {
        /**
         * In the shown code the hour field only feeds formatHour; durations are computed in
         * setNotificationProperties, not from it.
         */
        OFF(0), ONE_HOUR(1), NEXT_DAY(8), FOREVER(Long.MAX_VALUE);

        long hour;

        MuteDuration(long hour) {
            this.hour = hour;
        }

        /**
         * Formats today's date at the option's hour with zero minutes and seconds, as HH:mm or
         * hh:mm a depending on the device's 24-hour setting; NEXT_DAY gives 08:00 or, in an
         * English locale, 08:00 AM.
         */
        public String formatHour() {

            Calendar c = Calendar.getInstance();
            c.setTime(new Date(System.currentTimeMillis()));
            c.set(Calendar.HOUR_OF_DAY, (int) hour);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);

            SimpleDateFormat mFormat24h = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat mFormat12h = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            return DateFormat.is24HourFormat(COMLibApp.getContext()) ? mFormat24h.format(c.getTime()) : mFormat12h.format(c.getTime());
        }
    }
}

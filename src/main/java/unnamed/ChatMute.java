/*
 * Records a mute for one chat URI: when it started, how long it lasts, whether it never ends, and
 * a description string. The URI and MuteValue constructors stamp the current time, while the
 * field-by-field constructor and the setters rebuild a stored record; shouldMute compares the
 * finish time with the clock.
 */
package unnamed;

import androidx.annotation.Keep;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chats.mute.MuteDescriptions;

import java.util.Date;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class ChatMute {
    private static final String TAG = "ChatMute";
    private String uriClean;
    private String uriComplete;
    private boolean isGroupChat;
    private long timestamp;
    private long muteDuration;
    private boolean isForever;
    private String uniqueIdentifier;

    public ChatMute(URI uri, MuteValue muteValue) {
        uriClean = uri.toString(1);
        uriComplete = uri.toString(2);
        isGroupChat = GroupChatUtils.isGroupChatURI(uri);
        setNotificationProperties(muteValue);
    }

    private void setNotificationProperties(MuteValue muteValue) {
        timestamp = System.currentTimeMillis();
        // The result is stored as a length that is added to timestamp, not as an absolute time.
        muteDuration = muteValue.computeMuteExpiry(timestamp);
        // Long.MAX_VALUE marks an endless mute; timestamp plus that value overflows, which is why
        // shouldMute also checks isForever.
        isForever = muteDuration == Long.MAX_VALUE;
        uniqueIdentifier = muteValue.getUniqueIdentifierValue();
        UiLog.debug(TAG, "set mute time to: " + new Date(timestamp + muteDuration));
    }

    public long getFinishTimestamp() {
        return timestamp + muteDuration;
    }

    public boolean getIsForever() {
        return isForever;
    }

    public boolean getIsGroupChat() {
        return isGroupChat;
    }

    public long getMuteDuration() {
        return muteDuration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public String getUriClean() {
        return uriClean;
    }

    public String getUriComplete() {
        return uriComplete;
    }

    public void setIsForever(boolean isForever) {
        this.isForever = isForever;
    }

    public void setIsGroupChat(boolean isGroupChat) {
        this.isGroupChat = isGroupChat;
    }

    public void setMuteDuration(long muteDuration) {
        this.muteDuration = muteDuration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public void setUriClean(String uriClean) {
        this.uriClean = uriClean;
    }

    public void setUriComplete(String uriComplete) {
        this.uriComplete = uriComplete;
    }

    public boolean shouldMute() {
        // Example: timestamp 1000 and duration 500 give a finish of 1500, so the mute holds at
        // 1400 and has ended at 1600; isForever keeps it on regardless.
        return timestamp + muteDuration > System.currentTimeMillis() || isForever;
    }

    @Override
    public String toString() {
        return "ChatMute{" + "uriClean='" + uriClean + '\'' + ", timestamp=" + timestamp + ", muteDuration=" + muteDuration + ", isForever=" + isForever + ", uniqueIdentifier=" + uniqueIdentifier + '}';
    }

    /**
     * Leaves every field at its default, to be filled through the setters.
     */
    public ChatMute() {
    }

    public ChatMute(String uriClean, String uriComplete, boolean isGroupChat, long timestamp, long muteDuration, boolean isForever, String uniqueIdentifier) {
        this.uriClean = uriClean;
        this.uriComplete = uriComplete;
        this.isGroupChat = isGroupChat;
        this.timestamp = timestamp;
        this.muteDuration = muteDuration;
        this.isForever = isForever;
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public ChatMute(URI uri, long muteDuration) {
        uriClean = uri.toString(1);
        uriComplete = uri.toString(2);
        isGroupChat = GroupChatUtils.isGroupChatURI(uri);
        timestamp = System.currentTimeMillis();
        this.muteDuration = muteDuration;
        // Here a zero duration, not Long.MAX_VALUE, marks an endless mute; getFinishTimestamp then
        // equals timestamp.
        isForever = (this.muteDuration == 0);
        uniqueIdentifier = MuteDescriptions.formatMuteText("off");
    }
}

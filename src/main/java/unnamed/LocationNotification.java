/*
 * A group chat notification for a shared location. The constructor takes its timestamp from the
 * location's history timestamp. setSubtitle builds both the title and the body text from string
 * resources and the given subtitle, instead of storing the subtitle as it is.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.Location;

/**
 * Location message notification
 */
public class LocationNotification extends GroupChatItem {

    /**
     * A Unicode code point turned into text in setSubtitle.
     */
    private static int LOCATION_EMOJI_CODE_POINT = 128205;

    private final Location location;

    /**
     * Location message notification
     *
     * @param notificationId       Notification identifier
     * @param numNotificationEvent Number of events of this notification
     * @param chatInfo             Chat info of the notification
     * @param location             Location of the notification
     */
    public LocationNotification(int notificationId,
                                int numNotificationEvent,
                                @NonNull GroupChatInfo chatInfo,
                                @NonNull Location location) {
        super(notificationId, numNotificationEvent, chatInfo);
        this.location = location;
        setTimeStamp(location.getHistoryTimestamp().getTime());
    }

    @Override
    public void setSubtitle(String subtitle) {
        String title = COMLibApp.getContext().getString(R.string.notification_text_joyn_location,
                subtitle);

        // The code point is above 0xFFFF, so Character.toChars returns two chars, a surrogate
        // pair, and a single char cast could not hold it.
        String locationEmojiString = new String(Character.toChars(LOCATION_EMOJI_CODE_POINT));
        // The spacing around the symbol is part of the text inserted into the body format, after
        // the subtitle.
        String defaultTitle = " " + locationEmojiString + "  " + COMLibApp.getContext().getString(R.string.location_generic_name);

        String text = COMLibApp.getContext().getString(R.string.localnotification_default_title_message_format,
                subtitle,
                defaultTitle);

        setTitle(title);
        setText(text);
    }
}

/*
 * Holds the state of one chat notification on top of NotificationData: timestamp, message count,
 * expanded flag, click and action intents, defaults, auto-cancel and a name string kept from
 * construction. Callers fill it through setters and then call refresh, which asks the base class
 * to show the changed content again. setIcon turns a drawable avatar into a bitmap of the shared
 * icon size before handing it to the base class.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ImageSize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatNotification extends NotificationData {

    /**
     * Computed once when the class loads and shared by every instance, so all avatars are scaled
     * to the same size.
     */
    protected static final ImageSize iconSize = NotificationUtils.getIconSize();

    private long timestamp;
    /**
     * Starts at zero and changes only through setCount; nothing in this class increments it.
     */
    private int count = 0;
    private boolean expanded;
    /**
     * Set from the constructor's chatName and read back by getChannelId, so the chat name serves
     * as the channel id until setChannelId replaces it.
     */
    private String text2;
    private Intent clickIntent;
    private Intent actionIntent;
    private int defaults;
    private boolean autoCancel;

    public ChatNotification(int flags, int smallIcon, String chatName) {
        super(flags, smallIcon);
        this.text2 = chatName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public Intent getClickIntent() {
        return clickIntent;
    }

    public Intent getActionIntent() {
        return actionIntent;
    }

    public String getChannelId() {
        return text2;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setClickIntent(Intent clickIntent) {
        this.clickIntent = clickIntent;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChannelId(String text) {
        this.text2 = text;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(Drawable avatar) {
        // When the drawable converts to a bitmap, it becomes the large icon and the small icon is
        // shown with it. When conversion returns null, the large icon is left as it was and the
        // small icon is hidden.
        Bitmap bitmapAvatar = BitmapUtils.drawableToBitmap(avatar, iconSize);
        if (bitmapAvatar != null) {
            setLargeIcon(bitmapAvatar);
            setShowSmallIcon(true);
        } else {
            setShowSmallIcon(false);
        }
    }

    /**
     * A resource id sets the small icon, like setIconRes.
     */
    public void setIcon(int iconRes) {
        setIconRes(iconRes);
    }

    /**
     * Shows the notification again with its changed content (notifyChanged).
     */
    public void refresh() {
        notifyChanged();
    }

    public void setActionIntent(Intent actionIntent) {
        this.actionIntent = actionIntent;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * NotificationCompat defaults (sound, vibrate, lights bits) and the auto-cancel flag callers ask for.
     */
    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public int getDefaults() {
        return defaults;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    /**
     * SOURCE retention drops the annotation at compile time, so it only marks intended values in
     * source and has no member constants of its own to check against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationFlag {
    }

}

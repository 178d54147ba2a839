package com.calmetra.libs.notifications;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

/**
 * A base class holding the data of a notification: its type and id, texts, images and display options.
 *
 * <p>An instance can be attached to a {@link NotificationScheduler}; changes are then passed to it through
 * {@link #notifyChanged()}. Subclasses can implement {@link #onAttach()} and {@link #onDetach()}.
 */
public class NotificationData implements Comparable<NotificationData> {
    private final int type;
    private final int id;
    private boolean ongoing;
    private boolean highPriority;
    private String ticker;
    private String text;
    private SpannableStringBuilder styledText;
    private Bitmap largeIcon, bigPicture;
    private int number;
    private int progress;
    private long timeStamp;
    private boolean shown = false;
    private NotificationScheduler listener;
    private int iconRes;
    private boolean showSmallIcon;
    private int displayDelay;
    private String title;
    private int timeOut;
    private CharSequence subtext;
    private boolean attached;

    /**
     * The time stamp defaults to creation time, so unless setTimeStamp is called, compareTo orders
     * by creation. Progress starts at -1, and the small icon is shown by default.
     */
    public NotificationData(int type, int id) {
        this.type = type;
        this.id = id;
        this.number = 0;
        this.progress = -1;
        this.timeOut = 0;
        this.showSmallIcon = true;
        this.timeStamp = System.currentTimeMillis();
    }

    /**
     * The listener is cleared before onDetach runs. A notifyChanged call made from onDetach
     * therefore reaches no scheduler.
     */
    final void detach() {
        attached = false;
        listener = null;
        onDetach();
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isShowSmallIcon() {
        return showSmallIcon;
    }

    /**
     * onAttach runs before the listener is set. Inside onAttach, isAttached is still false and
     * notifyChanged does nothing.
     */
    final void attach(NotificationScheduler listener) {
        onAttach();
        this.listener = listener;
        this.attached = true;
    }

    /**
     * Change the notification big picture.
     */
    public void setBigPicture(Bitmap bigPicture) {
        this.bigPicture = bigPicture;
    }

    /**
     * Sets the resource ID of the icon.
     */
    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public void setShowSmallIcon(boolean showSmallIcon) {
        this.showSmallIcon = showSmallIcon;
    }

    /**
     * Equality uses only type and id, the same keys NotificationStore uses. Two notifications with
     * different texts but the same type and id are equal, and hashCode matches this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NotificationData)) return false;
        final NotificationData that = (NotificationData) o;
        return type == that.type && id == that.id;
    }

    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        int result = this.type;
        result = 31 * result + id;
        return result;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    /**
     * @return The big picture of this notification.
     */
    public Bitmap getBigPicture() {
        return bigPicture;
    }

    /**
     * @return The sub text of the notification.
     */
    public CharSequence getSubtext() {
        return subtext;
    }

    public void setSubtitle(String subtitle) {
        this.subtext = subtitle;
    }

    /**
     * Joins title and text as "title: text" and makes the title bold. For example, title "New" and
     * text "3 messages" give "New: 3 messages" with the first 3 characters bold. If only one of
     * the two is set, no separator is added; if neither is set, the result is empty.
     */
    public CharSequence getDisplayTitle() {
        StringBuilder result = new StringBuilder("");
        if (!TextUtils.isEmpty(getTitle())) {
            result.append(getTitle());
        }
        if (!TextUtils.isEmpty(getText())) {
            if (!TextUtils.isEmpty(result)) {
                result.append(": ");
            }
            result.append(getText());
        }
        SpannableString boldSpannable = new SpannableString(result.toString());
        if (!TextUtils.isEmpty(getTitle())) {
            // The span covers exactly the title's length, which is where the title sits, because
            // it is always appended first.
            boldSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, getTitle().length(), 0);
        }

        return TextUtils.concat(boldSpannable);
    }

    public int getDisplayDelay() {
        return displayDelay;
    }

    public int getNumber() {
        return number;
    }

    /**
     * @return The resource id of the icon.
     */
    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the {@link #text} of the {@link #NotificationData}.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the {@link #ticker} of the {@link #NotificationData}.
     */
    public String getTicker() {
        return ticker;
    }

    /**
     * Returns the {@link #timeOut} of the {@link #NotificationData}.
     */
    public int getTimeOut() {
        return timeOut;
    }

    public final long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        return "SimpleNotification{" +
                "mType=" + type +
                ", mID=" + id +
                ", mBigPicureStyle=" + bigPicture +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", mTicker='" + ticker + '\'' +
                ", number=" + number +
                ", progress=" + progress +
                ", timeStamp=" + timeStamp +
                ", showSmallIcon=" + showSmallIcon +
                ", displayDelay=" + displayDelay +
                ", timeOut=" + timeOut +
                '}';
    }

    /**
     * Returns the {@link #title} of the {@link #NotificationData}.
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The type of the {@link #NotificationData}.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns if the {@link #NotificationData} is ongoing.
     */
    public boolean isOngoing() {
        return ongoing;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    /**
     * @return if the {@link #NotificationData} is attached to a {@link NotificationScheduler}
     */
    public boolean isAttached() {
        return attached;
    }

    /**
     * Passes this notification to {@link NotificationScheduler#schedule(NotificationData)} of the attached
     * scheduler, if any.
     */
    public final void notifyChanged() {
        // Setters do not notify on their own. Changes reach the scheduler only when this is
        // called, and only while attached.
        if (this.listener != null) this.listener.schedule(this);
    }

    /**
     * Change the notification ticker.
     */
    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    /**
     * Change the notification title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Change the notification timeout.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Sets the value on the {@link #number} field.
     *
     * @param number the number displayed on the {@link #NotificationData}
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Sets the notification as high priority.
     *
     * @param highPriority if true the notification is high priority.
     */
    public void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }

    /**
     * Sets the priority as a NotificationCompat level: high (1) and max (2) mark it high priority.
     */
    public void setPriority(int priority) {
        setHighPriority(priority > 0);
    }

    /**
     * Sets the value if the {@link #NotificationData} has been displayed.
     *
     * @param shown if the notification has been displayed
     * @see #isShown()
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Sets the notification as ongoing.
     *
     * @param ongoing if the {@link #NotificationData} should be ongoing
     */
    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    /**
     * Sets the value on the {@link #largeIcon} field.
     *
     * @param largeIcon the notification large icon
     */
    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    /**
     * Sets the value on the {@link #text} field.
     *
     * @param text the notification text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets the value of the stylized text field.
     *
     * @param styledText the stylized notification text
     */
    public void setStyledText(SpannableStringBuilder styledText) {
        this.styledText = styledText;
    }

    public void setDisplayDelay(int displayDelay) {
        this.displayDelay = displayDelay;
    }

    /**
     * Changing the time stamp changes where this notification sorts in listByType.
     */
    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Called when the {@link #NotificationData} is being attached to a {@link NotificationScheduler}
     */
    public void onAttach() {

    }

    /**
     * Called when the {@link #NotificationData} has been detached from a {@link NotificationScheduler}
     */
    public void onDetach() {

    }

    /**
     * Orders notifications by time stamp, newest first.
     */
    @Override
    public final int compareTo(@NonNull NotificationData o) {
        // The arguments are swapped so that a larger time stamp sorts first. Long.compare avoids
        // the overflow that subtracting two longs could cause. Notifications with equal time
        // stamps compare as 0 even when they are not equal.
        return Long.compare(o.timeStamp, this.timeStamp);
    }
}

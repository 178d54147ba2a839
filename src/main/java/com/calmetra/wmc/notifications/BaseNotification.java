/*
 * Holds the data for one notification as an abstract base that subclasses extend with their own
 * content text. Each instance keeps a StatusNotificationID type, a uniqueId, display strings, an
 * Intent, bitmaps and flags. These are set through a chain of constructors that all end in the
 * eleven-argument one, and can later be changed through setters. The derived id is uniqueId plus a
 * fixed offset, and equality and hashing rest on that id plus the type, so two objects with the
 * same id and type count as the same notification whatever their text. Icon dimensions are read
 * once when the class is initialized.
 */
package com.calmetra.wmc.notifications;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import com.calmetra.wmc.utils.BitmapUtils;

public abstract class BaseNotification {

    /**
     * Added to uniqueId in getNotificationId, so a uniqueId of 5 gives 2006.
     */
    public static final int NOTIFICATION_ID_OFFSET = 2001;

    public static final int ICON_WIDTH;
    public static final int ICON_HEIGHT;

    static {
        // Runs once at class initialization; the first entry of the returned array becomes the
        // width and the second the height, so the array must hold at least two values.
        int[] d = BitmapUtils.getNotificationIconSize();
        ICON_WIDTH = d[0];
        ICON_HEIGHT = d[1];
    }

    /**
     * Types of notifications used by the application.
     */
    public enum StatusNotificationID {

        /**
         * equals and hashCode use the ordinals of these constants, so their order affects hash
         * values.
         */
        NOTIFICATION_PLACEHOLDER,

        NOTIFICATION_REGISTER_ID,
        NOTIFICATION_REGISTER_STATE,

        NOTIFICATION_CALL_ID,
        NOTIFICATION_MISSED_CALL_ID,
        NOTIFICATION_CS_CALL_ID,
        NOTIFICATION_CONFERENCE_ID,

        // IM Messaging notification
        NOTIFICATION_IM,
        NOTIFICATION_FLASH_IM,
        NOTIFICATION_SMART_CALLING_SETTING_UPDATE,
        NOTIFICATION_UNDELIVERED_MESSAGES,

        // File Transfer notification
        NOTIFICATION_FT,

        // Content sharing notifications
        NOTIFICATION_CONTENT_SHARE,
        NOTIFICATION_SHARED_SKETCH_AND_MAP,

        // Non-rcs friends contacts
        NOTIFICATION_FCD_NEW_RCS_CONTACTS,

        // VoWiFi (Wifi Calling) notification
        NOTIFICATION_VOWIFI,

        // Audio Recording
        NOTIFICATION_AUDIO_RECORD,

        // Application upgrade
        NOTIFICATION_APP_UPGRADE,

        // Application permission needed
        NOTIFICATION_PERMISSION_NEEDED,

        // Configuration Update Available
        NOTIFICATION_CONFIG_UPDATE_REQUEST,

        // Post call notification
        NOTIFICATION_POST_CALL,

        // MiFi
        NOTIFICATION_MIFI_REGISTER_ID,

        // Call head
        NOTIFICATION_CALLHEAD_VOIP,

        // Overlay circuit switch call
        NOTIFICATION_OVERLAY_CS,

        // System app notification
        NOTIFICATION_SYSTEM_APP_NOTIFICATION,

        // Dual Sim Provisioning notification for system app
        NOTIFICATION_SYSTEM_APP_DUAL_SIM_PROVISIONING,

        // Terms and Conditions notification
        NOTIFICATION_SYSTEM_APP_TERMS_AND_CONDITIONS
    }

    private StatusNotificationID type;
    /**
     * When the caller gives none, the delegating constructors pass -1 for priority and progress,
     * and -1 or 0 for number depending on the overload.
     */
    private int uniqueId, priority, number, progress;
    private String title, text, subtext, ticker;
    private long timeStamp;
    private Intent intent;
    private Bitmap largeIcon, bigPictureStyle;
    private SpannableStringBuilder richText;

    /**
     * The delegating constructors always pass true here; only the full constructor takes it from
     * its caller.
     */
    private boolean showSmallIcon;
    // Indicates if the notification should be dismissed when the user presses it.
    private boolean autoCancel = true;
    /**
     * Protected, so subclasses may set it directly as well as through setUpdateNotification; no
     * constructor sets it, so it starts false.
     */
    protected boolean updateNotification;

    /**
     * Every other constructor funnels into this one; largeIcon, bigPictureStyle and richText are
     * not set here and stay null until their setters are called.
     */
    public BaseNotification(int uniqueId, StatusNotificationID type, int priority, String ticker,
                            String title, String text, String subtext, int number, Intent intent,
                            int progress, boolean showSmallIcON) {
        this.uniqueId = uniqueId;
        this.type = type;
        this.priority = priority;
        this.ticker = ticker;
        this.title = title;
        this.text = text;
        this.subtext = subtext;
        this.number = number;
        this.intent = intent;
        this.progress = progress;
        // Taken from the wall clock at construction rather than passed in; setTimeStamp can
        // replace it later.
        timeStamp = System.currentTimeMillis();
        showSmallIcon = showSmallIcON;
    }

    public BaseNotification(int uniqueId, StatusNotificationID type) {
        // Leaves ticker, title, text and intent null, with -1 for priority, number and progress.
        this(uniqueId, type, -1, null, null, null, -1, null, -1);
    }

    public BaseNotification(int uniqueId, StatusNotificationID type, int priority) {
        this(uniqueId, type, priority, null, null, null, -1, null, -1);
    }

    public BaseNotification(int uniqueId, StatusNotificationID type, String text, Intent intent) {
        this(uniqueId, type, -1, null, null, text, -1, intent, -1);
    }

    public BaseNotification(int uniqueId, StatusNotificationID type, int priority, String title) {
        this(uniqueId, type, priority, null, title, null, -1, null, -1);
    }

    public BaseNotification(int uniqueId, StatusNotificationID type, int priority, String title,
                            String text) {
        this(uniqueId, type, priority, null, title, text, -1, null, -1);
    }

    public BaseNotification(int uniqueId, StatusNotificationID type, int priority, String ticker,
                            String title, String text, int number, Intent intent, int progress) {
        // Supplies a null subtext and turns the small icon on.
        this(uniqueId, type, priority, ticker, title, text, null, number, intent, progress, true);
    }

    public BaseNotification(int uniqueId, StatusNotificationID type, int priority, String ticker,
                            String title, String text, Intent intent) {
        // Unlike the nine-argument form, number defaults to 0 here rather than -1, while progress
        // is still -1.
        this(uniqueId, type, priority, ticker, title, text, null, 0, intent, -1, true);
    }

    public int getUniqueId() {
        return uniqueId;
    }

    /**
     * Derived value that equals and hashCode compare, so two objects with the same uniqueId always
     * share it.
     */
    public int getNotificationId() {
        return NOTIFICATION_ID_OFFSET + uniqueId;
    }

    /**
     * Changing uniqueId also changes getNotificationId, equals and hashCode, so it should not
     * change while the object sits in a hash-based collection.
     */
    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public StatusNotificationID getType() {
        return type;
    }

    /**
     * The type also takes part in equals and hashCode, so the same caution as for setUniqueId
     * applies.
     */
    public void setType(StatusNotificationID type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Bitmap getBigPictureStyle() {
        return bigPictureStyle;
    }

    public void setBigPictureStyle(Bitmap bigPicture) {
        this.bigPictureStyle = bigPicture;
    }

    public void setShowSmallIcon(boolean showSmallIcon) {
        this.showSmallIcon = showSmallIcon;
    }

    public boolean isShowSmallIcon() {
        return showSmallIcon;
    }

    /**
     * Each subclass supplies its own content text; the base class stores no field for it.
     */
    public abstract CharSequence getContentText();

    /**
     * Check if the notification generated by this object is the same as a notification triggered
     * by the specified object.
     *
     * @param o Another object
     * @return True if it will trigger the same notification or false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // Title, text and the other display fields are ignored, so objects with the same derived
        // id and type are equal; comparing the derived ids gives the same answer as comparing
        // uniqueId, since both sides add the same offset.
        if (o instanceof BaseNotification) {
            BaseNotification notification = (BaseNotification) o;
            if (getNotificationId() == notification.getNotificationId()) {
                return (getType().ordinal() == notification.getType().ordinal());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same two values that equals compares, so equal objects hash alike. For
        // example, id 2006 with ordinal 3 gives 31 * 2006 + 3 = 62189, and a null type counts as
        // 0.
        return 31 * getNotificationId() + (type != null ? type.ordinal() : 0);
    }

    public SpannableStringBuilder getRichText() {
        return richText;
    }

    public void setRichText(SpannableStringBuilder richText) {
        this.richText = richText;
    }

    /**
     * No constructor changes this flag, so it stays true unless a caller clears it.
     */
    public boolean isAutoCancel() {
        return autoCancel;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public boolean isUpdateNotification() {
        return updateNotification;
    }

    public void setUpdateNotification(boolean updateNotification) {
        this.updateNotification = updateNotification;
    }

    @Override
    public String toString() {
        // Leaves out priority, largeIcon, richText and autoCancel, so two differing objects can
        // print the same string.
        return "BaseNotification{" +
                "mType=" + type +
                ", mUniqueID=" + uniqueId +
                ", mBigPicureStyle=" + bigPictureStyle +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", subtext='" + subtext + '\'' +
                ", mTicker='" + ticker + '\'' +
                ", number=" + number +
                ", progress=" + progress +
                ", timeStamp=" + timeStamp +
                ", intent=" + intent +
                ", showSmallIcon=" + showSmallIcon +
                ", updateNotification=" + updateNotification +
                '}';
    }
}

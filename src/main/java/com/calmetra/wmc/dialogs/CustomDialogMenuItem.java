package com.calmetra.wmc.dialogs;

import android.graphics.drawable.Drawable;

import com.calmetra.wmc.chats.ChatValues;

/**
 * Class that represents a dialog menu item
 */
public class CustomDialogMenuItem {    public enum RowStatus {
        NONE,
        ON,
        OFF
    }    private String text;
    /**
     * Null or empty hides the secondary line in option rows.
     */
    private final String secondaryText;
    /**
     * 0 means no resource in both row kinds; option rows also treat -1 as none.
     */
    private int iconRes;
    private Drawable icon;
    private final DialogButtonListener listener;
    private final ChatValues.ShareAction shareAction;
    private final CustomDialogMenuAdapter.RowTypes rowType;
    private final RowStatus status;
    private final boolean loading;    public CustomDialogMenuItem(String text, String secondaryText, int iconRes, DialogButtonListener listener, boolean loading) {
        // Item row with status NONE, share action NONE and no drawable.
        this(text, secondaryText, iconRes, null, listener, CustomDialogMenuAdapter.RowTypes.ROW_ITEM, RowStatus.NONE, ChatValues.ShareAction.NONE, loading);
    }    public CustomDialogMenuItem(String text, String secondaryText, int iconRes, DialogButtonListener listener,ChatValues.ShareAction shareAction, boolean loading) {
        // Like the constructor above, but keeps the share action that sortMenuItems orders by.
        this(text, secondaryText, iconRes, null, listener, CustomDialogMenuAdapter.RowTypes.ROW_ITEM, RowStatus.NONE,shareAction, loading);
    }    /**
     * Constructor.
     *
     * @param text        The text to be shown in the main TextView.
     * @param secondaryText The text to be shown in the secondary TextView.
     * @param iconRes       The icon left of the text
     * @param listener    The listener that is called when this item is selected
     * @param rowType     The type of the row
     * @param status      The status of the current row.
     * @param loading     Whether the row is loading or not
     */
    public CustomDialogMenuItem(String text, String secondaryText, int iconRes, DialogButtonListener listener, CustomDialogMenuAdapter.RowTypes rowType, RowStatus status, boolean loading) {
        // No drawable and share action NONE, so iconRes is the only icon source.
        this(text, secondaryText, iconRes, null, listener, rowType, status, ChatValues.ShareAction.NONE, loading);
    }    public CustomDialogMenuItem(String text, String secondaryText, int iconRes, Drawable icon, DialogButtonListener listener, CustomDialogMenuAdapter.RowTypes rowType, RowStatus status, ChatValues.ShareAction shareAction, boolean loading) {
        // When a non-null drawable is given, the adapter shows it and ignores iconRes.
        this.text = text;
        this.secondaryText = secondaryText;
        this.iconRes = iconRes;
        this.listener = listener;
        this.rowType = rowType;
        this.status = status;
        this.icon = icon;
        this.shareAction = shareAction;
        this.loading = loading;
    }    /**
     * @return The text to be shown in the main TextView
     */
    public String getText() {
        return text;
    }    /**
     * @return The text to be shown in the secondary TextView
     */
    public String getSecondaryText() {
        return secondaryText;
    }    /**
     * @return The icon left of the text
     */
    public int getIconRes() {
        return iconRes;
    }    /**
     * @return The icon left of the text
     */
    public Drawable getIcon() {
        return icon;
    }    /**
     * @return The listener to be called when this item is selected
     */
    public DialogButtonListener getListener() {
        return listener;
    }    /**
     * @return The row type (item or state)
     */
    public CustomDialogMenuAdapter.RowTypes getRowType() {
        return rowType;
    }    public void setText(String text) {
        // Text and icons can change after creation; the adapter shows the change only when the row
        // is bound again.
        this.text = text;
    }    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }    public void setIcon(Drawable icon) {
        this.icon = icon;
    }    /**
     * @return The status of the current row
     */
    public RowStatus getStatus() {
        return status;
    }    public ChatValues.ShareAction getShareAction() {
        return shareAction;
    }    /**
     * @return whether the row is loading or not
     */
    public boolean isLoading() {
        // Shows the progress view, but only in row layouts that contain one.
        return loading;
    }

}

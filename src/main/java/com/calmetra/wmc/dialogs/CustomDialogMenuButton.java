package com.calmetra.wmc.dialogs;

/**
 * A button shown in a custom dialog
 */
public class CustomDialogMenuButton {

    /**
     * The type of button to be added
     */
    public enum ButtonType {
        BUTTON_POSITIVE,
        BUTTON_NEUTRAL,
        BUTTON_NEGATIVE
    }

    /**
     * The text to be displayed in the button
     */
    private final String text;

    /**
     * The button's id
     */
    private int id;

    /**
     * The type of button
     */
    private final ButtonType type;

    /**
     * The listener to handle button's click
     */
    private final DialogButtonListener listener;

    /**
     * Whether the button is enabled or not.
     */
    private final boolean enabled;

    /**
     * Constructor.
     *
     * @param text     The button text
     * @param type     The type of button (positive, neutral or negative)
     * @param listener The button listener
     */
    public CustomDialogMenuButton(String text, ButtonType type, DialogButtonListener listener) {
        this.text = text;
        this.type = type;
        this.listener = listener;
        // Buttons made without an enabled flag start disabled.
        enabled = false;
    }

    /**
     * Constructor.
     *
     * @param text     The button text
     * @param id       The button id
     * @param type     The type of button (positive, neutral or negative)
     * @param listener The button listener
     */
    public CustomDialogMenuButton(String text, int id, ButtonType type, DialogButtonListener listener) {
        this.id = id;
        this.text = text;
        this.type = type;
        this.listener = listener;
        // Also disabled by default, as in the constructor above.
        enabled = false;
    }

    /**
     * Constructor.
     *
     * @param text     The button text
     * @param type     The type of button (positive, neutral or negative)
     * @param listener The button listener
     * @param enabled  Whether the button is enabled or not
     */
    public CustomDialogMenuButton(String text, ButtonType type, DialogButtonListener listener, boolean enabled) {
        this.text = text;
        this.type = type;
        this.listener = listener;
        this.enabled = enabled;
    }

    /**
     * @return The button text
     */
    public String getText() {
        return text;
    }

    /**
     * Returns 0 for buttons built without an id.
     */
    public int getId() {
        return id;
    }

    /**
     * @return The button type
     */
    public ButtonType getType() {
        return type;
    }

    /**
     * @return The button listener
     */
    public DialogButtonListener getListener() {
        return listener;
    }

    /**
     * @return Whether the button is enabled or not
     */
    public boolean isEnabled() {
        return enabled;
    }

}

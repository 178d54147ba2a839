package unnamed;

/**
 * Builder for custom settings items
 */
public class CustomPopupBuilder extends PreferenceItem {

    public CustomPopupBuilder() {
        super(Type2.CUSTOM);
    }

    private CustomPopupBuilder(CustomPopupBuilder other) {
        // Used by clone. The copy is made by the superclass copy constructor.
        super(other);
    }

    /**
     * Sets the content that will be drawn in the custom layout.
     *
     * @param content Class implementing {@link PopupContent} that will handle the custom layout
     * @return The builder
     */
    public CustomPopupBuilder setContent(PopupContent content) {
        // Kept in the inherited behavior field, which createBehavior casts back to PopupContent.
        behavior = content;
        return this;
    }

    /**
     * Sets the title of the popup.
     *
     * @param title The popup title.
     * @return The builder.
     */
    public CustomPopupBuilder setTitle(String title) {
        // These setters write to inherited fields: title to id, duration to titleResId, gravity to
        // textColorAttr, tag to descriptionText.
        id = title;
        return this;
    }

    /**
     * Sets the duration
     */
    public CustomPopupBuilder setDuration(int duration) {
        titleResId = duration;
        return this;
    }

    /**
     * Sets the gravity
     */

    public CustomPopupBuilder setGravity(int gravity) {
        textColorAttr = gravity;
        return this;
    }

    public CustomPopupBuilder setTag(String tag) {
        descriptionText = tag;
        return this;
    }

    /**
     * Get the custom behavior for this item.
     */
    @Override
    public PopupContent createBehavior() {
        return (PopupContent) behavior;
    }

    /**
     * Makes a copy of this builder.
     */
    @Override
    public CustomPopupBuilder clone() {
        return new CustomPopupBuilder(this);
    }

    public abstract static class PopupContent extends Behavior {

        public void show(final androidx.fragment.app.Fragment fragmentManager, CustomPopupBuilder popup) {
            // populate runs before onAttach, so the content is filled by the time it is attached.
            populate(fragmentManager, popup);
            onAttach(popup);
        }

        protected abstract void populate(final androidx.fragment.app.Fragment fragmentManager, CustomPopupBuilder popup);

    }

}

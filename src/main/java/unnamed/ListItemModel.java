/*
 * Holds display settings for a list row: an image view, icon and title resource ids, a key, two
 * lists of shape items, an image size style, an image load callback and an enabled flag. Values
 * are set through the chained Builder and assigned field by field into an instance that offers
 * only getters.
 */
package unnamed;

import android.widget.ImageView;

import com.calmetra.wmc.utils.ImageSize;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ListItemModel {

    private ImageView                       imageView = null;
    /**
     * Resource ids default to 0 and the flag to false when the builder leaves them unset.
     */
    private int                             iconRes = 0;
    private int                             titleRes = 0;
    private String                          key = null;
    private List<ShapeItem>                 primaryItems = new ArrayList<>();
    private List<ShapeItem>                 secondaryItems = new ArrayList<>();
    private ImageSize                       style;
    private ImageLoadCallback                  listener;
    private boolean                         enabled = false;

    /**
     * Takes each builder field as it stands, so the lists are the builder's own list objects, not
     * copies; changing a list given to setSecondaryItems later also changes what this model
     * returns.
     */
    public ListItemModel(Builder builder) {

        imageView = builder.imageView;
        iconRes = builder.iconRes;
        titleRes = builder.titleRes;
        key = builder.key;
        primaryItems = builder.primaryItems;
        secondaryItems = builder.secondaryItems;
        style = builder.style;
        listener = builder.listener;
        enabled = builder.enabled;
    }

    /**
     * Getters
     */

    public ImageLoadCallback getListener() {
        return listener;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the held list itself, so callers that modify it change the model.
     */
    public List<ShapeItem> getSecondaryItems() {
        return secondaryItems;
    }

    public List<ShapeItem> getPrimaryItems() {
        return primaryItems;
    }

    /**
     * Null unless setStyle was called on the builder.
     */
    public ImageSize getStyle() {
        return style;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {

        private ImageView                       imageView = null;
        private int                             iconRes = 0;
        private int                             titleRes = 0;
        private String                          key = null;
        /**
         * Starts as an empty list for each builder; build hands this same list to the model.
         */
        private List<ShapeItem>                 primaryItems = new ArrayList<>();
        private List<ShapeItem>                 secondaryItems = new ArrayList<>();
        private ImageSize                       style;
        private ImageLoadCallback                  listener;
        private boolean                         enabled = false;

        /**
         * Builds the model
         */
        public ListItemModel build() {
            // Each call makes a new model, so one builder can produce several models that share
            // its list objects.
            return new ListItemModel(this);
        }

        /**
         * Every setter returns this builder so calls can be chained before build.
         */
        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setSecondaryItems(List<ShapeItem> secondaryItems) {
            this.secondaryItems = secondaryItems;
            return this;
        }

        public Builder setStyle(ImageSize style) {
            this.style = style;
            return this;
        }

        public Builder setListener(ImageLoadCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}

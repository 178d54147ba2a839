/*
 * Collects the settings for a list row or dialog through a chained Builder and freezes them into a
 * ListItemConfig that offers only getters. A caller creates a Builder with a width and minimum
 * height, calls setters and add methods to append entries, secondary items (buttons) and text
 * pairs, and then calls build(). The private constructor copies the builder's values across and
 * works out two of them on the way: the key falls back to the prefix, and a background colour
 * other than -1 replaces the count. The three lists are handed over by reference, so the builder
 * and each config built from it share them.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Has no setters and no public constructor, so Builder.build() is the only way to get an instance.
 * Scalar fields stay as built, but the list fields can still change through the builder that made
 * them.
 */
public class ListItemConfig {

    /**
     * Holds the builder's key, or the builder's prefix when no key was set; see the constructor.
     */
    private String key;
    private Fragment fragment;
    private float scale;
    private boolean indented;
    private String subject;
    private List<ListItem> entries;
    private boolean loading;
    private int limit;
    private boolean dividerVisible;
    private FileStorePath filePath;
    private boolean sticky;
    private CharSequence title;
    private List<ContentDescriptor> secondaryItems;
    /**
     * Read back through isNested(); it stays true unless setShowing(false) was called.
     */
    private boolean showing;
    private BaseAdapter adapter;
    private List<Pair<String, String>> pairs;
    private boolean flagged;
    private int maxCount;
    private String prefix;
    private int heightHint;
    private boolean clickable;
    private int textSize;
    private int maxHeight;
    private int gravity;
    private TextUtils.TruncateAt ellipsize;
    private KeyEventHandler optionsMenu;
    private boolean priority;
    private boolean cancelable;
    private int width;
    private int sizeHint;
    private boolean selectable;
    private int secondaryColor;
    private int tertiaryColor;
    private int primaryColor;
    private View headerView;
    private UiCallback optionsListener;
    private UiCallback primaryClickAction;
    private int style;
    private int position;
    private int minHeight;
    private CharSequence message;
    private View customView;
    private String hint;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean checkable;
    private boolean highlighted;
    private boolean visible;
    private int placeholderIcon;
    /**
     * Holds the builder's background colour when that is not -1, and the builder's count
     * otherwise.
     */
    private int count;
    private int textColor;
    private int maxLines;
    private URI uri;
    private OnResultListener extra;
    private MediaType mediaType;
    private FileStorePath iconPath;
    private int badgeCount;
    private int extraPadding;
    private String dialogTag;
    private boolean neverAskAgain;
    private int neverAskAgainMode;
    private String neverAskAgainKey;


    /**
     * Fields start at the defaults below, and most int settings use -1 to mean nothing was chosen.
     * Every setter returns this so calls can be chained. Width and minHeight can only be given to
     * the constructor, because no setter writes them.
     */
    public static class Builder {
        private BaseAdapter adapter;
        private AdapterView.OnItemClickListener itemClickListener;
        private boolean selectable;
        private TextUtils.TruncateAt ellipsize;
        private boolean indented;
        private boolean loading;
        private boolean sticky;
        private boolean flagged;
        private boolean dividerVisible;
        private int sizeHint;
        private View headerView;
        private View customView;
        private Fragment fragment;
        private String key;
        private String subject;
        private CharSequence title;
        private CharSequence message;
        private String hint;
        private int limit;
        private boolean priority;
        /**
         * Dialogs are cancelable unless setCancelable(false, style) is called.
         */
        private boolean cancelable = true;
        private boolean clickable;
        private boolean checkable;
        private boolean highlighted;
        private boolean visible;
        private KeyEventHandler optionsMenu;
        private UiCallback optionsListener;
        private UiCallback primaryClickAction;
        /**
         * Starts non-null, so a config built with neither setKey nor setPrefix takes this default
         * as its key instead of null.
         */
        private String prefix = "";
        /**
         * Style 1 holds until setPriority, setCancelable or setLayoutStyle writes another value;
         * all three write this one field.
         */
        private int style = 1;
        private int position = 0;
        /**
         * Six unless setMaxCount gives another value.
         */
        private int maxCount = 6;
        private int placeholderIcon = -1;
        private int count = -1;
        /**
         * Starts true, as cancelable does; the other boolean settings start false.
         */
        private boolean showing = true;
        private int heightHint = -1;
        private float scale = -1.0f;
        private int textSize = -1;
        private int maxHeight = -1;
        private int gravity = -1;
        private int secondaryColor = -1;
        private int tertiaryColor = -1;
        private int primaryColor = -1;
        private int textColor = -1;
        private int maxLines = -1;
        private URI uri = null;
        private OnResultListener extra = null;
        private MediaType mediaType = null;
        private FileStorePath filePath = null;
        private FileStorePath iconPath = null;
        private int badgeCount = -1;
        private int extraPadding = -1;
        private int width;
        private int minHeight;
        private List<Pair<String, String>> pairs;
        private List<ListItem> entries;
        private List<ContentDescriptor> secondaryItems;
        private String dialogTag = "";
        private boolean neverAskAgain;
        private int neverAskAgainMode;
        private String neverAskAgainKey;
        private boolean floating;
        /**
         * Not copied as a field of its own: the constructor lets it take the place of count
         * whenever it is not -1.
         */
        private int backgroundColor = -1;

        /**
         * Creates all three lists up front, so the add methods and getEntryCount find them ready.
         * Pairs go in an ArrayList, and entries and secondaryItems go in LinkedLists; each keeps
         * items in the order they were added.
         */
        public Builder(int width, int minHeight) {
            this.width = width;
            this.minHeight = minHeight;
            pairs = new ArrayList<>();
            entries = new LinkedList<>();
            secondaryItems = new LinkedList<>();
        }

        public ListItemConfig.Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public ListItemConfig.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public ListItemConfig.Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public ListItemConfig.Builder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public ListItemConfig.Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        /**
         * A setBackgroundColor value other than -1 takes precedence in the built config, whether
         * it is set before or after this call. For example, setCount(4) with setBackgroundColor(7)
         * gives getCount() 7.
         */
        public ListItemConfig.Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public ListItemConfig.Builder setPlaceholderIcon(int placeholderIcon) {
            this.placeholderIcon = placeholderIcon;
            return this;
        }

        public ListItemConfig.Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public ListItemConfig.Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public ListItemConfig.Builder setMessage(CharSequence charSequence) {
            message = charSequence;
            return this;
        }

        public ListItemConfig.Builder setExtraPadding(int padding) {
            extraPadding = padding;
            return this;
        }

        public ListItemConfig.Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public ListItemConfig.Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public ListItemConfig.Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Writes iconPath, which is kept apart from the filePath that setFilePath writes.
         */
        public ListItemConfig.Builder setIconPath(FileStorePath filePath) {
            iconPath = filePath;
            return this;
        }

        public Builder setCheckable(boolean checkable) {
            this.checkable = checkable;
            return this;
        }

        /**
         * Flags the whole config. A highlighted value for a single entry is passed to ListItem by
         * addEntryFlagged instead.
         */
        public Builder setHighlighted(boolean seq) {
            highlighted = seq;
            return this;
        }

        public Builder setFilePath(FileStorePath filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setUri(URI uri) {
            this.uri = uri;
            return this;
        }

        public Builder setHeaderView(View view) {
            headerView = view;
            return this;
        }

        public Builder setExtra(OnResultListener callback) {
            extra = callback;
            return this;
        }

        /**
         * Adds a ListItem with no icon id and clickable false. For example, addEntry("Copy", 2,
         * cb) appends ListItem("Copy", null, 2, cb, false).
         */
        public Builder addEntry(String stringValue, int rowType, UiCallback contentCallback) {
            addEntryFull(stringValue, null, rowType, contentCallback, false);
            return this;
        }

        public Builder setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
            return this;
        }

        public Builder setPrimaryClickAction(UiCallback callback) {
            primaryClickAction = callback;
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /**
         * Counts the entries added so far by any of the entry methods, for example 2 after two
         * addEntry calls; no builder method removes entries.
         */
        public int getEntryCount() {
            return entries != null ? entries.size() : 0;
        }

        /**
         * Also writes style, so the last call among setPriority, setCancelable and setLayoutStyle
         * decides it. For example, setPriority(true, 3) followed by setLayoutStyle(1) leaves style
         * 1 and priority true.
         */
        public Builder setPriority(boolean priority, int style) {
            this.priority = priority;
            this.style = style;
            return this;
        }

        /**
         * A cancelable dialog (the default) is closed by its own buttons; the style is set as
         * setPriority sets it.
         */
        public Builder setCancelable(boolean cancelable, int style) {
            this.cancelable = cancelable;
            this.style = style;
            return this;
        }

        public Builder setLayoutStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * Writes the same field as setCustomView, so whichever of the two is called last wins.
         */
        public Builder setView(View view) {
            return setCustomView(view);
        }

        public Builder setFloating(boolean floating) {
            this.floating = floating;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        /**
         * Appends a (topValue, bottomText) pair and keeps duplicates and null strings as given;
         * getPairs() returns the pairs in this order.
         */
        public Builder addPair(String topValue, String bottomText) {
            Pair pair = new Pair<>(topValue, bottomText);
            if (pairs == null) {
                pairs = new ArrayList<>();
            }
            pairs.add(pair);
            return this;
        }

        /**
         * Adds an entry with no icon id, row style -1 and clickable false.
         */
        public Builder addEntryWithListener(String value, UiCallback listener) {
            addEntryFull(value, null, -1, listener, false);
            return this;
        }

        /**
         * Shared path for the string-based adders: it builds a five-argument ListItem and appends
         * it through addEntryItem, so every entry lands in one list in call order.
         */
        public Builder addEntryFull(String value, String iconId, int style, UiCallback listener, boolean clickable) {
            addEntryItem(new ListItem(value, iconId, style, listener, clickable));
            return this;
        }

        /**
         * Uses the six-argument ListItem, passing iconSelected and highlighted through, and
         * appends it like every other entry.
         */
        public Builder addEntryFlagged(String adapterId, String iconId, int iconType, UiCallback listener, boolean iconSelected, boolean highlighted) {
            addEntryItem(new ListItem(adapterId, iconId, iconType, listener, iconSelected, highlighted));
            return this;
        }

        /**
         * Appends to the end of the list. LinkedList accepts null, so a null item is stored as an
         * entry and counts in getEntryCount.
         */
        public Builder addEntryItem(ListItem item) {
            if (entries == null) {
                entries = new LinkedList<>();
            }
            entries.add(item);
            return this;
        }

        /**
         * Adds a secondary item without a listener; addButton(label, kind) lands here.
         */
        public Builder addSecondary(String adapter, int format) {
            addSecondaryItem(adapter, format, null);
            return this;
        }

        /**
         * Appends a three-argument ContentDescriptor; the addButton overload that takes a callback
         * and addButtonWithCallback both come through here.
         */
        public Builder addSecondaryItem(String adapterId, int count, UiCallback listener) {
            if (secondaryItems == null) {
                secondaryItems = new LinkedList<>();
            }
            secondaryItems.add(new ContentDescriptor(adapterId, count, listener));
            return this;
        }

        /**
         * Works like addSecondaryItem but passes the boolean on to the four-argument
         * ContentDescriptor.
         */
        public Builder addSecondaryItemFull(String adapterId, int count, UiCallback listener, boolean uri) {
            if (secondaryItems == null) {
                secondaryItems = new LinkedList<>();
            }
            secondaryItems.add(new ContentDescriptor(adapterId, count, listener, uri));
            return this;
        }

        public Builder setShowing(boolean showing) {
            this.showing = showing;
            return this;
        }

        /**
         * Sets the adapter and the item listener together, so a second call replaces both; a null
         * listener clears the earlier one.
         */
        public Builder setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
            this.adapter = adapter;
            itemClickListener = listener;
            return this;
        }

        /**
         * Stored as optionsMenu and read back by getOptions(), not by getOptionsListener().
         */
        public Builder setOptionsMenu(KeyEventHandler options) {
            optionsMenu = options;
            return this;
        }

        public Builder setOptionsListener(UiCallback optionsListener) {
            this.optionsListener = optionsListener;
            return this;
        }

        /**
         * Each call returns a new config, but every config from one builder holds the same three
         * lists. Entries or buttons added after build() therefore also appear in configs that were
         * already built.
         */
        public ListItemConfig build() {
            return new ListItemConfig(this);
        }

        /**
         * The dialog id is the key: DialogManager finds and removes dialogs by getKey().
         */
        public Builder setId(String id) {
            return setKey(id);
        }

        public Builder setDialogId(String id) {
            // Another name for setId; both write the key, which the constructor prefers over the
            // prefix.
            return setKey(id);
        }

        /**
         * Kept apart from the key: the tag is returned only by getDialogTag().
         */
        public Builder setTag(String tag) {
            dialogTag = tag;
            return this;
        }

        /**
         * A button is a secondary item: its kind (2 positive, 0 negative, 1 neutral) picks the
         * dialog button that shows it.
         */
        public Builder addButton(String label, int kind) {
            return addSecondary(label, kind);
        }

        public Builder addButton(String label, int kind, UiCallback callback) {
            return addSecondaryItem(label, kind, callback);
        }

        /**
         * Does the same as the three-argument addButton.
         */
        public Builder addButtonWithCallback(String label, int kind, UiCallback callback) {
            return addSecondaryItem(label, kind, callback);
        }

        /**
         * The dialog runs the primary click action when it is cancelled.
         */
        public Builder setCancelCallback(UiCallback callback) {
            return setPrimaryClickAction(callback);
        }

        /**
         * Stores the flag and the mode together. The matching key is set separately by
         * setNeverAskAgainKey and stays null if that is never called.
         */
        public Builder setNeverAskAgain(boolean neverAskAgain, int neverAskAgainMode) {
            this.neverAskAgain = neverAskAgain;
            this.neverAskAgainMode = neverAskAgainMode;
            return this;
        }

        public Builder setNeverAskAgainKey(String key) {
            neverAskAgainKey = key;
            return this;
        }
    }

    /**
     * Copies the builder's values one by one and works out only key and count. Key examples:
     * setPrefix("p") alone gives key "p"; setKey("k") with setPrefix("p") gives "k"; setKey(null)
     * with setPrefix(null) gives null.
     */
    private ListItemConfig(Builder builder) {
        // Most dialogs give their id with setPrefix; DialogManager finds dialogs by the key.
        key = builder.key != null ? builder.key : builder.prefix;
        fragment = builder.fragment;
        scale = builder.scale;
        indented = builder.indented;
        subject = builder.subject;
        entries = builder.entries;
        loading = builder.loading;
        limit = builder.limit;
        dividerVisible = builder.dividerVisible;
        filePath = builder.filePath;
        sticky = builder.sticky;
        title = builder.title;
        secondaryItems = builder.secondaryItems;
        showing = builder.showing;
        adapter = builder.adapter;
        pairs = builder.pairs;
        flagged = builder.flagged;
        maxCount = builder.maxCount;
        prefix = builder.prefix;
        heightHint = builder.heightHint;
        clickable = builder.clickable;
        textSize = builder.textSize;
        maxHeight = builder.maxHeight;
        gravity = builder.gravity;
        ellipsize = builder.ellipsize;
        optionsMenu = builder.optionsMenu;
        priority = builder.priority;
        cancelable = builder.cancelable;
        width = builder.width;
        sizeHint = builder.sizeHint;
        selectable = builder.selectable;
        secondaryColor = builder.secondaryColor;
        tertiaryColor = builder.tertiaryColor;
        primaryColor = builder.primaryColor;
        headerView = builder.headerView;
        optionsListener = builder.optionsListener;
        primaryClickAction = builder.primaryClickAction;
        style = builder.style;
        position = builder.position;
        minHeight = builder.minHeight;
        customView = builder.customView;
        message = builder.message;
        hint = builder.hint;
        itemClickListener = builder.itemClickListener;
        checkable = builder.checkable;
        highlighted = builder.highlighted;
        visible = builder.visible;
        placeholderIcon = builder.placeholderIcon;
        // The dialogs take a count other than -1 as their background colour.
        count = builder.backgroundColor != -1 ? builder.backgroundColor : builder.count;
        textColor = builder.textColor;
        maxLines = builder.maxLines;
        uri = builder.uri;
        extra = builder.extra;
        mediaType = builder.mediaType;
        filePath = builder.filePath;
        iconPath = builder.iconPath;
        badgeCount = builder.badgeCount;
        extraPadding = builder.extraPadding;
        dialogTag = builder.dialogTag;
        neverAskAgain = builder.neverAskAgain;
        neverAskAgainMode = builder.neverAskAgainMode;
        neverAskAgainKey = builder.neverAskAgainKey;
    }

    /**
     * Returns the handler that was passed to setOptionsMenu.
     */
    public KeyEventHandler getOptions() {
        return this.optionsMenu;
    }

    public int getPlaceholderIcon() {
        return this.placeholderIcon;
    }

    public MediaType getMediaType() {
        return this.mediaType;
    }

    public CharSequence getTitle() {
        return this.title;
    }

    public int getPrimaryColor() {
        return this.primaryColor;
    }

    public int getSecondaryColor() {
        return this.secondaryColor;
    }

    public int getTertiaryColor() {
        return this.tertiaryColor;
    }

    public int getGravity() {
        return this.gravity;
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public OnResultListener getExtra() {
        return this.extra;
    }

    /**
     * Returns null only when both the key and the prefix given to the builder were null.
     */
    public String getKey() {
        return this.key;
    }

    public FileStorePath getIconPath() {
        return this.iconPath;
    }

    public String getSubject() {
        return subject;
    }

    public URI getUri() {
        return this.uri;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public boolean isCheckable() {
        return this.checkable;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isDividerVisible() {
        return this.dividerVisible;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public boolean isSticky() {
        return this.sticky;
    }

    public boolean isIndented() {
        return this.indented;
    }

    public boolean isPriority() {
        return this.priority;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Returns the flag set by setShowing, which is true by default.
     */
    public boolean isNested() {
        return this.showing;
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * Returns the live list shared with the builder, in the order buttons and secondary items were
     * added.
     */
    public List<ContentDescriptor> getSecondaryItems() {
        return secondaryItems;
    }

    public UiCallback getOptionsListener() {
        return this.optionsListener;
    }

    public int getBadgeCount() {
        return this.badgeCount;
    }

    public CharSequence getMessage() {
        return message;
    }

    public String getHint() {
        return this.hint;
    }

    public int getStyle() {
        return this.style;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Returns the prefix as given, even when it also became the key.
     */
    public String getPrefix() {
        return this.prefix;
    }

    public int getMinHeight() {
        return this.minHeight;
    }

    public int getWidth() {
        return this.width;
    }

    public float getScale() {
        return this.scale;
    }

    public int getTextSize() {
        return this.textSize;
    }

    /**
     * The input type of the dialog's text field; no builder sets one, so -1 keeps the layout's own
     */
    public int getColumns() {
        return -1;
    }

    /**
     * Whether the dim and blur behind the dialog are removed; no builder asks for that
     */
    public boolean shouldClearWindowFlags() {
        return false;
    }

    public UiCallback getPrimaryClickAction() {
        return this.primaryClickAction;
    }

    public int getExtraPadding() {
        return this.extraPadding;
    }

    public String getDialogTag() {
        return dialogTag;
    }

    public boolean isNeverAskAgain() {
        return neverAskAgain;
    }

    public int getNeverAskAgainMode() {
        return neverAskAgainMode;
    }

    public String getNeverAskAgainKey() {
        return neverAskAgainKey;
    }

    public View getCustomView() {
        return this.customView;
    }

    public View getHeaderView() {
        return this.headerView;
    }

    public FileStorePath getFilePath() {
        return this.filePath;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    public int getLimit() { return this.limit; }

    /**
     * Returns the builder's ArrayList of pairs, in the order addPair was called.
     */
    public List<Pair<String, String>> getPairs() {
        return pairs;
    }

    /**
     * Returns the background colour instead of the count when setBackgroundColor got a value other
     * than -1, and -1 when neither was set.
     */
    public int getCount() {
        return this.count;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    /**
     * Returns the builder's LinkedList itself, in insertion order, so changes to it also show in
     * the builder's getEntryCount and in every config that builder made.
     */
    public List<ListItem> getEntries() {
        return entries;
    }
}

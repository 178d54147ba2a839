package com.calmetra.wmc.dialogs;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dortatra.wcl.MediaType;
import unnamed.ContentCallback;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.ChatValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog Object
 */
public class DialogParams {
    private String title;
    private String message;
    private Fragment fragment;
    /**
     * Media fields stay null unless the builder sets them.
     */
    private MediaType mediaType = null;
    private FileStorePath thumbnailPath = null;
    private int iconResSecondary = -1;
    private int iconResBadge = -1;
    /**
     * The menu items to show in the dialog
     */
    private List<CustomDialogMenuItem> menuItems;
    private FileStorePath filePath = null;
    private int iconRes;
    private int dimAmount;
    private URI uri = null;
    private String helpText;
    private CharSequence subtitle;
    private CharSequence footer;
    private View customView;
    private View footerView;
    private boolean autoDismiss;
    private boolean buttonsStacked;
    private boolean cancelable, expanded;
    private boolean showHeader;
    private boolean hasCloseButton;
    private TextUtils.TruncateAt ellipsize;
    private int minLines;
    private int titleMaxLines;
    private int progressMax;
    private int progressValue;
    private int width;
    private int height;
    private int maxLines;
    private int minHeight;
    private int gridColumns;
    private float dimAmountValue;
    private int inputMinLength;
    private int inputMaxLength;
    private int inputType;
    private String inputText;
    private boolean showKeyboard;
    private String hint;
    private String tag;
    private boolean cancelOnTouchOutside;
    private boolean dismissOnBackPress;
    private boolean keepScreenOn;
    private boolean fullScreen;
    private int gravity;
    private ViewType viewType;
    private CustomDialogType dialogType;
    private PriorityLevel priority;
    private CustomDialogMenuAdapter.RowTypes rowType;
    private List<Pair<String, String>> extraPairs;
    /**
     * Dialog content callback
     */
    private ContentCallback contentCallback;
    /**
     * Dialog Buttons
     */
    private List<CustomDialogMenuButton> buttons;
    /**
     * Positive and negative listeners
     */
    private DialogButtonListener positiveListener, negativeListener;
    /**
     * Adapter for showing lists on the dialogs
     */
    private BaseAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener;    /**
     * Builds a {@link DialogParams} object.<br/>
     * To build the {@link DialogParams}, you need to call {@link Builder#build()} after adding all needed values
     */

    private DialogParams(Builder builder){
        // Reached only through Builder.build. Lists, views and listeners are copied by reference,
        // so the built object shares them with the builder.
        title = builder.title;
        fragment = builder.fragment;
        dimAmountValue = builder.dimAmountValue;
        cancelable = builder.cancelable;
        message = builder.message;
        menuItems = builder.menuItems;
        buttonsStacked = builder.buttonsStacked;
        iconRes = builder.titleRes;
        filePath = builder.filePath;
        autoDismiss = builder.autoDismiss;
        showHeader = builder.showHeader;
        subtitle = builder.subtitle;
        buttons = builder.buttons;
        rowType = builder.rowType;
        adapter = builder.adapter;
        extraPairs = builder.extraPairs;
        hasCloseButton = builder.hasCloseButton;
        viewType = builder.viewType;
        tag = builder.tag;
        dimAmount = builder.dimAmount;
        showKeyboard = builder.showKeyboard;
        inputMinLength = builder.inputMinLength;
        inputMaxLength = builder.inputMaxLength;
        progressMax = builder.progressMax;
        ellipsize = builder.ellipsize;
        contentCallback = builder.contentCallback;
        cancelOnTouchOutside = builder.cancelOnTouchOutside;
        dialogType = builder.dialogType;
        gridColumns = builder.gridColumns;
        gravity = builder.gravity;
        expanded = builder.expanded;
        progressValue = builder.progressValue;
        minHeight = builder.minHeight;
        width = builder.width;
        height = builder.height;
        customView = builder.customView;
        positiveListener = builder.positiveListener;
        negativeListener = builder.negativeListener;
        hint = builder.hint;
        priority = builder.priority;
        footer = builder.footer;
        footerView = builder.footerView;
        helpText = builder.helpText;
        itemClickListener = builder.itemClickListener;
        dismissOnBackPress = builder.dismissOnBackPress;
        keepScreenOn = builder.keepScreenOn;
        fullScreen = builder.fullScreen;
        minLines = builder.minLines;
        maxLines = builder.maxLines;
        inputText = builder.inputText;
        titleMaxLines = builder.titleMaxLines;
        inputType = builder.inputType;
        uri = builder.uri;
        mediaType = builder.mediaType;
        filePath = builder.filePath;
        thumbnailPath = builder.thumbnailPath;
        iconResSecondary = builder.iconResSecondary;
        iconResBadge = builder.iconResBadge;
    }    public String getTitle() {
        return title;
    }    public Fragment getFragment() {
        return fragment;
    }    public int getTitleRes() {
        // Returns the value passed to Builder.setTitleRes.
        return iconRes;
    }    public int getIconRes() {
        return dimAmount;
    }    public String getMessage() {
        return message;
    }    public boolean isCancelable() {
        return cancelable;
    }    public boolean isAutoDismiss() {
        return autoDismiss;
    }    public boolean isButtonsStacked() {
        return buttonsStacked;
    }    public boolean isShowHeader() {
        return showHeader;
    }    public int getGridColumns() {
        return gridColumns;
    }    public CharSequence getSubtitle() {
        return subtitle;
    }    public int getGravity() {
        return gravity;
    }    public boolean hasCloseButton() {
        return hasCloseButton;
    }    public String getTag() {
        return tag;
    }    public int getMinHeight() {
        return minHeight;
    }    public int getProgressMax() {
        return progressMax;
    }    public int getProgressValue() {
        return progressValue;
    }    public int getWidth() {
        return width;
    }    public int getHeight() {
        return height;
    }    public float getDimAmount() {
        // -1 when setDimAmount was never called.
        return dimAmountValue;
    }    public int getInputMinLength() {
        return inputMinLength;
    }    public int getInputMaxLength() {
        return inputMaxLength;
    }    public ViewType getViewType() {
        return viewType;
    }    public boolean isCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }    public boolean isShowKeyboard() {
        return showKeyboard;
    }    public View getCustomView() {
        return customView;
    }    public View getFooterView() {
        return footerView;
    }    public boolean isExpanded() {
        return expanded;
    }    public TextUtils.TruncateAt getEllipsize() {
        return ellipsize;
    }    public String getHint() {
        return hint;
    }    public CharSequence getFooter() {
        return footer;
    }    public String getHelpText() {
        return helpText;
    }    public CustomDialogType getDialogType() {
        return dialogType;
    }    public PriorityLevel getPriority() {
        return priority;
    }    public List<Pair<String, String>> getExtraPairs() {
        // Never null for objects built by Builder; empty when no pair was added.
        return extraPairs;
    }    public List<CustomDialogMenuItem> getMenuItems() {
        // Never null for objects built by Builder. This is the same list the builder holds, so
        // later changes to it show here.
        return menuItems;
    }    public ContentCallback getContentCallback() {
        return contentCallback;
    }    public DialogButtonListener getPositiveListener() {
        return positiveListener;
    }    public DialogButtonListener getNegativeListener() {
        return negativeListener;
    }    public List<CustomDialogMenuButton> getButtons() {
        // Never null for objects built by Builder; empty when no button was added.
        return buttons;
    }    public CustomDialogMenuAdapter.RowTypes getRowType() {
        return rowType;
    }    public BaseAdapter getAdapter() {
        return adapter;
    }    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }    public boolean isDismissOnBackPress() {
        return dismissOnBackPress;
    }    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }    public boolean isFullScreen() {
        return fullScreen;
    }    public int getMaxLines() {
        return maxLines;
    }    public String getInputText() {
        return inputText;
    }    public int getMinLines() {
        return minLines;
    }    public int getTitleMaxLines() {
        return titleMaxLines;
    }    public int getInputType() {
        return inputType;
    }    public URI getUri() {
        return uri;
    }    public MediaType getMediaType() {
        return mediaType;
    }    public FileStorePath getFilePath() {
        return filePath;
    }    public FileStorePath getThumbnailPath() {
        return thumbnailPath;
    }    public int getIconResSecondary() {
        return iconResSecondary;
    }    public int getIconResBadge() {
        return iconResBadge;
    }    /**
     * Builder Class
     */
    public static class Builder {
        private String title;
        private Fragment fragment;
        private String message;
        /**
         * titleRes stays 0 until setTitleRes is called.
         */
        private int titleRes, dimAmount = -1;
        private float dimAmountValue = -1;
        private FileStorePath filePath = null;
        private MediaType mediaType = null;
        private FileStorePath thumbnailPath = null;
        private int iconResSecondary = -1;
        private int iconResBadge = -1;
        /**
         * dialog content callback
         */
        private ContentCallback contentCallback;
        /**
         * The menu items to show in the dialog
         */
        private List<CustomDialogMenuItem> menuItems;
        private List<Pair<String, String>> extraPairs;
        private List<CustomDialogMenuButton> buttons;
        private BaseAdapter adapter;
        private CharSequence subtitle;
        private CharSequence footer;
        private View customView;
        private View footerView;
        private boolean autoDismiss;
        private String helpText;
        private boolean buttonsStacked;
        private boolean cancelable;
        private boolean showHeader, hasCloseButton;
        /**
         * Empty, not null, when no hint or tag is set.
         */
        private String hint = "";
        private String tag = "";
        private TextUtils.TruncateAt ellipsize;
        private PriorityLevel priority;
        /**
         * Unset numeric options stay -1, which keeps them apart from an explicit 0.
         */
        private int minLines = -1, titleMaxLines = -1;
        private int inputMinLength = -1;
        private int inputMaxLength = -1;
        private int progressMax = -1;
        private int progressValue = -1;
        private int width = -1;
        private int gridColumns = -1;
        private int height = -1;
        private int minHeight = -1;
        private int maxLines = -1;
        /**
         * 0 when setGravity is never called.
         */
        private int gravity;
        private boolean expanded;
        private boolean cancelOnTouchOutside;
        private boolean keepScreenOn;
        private boolean fullScreen;
        /**
         * -1 until setInputType is called.
         */
        private int inputType = -1;

        private String inputText = null;
        private boolean showKeyboard;
        private boolean dismissOnBackPress;
        /**
         * GENERIC unless setViewType changes it.
         */
        private ViewType viewType = ViewType.GENERIC;
        private CustomDialogType dialogType;
        private CustomDialogMenuAdapter.RowTypes rowType;
        private DialogButtonListener positiveListener, negativeListener;
        private AdapterView.OnItemClickListener itemClickListener;
        private URI uri = null;

        /**
         * Constructor.
         *
         * @param dialogType    Dialog type
         * @param priorityLevel Constant defining the priority level of the dialog
         */
        public Builder(CustomDialogType dialogType, PriorityLevel priorityLevel) {
            super();
            // Type and priority are the only values required up front. The lists start empty, so
            // add methods and getters of the built object never see null.
            this.dialogType = dialogType;
            this.priority = priorityLevel;
            extraPairs = new ArrayList<>();
            menuItems = new LinkedList<>();
            buttons = new LinkedList<>();
        }

        /**
         * Replaces the priority given to the constructor.
         */
        public Builder setPriority(PriorityLevel priority) {
            this.priority = priority;
            return this;
        }    /**
         * Set the title of the dialog
         *
         * @param title Value
         * @return The builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }    /**
         * Set the fragment of the dialog
         *
         * @param fragment Value
         * @return The builder
         */
        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }    /**
         * Set the message of the dialog
         *
         * @param message Value
         * @return The builder
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }    public Builder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }    public Builder setFooter(CharSequence footer) {
            this.footer = footer;
            return this;
        }    public Builder setHelpText(String text) {
            this.helpText = text;
            return this;
        }    /**
         * Set the icon of the dialog
         *
         * @param icon Value
         * @return The builder
         */
        public Builder setTitleRes(int icon) {
            this.titleRes = icon;
            return this;
        }    /**
         * Set the input type
         *
         * @param integer Value
         * @return The builder
         */
        public Builder setInputType(int integer) {
            this.inputType = integer;
            return this;
        }    public Builder setFilePath(FileStorePath filePath) {
            this.filePath = filePath;
            return this;
        }    public Builder setUri(URI uri) {
            this.uri = uri;
            return this;
        }    /**
         * Set the secondary icon of the dialog
         *
         * @param iconRes Value
         * @return The builder
         */
        public Builder setIconResSecondary(int iconRes) {
            this.iconResSecondary = iconRes;
            return this;
        }    /**
         * Set the icon badge of the dialog
         *
         * @param iconRes Value
         * @return The builder
         */
        public Builder setIconResBadge(int iconRes) {
            this.iconResBadge = iconRes;
            return this;
        }    /**
         * Set the media type of the dialog
         *
         * @param mediaType Value
         * @return The builder
         */
        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }    /**
         * Set the thumbnail path of the dialog
         *
         * @param thumbnailPath Value
         * @return The builder
         */
        public Builder setThumbnailPath(FileStorePath thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
            return this;
        }    /**
         * Set the view type
         *
         * @return The builder
         */
        public Builder setViewType(ViewType viewType) {
            this.viewType = viewType;
            return this;
        }    /**
         * Set the hint text
         *
         * @return The builder
         */
        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }    /**
         * Set the dialog tag
         *
         * @return The builder
         */
        public Builder setTag(String dialogTag) {
            this.tag = dialogTag;
            return this;
        }    /**
         * Set if the dialog is cancelable or not.
         *
         * @param cancelable Value
         * @return The builder
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelOnTouchOutside = cancelable;
            return this;
        }    /**
         * Set if the dialog is cancelled by a touch outside it.
         *
         * @param cancelOnTouchOutside Value
         * @return The builder
         */
        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }    public Builder setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }    /**
         * Set the dim amount of the dialog
         *
         * @return The builder
         */
        public Builder setDimAmount(float dimAmount) {
            // Stored as a float apart from the int dimAmount field; getDimAmount returns this
            // value.
            this.dimAmountValue = dimAmount;
            return this;
        }    /**
         * Add an extra key/value pair
         *
         * @return The builder
         */
        public Builder addExtraPair(String key, String value) {
            Pair<String, String> pair = new Pair<>(key, value);
            if (extraPairs == null)
                extraPairs = new ArrayList<>();
            extraPairs.add(pair);
            return this;
        }    public Builder addMenuItem(String text, DialogButtonListener listener) {
            // An icon resource of -1 means no icon in option rows; there is no secondary text and
            // the item is not loading.
            return addMenuItem(text, null, -1, listener, false);
        }    public Builder addMenuItem(String text, int drawableId, DialogButtonListener listener) {
            return addMenuItem(text, null, drawableId, listener, false);
        }    public Builder addMenuItem(String text, String secondaryText, int drawableId, DialogButtonListener listener, boolean loading) {
            CustomDialogMenuItem boo = new CustomDialogMenuItem(text, secondaryText, drawableId, listener, loading);
            addMenuItem(boo);
            return this;
        }    public Builder addMenuItem(String text, int drawableId, DialogButtonListener listener, CustomDialogMenuAdapter.RowTypes rowType, boolean loading) {
            // No secondary text, and the status is RowStatus.NONE.
            return addMenuItem(text, null, drawableId, listener, rowType, CustomDialogMenuItem.RowStatus.NONE, loading);
        }    public Builder addMenuItem(String text, String secondaryText, int drawableId, DialogButtonListener listener, CustomDialogMenuAdapter.RowTypes rowType, CustomDialogMenuItem.RowStatus status, boolean loading) {
            CustomDialogMenuItem boo = new CustomDialogMenuItem(text, secondaryText, drawableId, listener, rowType, status, loading);
            addMenuItem(boo);
            return this;
        }    /**
         * Add menu item
         *
         * @return The builder
         */
        public Builder addMenuItem(CustomDialogMenuItem boo) {
            if (menuItems == null)
                menuItems = new LinkedList<>();
            // Items keep insertion order until sortMenuItems reorders them.
            menuItems.add(boo);
            return this;
        }    /**
         * Add menu button
         *
         * @return The builder
         */
        public Builder addButton(String text, CustomDialogMenuButton.ButtonType type, DialogButtonListener listener) {
            if (buttons == null)
                buttons = new LinkedList<>();
            // Buttons added here keep id 0 and start disabled.
            buttons.add(new CustomDialogMenuButton(text, type, listener));
            return this;
        }    /**
         * Add menu button
         *
         * @return The builder
         */
        public Builder addButton(String text, CustomDialogMenuButton.ButtonType type, DialogButtonListener listener, boolean enabled) {
            if (buttons == null)
                buttons = new LinkedList<>();
            // The id stays 0; only the enabled flag comes from the caller.
            buttons.add(new CustomDialogMenuButton(text, type, listener, enabled));
            return this;
        }    public Builder setRowType(CustomDialogMenuAdapter.RowTypes rowType) {
            this.rowType = rowType;
            return this;
        }    public Builder setTextLimits(int maxLines, TextUtils.TruncateAt ellipsize) {
            this.dimAmount = maxLines;
            this.ellipsize = ellipsize;
            return this;
        }    public Builder setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener itemListener) {
            // Both values are replaced together, so a null listener clears any earlier one.
            this.adapter = adapter;
            this.itemClickListener = itemListener;
            return this;
        }    public Builder setCancelableFlag(boolean cancelable) {
            // Sets the value returned by DialogParams.isCancelable.
            this.cancelable = cancelable;
            return this;
        }    public Builder setButtonsStacked(boolean buttonsStacked) {
            this.buttonsStacked = buttonsStacked;
            return this;
        }    /**
         * @param showHeader whether to show the header
         * @return The Builder
         */
        public Builder setShowHeader(boolean showHeader) {
            this.showHeader = showHeader;
            return this;
        }    /**
         * @param hasCloseButton display the close button
         * @return The Builder
         */
        public Builder setHasCloseButton(boolean hasCloseButton) {
            this.hasCloseButton = hasCloseButton;
            return this;
        }    /**
         * Set auto dismiss.
         *
         * @param autoDismiss Whether to enable or not.
         * @return The Builder
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }    public Builder setDismissOnBackPress(boolean dismissOnBackPress) {
            this.dismissOnBackPress = dismissOnBackPress;
            return this;
        }    public Builder setKeepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }    public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }    /**
         * @param contentCallback dialog content callback
         * @return The Builder
         */
        public Builder setContentCallback(ContentCallback contentCallback) {
            this.contentCallback = contentCallback;
            return this;
        }    /**
         * @param positiveListener custom positive listener
         * @return The Builder
         */
        public Builder setPositiveListener(DialogButtonListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }    /**
         * @param negativeListener custom negative listener
         * @return The Builder
         */
        public Builder setNegativeListener(DialogButtonListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }    /**
         * Set min input length allowed
         *
         * @param inputMinLength The minimum input length
         * @return The Builder
         */
        public Builder setInputMinLength(int inputMinLength) {
            this.inputMinLength = inputMinLength;
            return this;
        }    /**
         * Set max input length allowed
         *
         * @param inputMaxLength The maximum input length
         * @return The Builder
         */
        public Builder setInputMaxLength(int inputMaxLength) {
            this.inputMaxLength = inputMaxLength;
            return this;
        }    /**
         * Set the progress max value
         *
         * @param progressMax The progress max value
         * @return The Builder
         */
        public Builder setProgressMax(int progressMax) {
            this.progressMax = progressMax;
            return this;
        }    /**
         * Set progress value
         *
         * @param progressValue The progress value to set
         * @return The Builder
         */
        public Builder setProgressValue(int progressValue) {
            this.progressValue = progressValue;
            return this;
        }    /**
         * Set the width of the view
         *
         * @param width Value
         * @return The builder
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }    /**
         * Set the height of the view
         *
         * @param height Value
         * @return The builder
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }    /**
         * Set the number of columns to order the dialog items
         *
         * @param columns Value
         * @return The builder
         */
        public Builder setGridColumns(int columns) {
            this.gridColumns = columns;
            return this;
        }    /**
         * Set the min height of the view
         *
         * @param height Value
         * @return The builder
         */
        public Builder setMinHeight(int height) {
            this.minHeight = height;
            return this;
        }    /**
         * Set the max lines of a text view
         *
         * @param lines Value
         * @return The builder
         */
        public Builder setMaxLines(int lines) {
            this.maxLines = lines;
            return this;
        }    /**
         * Set the gravity of the dialog
         *
         * @param gravity Value
         * @return The builder
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }    /**
         * Set the custom view of the dialog
         *
         * @param customView Value
         * @return The builder
         */
        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }    /**
         * Set the custom footer view of the dialog
         *
         * @param footerView Value
         * @return The builder
         */
        public Builder setFooterView(View footerView) {
            this.footerView = footerView;
            return this;
        }    /**
         * Builds a {@link DialogParams} object.<br/>
         * To build the {@link DialogParams}, you need to call {@link Builder#build()} after adding all needed values.
         *
         * @return A {@link DialogParams} object.
         */
        public DialogParams build() {
            // Each call returns a new object, but all of them share this builder's lists. Items
            // added later also appear in objects built earlier.
            return new DialogParams(this);
        }    public int getMenuItemCount() {
            // Counts the items added so far; 0 for an empty list.
            return menuItems != null ? menuItems.size() : 0;
        }    public Builder setMinLines(int minLines) {
            this.minLines = minLines;
            return this;
        }    /**
         * Set the title max lines
         *
         * @param lines Value
         * @return The builder
         */
        public Builder setTitleMaxLines(int lines) {
            this.titleMaxLines = lines;
            return this;
        }    public Builder setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }    /**
         * Sort the menu items by the position of their share action in the provided order
         *
         * @param order The share actions in the wanted order
         */
        public void sortMenuItems(final List<ChatValues.ShareAction> order) {
            // Sorts in place, so any DialogParams already built from this builder sees the new
            // order. order must not be null.
            Collections.sort(menuItems, new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareItems((CustomDialogMenuItem) o1, (CustomDialogMenuItem) o2);
                }

                public int compareItems(CustomDialogMenuItem item1, CustomDialogMenuItem item2) {
                    // A share action missing from order gets index -1, so its item moves ahead of
                    // items whose actions are listed.
                    return Integer.compare(order.indexOf(item1.getShareAction()), order.indexOf(item2.getShareAction()));
                }
            });
        }
    }    public enum CustomDialogType {
        DIALOG_BUTTONS,
        DIALOG_BUTTONS_CUSTOM_KEYBOARD,
        DIALOG_LIST,
        DIALOG_GRID,
        DIALOG_SUBMENU,
        DIALOG_RESIZE,
        DIALOG_ENRICHED,
        DIALOG_TERMS,
        DIALOG_ACTIONS,
        DIALOG_CHANGE_NETWORK,
        DIALOG_GC_PARTICIPANTS_STATE,
        DIALOG_FRAGMENT
    }    /**
     * Dialog priority level
     */
    public enum PriorityLevel {
        PRIORITY_HIGH,
        PRIORITY_MEDIUM,
        PRIORITY_LOW,
        PRIORITY_NULL
    }    public enum ViewType {
        // Input number view
        INPUT_NUMBER,
        // Input text view
        INPUT_TEXT,
        // Progress bar view
        PROGRESS,
        // Progress message view
        PROGRESS_MESSAGE,
        // Checkbox view
        CHECKBOX,
        // No view
        NONE,
        // Custom view
        CUSTOM,
        // Generic view
        GENERIC
    }
}

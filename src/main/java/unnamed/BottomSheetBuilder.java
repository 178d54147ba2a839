package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder that merge the configuration of the dialog classes to construct general bottom sheet with several item types
 * representing them on the user interface.
 */
public class BottomSheetBuilder {

    // List params
    private String subtitle;
    /**
     * Fields are read back through the getters; this builder only stores configuration.
     */
    private boolean headerVisible;
    private int selectedIndex;
    private boolean divider;
    private int style;
    private List<TileItem> items;
    private MenuItem.OnMenuItemClickListener menuItemClickListener;
    private Menu menu;
    /**
     * These listeners and the callback are stored as given and are never invoked here.
     */
    private TileItemListener itemListener;
    private BottomSheetLayout.OnSheetStateChangeListener sheetCallback;

    // Popup params
    private String title;

    private String label;
    private BaseFragment host;
    /**
     * Defaults to false until setCancelable is called.
     */
    private boolean cancelable;
    private boolean peekFixed;
    private boolean landscapePeekAllowed;

    /**
     * Creates a new instance of {@link BottomSheetBuilder}
     *
     * @param label    String label to identify the bottom sheet
     * @param colorRes Integer with the style of the sheet
     */
    public BottomSheetBuilder(String label, int colorRes) {
        this.label = label;
        // The colorRes argument is stored as the sheet style and returned by getStyle.
        this.style = colorRes;
        // -1 means no item is marked as selected.
        this.selectedIndex = -1;
        // Never null. addItems appends to this list.
        this.items = new ArrayList<>();
    }


    /**
     * Set the label to identify the bottom sheet
     *
     * @param label The String instance containing the label content
     */
    public BottomSheetBuilder setLabel(String label) {
        // Like the other setters, this returns the builder so calls can be chained.
        this.label = label;

        return this;
    }

    /**
     * Set the subtitle to be displayed
     *
     * @param subtitle The String instance containing the subtitle content
     */
    public BottomSheetBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Returns the sheet menu
     */
    public Menu getMenu() {
        return menu;
    }

    public MenuItem.OnMenuItemClickListener getMenuItemClickListener() {
        return menuItemClickListener;
    }

    public BottomSheetLayout.OnSheetStateChangeListener getSheetCallback() {
        return sheetCallback;
    }

    public TileItemListener getItemListener() {
        return itemListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the live list, so changes made by callers are seen by the builder.
     */
    public List<TileItem> getItems() {
        return items;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getStyle() {
        return style;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public boolean isDivider() {
        return divider;
    }

    /**
     * Set the title to be displayed
     *
     * @param title The String instance containing the title content
     */
    public BottomSheetBuilder setTitle(String title) {
        this.title = title;

        return this;
    }

    /**
     * Flag to indicate if the sheet must display a divider below the title
     *
     * @param divider A boolean to indicate if the divider must be shown
     */
    public BottomSheetBuilder setDivider(boolean divider) {
        this.divider = divider;

        return this;
    }

    /**
     * Flag to indicate if the sheet must display a header section
     *
     * @param headerVisible A boolean to indicate if the header should be visible
     */
    public BottomSheetBuilder setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
        return this;
    }

    /**
     * Index of the line item to be marked as selected
     *
     * @param selectedIndex The int value corresponding to the selected item
     */
    public BottomSheetBuilder setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    /**
     * Returns the set title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the set label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Set the Action Menu to be shown in the sheet header
     *
     * @param menu Menu instance containing the menu items to be included
     */
    public BottomSheetBuilder setMenu(Menu menu) {
        this.menu = menu;
        return this;
    }

    /**
     * Set the listener to react when a menu item has been selected
     *
     * @param menuItemClickListener MenuItem.OnMenuItemClickListener instance
     */
    public BottomSheetBuilder setMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
        return this;
    }

    /**
     * Set the listener to react when an item has been selected
     *
     * @param itemListener TileItemListener instance
     */
    public BottomSheetBuilder setItemListener(TileItemListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    /**
     * Set the BottomSheetLayout.OnSheetStateChangeListener instance to react to the sheet state events
     *
     * @param sheetCallback The instance implementing the interface
     */
    public BottomSheetBuilder setSheetCallback(BottomSheetLayout.OnSheetStateChangeListener sheetCallback) {
        this.sheetCallback = sheetCallback;
        return this;
    }

    /**
     * Flag to indicate if the sheet should be canceled when clicking outside the boundaries
     *
     * @param cancelable A boolean indicating if the sheet should be close if the user clicks outside it
     */
    /**
     * Flag to keep the peek height as first set, instead of recomputing it on layout changes
     */
    public BottomSheetBuilder setPeekFixed(boolean peekFixed) {
        this.peekFixed = peekFixed;
        return this;
    }

    public boolean isPeekFixed() {
        return peekFixed;
    }

    /**
     * Flag to let the sheet peek in landscape even when its content is taller than the screen
     */
    public BottomSheetBuilder setLandscapePeekAllowed(boolean landscapePeekAllowed) {
        this.landscapePeekAllowed = landscapePeekAllowed;
        return this;
    }

    public boolean isLandscapePeekAllowed() {
        return landscapePeekAllowed;
    }

    public BottomSheetBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Attach a list of items to the sheet builder
     *
     * @param items A list of {@link TileItem} instances containing the item data to be displayed
     */
    public BottomSheetBuilder addItems(List<TileItem> items) {
        // Appends rather than replaces; calling it twice keeps both batches. A null list throws
        // NullPointerException.
        this.items.addAll(items);

        return this;
    }

    /**
     * Returns the fragment to which this bottom sheet is attached
     */
    public BaseFragment getHost() {
        return host;
    }

    /**
     * Set the fragment to which this sheet should be attached
     *
     * @param host The BaseFragment instance to attach the sheet to
     */
    public BottomSheetBuilder setHost(BaseFragment host) {
        this.host = host;
        return this;
    }
}

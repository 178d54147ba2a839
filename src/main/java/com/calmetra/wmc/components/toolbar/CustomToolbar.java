/*
 * Replaces the Toolbar's built-in title and subtitle with its own inflated title layout or a title
 * spinner, and manages the toolbar menu, a contextual action mode and an optional search item.
 * applyTitle and applyTitleSpinner each remove the other's view first, so once either has run at
 * most one of titleView and spinnerView is attached, and getTitle, getSubtitle and the subtitle
 * setters read whichever exists. The toolbar is its own ActionMode.Callback: startActionModeWith
 * stores the caller's callback and menu resource, and onCreateActionMode, onActionItemClicked and
 * onDestroyActionMode use and then clear them. bindSearchViewInternal wires the action_search
 * item's SearchView to the shared searchListener. Many public methods near the end only delegate
 * to these.
 */
package com.calmetra.wmc.components.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.font.FontUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;

@SuppressWarnings({
                          "ConstantConditions", "PointlessBooleanExpression"
                  })
public class CustomToolbar extends Toolbar implements ActionMode.Callback {

    // Used only by the animated setSubtitle overload: set on show and cleared on hide, so a
    // repeated show or hide request is ignored. It starts false, so a first hide request does
    // nothing.
    private boolean        subtitleShown;
    // Set by the animated setTitle and setTitleWithDrawable overloads. It starts false, so
    // setTitle(title, nonZero) does nothing until a show has run.
    private boolean        titleShown;
    // Resource id read from the res-auto "titleTextColor" attribute by the two- and three-argument
    // constructors; 0 means none, and the title and subtitle text keep their layout colour.
    private int titleTextColor;
    // Resource id of a text appearance from the res-auto attribute; 0 skips it in applyTitle.
    private int titleTextAppearance;
    // Inflated toolbar_title layout holding text1 for the title and text2 for the subtitle; null
    // while the spinner is shown or before any title was set.
    private View titleView;
    private View spinnerView;
    // Lazily filled cache for getLogoView; once set it is returned without searching again.
    private ImageView logoView;

    // Caller's callback for the running action mode; cleared in onDestroyActionMode.
    private ActionModeCallback actionModeCallback;
    // Menu resource inflated by onCreateActionMode; 0 means an empty action mode menu.
    private int actionMenuRes;
    // Non-null exactly while an action mode started by startActionModeWith is running, which is
    // what isActionModeActive reports.
    private ActionMode actionMode;

    // One listener instance reused by every bindSearchViewInternal call, so the callback it holds
    // belongs to the last binding that set one.
    final SearchQueryListener searchListener = new SearchQueryListener();

    // With this constructor titleTextColor and titleTextAppearance stay 0, so the title keeps its
    // layout styling.
    public CustomToolbar(Context context) {
        super(context);
    }

    // Shows the custom title view, inflating it once and reusing it, and removes the spinner
    // first. alignLeft chooses the side of the icon: applyTitle("Inbox", icon, false) draws the
    // icon to the right of the text, and an icon of 0 clears both sides.
    private void applyTitle(CharSequence title, int icon, boolean alignLeft) {
        removeTitleSpinner();

        if (titleView == null) {
            // Inflated without attaching, then added with MATCH_PARENT params so the title fills
            // the space Toolbar leaves between navigation and menu.
            titleView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_title, this, false);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                                                                       ActionBar.LayoutParams.MATCH_PARENT);
            addView(titleView, params);
        }

        TextView titleText = (TextView) titleView.findViewById(android.R.id.text1);
        // The appearance is applied before the explicit colour so that a colour set by the
        // appearance is overridden by titleTextColor.
        if (0 != titleTextAppearance && null != titleText) {
            CompatibilityUtils.setTextAppearanceCompat(titleText, getContext(), titleTextAppearance);
        }
        if (0 != titleTextColor && null != titleText) {
            //noinspection deprecation
            titleText.setTextColor(CompatibilityUtils.getColorCompat(titleTextColor));
        }

        titleText.setText(title);
        // Gap between the text and its compound drawable; the dimension is truncated to whole
        // pixels.
        titleText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.toolbar_title_drawable_left_padding));
        if (alignLeft) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }

        // Runs after the view exists so a logo set earlier still gets its left padding.
        updateTitlePadding();
    }

    // Plain title with no icon; the alignment flag has no effect because icon 0 clears the
    // drawables.
    final void setTitleView(CharSequence title) {
        applyTitle(title, 0, true);
    }

    // The adapter gets a null initial title, unlike setTitle(items, titleResource).
    private void setTitleSpinnerView(List<? extends CharSequence> items) {
        applyTitleSpinner(items, null);
    }

    // With the spinner shown, the subtitle becomes the adapter's secondary text and
    // notifyDataSetChanged redraws it; otherwise it goes to text2, where null or empty text sets
    // GONE so the line takes no space. With neither view present the text is dropped, not kept for
    // later.
    final void setSubtitleView(CharSequence title) {
        if (null != spinnerView) {
            Spinner spinner = (Spinner) spinnerView.findViewById(R.id.toolbar_spinner);
            final ToolbarSpinnerAdapter adapter = (ToolbarSpinnerAdapter) spinner.getAdapter();
            adapter.setSecondaryText(title);
            adapter.notifyDataSetChanged();
        } else if (null != titleView) {
            TextView subtitleText = (TextView) titleView.findViewById(android.R.id.text2);
            if (false == TextUtils.isEmpty(title)) {
                if (0 != titleTextColor) {
                    //noinspection deprecation
                    subtitleText.setTextColor(CompatibilityUtils.getColorCompat(titleTextColor));
                }
                subtitleText.setText(title);
                subtitleText.setVisibility(VISIBLE);
            } else {
                subtitleText.setVisibility(GONE);
            }
        }
    }

    // Removes the title view and inflates the spinner layout only if none is attached; an existing
    // spinner is kept and only its adapter is replaced by the caller.
    private void showTitleSpinner() {
        removeTitleView();
        if (null == spinnerView) {
            spinnerView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_spinner, this, false);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                                                                             ActionBar.LayoutParams.MATCH_PARENT);
            addView(spinnerView, layoutParams);
        }
    }

    // The item-selected listener is cleared before removal; nulling the field makes the next
    // showTitleSpinner inflate a new spinner.
    private void removeTitleSpinner() {
        if (null != spinnerView) {
            Spinner spinner = (Spinner) spinnerView.findViewById(R.id.toolbar_spinner);
            spinner.setOnItemSelectedListener(null);
            removeView(spinnerView);
            spinnerView = null;
        }
    }

    // Nulling the field means the next applyTitle inflates a fresh layout, so a click listener,
    // enabled state or padding on the old view is not carried over.
    private void removeTitleView() {
        if (null != titleView) {
            removeView(titleView);
            titleView = null;
        }
    }

    // Adds toolbar_title_margin as left padding to the title view, or failing that the spinner,
    // only when a logo is set. The zero-padding check keeps repeated calls from overwriting a
    // padding already present.
    private void updateTitlePadding() {
        if (getLogo() == null) {
            // Padding is only needed if a logo is set.
            return;
        }

        if (null != titleView && 0 == titleView.getPaddingLeft()) {
            final int padding = getResources().getDimensionPixelSize(R.dimen.toolbar_title_margin);
            titleView.setPadding(padding, 0, 0, 0);
        } else if (null != spinnerView && 0 == spinnerView.getPaddingLeft()) {
            final int padding = getResources().getDimensionPixelSize(R.dimen.toolbar_title_margin);
            spinnerView.setPadding(padding, 0, 0, 0);
        }
    }

    // Searches the toolbar menu only, not the action mode menu; returns null when no item has this
    // id.
    public MenuItem findMenuItem(int itemId) {
        return getMenu().findItem(itemId);
    }

    // Walks every item instead of using findItem, so all items sharing this id are hidden. Does
    // nothing outside action mode.
    public void hideActionModeItem(int itemId) {
        if (null == actionMode) {
            return;
        }
        Menu menu = actionMode.getMenu();
        if (null == menu) {
            return;
        }

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item == null) {
                continue;
            }

            if (item.getItemId() == itemId) {
                item.setVisible(false);
            }
        }
    }

    // Hides every action mode item whose id differs; the matching item is left as it is, so an
    // item hidden earlier stays hidden. For items A, B, C and id B, A and C are hidden.
    public void hideOtherActionModeItems(int itemId) {
        if (null == actionMode) {
            return;
        }
        Menu menu = actionMode.getMenu();
        if (null == menu) {
            return;
        }

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item == null) {
                continue;
            }

            if (item.getItemId() != itemId) {
                item.setVisible(false);
            }
        }
    }

    public void hideMenuItem(int itemId) {
        Menu menu = getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(false);
        }
    }

    public void showActionModeItem(int itemId) {
        if (null == actionMode) return;

        Menu menu = actionMode.getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(itemId);
        if (null != item) {
            item.setVisible(true);
        }
    }

    // Returns the configured logo width in pixels, not the size of the current logo drawable.
    public int getLogoSize() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_logo_width);
    }

    // Finds Toolbar's logo ImageView by the content description that both setLogo overrides
    // assign. Only searched while a logo is set; returns null when no such child is found.
    public ImageView getLogoView() {
        if (null != logoView) {
            return logoView;
        }
        if (getLogo() != null) {
            for (int i = 0; i < getChildCount(); i++) {
                final View v = getChildAt(i);
                if (TextUtils.equals(v.getContentDescription(), getResources().getText(R.string.cd_toolbar_logo_view))
                    && v instanceof ImageView) {
                    logoView = (ImageView) v;
                    return logoView;
                }
            }
        }
        return logoView;
    }

    // Finds descendants whose content description matches appcompat's overflow button description
    // and returns the first, or null when no overflow button is shown.
    @SuppressLint("PrivateResource")
    public View getOverflowView() {
        final ArrayList<View> fakeMenus = new ArrayList<>();
        findViewsWithText(fakeMenus, getContext().getString(R.string.abc_action_menu_overflow_description), FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        return !fakeMenus.isEmpty() ? fakeMenus.get(0) : null;
    }

    // Returns null when there is no menu, no search item, no action view or no query.
    public String getSearchQuery() {
        Menu menu = getMenu();
        if (null == menu) return null;

        MenuItem item = menu.findItem(R.id.action_search);
        if (null == item) return null;

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        if (null == searchView) return null;

        CharSequence query = searchView.getQuery();
        return (null == query) ? null : query.toString();
    }

    // Reads text2 of the custom title view instead of Toolbar's own subtitle, so it returns null
    // while the spinner is shown.
    @Override public CharSequence getSubtitle() {
        if (null == titleView) {
            return null;
        }

        TextView subtitleText = (TextView) titleView.findViewById(android.R.id.text2);
        return null != subtitleText ? subtitleText.getText() : null;
    }

    // Reads text1 of the custom title view; the animated setters compare against this value, and
    // it is null while the spinner is shown.
    @Override public CharSequence getTitle() {
        if (null == titleView) {
            return null;
        }

        TextView subtitleText = (TextView) titleView.findViewById(android.R.id.text1);
        return null != subtitleText ? subtitleText.getText() : null;
    }

    public void showMenuItem(int itemId) {
        Menu menu = getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(itemId);
        if (null != item) {
            item.setVisible(true);
        }
    }

    // Needs existing layout params, so call it once the toolbar has them; the minimum height is
    // also set so measuring does not go below the requested height.
    public void setToolbarHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
        setMinimumHeight(height);
    }

    public void resetSearch() {
        searchListener.release();
    }

    // Clears only the toolbar menu; the action mode menu is untouched.
    public void clearMenu() {
        getMenu().clear();
    }

    public void collapseSearch() {
        Menu menu = getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(R.id.action_search);
        if (null == item) return;

        // Collapses the search view, which also triggers the
        // onMenuItemActionCollapse of the expand listener
        // that was set in bindSearchViewInternal.
        MenuItemCompat.collapseActionView(item);
    }

    public void clearNavigation() {
        setNavigationIcon(null);
        setNavigationOnClickListener(null);
    }

    // A callback returning true both consumes the click and ends the mode: handling a delete item
    // and returning true calls finishActionMode, which leads to onDestroyActionMode.
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (null != actionModeCallback && actionModeCallback.onActionItemClicked(mode, item)) {
            finishActionMode();
            return true;
        }
        return false;
    }

    // Returning false tells the framework the menu was not changed, so invalidateActionMode leaves
    // the menu as inflated.
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    // Closes popup menus such as an open overflow when the configuration changes.
    @Override protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissPopupMenus();
    }

    // Returning true lets the mode start even when actionMenuRes is 0 and the menu stays empty.
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (0 != actionMenuRes) {
            mode.getMenuInflater().inflate(actionMenuRes, menu);
        }
        return true;
    }

    // actionMode is cleared before the caller's callback runs, so isActionModeActive already
    // reports false inside it; the callback is then dropped so it sees no later clicks.
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (null != actionMode) {
            actionMode = null;
        }

        if (null != actionModeCallback) {
            actionModeCallback.onDestroyActionMode(mode);
            actionModeCallback = null;
        }
    }

    // Popup menus are closed after the state is restored.
    @Override protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

        dismissPopupMenus();
    }

    public boolean isActionModeActive() {
        return null != actionMode;
    }

    // False when there is no menu or no search item.
    public boolean isSearchExpanded() {
        Menu menu = getMenu();
        if (null == menu) return false;

        MenuItem item = menu.findItem(R.id.action_search);
        if (null == item) return false;

        return MenuItemCompat.isActionViewExpanded(item);
    }

    // Ending the mode makes the framework call onDestroyActionMode, which clears the fields.
    public void finishActionMode() {
        if (null != actionMode) {
            actionMode.finish();
        }
    }

    // Collapses whatever action view is expanded, not only search; otherwise expands the search
    // item if the menu has one.
    public void toggleSearch() {
        if (hasExpandedActionView()) {
            collapseActionView();
        } else {
            MenuItem item = getMenu() == null ? null : getMenu().findItem(R.id.action_search);
            if (item != null) {
                item.expandActionView();
            }
        }
    }

    // Changes the title of an action mode item; does nothing outside action mode or when the id is
    // absent.
    public void setActionMenuItemTitle(int itemId, int titleId) {
        if (null == actionMode) {
            return;
        }

        Menu menu = actionMode.getMenu();
        if (null == menu) {
            return;
        }

        MenuItem item = menu.findItem(itemId);
        if (null != item) {
            item.setTitle(titleId);
        }
    }

    // Ignored when no action mode is running.
    public void setActionModeTitle(String title) {
        if (actionMode != null) {
            actionMode.setTitle(title);
        }
    }

    // Any positive elevation counts as elevated and is kept: with elevation 2 already set,
    // setElevation(true) returns without applying toolbar_elevation.
    public void setElevation(boolean elevated) {
        if (elevated) {
            if (ViewCompat.getElevation(this) > 0.0F) {
                return;
            }
            int elevation = getResources().getDimensionPixelSize(R.dimen.toolbar_elevation);
            ViewCompat.setElevation(this, elevation);
        } else {
            if (ViewCompat.getElevation(this) == 0.0F) {
                return;
            }
            ViewCompat.setElevation(this, 0.0F);
        }
    }

    // Sets the drawable resource empty_logo_drawable as the logo, which also gives it the logo
    // content description and applies the title padding.
    public void setEmptyLogo() {
        setLogo(R.drawable.empty_logo_drawable);
    }

    // A single space is not empty for TextUtils.isEmpty, so text2 stays VISIBLE and keeps its line
    // height.
    public void setEmptySubtitleView() {
        setSubtitle(" ");
    }

    // Creates or keeps the custom title view with a blank title.
    public void setEmptyTitleView() {
        setTitle(" ");
    }

    // The logo description is set even for a null drawable; getLogoView relies on it to find the
    // ImageView.
    @Override
    public void setLogo(Drawable drawable) {
        super.setLogo(drawable);
        setLogoDescription(getResources().getText(R.string.cd_toolbar_logo_view));
        updateTitlePadding();
    }

    // Enables or disables a toolbar menu item; unknown ids are ignored.
    public void setMenuItemEnable(int itemId, boolean value) {
        Menu menu = getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(itemId);
        if (null != item) {
            item.setEnabled(value);
        }
    }

    // Ignored when the id is not in the toolbar menu.
    public void setMenuItemIcon(int itemId, int resId) {
        Menu menu = getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(itemId);
        if (null != item) {
            item.setIcon(resId);
        }
    }

    // Ignored when the id is not in the toolbar menu.
    public void setMenuItemTitle(int itemId, int titleId) {
        Menu menu = getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(itemId);
        if (null != item) {
            item.setTitle(titleId);
        }
    }

    // Registers the close listener on the SearchView of the search item; returns early without a
    // menu or search item.
    public void setSearchCloseListener(SearchView.OnCloseListener listener) {
        Menu menu = getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(R.id.action_search);
        if (null == item) return;

        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnCloseListener(listener);
    }

    public void setSearchQuery(String query) {
        // A null or empty query is ignored; a collapsed search item is expanded before the query is
        // set.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        Menu menu = getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(R.id.action_search);
        if (null == item) return;

        if (!item.isActionViewExpanded()) {
            MenuItemCompat.expandActionView(item);
        }

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Submits the query (second argument true), skipped when it equals the current text so the
        // same query is not submitted again: current "cat" and new "cat" does nothing.
        if (null != searchView && !TextUtils.equals(searchView.getQuery(), query)) {
            searchView.setQuery(query, true);
        }
    }

    // Routes to the custom subtitle handling; Toolbar's own subtitle view is not used.
    @Override public void setSubtitle(CharSequence title) {
        setSubtitleView(title);
    }

    // The resource text is converted to a String, so styling spans are dropped.
    @Override
    public void setTitle(int titleId) {
        setTitleView(getContext().getText(titleId).toString());
    }

    /** Whether the title view reacts to taps (set after the title click listener). */
    public void setTitleEnabled(boolean enabled) {
        if (null != titleView) {
            titleView.setEnabled(enabled);
        }
    }

    // Does nothing when no title view exists; a later applyTitle after a spinner creates a new
    // view without this listener.
    public void setTitleClickListener(OnClickListener listener) {
        if (null == titleView) {
            return;
        }
        titleView.setOnClickListener(listener);
    }

    // Only affects the current spinner; removeTitleSpinner clears the listener when the spinner is
    // removed.
    public void setTitleSpinnerEventsListener(AdapterView.OnItemSelectedListener listener) {
        if (null == spinnerView) {
            return;
        }
        Spinner spinner = (Spinner) spinnerView.findViewById(R.id.toolbar_spinner);
        spinner.setOnItemSelectedListener(listener);
    }

    // Ignored when the spinner is not shown.
    public void setTitleSpinnerPosition(int position) {
        if (null == spinnerView) {
            return;
        }
        Spinner spinner = (Spinner) spinnerView.findViewById(R.id.toolbar_spinner);
        spinner.setSelection(position);
    }

    // isSubscribed is passed as the alignment flag: true draws the icon on the left of the title,
    // false on the right.
    public void setTitleWithDrawable(CharSequence title, int icon, boolean isSubscribed) {
        applyTitle(title, icon, isSubscribed);
    }

    // Returns null outside action mode or when the id is absent.
    public MenuItem findActionModeItem(int itemId) {
        if (null == actionMode) {
            return null;
        }

        Menu menu = actionMode.getMenu();
        if (null == menu) {
            return null;
        }

        return menu.findItem(itemId);
    }

    // Resolves the string resource and routes it to the custom subtitle view.
    @Override
    public void setSubtitle(int subtitleId) {
        setSubtitleView(getContext().getString(subtitleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleView(title);
    }

    // animationHideDuration of 0 means show and any other value means hide; the fades always last
    // 200 ms. When already shown, a show only re-applies and fades in if the text differs: shown
    // "A" and new "A" does nothing. A hide runs when shown or when the text differs, and hands
    // title, icon and alignment to the animation listener.
    public void setTitleWithDrawable(CharSequence title, int icon, boolean isSubscribed, int animationHideDuration) {
        if (animationHideDuration == 0) {
            // Animation show
            if (titleShown) {
                // Only animate if the title changed
                if (!TextUtils.equals(title, getTitle())) {
                    titleShown = true;
                    applyTitle(title, icon, isSubscribed);
                    ViewAnimationUtils.fadeIn(titleView.findViewById(android.R.id.text1), 200);
                }
            } else {
                titleShown = true;
                applyTitle(title, icon, isSubscribed);
                ViewAnimationUtils.fadeIn(titleView.findViewById(android.R.id.text1), 200);
            }
        } else {
            // Animation hide
            // If the view is currently/or going to be hidden, we don't have to do that
            if (titleShown || !TextUtils.equals(title, getTitle())) {
                titleShown = false;
                ViewAnimationUtils.fadeOutWithListener(titleView.findViewById(android.R.id.text1),
                                                  200,
                                                  new TitleDrawableAnimationListener(this, title, icon, isSubscribed));
            }
        }
    }

    // getAttributeResourceValue yields the default 0 for attributes that are not resource
    // references, so a literal colour value is ignored.
    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextColor = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "titleTextColor", 0);
        titleTextAppearance = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "titleTextAppearance", 0);
    }

    // 0 means show; a show runs only while subtitleShown is false, and a hide only while it is
    // true, so alternating calls are needed. The new text is passed to the listener on the hide
    // path.
    public void setSubtitle(CharSequence title, int animationHideDuration) {
        if (animationHideDuration == 0) {
            // Animation show
            if (subtitleShown) return;
            subtitleShown = true;
            setSubtitleView(title);
            ViewAnimationUtils.fadeIn(titleView.findViewById(android.R.id.text2), 200);
        } else {
            // Animation hide
            if (!subtitleShown) return;
            subtitleShown = false;
            ViewAnimationUtils.fadeOutWithListener(titleView.findViewById(android.R.id.text2),
                                              200,
                                              new SubtitleAnimationListener(this, title));
        }
    }

    // Same show and hide rules as the animated subtitle, using titleShown and text1.
    public void setTitle(CharSequence title, int animationHideDuration) {
        if (animationHideDuration == 0) {
            // Animation show
            if (titleShown) return;
            titleShown = true;
            setTitleView(title);
            ViewAnimationUtils.fadeIn(titleView.findViewById(android.R.id.text1), 200);
        } else {
            // Animation hide
            if (!titleShown) return;
            titleShown = false;
            ViewAnimationUtils.fadeOutWithListener(titleView.findViewById(android.R.id.text1),
                                              200,
                                              new TitleAnimationListener(this, title));
        }
    }

    // Same as the Drawable overload: description for getLogoView, then title padding.
    @Override
    public void setLogo(int resId) {
        super.setLogo(resId);
        setLogoDescription(getResources().getText(R.string.cd_toolbar_logo_view));
        updateTitlePadding();
    }

    // Reads the same two res-auto attributes as the two-argument constructor.
    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleTextColor = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "titleTextColor", 0);
        titleTextAppearance = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "titleTextAppearance", 0);
    }

    // Exactly one item gives a plain title; zero or several give a spinner. ["A"] shows title "A",
    // while ["A", "B"] or an empty list shows a spinner.
    public void setTitle(List<? extends CharSequence> items) {
        if (items.size() == 1) {
            setTitle(items.get(0));
        } else {
            setTitleSpinnerView(items);
        }
    }

    // With one item the resource becomes the title and the item the subtitle, so (["Work"], res)
    // shows the resource text above "Work"; otherwise the resource text is the spinner adapter's
    // initial title.
    public void setTitle(List<? extends CharSequence> items, int titleResource) {
        if (items.size() == 1) {
            setTitle(titleResource);
            setSubtitle(items.get(0));
        } else {
            applyTitleSpinner(items, getContext().getString(titleResource));
        }
    }

    // A new adapter is created each call, so any earlier selection is lost, while a reused spinner
    // keeps its item-selected listener.
    private void applyTitleSpinner(List<? extends CharSequence> items, CharSequence initialTitle) {
        showTitleSpinner();

        ToolbarSpinnerAdapter adapter = new ToolbarSpinnerAdapter(initialTitle);
        adapter.addItems(items);
        Spinner spinner = (Spinner) spinnerView.findViewById(R.id.toolbar_spinner);
        spinner.setAdapter(adapter);

        updateTitlePadding();
    }

    // ---- Names other screens call for the methods above ----

    public void showActionItem(int itemId) {
        showActionModeItem(itemId);
    }

    public void hideActionItem(int itemId) {
        hideActionModeItem(itemId);
    }

    // Looks in the action mode menu first, then in the toolbar menu.
    public MenuItem findItem(int itemId) {
        // The action mode menu takes priority when both menus contain the id.
        MenuItem item = findActionModeItem(itemId);
        return item != null ? item : findMenuItem(itemId);
    }

    // Searches the toolbar menu only.
    public MenuItem getMenuItem(int itemId) {
        return findMenuItem(itemId);
    }

    // Only enables; use setMenuItemEnable to disable.
    public void enableItem(int itemId) {
        setMenuItemEnable(itemId, true);
    }

    // Works on the action mode menu only: listed items are shown, every other one hidden, and
    // nothing happens outside action mode.
    public void setVisibleItems(Integer... itemIds) {
        showActionModeItems(itemIds);
    }

    // Same action mode behaviour as setVisibleItems; the toolbar menu is not touched.
    public void setVisibleMenuItems(Integer... itemIds) {
        showActionModeItems(itemIds);
    }

    // Items not listed are hidden.
    public void setVisibleActionModeItems(Integer... itemIds) {
        showActionModeItems(itemIds);
    }

    // Shows only this item and hides every other action mode item.
    public void setVisibleActionModeItem(int itemId) {
        showActionModeItems(itemId);
    }

    public boolean isActionMode() {
        return isActionModeActive();
    }

    public boolean isInActionMode() {
        return isActionModeActive();
    }

    public boolean isSelectionModeOn() {
        return isActionModeActive();
    }

    // Makes the running action mode prepare its menu again.
    public void invalidateActionMode() {
        // Ignored when no action mode is running.
        if (null != actionMode) {
            actionMode.invalidate();
        }
    }

    public void closeActionMode() {
        finishActionMode();
    }

    public void exitSelectionMode() {
        finishActionMode();
    }

    public void closeSearch() {
        collapseSearch();
    }

    public void collapseSearchView() {
        collapseSearch();
    }

    public boolean isSearchOpen() {
        return isSearchExpanded();
    }

    public boolean isSearchViewExpanded() {
        return isSearchExpanded();
    }

    public void addMenu(int menu) {
        // Replaces the toolbar menu instead of adding to it, because the inflateMenu override
        // clears first.
        inflateMenu(menu);
    }

    public void setMenuRes(int menu) {
        // Replaces the current toolbar menu.
        inflateMenu(menu);
    }

    public void setupMenu(int menu) {
        // Replaces the current toolbar menu.
        inflateMenu(menu);
    }

    public void inflateToolbarMenu(int menu) {
        // Replaces the current toolbar menu.
        inflateMenu(menu);
    }

    public void inflateMenuResource(int menu) {
        // Replaces the current toolbar menu.
        inflateMenu(menu);
    }

    public void attachActivity(Activity activity) {
        // Sets the theme's back icon with an UpNavigationListener for the activity.
        setUpNavigation(activity);
    }

    public void setupNavigation(Activity activity) {
        setUpNavigation(activity);
    }

    public void setNavigationClickListener(OnClickListener listener) {
        setNavigationListener(listener);
    }

    public void setUpNavigation(Activity activity) {
        // Resource 0 selects the theme's back icon.
        setNavigationListener(new UpNavigationListener(this, activity));
    }

    public void setNavigationListener(OnClickListener listener) {
        // Uses the theme's back icon.
        setNavigationIconAndListener(0, listener);
    }

    // A resId of 0 resolves the icon from the actionBarBackIconRes theme attribute; the icon is
    // set before the listener.
    public void setNavigationIconAndListener(int resId, OnClickListener listener) {
        //noinspection deprecation
        setNavigationIcon(CompatibilityUtils.getDrawableCompat((0 == resId) ? ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarBackIconRes) : resId));
        setNavigationOnClickListener(listener);
    }

    // Does nothing when getOverflowView finds no overflow button.
    public void setOverflowEnabled(boolean enabled) {
        View view = getOverflowView();
        if (null == view) return;

        view.setEnabled(enabled);
    }

    @Override
    public void inflateMenu(int menu) {
        // Clears the current menu; a menu resource of 0 only clears it.
        clearMenu();

        // super.inflateMenu adds to the existing items, so clearing first makes each call a
        // replacement: inflating A then B leaves only B's items.
        if (0 == menu) return;

        super.inflateMenu(menu);
    }

    public void bindSearchView(BaseFragment fragment, SearchResultCallback callback) {
        // No extra expand listener is passed.
        bindSearchViewWithListener(fragment, callback, null);
    }

    public void bindSearchViewWithListener(BaseFragment fragment, SearchResultCallback callback,
                                           MenuItem.OnActionExpandListener additionalExpandListener) {
        // Always passes collapse true, so the search view stays iconified and the callback is not
        // given to searchListener here; it still reaches the expand listener.
        bindSearchViewInternal(fragment, true, callback, additionalExpandListener);
    }

    public void bindSearchViewInternal(BaseFragment fragment, boolean collapse, SearchResultCallback callback,
                                       MenuItem.OnActionExpandListener additionalExpandListener) {
        // Skips binding for a null fragment or one that isFragmentUsable rejects, before its
        // activity is used.
        if (null == fragment || !fragment.isFragmentUsable()) {
            return;
        }

        Activity activity = fragment.getActivity();

        Menu menu = getMenu();
        if (null == menu) return;

        MenuItem item = menu.findItem(R.id.action_search);
        if (null == item) return;

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        if (null != searchView) {

            // Attach the searchable configuration of the activity.
            final SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));

            // Listen to search query text changes
            searchView.setOnQueryTextListener(searchListener);

            // Set search hint
            searchView.setQueryHint(getContext().getString(R.string.hint_search));

            // Lifts SearchView's default maximum width so the expanded field can span the toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            // With collapse false the view opens at once and the shared listener gets this
            // callback.
            if (!collapse) {
                searchView.setIconified(false);
                searchListener.setCallback(callback);
            }

            SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(
                    R.id.search_src_text);

            if (null != searchAutoComplete) {
                // Font padding is turned off, FontUtils gets the value 2, and text selection uses
                // SelectionCallback instead of the default action mode callback.
                searchAutoComplete.setIncludeFontPadding(false);
                FontUtils.applyFont(searchAutoComplete, 2);
                ActionMode.Callback selectionCallback = new SelectionCallback(this);
                searchAutoComplete.setCustomSelectionActionModeCallback(selectionCallback);
            }

            // Resets the search state when the search view is collapsed.
            item.setOnActionExpandListener(new SearchExpandListener(this, callback, additionalExpandListener, searchView));
        }
    }

    // The fields are stored before startActionMode because onCreateActionMode reads actionMenuRes
    // as the mode is created. If no mode is started, actionMode is null and isActionModeActive
    // reports false.
    public void startActionModeWith(ActionModeCallback callback, int menu) {
        actionModeCallback = callback;
        actionMenuRes = menu;
        actionMode = startActionMode(this);
    }

    public void showActionModeItems(Integer... itemIds) {
        if (null == actionMode) {
            return;
        }

        Menu menu = actionMode.getMenu();
        if (null == menu) {
            return;
        }

        // Each item's visibility becomes whether its id is listed; duplicates are harmless and an
        // empty list hides all. Items A, B, C with ids (A, C) leave only B hidden.
        final List<Integer> items = CollectionUtils.newArrayList(itemIds);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item == null) {
                continue;
            }
            item.setVisible(items.contains(item.getItemId()));
        }
    }
}

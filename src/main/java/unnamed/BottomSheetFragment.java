/*
 * Shows one bottom sheet inside a dialog fragment and fills it from a BottomSheetBuilder with one
 * of four kinds of content: a child fragment, a list or a grid of visible menu items, or an image
 * tile grid. The static show methods check their inputs, return if findBottomSheet already finds a
 * sheet, and add a new instance. onCreateView then inflates the root, sizes it to the screen and
 * picks the content by style. configureSheet sets the peek height, touch handling and a new state
 * listener for each content view. onResume and onPause add and remove that listener, and this
 * fragment's dismissal listener, on the shared sheetLayout. Sheet state changes come back through
 * onSheetStateChanged, which reveals the content and passes the state on to the builder callback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment that hosts a bottom sheet.
 */
public class BottomSheetFragment extends BaseFragment implements com.flipboard.bottomsheet.OnSheetDismissedListener {

    // Bottom sheet parameters
    BottomSheetBuilder params = null;
    // Fragment view
    private View rootView;


    /**
     * Assigned in onCreateView only when params is set. getSheetState and onConfigurationChanged
     * read it without a null check, so they need the view to have been created.
     */
    BottomSheetLayout sheetLayout;
    /**
     * Created by configureSheet and attached only while the fragment is resumed; each
     * configureSheet call replaces it, so the last content view configured wins.
     */
    private BottomSheetLayout.OnSheetStateChangeListener stateListener;

    /**
     * Used when the framework recreates the fragment; params stays null, so onCreateView dismisses
     * straight away.
     */
    public BottomSheetFragment() {
    }

    @Override
    public String getClassName() {
        return params != null ? params.getLabel() : "Bottom sheet fragment";
    }

    @Override
    public String getFragmentTag() {
        return "Bottom sheet";
    }

    /**
     * @return the expected height of the Bottom sheet when peeked.
     */
    final int getPeekHeight() {
        // Landscape always uses the landscape dimension, whatever the selected index is.
        if (isLandscape()) {
            return getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_peek_landscape_height);
        }
        // In portrait, a selected index other than -1 is returned as the peek offset in pixels.
        // setupMenuItems and setupImagePicker set it to 0 for six or fewer items, so such a sheet
        // gets 0 here. Otherwise the portrait dimension is used.
        if (params.getSelectedIndex() != -1) {
            return params.getSelectedIndex();
        }
        return getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_peek_height);
    }

    private boolean isLandscape() {
        return !DeviceUtils.isPortrait();
    }

    private void updateSheetSize() {
        // Called from onCreateView and onConfigurationChanged; it does nothing before the root
        // view exists or after the fragment is detached.
        if (getActivity() == null || rootView == null) {
            return;
        }

        Point size = AppUtils.getScreenSize((Context) getActivity());
        int navigationBarHeight = AppUtils.getNavigationBarHeight(getContext());

        // The navigation bar height is added to the height in portrait and to the width in
        // landscape. For example, a 1080x1920 size in portrait with a 126 px bar gives a minimum
        // of 1080x2046.
        if (DeviceUtils.isPortrait()) {
            rootView.setMinimumWidth(size.x);
            rootView.setMinimumHeight(size.y + navigationBarHeight);
        } else {
            rootView.setMinimumWidth(size.x + navigationBarHeight);
            rootView.setMinimumHeight(size.y);
        }
        rootView.setBackgroundColor(CompatibilityUtils.getColorCompat(android.R.color.transparent));
    }

    private void addFragmentContent() {
        // The host fragment is required for style 0; this exception is thrown out of onCreateView.
        if (params.getHost() == null) {
            throw new IllegalArgumentException("Fragment cannot be null");
        }

        // Passing sheetLayout with attach set to false only supplies layout params;
        // showWithSheetView attaches the view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_fragment, sheetLayout, false);
        configureSheet(view);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The inflated view's id is the container for the child fragment, with the builder title
        // as tag. commit is asynchronous, so the view has already been handed to showWithSheetView
        // when the transaction runs.
        transaction.replace(view.getId(), params.getHost(), params.getTitle());
        transaction.commit();
        sheetLayout.showWithSheetView(view);
    }

    private void setupImagePicker() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_image_picker, sheetLayout, false);

        // Setup Grid and adapter
        GridView gridView = (GridView) view.findViewById(R.id.gv_image_tiles);

        ImageTileAdapter gridAdapter = new ImageTileAdapter(getContext(), params.getItems());

        gridView.setAdapter(gridAdapter);

        // Six or fewer tiles set the selected index to 0, which getPeekHeight then returns in
        // portrait.
        if (gridAdapter.getCount() <= 6) {
            params.setSelectedIndex(0);
        }

        // Tile clicks are wired only when the builder has an item listener.
        if (params.getItemListener() != null) {
            gridView.setOnItemClickListener(new BottomSheetTileClickListener(this, gridAdapter));
        }

        configureSheet(view);
        // Posting queues ViewPostRunnable on the UI thread instead of running it inside
        // onCreateView.
        sheetLayout.post(new ViewPostRunnable(this, view));
    }

    private void setupMenuItems(boolean isGrid) {
        // Both layouts must contain the list view and subtitle ids used below; one cast to
        // AbsListView covers both the list and the grid.
        int layout = isGrid ? R.layout.bottom_sheet_grid : R.layout.bottom_sheet_list;
        final View view = LayoutInflater.from(getContext()).inflate(layout, sheetLayout, false);
        final AbsListView menuItemsView = (AbsListView) view.findViewById(R.id.lv_menu_items_list);
        TextView subtitle = (TextView) view.findViewById(R.id.tv_custom_dialog_title);
        subtitle.setText(params.getSubtitle());

        List<MenuItem> items = getVisibleMenuItems(params.getMenu());
        // Counted after hidden items are removed; an empty or null menu also counts as six or
        // fewer.
        if (items.size() <= 6) {
            params.setSelectedIndex(0);
        }

        // Set the adapter
        BottomSheetMenuAdapter adapter = new BottomSheetMenuAdapter(getContext(), items, isGrid);
        menuItemsView.setAdapter(adapter);

        // Set the listener
        if (params.getMenuItemClickListener() != null) {
            menuItemsView.setOnItemClickListener(new MenuItemClickListener(this, adapter));
        }
        configureSheet(view);
        // As with the image picker, the sheet is shown through a posted runnable rather than
        // inline.
        sheetLayout.post(new ShowViewRunnable(this, view));
    }
    @SuppressLint("ValidFragment")
    public BottomSheetFragment(BottomSheetBuilder params) {
        this.params = params;
    }

    public void dismissSheet() {
        // Does nothing when onCreateView returned early and never set a sheet layout.
        if (sheetLayout != null) {
            sheetLayout.dismissSheet();
        }
    }

    /* ----------------------------------------------------------------------------------------
     *  Sheet dismissed listener implementation
     * ---------------------------------------------------------------------------------------- */

    /**
     * Called when the bottom sheet was dismissed; dismisses the dialog fragment.
     *
     * @param bottomSheet the sender
     */
    @Override
    public void onDismissed(BottomSheetLayout bottomSheet) {
        // Closes the hosting dialog fragment. It is registered in onResume and removed in onPause,
        // so it reacts only to dismissals while the fragment is resumed.
        dismiss();
    }

    /**
     * @return current bottom sheet state
     */
    public BottomSheetLayout.State getSheetState() {
        return sheetLayout.getState();
    }

    /**
     * Update the minimum screen size available
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes the root for the new screen first, so the layout pass that the listener waits
        // for already uses the new minimums.
        updateSheetSize();
        // Check the content again after the next layout pass
        sheetLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this, newConfig));
    }

    /* ----------------------------------------------------------------------------------------
     *  DialogFragment overriden methods
     * ---------------------------------------------------------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bottom sheet style comes from the theme attribute
        setStyle(STYLE_NORMAL, ThemeAttributes.INSTANCE.getResourceId(R.attr.bottomSheet));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet, container, false);

        updateSheetSize();

        // A null dialog means the fragment is embedded, so dialog mode is turned off. Otherwise
        // the window gets no title, a transparent background without dim or blur, cancel on
        // outside touch and a hidden keyboard.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            super.setShowsDialog(false);
        }

        // sheetLayout stays null on this path, which the null checks in onPause, onResume and
        // dismissSheet rely on.
        if (params == null) {
            dismiss();
            return rootView;
        }

        sheetLayout = (BottomSheetLayout) rootView.findViewById(R.id.bottomsheet);
        // Style 0 hosts a fragment, 1 a menu list, 2 a menu grid and 3 an image picker; any other
        // value leaves the sheet empty.
        switch (params.getStyle()) {
            case 1:
                setupMenuItems(false);
                break;
            case 2:
                setupMenuItems(true);
                break;
            case 3:
                setupImagePicker();
                break;
            case 0:
                addFragmentContent();
                break;
        }

        return rootView;
    }

    /* ----------------------------------------------------------------------------------------
     *  Android lifecycle
     * ---------------------------------------------------------------------------------------- */

    @Override
    public void onPause() {
        super.onPause();
        if (sheetLayout == null) {
            return;
        }
        // Removes exactly the listeners that onResume adds, so repeated pause and resume cycles do
        // not stack duplicates.
        sheetLayout.removeOnSheetDismissedListener(this);
        if (stateListener != null) {
            sheetLayout.removeOnSheetStateChangeListener(stateListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sheetLayout == null) {
            return;
        }
        // Runs after onCreateView, so stateListener from configureSheet is already set for every
        // style that built content.
        sheetLayout.addOnSheetDismissedListener(this);
        if (stateListener != null) {
            sheetLayout.addOnSheetStateChangeListener(stateListener);
        }
    }

    /* ----------------------------------------------------------------------------------------
     *  Menu items
     * ---------------------------------------------------------------------------------------- */

    private List<MenuItem> getVisibleMenuItems(Menu menu) {
        // A null menu gives an empty list, so callers can size and adapt the result without
        // checks.
        if (menu == null) {
            return new ArrayList<>();
        }

        List<MenuItem> items = new ArrayList<>();
        MenuItem item;
        // Keeps menu order and drops items that are not visible; for example, items A, hidden B
        // and C give [A, C].
        for (int i = 0; i < menu.size(); i++) {
            item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(menu.getItem(i));
            }
        }

        return items;
    }

    /* ----------------------------------------------------------------------------------------
    *  Listeners
     * ---------------------------------------------------------------------------------------- */

    @SuppressLint("ClickableViewAccessibility")
    private void configureSheet(final View view) {
        // A non-cancelable sheet overrides its peek translation with getPeekHeight.
        if (!params.isCancelable()) {
            // If not cancelable, we override the peek height
            sheetLayout.setPeekSheetTranslation(getPeekHeight());
        }
        // Groups as isLandscape() || (cancelable && header visible), so landscape always gets the
        // touch listener.
        if (isLandscape() || params.isCancelable() && params.isHeaderVisible()) {
            // Set a touch event listener on the sheet
            sheetLayout.setOnTouchListener(new BottomSheetTouchListener(this));
        }
        // With the divider flag the content height becomes wrap content, replacing the inflated
        // layout height.
        if (params.isDivider()) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
        }
        // Set a bottom sheet state listener for this content view
        stateListener = new BottomSheetListener(this, view);
    }

    void onSheetStateChanged(BottomSheetLayout.State state, View view) {
        // Only a peek of content that is not visible yet reveals it, and in landscape or when
        // cancelable also expands the sheet; later peeks go only to the callback.
        if (state == BottomSheetLayout.State.PEEKED) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                if (isLandscape() || params.isCancelable()) {
                    // Expand the sheet
                    sheetLayout.expandSheet();
                }
            }
        }

        // Propagate the info to the controller
        if (params.getSheetCallback() != null) {
            // Every state change is passed on, not only PEEKED.
            params.getSheetCallback().onSheetStateChanged(state);
        }
    }

    /* ----------------------------------------------------------------------------------------
     *  Utility methods
     * ---------------------------------------------------------------------------------------- */

    public void updateMenuItems(Menu menu) {
        // Needs a created view. Returns when no view with the menu list id exists in the sheet.
        AbsListView menuItemsView = (AbsListView) rootView.findViewById(R.id.lv_menu_items_list);
        if (menuItemsView == null) {
            // Fragment not ready
            return;
        }
        BottomSheetMenuAdapter adapter = (BottomSheetMenuAdapter) menuItemsView.getAdapter();
        // The cast holds for the list and grid styles, which set this adapter; the items are
        // replaced by the visible items of the new menu.
        adapter.setItems(getVisibleMenuItems(menu));
        adapter.notifyDataSetChanged();
    }

    public static void show(@androidx.annotation.Nullable BottomSheetBuilder params, @androidx.annotation.Nullable FragmentActivity activity) {
        // A missing or finishing activity is logged and ignored instead of committing to its
        // fragment manager.
        if (activity == null || activity.isFinishing()) {
            UiLog.errorMessage("BottomSheet", "show | Activity is null. Unable to show bottom sheet.");
            return;
        }
        show(params, activity.getSupportFragmentManager());
    }

    public static void show(@androidx.annotation.Nullable BottomSheetBuilder params, @androidx.annotation.Nullable FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            UiLog.errorMessage("BottomSheet", "show | Fragment manager is null. Unable to show bottom sheet.");
            return;
        }
        if (params == null) {
            UiLog.errorMessage("BottomSheet", "show | Bottom sheet params are null. Unable to show bottom sheet.");
            return;
        }
        // Only one sheet at a time: if findBottomSheet returns one, the call is logged and
        // dropped.
        if (BottomSheetUtils.findBottomSheet(fragmentManager) != null) {
            UiLog.debug("BottomSheet", "show | Bottom sheet is already visible");
            return;
        }
        BottomSheetFragment bottomSheet = new BottomSheetFragment(params);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(bottomSheet, "Bottom sheet dialog fragment");
        // commitAllowingStateLoss lets show run even after the host has saved its state, at the
        // cost that the sheet may not be restored.
        transaction.commitAllowingStateLoss();
    }

    public void addSheetListener(com.flipboard.bottomsheet.OnSheetDismissedListener listener) {
        if (sheetLayout != null) {
            // The listener is added before dismissSheet, so it is registered when this dismissal
            // runs; without a sheet layout nothing is added or dismissed.
            sheetLayout.addOnSheetDismissedListener(listener);
            sheetLayout.dismissSheet();
        }
    }

    public void removeSheetListener(com.flipboard.bottomsheet.OnSheetDismissedListener listener) {
        if (sheetLayout != null) {
            sheetLayout.removeOnSheetDismissedListener(listener);
        }
    }
}

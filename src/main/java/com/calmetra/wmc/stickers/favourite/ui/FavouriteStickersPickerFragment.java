/*
 * Lets the user choose up to three favourite stickers from the installed sticker packages, and
 * stores that choice when Done is tapped. The selection is a set of sticker ids. onActivityCreated
 * fills it from saved state or from the current favourites, then builds the toolbar and the
 * package list adapter. Sticker taps reach onClick, which toggles ids and refreshes the toolbar
 * and the affected package row. While resumed, the fragment listens for package installs and
 * inserts each new package at the place it holds in the store's installed list.
 */
package com.calmetra.wmc.stickers.favourite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.GridRecyclerView;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.PackageUpdateListener;
import unnamed.SessionListDataSource;
import unnamed.Sticker;
import unnamed.StickerPackage;
import unnamed.StickerSet;
import unnamed.UiLog;

/**
 * Fragment responsible for showing a list of stickers packages.
 */
public class FavouriteStickersPickerFragment
    extends BaseFragment
    implements Toolbar.OnMenuItemClickListener, View.OnClickListener, PackageUpdateListener {

    /**
     * Created in setupAdapter with one entry per listable package; onSaveInstanceState and the
     * click and install paths use it after that.
     */
    private FavouritePackagesAdapter adapter;
    /**
     * Set to 3 in onActivityCreated; the tap limit and the Done button rule both compare the
     * selection size against it.
     */
    private int maxSelection;
    /**
     * Ids of the selected stickers; a set, so selecting the same id twice never counts twice, and
     * its size drives the "n of m" subtitle.
     */
    private Set<String> selectedIds;

    /**
     * Default constructor.
     */
    public FavouriteStickersPickerFragment() {
        logTag = "StickerPickerFragment";
        selectedIds = new HashSet<>();
    }

    /**
     * The intent is applied before the fragment is attached, so handleIntent runs without a view.
     */
    public static FavouriteStickersPickerFragment newInstance(Intent intent) {
        FavouriteStickersPickerFragment fragment = new FavouriteStickersPickerFragment();
        fragment.handleIntent(intent);

        return fragment;
    }

    /**
     * The order of this list decides where addPackage inserts newly installed packages.
     */
    private List<StickerPackage> getPackages() {
        return StoreManager.getInstance().getInstalledPackages();
    }

    /**
     * Done is enabled only when the selection is exactly full, so with 2 of 3 selected it stays
     * disabled. Without a view there is no toolbar to update.
     */
    private void updateToolbar() {
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setSubtitle(getString(R.string.selected_favourite_stickers_n_of_m, selectedIds.size(), maxSelection));

        MenuItem item = toolbar.findMenuItem(R.id.action_done);
        item.setEnabled(selectedIds.size() == maxSelection);
    }

    /**
     * Ids that no longer resolve to a sticker are dropped, so fewer than maxSelection stickers can
     * be saved. The list follows HashSet iteration order, not tap order.
     */
    private void saveSelection() {
        List<Sticker> stickers = new ArrayList<>();

        for (String id : selectedIds) {
            Sticker sticker = StoreManager.getInstance().getSticker(id);

            if (sticker == null) {
                continue;
            }

            stickers.add(sticker);
        }

        //Updates favourite stickers
        StoreManager.getInstance().setFavouriteStickers(stickers);
    }

    /**
     * Needs restoreSelection and maxSelection to have run first, or the subtitle and Done state
     * would be built from an empty set and a zero limit.
     */
    private void setupToolbar() {
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setNavigationListener(new CloseClickListener(this));
        toolbar.setTitle(R.string.setting_select_favourite_stickers);
        toolbar.setSubtitle(getString(R.string.selected_favourite_stickers_n_of_m, selectedIds.size(), maxSelection));

        //Done button
        toolbar.showActionModeItems(R.menu.favourite_sticker_picker_menu);
        toolbar.findMenuItem(R.id.action_done).setEnabled(selectedIds.size() == maxSelection);

        toolbar.setOnMenuItemClickListener(this);
    }

    //---------------------------------------------------------------------------------------------
    //Lifecycle
    //---------------------------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order of the steps below matters: the selection and the limit must exist before
        // setupToolbar reads them.
        super.onActivityCreated(savedInstanceState);

        //Restores previously selected stickers
        restoreSelection(savedInstanceState);

        //Sets the maximum selection allowed
        maxSelection = 3;

        //Initialises the custom toolbar
        setupToolbar();

        //Initialises the packages adapter
        setupAdapter(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favourite_stickers_picker_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Bundles store lists, not sets, so the ids are copied into an ArrayList. restoreSelection
        // reads the same key back.
        outState.putStringArrayList("BUNDLE_KEY_SELECTED_STICKERS_IDS_SET", new ArrayList<>(selectedIds));
        adapter.onSaveInstanceState(outState);
    }

    /**
     * The listener is registered only between onResume and onPause, so installs that finish while
     * paused are not added to the list.
     */
    @Override
    public void onPause() {
        //Unregisters for package changes
        StoreManager.getInstance().removePackageUpdateListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //Registers for package changes
        StoreManager.getInstance().addPackageUpdateListener(this);
    }

    /**
     * Restores the selected stickers from the saved state or from the current favourite stickers.
     */
    private void restoreSelection(Bundle savedInstanceState) {
        // Saved state wins over the stored favourites, so a recreated fragment keeps changes that
        // were not yet saved. With no saved key and a null favourites list, the selection stays
        // empty.
        if (savedInstanceState != null && savedInstanceState.containsKey("BUNDLE_KEY_SELECTED_STICKERS_IDS_SET")) {
            ArrayList<String> ids = savedInstanceState.getStringArrayList("BUNDLE_KEY_SELECTED_STICKERS_IDS_SET");

            if (ids != null) {
                for (String id : ids) {
                    selectedIds.add(id);
                }
            }
        } else {
            List<Sticker> stickers = StoreManager.getInstance().getFavouriteStickers();

            if (stickers == null) {
                return;
            }

            for (Sticker sticker : stickers) {
                if (sticker.getId() == null) {
                    continue;
                }

                selectedIds.add(sticker.getId());
            }
        }
    }

    /**
     * Initialises the packages recycler view.
     */
    private void setupAdapter(Bundle savedInstanceState) {
        if (getView() == null) {
            return;
        }

        // Packages that fail the sticker-type or expiry checks are left out. Every remaining
        // package is cast to StickerSet.
        List<StickerPackage> packages = getPackages();
        List<SessionListDataSource> sessionPackages = new ArrayList<>();

        for (StickerPackage pack : packages) {
            if (StoreUtils.isNonStickerType(pack) || StoreUtils.isExpired(pack)) {
                //Ignores packages that can't be listed
                continue;
            }

            sessionPackages.add(new SessionListDataSource((StickerSet) pack));
        }

        //Creates and sets the adapter
        adapter = new FavouritePackagesAdapter(this, sessionPackages);

        // The adapter restores its own part of the saved state from the same bundle that
        // onSaveInstanceState filled.
        if (savedInstanceState != null) {
            adapter.onRestoreInstanceState(savedInstanceState);
        }

        ListRecyclerView listView = getView().findViewById(R.id.lrv_favourite_stickers_list);
        listView.setAdapter(adapter);
    }

    //---------------------------------------------------------------------------------------------
    //Actions
    //---------------------------------------------------------------------------------------------

    @Override
    public void onPackageStateChanged(@NonNull String packageId, StickerPackage.InstallState installState) {
        // Only INSTALLED events add rows; other states and ids the store can't resolve are
        // ignored. The insert work is handed to runWhenReady along with this fragment and the
        // package.
        if (installState != StickerPackage.InstallState.INSTALLED) {
            //Ignores install state not installed
            return;
        }

        StickerPackage stickerPackage = StoreManager.getInstance().getStickerPackage(packageId);

        if (stickerPackage == null) {
            //Ignores invalid packages
            return;
        }

        runWhenReady(new AddPackageTask(this, this, stickerPackage));
    }

    @Override
    public void onClick(View view) {
        // The tapped view is expected to be a sticker cell directly inside a GridRecyclerView
        // whose adapter is a FavouriteStickersGridAdapter.
        ViewParent parent = view.getParent();

        if (!(parent instanceof GridRecyclerView)) {
            UiLog.errorMessage(logTag, "onClick. Invalid parent view!");
            return;
        }

        GridRecyclerView sticksRV = (GridRecyclerView) parent;
        FavouriteStickersGridAdapter gridAdapter = (FavouriteStickersGridAdapter) sticksRV.getAdapter();

        int adapPos = sticksRV.getChildAdapterPosition(view);
        // A negative position, such as one for a detached view, or a position past the end yields
        // null and is logged.
        Sticker sticker = adapPos < 0 || adapPos >= gridAdapter.getItemCount() ? null : gridAdapter.getItem(adapPos);

        if (sticker == null) {
            UiLog.errorMessage(logTag, "onClick. Invalid sticker position!");
            return;
        }

        // Stickers without a preview URI can't be selected or deselected.
        if (sticker.getPreviewUri() == null) {
            UiLog.errorMessage(logTag, "onClick. Invalid sticker preview url!");
            return;
        }

        // The view's own selected flag is used as the current state. With 3 selected and a limit
        // of 3, 3 + 1 > 3 blocks the tap and warns with the count 3.
        if (!view.isSelected()) {
            if (selectedIds.size() + 1 > maxSelection) {
                SnackbarUtils.showShort(getView(),
                    getString(R.string.favourite_stickers_picker_max_reached_warning, selectedIds.size()));
                return;
            }

            //Selects the sticker
            view.setSelected(true);
            selectedIds.add(sticker.getId());
        } else {
            view.setSelected(false);
            selectedIds.remove(sticker.getId());
        }

        // The toolbar is refreshed before the package lookup, so the count stays right even if the
        // package row can't be found below.
        updateToolbar();

        String packageId = sticker.getPackageId();

        if (TextUtils.isEmpty(packageId)) {
            UiLog.errorMessage(logTag, "onClick. Invalid sticker package id!");
            return;
        }

        // Redraws only the package row that holds the sticker, so that row's per-package count can
        // change.
        int position = adapter.getPackagePosition(packageId);

        if (position == -1) {
            UiLog.warnMessage(logTag, "onClick. Invalid package item position!");
            return;
        }

        adapter.notifyItemChanged(position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false for other items lets them be handled elsewhere.
        if (item.getItemId() != R.id.action_done) {
            return false;
        }

        saveSelection();
        // Finishing the activity right after saving closes the picker; it can only be reached when
        // the Done item is enabled.
        getActivity().finish();

        return true;
    }

    /**
     * Counts how many stickers of a certain package are currently selected.
     */
    public int countSelectedStickers(StickerPackage stickerPackage) {
        // Each selected id is resolved through the store and its package id compared. With a1 and
        // a2 from package A and b1 from B selected, A gives 2 and B gives 1.
        if (stickerPackage == null || TextUtils.isEmpty(stickerPackage.getPackageId())) {
            return 0;
        }

        // Ids the store can't resolve are not counted, so the result can be lower than the number
        // of ids that look like they belong to the package.
        int counter = 0;
        for (String id : selectedIds) {
            Sticker sticker = StoreManager.getInstance().getSticker(id);

            if (sticker == null || !stickerPackage.getPackageId().equals(sticker.getPackageId())) {
                continue;
            }

            counter++;
        }

        return counter;
    }

    /**
     * Adds the given package and its stickers to the packages adapter.
     *
     * @param stickerPackage Package data source
     */
    void addPackage(StickerPackage stickerPackage) {
        if (stickerPackage == null) {
            //Ignores invalid packages
            UiLog.warnMessage(logTag, "addPackage. Invalid sticker package!");
            return;
        }

        //Looks for the package that is immediately after the sticker package passed by argument
        List<StickerPackage> packages = getPackages();
        StickerPackage next = null;

        // Packages are matched by reference, so only the same instance held in the store's list is
        // found. ++i steps to the following entry; if the package is last or missing, next stays
        // null.
        for (int i = 0; i < packages.size(); i++) {
            StickerPackage pack = packages.get(i);
            if (stickerPackage != pack) {
                continue;
            }

            if (++i < packages.size()) {
                next = packages.get(i);
            }

            break;
        }

        //Gets the adapter position for the package data source that comes after the new package.
        //If the position is equals to -1, it means that the new package is the last one on the list
        //and therefore we will set the index as last
        int position = adapter.getPackagePosition(next);
        // E.g. installed A, B, C, the adapter shows A and C, and B arrives: next is C at position
        // 1, so B is inserted at 1, ahead of C.
        int index = position == -1 ? adapter.getItemCount() : position;

        if (position == 0) {
            //Changes the separator visibility because it's the first element
            adapter.notifyItemChanged(position);
        }

        adapter.addPackage(new SessionListDataSource((StickerSet) stickerPackage), index);
    }

    /**
     * Checks if the given sticker is selected.
     *
     * @param sticker Sticker instance to check
     * @return boolean True if the sticker is selected
     */
    public boolean isStickerSelected(Sticker sticker) {
        // A null sticker always reports unselected.
        if (sticker != null) {
            // Membership is by id, so another Sticker instance with the same id also counts as
            // selected.
            return selectedIds.contains(sticker.getId());
        }

        return false;
    }
}

/*
 * Screen fragment that lists installed sticker packages and recently used stickers, and hands a
 * chosen sticker back as the activity result. onResume registers it as a store listener, reloads
 * both lists and asks the store to refresh; store callbacks post reload tasks through
 * runWhenReady, and onPause unregisters. Package taps open the picker for that package, and an OK
 * result with request code 22 is passed straight through; recent-sticker taps call returnSticker
 * directly. The pendingSelection flag, set in onResume, lets only one package tap through per
 * resume.
 */
package com.calmetra.wmc.stickers.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.HorizontalListView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.store.PackageFilter;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;

import java.util.List;

import unnamed.DataListener;
import unnamed.PackageListener;
import unnamed.PackageUpdateListener;
import unnamed.SelfieSticker;
import unnamed.Sticker;
import unnamed.StickerPackage;
import unnamed.UiLog;

/**
 * This fragment is responsible for initializing, configuring and retrieving the installed stickers from the {@link StoreManager}.<br>
 * The installed stickers will be displayed in a list using a {@link StickerPackagesAdapter}.<br>
 * When the user selects a sticker, the activity result carries the local path of the selected sticker
 * in the extra {@code com.galsavik.join.intent.extra.STICKER}.
 *
 * @see StickerPackagesAdapter
 */
public class StickerPackagesListFragment extends BaseFragment implements PackageListener, PackageUpdateListener, DataListener,
                                                                         Toolbar.OnMenuItemClickListener {

    /**
     * Both adapters are created in setupViews from onActivityCreated and are used by
     * reloadStickers from onResume onward.
     */
    StickerAdapter recentAdapter;
    StickerPackagesAdapter packagesAdapter;
    /**
     * Set true at the end of onResume and cleared by PackageItemClickListener when it accepts a
     * package tap.
     */
    boolean pendingSelection;

    public static StickerPackagesListFragment newInstance(Intent intent) {
        StickerPackagesListFragment f = new StickerPackagesListFragment();
        f.handleIntent(intent);
        return f;
    }

    /**
     * Logged in means the current account has a non-empty user id; this decides the store row and
     * the toolbar menu.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(AccountManager.getInstance().getCurrentAccount().getUserId());
    }

    private void refreshRecentStickers() {
        List<Sticker> stickers = StoreManager.getInstance().getRecentStickers();
        // Relies on List.equals, so a list equal element by element skips both the adapter update
        // and the empty-label update.
        if (stickers.equals(recentAdapter.getItems())) {
            UiLog.debug(logTag, "refreshRecentStickers | ignore update, no changes detected in recent stickers list");
            return;
        }

        recentAdapter.setItems(stickers);

        TextView noRecent = (TextView) getView().findViewById(R.id.tv_no_recent_stickers);

        if (stickers.isEmpty()) {
            noRecent.setText(R.string.style_no_recent_stickers);
            noRecent.setVisibility(View.VISIBLE);
        } else {
            noRecent.setVisibility(View.GONE);
        }
    }

    final void reloadStickers() {
        // Only installed packages of the two sticker types are listed, matching the types
        // StickerPackagesAdapter accepts in getView.
        PackageFilter filter = new PackageFilter();
        filter.addState(StickerPackage.InstallState.INSTALLED);
        filter.addType(StickerPackage.PackageType.STICKERS);
        filter.addType(StickerPackage.PackageType.SELFIE_STICKERS);
        List<StickerPackage> installedItems = StoreManager.getInstance().getPackages(filter);
        packagesAdapter.setItems(installedItems);
        packagesAdapter.notifyDataSetChanged();

        View pbLoading = getView().findViewById(R.id.pb_loading);
        View txtNoStickers = getView().findViewById(R.id.tv_no_stickers);
        View lvStickers = getView().findViewById(R.id.lv_stickers);

        // Logged-in users always see the list, because the adapter's store row keeps it non-empty
        // even with zero packages.
        if (installedItems.isEmpty() && !isLoggedIn()) {
            // Example: no packages, logged out, and the store loading and not yet loaded shows the
            // progress bar; once loading stops or the store counts as loaded, the empty message
            // replaces it.
            if (StoreManager.getInstance().isLoaded() || !StoreManager.getInstance().isLoading()) {
                // There are no stickers
                pbLoading.setVisibility(View.GONE);
                txtNoStickers.setVisibility(View.VISIBLE);
                lvStickers.setVisibility(View.GONE);
            } else {
                // Stickers are being loaded, show progress
                pbLoading.setVisibility(View.VISIBLE);
                txtNoStickers.setVisibility(View.GONE);
                lvStickers.setVisibility(View.GONE);
            }
        } else {
            pbLoading.setVisibility(View.GONE);
            txtNoStickers.setVisibility(View.GONE);
            lvStickers.setVisibility(View.VISIBLE);
        }

        // Recents are refreshed on every reload, so the row tracks the store after package changes
        // too.
        refreshRecentStickers();
    }

    private void setupToolbar() {

        // Returns quietly before onCreateView has produced a view.
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.stickers);
        toolbar.setNavigationListener(new ToolbarBackClickListener(this));
        // The menu with the store action is added only for logged-in users; onMenuItemClick
        // handles its item.
        if (isLoggedIn()) {
            toolbar.setupMenu(R.menu.sticker_packages_menu);
            toolbar.setOnMenuItemClickListener(this);
        }
    }

    private void setupViews() {

        // Without a view or activity, nothing is set up and the adapters stay null.
        if (getView() == null || getActivity() == null) {
            return;
        }

        setupToolbar();

        // Initialize list adapter
        packagesAdapter = new StickerPackagesAdapter(getActivity(), isLoggedIn());

        // List of packages
        ListView lvStickers = (ListView) getView().findViewById(R.id.lv_stickers);
        lvStickers.setAdapter(packagesAdapter);
        lvStickers.setOnItemClickListener(new PackageItemClickListener(this));

        // Recent stickers
        recentAdapter = new StickerAdapter(this);

        // List of recent stickers
        HorizontalListView lvRecentStickers = (HorizontalListView) getView().findViewById(R.id.hlv_recent_stickers);
        lvRecentStickers.setAdapter(recentAdapter);
        lvRecentStickers.setOnItemClickListener(new RecentStickerClickListener(this));
    }

    @Override public void onPackagesChanged() {
        // The reload is wrapped in a FragmentSafeRunnable and handed to runWhenReady instead of
        // running directly inside the store callback.
        runWhenReady(new ReloadStickersCallback(this, this));
    }

    @Override public void onDataChanged() {
        // Data changes that arrive while the store is loading are dropped here; once loading has
        // ended, a reload is posted that runs only if the fragment is visible.
        if (StoreManager.getInstance().isLoading()) {
            // Store is still loading
            return;
        }
        runWhenReady(new ReloadStickersIfVisibleCallback(this, this));
    }

    @Override
    public void onPackageStateChanged(String packageId, StickerPackage.InstallState newState) {
        // Any install-state change reloads the lists, whatever the package id or new state.
        runWhenReady(new RetryLoadStickersCallback(this, this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and adapters are built here, before onResume first calls reloadStickers.
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UiLog.debug(logTag, "onActivityResult. requestCode=" + requestCode + "; resultCode=" + resultCode + "; data=" + data);
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and the screen stays open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Results with request code 22 are forwarded unchanged as this activity's own result, then
        // the activity finishes, so the sticker reaches the original caller.
        if (requestCode == 22) {
            getActivity().setResult(Activity.RESULT_OK, data);
            ActivityUtils.finishActivity(getActivity());
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stickers_list_layout, container, false);
        // Inside a dialog, the dialog gets no title, a transparent background, resizing for the
        // soft keyboard and dismissal on outside touches; otherwise dialog mode is turned off and
        // the view is embedded normally.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            super.setShowsDialog(false);
        }
        return rootView;
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_get_more) {
            ActivityLauncher.openZones(this);
            return true;
        }
        return false;
    }

    @Override public void onPause() {
        // Removes the three listeners that onResume registers, before the base class pauses.
        StoreManager.getInstance().removePackageUpdateListener((PackageUpdateListener) this);
        StoreManager.getInstance().removePackageListener((PackageListener) this);
        StoreManager.getInstance().removeDataListener((DataListener) this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StoreManager.getInstance().addPackageListener((PackageListener) this);
        StoreManager.getInstance().addPackageUpdateListener((PackageUpdateListener) this);
        StoreManager.getInstance().addDataListener((DataListener) this);
        reloadStickers();
        // The reload above shows the store's current contents first; any change notifications from
        // this refresh reach the listeners registered just above.
        StoreManager.getInstance().refresh(true);
        // Set last, so a package tap is accepted only after this resume's reload has filled the
        // adapter.
        pendingSelection = true;
    }

    void returnSticker(Sticker sticker) {
        // The sticker is recorded in recents before the result is built.
        StoreManager.getInstance().addRecentSticker(sticker);
        Intent data = new Intent();

        // Result extras: a selfie flag for selfie stickers, the preview path when there is one,
        // and the sticker path, taken from the sticker URI when set and from getPath otherwise.
        if (sticker instanceof SelfieSticker) {
            data.putExtra("com.galsavik.join.intent.extra.SELFIE_STICKER", true);
        }
        if (sticker.getPreviewUri() != null) {
            data.putExtra("com.galsavik.join.intent.extra.EXTRA_STICKER_PREVIEW", sticker.getPreviewUri().getPath());
        }
        if (sticker.getStickerUri() != null) {
            data.putExtra("com.galsavik.join.intent.extra.STICKER", sticker.getStickerUri().getPath());
        } else {
            data.putExtra("com.galsavik.join.intent.extra.STICKER", sticker.getPath());
        }

        // Sets OK with the extras and closes the screen; getActivity() must be non-null here.
        getActivity().setResult(Activity.RESULT_OK, data);
        ActivityUtils.finishActivity(getActivity());
    }

    {
        // Instance initializer setting the tag that this class's UiLog calls use.
        logTag = "StickerPackagesListFragment";
    }
}

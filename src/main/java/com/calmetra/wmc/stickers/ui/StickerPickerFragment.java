/*
 * Grid screen that shows the stickers of one installed package and returns the chosen sticker as
 * the activity result. onActivityCreated checks the package id argument, reads the clickable flag
 * and builds the grid; onResume then looks the package up in the store and fills the grid. Taps go
 * to PickerItemClickListener: ordinary stickers come back through returnSticker. Selfie stickers
 * go through the camera and return in onActivityResult with request code 18 as a new selfie
 * sticker.
 */
package com.calmetra.wmc.stickers.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.store.PackageFilter;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelfiePackage;
import unnamed.SelfieSticker;
import unnamed.Sticker;
import unnamed.StickerPackage;
import unnamed.StickerSet;
import unnamed.UiLog;

/**
 * This fragment will be responsible for handling the sticker selection made by the user from the stickers available on the {@link StickerPackage} and returning that sticker to the caller {@link Intent} for later use.
 *
 */
public class StickerPickerFragment extends BaseFragment {

    /**
     * Created in setupGrid and null until then, which makes loadStickers return without doing
     * anything.
     */
    StickerGridAdapter stickersAdapter;
    /**
     * Overwritten in onActivityCreated by the clickable argument, which Bundle.getBoolean reads as
     * false when absent, so a grid opened without that extra ignores taps.
     */
    private boolean clickable = true;

    public static StickerPickerFragment newInstance(Intent intent) {
        StickerPickerFragment f = new StickerPickerFragment();
        f.handleIntent(intent);
        return f;
    }

    private void loadStickers() {
        // onActivityCreated skips setupGrid when the package id is missing, leaving the adapter
        // null for this check when onResume runs.
        if (stickersAdapter == null || getView() == null) {
            return;
        }

        // Filters on installed state plus this id, so a package that is missing or not installed
        // leaves the grid and title unchanged.
        final String packageId = getArguments().getString("com.galsavik.join.intent.extra.EXTRA_SKU_ID");
        PackageFilter filter = new PackageFilter();
        filter.addState(StickerPackage.InstallState.INSTALLED);
        filter.addId(packageId);

        List<StickerPackage> packages = StoreManager.getInstance().getPackages(filter);
        if (packages.isEmpty()) {
            return;
        }

        // The first match is used.
        StickerPackage packageInfo = packages.get(0);
        List stickers = new ArrayList<>();
        // A raw List lets both sticker kinds fill the same variable; a package of any other type
        // leaves it empty.
        if (packageInfo.getType() == StickerPackage.PackageType.STICKERS) {
            stickers = ((StickerSet) packageInfo).getStickers();
        } else if (packageInfo.getType() == StickerPackage.PackageType.SELFIE_STICKERS) {
            stickers = ((SelfiePackage) packageInfo).getStickers();
        }
        // Example: a SELFIE_STICKERS package fills the grid with selfie stickers, which
        // PickerItemClickListener later sends to the camera.
        stickersAdapter.setStickers(stickers);

        ((CustomToolbar) getView().findViewById(R.id.toolbar)).setTitle(StoreUtils.getLocalizedDescription(packageInfo));
    }

    private void setupGrid() {

        if (getView() == null) {
            return;
        }

        setupToolbarBack();

        // Each cell uses recent_sticker_view, whose root StickerGridAdapter casts to ImageView.
        stickersAdapter = new StickerGridAdapter(getActivity(), R.layout.recent_sticker_view);

        GridView gridView = (GridView) getView().findViewById(R.id.stickers_grid);
        gridView.setAdapter(stickersAdapter);

        // Without a listener, the grid is view-only.
        if (clickable) {
            gridView.setOnItemClickListener(new PickerItemClickListener(StickerPickerFragment.this));
        }
    }

    private void setupToolbarBack() {

        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        toolbar.setNavigationListener(new PickerBackClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a package id there is nothing to show, so the hosting activity is closed before
        // any view setup.
        if (TextUtils.isEmpty(getArguments().getString("com.galsavik.join.intent.extra.EXTRA_SKU_ID"))) {
            UiLog.warnMessage(logTag, "onActivityCreated | SKU ID not available.");
            getActivity().finish();
            return;
        }

        clickable = getArguments().getBoolean("com.galsavik.join.intent.extra.EXTRA_STICKER_PICKER_CLICKABLE");

        setupGrid();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UiLog.debug(logTag, "onActivityResult. requestCode=" + requestCode + "; resultCode=" + resultCode + "; data=" + data);
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (requestCode == 18) {
            // The camera result must carry a CAMERA_PICTURE extra; otherwise handling stops with a
            // warning and the picker stays open.
            if (data == null || !data.hasExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE")) {
                UiLog.warnMessage(logTag, "onActivityResult | Invalid data.");
                return;
            }

            Uri pictureUri = (Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE");
            // The content URI is turned into a file path; an empty path ends handling with a
            // warning and keeps the picker open.
            String path = AppUtils.getRealPathFromUri(pictureUri);
            if (TextUtils.isEmpty(path)) {
                UiLog.warnMessage(logTag, "onActivityResult | Invalid path. | path=" + path + " | pathUri=" + pictureUri);
                return;
            }

            // The new selfie sticker holds only the picture path and is added to recents like any
            // picked sticker.
            SelfieSticker sticker = new SelfieSticker();
            sticker.setPath(path);
            StoreManager.getInstance().addRecentSticker(sticker);

            //Activity result
            Intent resultIntent = new Intent();
            // Unlike returnSticker, this result carries no preview extra, only the picture path
            // and the selfie flag.
            resultIntent.putExtra("com.galsavik.join.intent.extra.STICKER", path);
            resultIntent.putExtra("com.galsavik.join.intent.extra.SELFIE_STICKER", true);

            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            ActivityUtils.finishActivity(getActivity());
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stickers_grid_layout, container, false);
        // Same dialog setup as the package list: no title, a transparent background, resizing for
        // the keyboard and dismissal on outside touches; otherwise dialog mode is switched off.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            super.setShowsDialog(false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so store changes made meanwhile appear as long as the package is
        // still installed.
        loadStickers();
    }

    /**
     * PickerItemClickListener routes selfie stickers to the camera instead of here; the sticker
     * URI must be non-null, since its path is read directly.
     */
    void returnSticker(Sticker sticker) {

        StoreManager.getInstance().addRecentSticker(sticker);

        Intent data = new Intent();
        data.putExtra("com.galsavik.join.intent.extra.STICKER", sticker.getStickerUri().getPath());

        if (sticker.getPreviewUri() != null) {
            data.putExtra("com.galsavik.join.intent.extra.EXTRA_STICKER_PREVIEW", sticker.getPreviewUri().getPath());
        }

        getActivity().setResult(Activity.RESULT_OK, data);
        ActivityUtils.finishActivity(getActivity());
    }

    {
        // Tag for this fragment's UiLog calls, set in an instance initializer.
        logTag = "StickerPickerFragment";
    }
}

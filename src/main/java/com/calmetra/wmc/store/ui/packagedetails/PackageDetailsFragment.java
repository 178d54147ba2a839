/*
 * Shows the details of one store sticker package and keeps its progress text and buttons in step
 * with StoreManager. onActivityCreated reads the package ID and search criteria from the arguments
 * and looks the package up. It closes the activity when either is missing, and otherwise binds the
 * preview image, texts and price once. Subclasses supply refreshContent and refreshButtons, which
 * onResume calls after registering listeners; the install state decides which listeners are added,
 * and onPause removes all of them along with the step listener. Each store callback ignores other
 * package IDs and hands its UI work to postToHandler.
 */
package com.calmetra.wmc.store.ui.packagedetails;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.components.glide.TrustedUrlLoaderFactory;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.CircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import unnamed.PackageUpdateListener;
import unnamed.StepCallback;
import unnamed.StickerPackage;
import unnamed.PendingUpdateListener;
import unnamed.TextSearchHelper;
import unnamed.Transformation;
import unnamed.UiLog;
import unnamed.ValueListener;

public abstract class PackageDetailsFragment<T extends StickerPackage> extends BaseFragment
        implements PackageUpdateListener, ValueListener, PendingUpdateListener, StepCallback {

    /**
     * Resolved once when the fragment is constructed, from the theme's highlighted text attribute,
     * and used only by highlightSearchTerms.
     */
    private int highlightColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.highlightedTextColor));

    /**
     * Taken from the arguments and possibly null; when null or empty, highlightSearchTerms returns
     * its input unchanged.
     */
    private String searchCriteria;

    /**
     * Null until onActivityCreated finds the package; onResume and the store callbacks dereference
     * it without a check, so they rely on that lookup having succeeded.
     */
    protected T storePackage;

    // ==========================================================================================================
    //  CONTENT
    // ==========================================================================================================

    protected abstract void refreshContent();

    // ==========================================================================================================
    //  BUTTONS
    // ==========================================================================================================

    protected abstract void refreshButtons();

    // ==========================================================================================================
    //  UI
    // ==========================================================================================================

    private String resolvePriceText() {
        // There are three outcomes: a non-mandatory package shows getChecksum, a mandatory
        // preloaded one shows an empty string, and any other mandatory one shows the localized
        // "free" label.
        if (!storePackage.isMandatory())
            return storePackage.getChecksum();
        if (storePackage.isPreloaded())
            return "";
        return COMLibApp.getContext().getString(R.string.store_action_free);
    }

    private void setupToolbar() {
        // Does nothing when the view is not created yet or is already gone, since the toolbar
        // lives inside it.
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.store_package_details_title);
        toolbar.setNavigationListener(view -> ActivityUtils.finishActivity(getActivity()));
    }

    @Override
    public void onFailed() {
        // A failure reported while the fragment is detached, paused or finishing shows no dialog,
        // because showing one during teardown has no screen to attach to.
        if (!isAdded() || !isResumed() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        StoreUtils.showInstallErrorDialog();
    }

    @Override
    public void onCompleted() {
        // no-op
    }

    @Override
    public void onCancelled() {
        // no-op
    }

    // Highlights the search criteria inside the given text
    protected CharSequence highlightSearchTerms(CharSequence source) {
        // Both the criteria and the source must be non-empty; the pattern is built from the
        // source's own string form, so a null or empty source comes back as it was.
        if (!TextUtils.isEmpty(searchCriteria) && !TextUtils.isEmpty(source)) {
            return TextSearchHelper.highlight(source,
                    TextSearchHelper.buildPattern(String.valueOf(source), searchCriteria), highlightColor);
        }

        return source;
    }

    protected void resetToolbar() {
        // Without a view there is no toolbar to clear, so the call is skipped.
        if (getView() == null) {
            return;
        }

        ((CustomToolbar) getView().findViewById(R.id.toolbar)).clearNavigation();
    }

    /**
     * Does the same work as setupToolbar but is exposed to subclasses; back navigation finishes
     * the hosting activity.
     */
    protected void setupToolbarWithTitle() {
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.store_package_details_title);
        toolbar.setNavigationListener(view -> ActivityUtils.finishActivity(getActivity()));
    }

    protected void bindPackageDetails() {
        // Returns early when the view is absent, so every findViewById call below can assume a
        // view.
        if (getView() == null) return;
        setupToolbar();

        // Set package preview image
        ImageView ivPreview = getView().findViewById(R.id.iv_preview);
        // Prefers the copy in the file store when it exists; otherwise it falls back to the raw
        // path of the package's extract path.
        FileStorePath path = StoreUtils.resolvePath(storePackage.getPackageId(), storePackage.getExtractPath(), false);
        String filePath = FileStore.exists(path)
                ? FileStore.fullpath(path)
                : storePackage.getExtractPath().getPath();

        RequestBuilder<Drawable> imageRequest = Glide.with(ivPreview.getContext())
                .load(TrustedUrlLoaderFactory.createUrl(ivPreview.getContext(), filePath))
                .load(filePath);

        // Attaches a logging listener so image load results are recorded.
        imageRequest.addListener(new GlideLoggingListener<>());

        // Shows the theme's sample image while loading, crops the result to a circle, and skips
        // the transition animation.
        imageRequest.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        imageRequest.circleCrop();
        imageRequest.dontAnimate();
        imageRequest.into(ivPreview);

        // Set title
        TextView tvTitle = getView().findViewById(R.id.tv_title);
        // The title view is filled from getLocalizedDescription and passed through search
        // highlighting.
        CharSequence title = StoreUtils.getLocalizedDescription(storePackage);
        tvTitle.setText(highlightSearchTerms(title));

        TextView tvVendor = getView().findViewById(R.id.tv_vendor);
        // The vendor line is formatted with the prefix string only when release notes exist;
        // otherwise the view is hidden.
        if (!TextUtils.isEmpty(storePackage.getReleaseNotes())) {
            String vendor = getString(R.string.store_vendor_prefix, storePackage.getReleaseNotes());
            tvVendor.setText(vendor);
        } else {
            tvVendor.setVisibility(View.GONE);
        }

        TextView tvPrice = getView().findViewById(R.id.tv_price);
        tvPrice.setText(resolvePriceText());
        // Preloaded packages get a disabled price view, which pairs with the empty text
        // resolvePriceText returns for mandatory preloaded ones.
        tvPrice.setEnabled(!storePackage.isPreloaded());

        TextView tvDescription = getView().findViewById(R.id.tv_description);
        // The description is shown only when optional dependencies exist, using getLocalizedTitle
        // with highlighting.
        if (!storePackage.getOptionalDependencies().isEmpty()) {
            CharSequence description = StoreUtils.getLocalizedTitle(storePackage);
            tvDescription.setText(highlightSearchTerms(description));
        } else {
            tvDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public void onValue(String packageId) {
        UiLog.debug(logTag, "onNewUpdate");
        // Updates for other packages are dropped; a match only schedules a button refresh.
        if (!packageId.equals(storePackage.getPackageId())) {
            return;
        }

        postToHandler(new ButtonsRefresher(this, this));
    }

    // ==========================================================================================================
    //  INTERFACE Fragment
    // ==========================================================================================================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes arguments were set; either key may be absent, which yields null.
        String packageId = getArguments().getString("com.galsavik.join.intent.extra.PACKAGE_ID");
        searchCriteria = getArguments().getString("com.galsavik.join.intent.extra.SEARCH_CRITERIA");
        // A null or empty ID leaves storePackage unset and finishes the activity.
        if (TextUtils.isEmpty(packageId)) {
            UiLog.errorMessage(logTag, "onActivityCreated. Invalid package ID. packageId=" + packageId);
            ActivityUtils.finishActivity(getActivity());
            return;
        }

        // This is an unchecked cast, so the subclass's T must match the package type StoreManager
        // returns for this ID.
        storePackage = (T) StoreManager.getInstance().getStickerPackage(packageId);
        if (storePackage == null) {
            UiLog.errorMessage(logTag, "makeFragment. Invalid package. mPackage=" + storePackage);
            ActivityUtils.finishActivity(getActivity());
            return;
        }
        UiLog.debug(logTag, "Showing package details: " + storePackage);

        // Binding runs once here; onResume only refreshes content and buttons.
        bindPackageDetails();
    }

    @Override
    public void onPause() {
        // Removes every listener the resume and state callbacks may have added, before delegating
        // to super.onPause.
        StoreManager.getInstance().removePackageUpdateListener(this);
        StoreManager.getInstance().removeValueListener(this);
        StoreManager.getInstance().removeStringListener(this);
        StoreManager.getInstance().removeStepListener(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The package update listener is added on every resume; the value and string listeners
        // depend on the current state.
        StoreManager.getInstance().addPackageUpdateListener(this);

        StickerPackage.InstallState status = StoreManager.getInstance().getInstallState(storePackage.getPackageId());
        switch (status) {
            case INSTALLING:
            case UPDATING:
                StoreManager.getInstance().addValueListener(this);
                break;

            case INSTALLED:
                StoreManager.getInstance().addStringListener(this);
                break;

            default:
                break;
        }

        // Runs after listener registration so the first refresh reflects the state read just
        // above.
        refreshContent();
        refreshButtons();
    }

    protected void updateProgressStatus(TextView tvProgress) {
        StickerPackage.InstallState prevStatus = StoreManager.getInstance().getInstallState(storePackage.getPackageId());

        switch (prevStatus) {
            case INSTALLING:
            case UPDATING:
                // During installing or updating, the stored progress is shown as a percentage; for
                // example, 42 becomes "42%".
                int progress = StoreManager.getInstance().getProgress(storePackage.getPackageId());
                tvProgress.setVisibility(View.VISIBLE);
                tvProgress.setText(progress + "%");
                break;
            case INSTALLED:
            case PENDING_UNINSTALL:
            case UNINSTALLING:
            case IDLE:
                tvProgress.setVisibility(View.GONE);
                break;
            // While buying or pending install, no progress exists yet, so a fixed "0%" is shown.
            case BUYING:
            case PENDING_INSTALL:
                tvProgress.setVisibility(View.VISIBLE);
                tvProgress.setText("0%");
                break;
            default:
                // Any state not listed above is logged as a warning and the progress view is
                // hidden.
                UiLog.warnMessage(logTag, "setProgressStatus | Unexpected state: " + prevStatus);
                tvProgress.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPackageStateChanged(String packageId, StickerPackage.InstallState state) {
        UiLog.debug(logTag, "onStateChanged. id=" + packageId + "; state=" + state);
        if (!packageId.equals(storePackage.getPackageId())) {
            return;
        }
        // Moving to installing or updating adds the value listener, and reaching installed adds
        // the string listener. Any other state removes both, so updates stop once the package
        // leaves those states.
        switch (state) {
            case INSTALLING:
            case UPDATING:
                StoreManager.getInstance().addValueListener(this);
                break;

            case INSTALLED:
                StoreManager.getInstance().addStringListener(this);
                break;

            default:
                StoreManager.getInstance().removeValueListener(this);
                StoreManager.getInstance().removeStringListener(this);
                break;
        }

        // The progress view refresh is posted rather than run inline, after the listener changes
        // above.
        postToHandler(new ProgressStatusRefresher(this, this));
    }

    @Override
    public void onEvent(String packageId, int progress) {
        UiLog.debug(logTag, "onProgressUpdated. id=" + packageId + "; progress=" + progress);
        if (!packageId.equals(storePackage.getPackageId())) {
            return;
        }

        // The progress argument is only logged here; the posted updater receives the fragment
        // itself, not the number.
        postToHandler(new ProgressPercentUpdater(this, this));
    }
}

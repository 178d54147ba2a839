/*
 * Binds a selfie sticker package to a store list row: title, a fixed type subtitle, an action
 * label, a circular cover image and a progress percentage. The label and progress text each read
 * the package's install state from StoreManager on every bind. In the BUYING, PENDING_INSTALL,
 * INSTALLING and UPDATING states the item registers itself as a value listener. onEvent then hands
 * a ProgressUpdateTask to the fragment's runWhenReady. The listener is removed again on INSTALLED,
 * IDLE, FAILED or when the view detaches.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.components.glide.TrustedUrlLoaderFactory;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.store.ui.StoreFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.ViewCache;

public class StickerStoreItem extends BaseStoreView<SelfiePackage>
        implements ValueListener {

    public StickerStoreItem(StoreFragment fragment, SelfiePackage model) {
        super(fragment, model);
    }

    /**
     * Sets the label's text, visibility, enabled flag and click handler from the install state
     * read now; nothing about the state is cached on the item.
     */
    private void updateInfoView(final TextView infoView) {
        StickerPackage.InstallState state = StoreManager.getInstance().getInstallState(model.getPackageId());
        switch (state) {
            // BUYING falls through into the install case, which rewrites these settings. The net
            // result is a visible, disabled cancel label that also has the cancel click handler
            // set.
            case BUYING:
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(R.string.store_action_cancel);
                infoView.setEnabled(false);
                // Fall through
            case PENDING_INSTALL:
            case INSTALLING:
                // Registering here lets onEvent follow the running operation for this package.
                StoreManager.getInstance().addValueListener(this);
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(R.string.store_action_cancel);
                infoView.setEnabled(state != StickerPackage.InstallState.BUYING);
                infoView.setOnClickListener(v -> StoreManager.getInstance().cancelOperation(model.getPackageId()));
                break;

            case UPDATING:
                StoreManager.getInstance().addValueListener(this);
                // During an update the label is hidden if the model reports itself updatable;
                // otherwise an enabled cancel label is shown.
                if (model.isUpdatable()) {
                    infoView.setVisibility(View.GONE);
                } else {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setText(R.string.store_action_cancel);
                    infoView.setEnabled(true);
                    infoView.setOnClickListener(v -> StoreManager.getInstance().cancelOperation(model.getPackageId()));
                }
                break;

            case INSTALLED:
                // Once installed the item stops listening. The label offers update when
                // StoreManager reports one for this package id, passing this item to
                // updatePackage, and offers uninstall otherwise.
                StoreManager.getInstance().removeValueListener(this);
                if (StoreManager.getInstance().isUpdateAvailable(model.getPackageId())) {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setEnabled(true);
                    infoView.setText(R.string.store_action_update);
                    infoView.setOnClickListener(v -> StoreManager.getInstance().updatePackage(model.getPackageId(), this));
                } else {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setEnabled(true);
                    infoView.setText(R.string.store_action_uninstall);
                    infoView.setOnClickListener(v -> StoreManager.getInstance().uninstallPackage(model.getPackageId()));
                }
                break;

            // Uninstall states show a disabled uninstall label. They leave both the click handler
            // and the listener registration as they were.
            case PENDING_UNINSTALL:
            case UNINSTALLING:
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(R.string.store_action_uninstall);
                infoView.setEnabled(false);
                break;

            case IDLE:
            // IDLE and FAILED stop listening and offer the package again.
            case FAILED:
                StoreManager.getInstance().removeValueListener(this);
                infoView.setVisibility(View.VISIBLE);
                // Free (mandatory) packages show the localized "free" label and install on click.
                // Others show the buy label (packages carry no price), and a click only shows a toast.
                infoView.setText((model.isMandatory())
                        ? R.string.store_action_free
                        : R.string.store_action_buy);
                infoView.setEnabled(true);
                infoView.setOnClickListener(view -> {
                    if (model.isMandatory()) {
                        StoreManager.getInstance().installPackage(model.getPackageId(), this);
                    } else {
                        ToastUtils.showShortToastResId(R.string.store_package_not_available_download);
                    }
                });
                break;

            // Any other state logs a warning and hides the label.
            default:
                UiLog.warnMessage("StickerEntry", "setInfoView | Unexpected state. | state="
                        + state);
                infoView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Removing the listener on detach stops onEvent from scheduling updates for a detached
        // row.
        StoreManager.getInstance().removeValueListener(this);
    }

    @Override
    public void onEvent(final String packageId, final int event) {
        // Events for other package ids are ignored, as are all events once fragment is null.
        if (model.getPackageId().equals(packageId) && fragment != null) {
            fragment.runWhenReady(new ProgressUpdateTask(this, fragment));
        }
    }

    /**
     * Shows a fixed 0% for BUYING and PENDING_INSTALL and the StoreManager progress for INSTALLING
     * and UPDATING; for example, 42 becomes "42%". FAILED is not listed, so it reaches the default
     * branch, which logs a warning and hides the view.
     */
    final void updateProgressView(final TextView progressView) {
        StickerPackage.InstallState state = StoreManager.getInstance().getInstallState(model.getPackageId());
        switch (state) {
            case BUYING:
            case PENDING_INSTALL:
                progressView.setVisibility(View.VISIBLE);
                progressView.setText("0%");
                break;
            case INSTALLING:
            case UPDATING:
                int progress = StoreManager.getInstance().getProgress(model.getPackageId());
                progressView.setVisibility(View.VISIBLE);
                progressView.setText(progress + "%");
                break;
            case INSTALLED:
            case PENDING_UNINSTALL:
            case UNINSTALLING:
            case IDLE:
                progressView.setVisibility(View.GONE);
                break;
            default:
                UiLog.warnMessage("StickerEntry", "setProgressStatus | Unexpected state. | state="
                        + state);
                progressView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return MODE_HEADER;
    }


    @Override
    protected View onCreateView(View convertView, LayoutInflater inflater, ViewGroup parent) {
        // A recycled convertView is reused as it is and only a null one is inflated, so every view
        // below must be set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.store_list_item, parent, false);
        }

        // Title
        TextView titleView = ViewCache.findCachedView(convertView, R.id.tv_title);
        titleView.setText(formatText(StoreUtils.getLocalizedDescription(model)));

        TextView stickerType = ViewCache.findCachedView(convertView, R.id.tv_subtitle);
        // The subtitle is always the SELFIE_STICKERS type name; it is not read from the model.
        stickerType.setText(formatText(StoreUtils.getStickerTypeName(StickerPackage.PackageType.SELFIE_STICKERS)));

        // Info view
        final TextView infoView = ViewCache.findCachedView(convertView, R.id.tv_info);
        updateInfoView(infoView);

        // Cover
        ImageView coverView = ViewCache.findCachedView(convertView, R.id.iv_preview);

        // The cover is looked up in FileStore by package id and extract path before falling back
        // to the extract path itself.
        FileStorePath resolvedPath =
                StoreUtils.resolvePath(model.getPackageId(), model.getExtractPath(), false);

        // Prefer the locally stored cover, else the package's own path
        final String localPath = (FileStore.exists(resolvedPath))
                ? FileStore.fullpath(resolvedPath)
                : model.getExtractPath().getPath();


        // The load goes through a TrustedUrlLoaderFactory loader for localPath with a themed
        // placeholder, circle crop, no animation and a logging listener. into(coverView) comes
        // last and starts the load.
        RequestBuilder<Drawable> request = Glide.with(coverView.getContext())
                .load(TrustedUrlLoaderFactory.createLoader(coverView.getContext(), localPath));
        request.listener(new GlideLoggingListener<>());
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        request.circleCrop();
        request.dontAnimate();
        request.into(coverView);

        TextView percent = ViewCache.findCachedView(convertView, R.id.tv_progress);
        // Progress reads the install state from StoreManager again, separately from the info
        // label.
        updateProgressView(percent);
        return convertView;
    }
}

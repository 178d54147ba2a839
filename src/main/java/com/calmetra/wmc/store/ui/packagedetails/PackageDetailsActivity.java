/*
 * Hosts the package details screen. It reads a package ID from the launching intent, looks the
 * package up in the store manager, and picks a details fragment by package type. It closes itself
 * when the ID is null or empty, when the package is unknown, or when the type has no matching
 * fragment. The fragment is added only on a fresh start; after recreation the fragment manager
 * restores the existing one.
 */
package com.calmetra.wmc.store.ui.packagedetails;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.store.StoreManager;

import unnamed.StickerPackage;
import unnamed.UiLog;

public class PackageDetailsActivity extends BaseActivity {

    public PackageDetailsActivity() {
        TAG = PackageDetailsActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String packageId = getIntent().getStringExtra("com.galsavik.join.intent.extra.PACKAGE_ID");
        if (TextUtils.isEmpty(packageId)) {
            UiLog.errorMessage(TAG, "onCreate. Invalid package ID. packageId=" + packageId);
            finish();
            return;
        }
        StickerPackage aPackage = StoreManager.getInstance().getStickerPackage(packageId);
        if (aPackage == null) {
            UiLog.errorMessage(TAG, "makeFragment. Invalid package. aPackage=" + aPackage);
            finish();
            return;
        }

        // A non-null saved state means the fragment manager has already restored the fragment, so
        // adding another here would stack a duplicate over android.R.id.content.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment(aPackage);
            if (fragment == null) {
                finish();
                return;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    private Fragment createFragment(StickerPackage aPackage) {
        switch (aPackage.getType()) {
            case STICKERS:
                return StickerPackageDetailsFragment.newInstance(getIntent());
            case SELFIE_STICKERS:
                return SelfieStickerDetailsFragment.newInstance(getIntent());
            // Any other type returns null, which makes onCreate finish the activity without
            // showing anything.
            default:
                UiLog.errorMessage(TAG, "makeFragment. Unexpected package type: " + aPackage.getType());
                return null;
        }
    }
}

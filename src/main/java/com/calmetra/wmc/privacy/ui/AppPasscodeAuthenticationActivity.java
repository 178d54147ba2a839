/*
 * Hosts the passcode entry screen. On first creation it fills the whole content area with the
 * authentication fragment, built from the launching intent. While resumed, it is registered with
 * the privacy manager as a lock state listener. When a passcode is defined, it also shows a
 * cancelable fingerprint bottom sheet on resume. On pause it unregisters and finishes, so each
 * instance lasts for one foreground visit, and confirmation through the callback finishes it too.
 */
package com.calmetra.wmc.privacy.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;

import unnamed.AppPasscodeAuthenticationFragment;
import unnamed.BottomSheetBuilder;
import unnamed.BottomSheetFragment;
import unnamed.BottomSheetUtils;
import unnamed.ConfirmationCallback;
import unnamed.FingerprintFragment;

public class AppPasscodeAuthenticationActivity extends BaseActivity implements ConfirmationCallback {

    public AppPasscodeAuthenticationActivity() {
        TAG = "AppPasscodeAuthenticationActivity";
    }

    @Override
    protected boolean shouldCheckPasscode() {
        return false;
    }

    @Override
    public Integer[] getAllowedCodes() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when not restoring, because after a recreation the fragment manager brings back the
        // existing fragment and a second replace would rebuild it from the intent.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, AppPasscodeAuthenticationFragment.newInstance(getIntent()));
            ft.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any bottom sheet left open, such as the one from showFingerprintSheet, before
        // teardown.
        BottomSheetUtils.dismissBottomSheet(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing this activity, so
            // pressing back does not return to the screen underneath.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPrivacyManager.getInstance().removeLockStateListener(this);
        // Finishing on every pause means a later check needs a new launch of this activity rather
        // than a resume of this one.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPrivacyManager.getInstance().addLockStateListener(this);
        if (AppPrivacySettings.isPasscodeDefined()) {
            showFingerprintSheet();
        }
    }

    @Override
    public void onCancel() {
        // not used
    }

    @Override
    public void onConfirm() {
        finish();
    }

    private void showFingerprintSheet() {
        BottomSheetBuilder builder = new BottomSheetBuilder("Bottom sheet fingerprint", 0);
        builder.setHost(new FingerprintFragment());
        builder.setCancelable(true);
        builder.setTitle(FingerprintFragment.class.getName());
        BottomSheetFragment.show(builder, getSupportFragmentManager());
    }
}

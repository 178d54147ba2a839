/*
 * Shows a splash status while app configuration migration and account login start up, then moves
 * on once both are ready. onCreate starts the work. onResume subscribes to migration and account
 * callbacks and checks readiness at once. Each later callback runs the same check, which opens
 * either the home screen or the provisioning options. Listeners are held only between onResume and
 * onPause, so every resume checks again in case something finished while paused.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppMigrationHelper;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.AccountLoginManager;
import unnamed.AccountListener;
import unnamed.AccountStateHelper;
import unnamed.UiLog;

public class MigrationActivity extends BaseActivity implements AppMigrationHelper.MigrationListener, AccountListener {

    public MigrationActivity() {
        // Both values are set in the constructor so they are ready before the base class's
        // onCreate runs.
        TAG = "MigrationActivity";
        themeResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationSplashTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.migration_activity);

        // The status text and spinner are set before any work starts, so the screen never shows
        // empty while waiting.
        showStatus();

        // Configuration migration is started only in login mode 0, but the login manager is
        // initialized in every mode.
        if (AccountLoginManager.getLoginMode() == 0) {
            AppMigrationHelper.getInstance().migrateConfiguration();
        }
        AccountLoginManager.getDefaultManager().initialize(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Callbacks that fire while paused are dropped; the navigateToNextScreen call in onResume
        // catches any completion that happened in between.
        AppMigrationHelper.getInstance().removeListener(this);
        AccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppMigrationHelper.getInstance().addListener(this);
        AccountManager.getInstance().addAccountListener(this);
        // This check runs right away because migration or account loading may have finished before
        // the listeners were added, and then no callback would arrive.
        navigateToNextScreen();
    }

    @Override
    public void onMigrationFinished() {
        UiLog.trace(TAG, "onMigrationCompleted");
        navigateToNextScreen();
    }

    @Override
    public void onAccountChanged(Account account) {
        navigateToNextScreen();
    }

    /**
     * Navigate to the next activity in app flow once the jio account is loaded
     * and no migration is pending.
     */
    private void navigateToNextScreen() {
        // Each guard returns without navigating; a later onAccountChanged or onMigrationFinished
        // call runs the check again, so the screen waits instead of failing.
        if (!AccountManager.getInstance().isJioAccountLoaded()) {
            UiLog.debug(TAG, "redirect | jio account not loaded");
            return;
        }

        if (AppMigrationHelper.getInstance().shouldMigrate()) {
            UiLog.debug(TAG, "redirect | upgrade pending");
            return;
        }

        // The target depends only on AccountStateHelper.isModeTwo(): home when true, otherwise the
        // provisioning options screen.
        if (AccountStateHelper.isModeTwo()) {
            startActivity(IntentCreator.HomeIntents.goHome(this));
        } else {
            startActivity(IntentCreator.AcsProvisioningIntents.acsProvisioningOptions(this));
        }
    }

    /**
     * Update splash screen status
     */
    private void showStatus() {
        FontTextView status = (FontTextView) findViewById(R.id.tv_reg_state);
        status.setText(getString(R.string.splash_app_status));
        findViewById(R.id.pb_spinner).setVisibility(View.VISIBLE);
    }
}

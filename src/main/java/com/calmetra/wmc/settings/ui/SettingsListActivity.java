/*
 * Hosts a settings list fragment and handles leaving the screen. On first creation only, onCreate
 * places a SettingsListFragment built from the launch intent. registerBackgroundDataReceiver pops
 * one back stack entry, or finishes the activity when none remain. An intent extra can ask the
 * activity to close after settings: when the extra is set and a single fragment is present, a
 * static flag is raised and the next onResume finishes the activity.
 */
package com.calmetra.wmc.settings.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;

public class SettingsListActivity extends BaseActivity
{
    /**
     * Static, so every instance of this activity shares the flag; onCreate clears it on a fresh
     * start.
     */
    private static boolean exitPending = false;

    /**
     * Constructor
     */
    public SettingsListActivity()
    {
        TAG = "SettingsListActivity";
    }

    public void registerBackgroundDataReceiver()
    {
        // Runs before popping, so the single-fragment count reflects the state before this back
        // step.
        checkExitAfterSettings();

        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        // If the back stack has entries, one is popped and applied at once; if it is empty, the
        // activity finishes.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            executePendingTransitions(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    // Marks the activity to finish on the next resume; the key event is never consumed
    private boolean checkExitAfterSettings()
    {
        if ((getIntent().getBooleanExtra("com.galsavik.join.intent.extra.EXTRA_SETTINGS_EXIT_AFTER", false)) && hasSingleFragment()) {
            exitPending = true;
        }
        return false;
    }

    private boolean hasSingleFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return false;
        }

        // A null list counts as not having a single fragment; only a list of exactly one fragment
        // returns true.
        if (fm.getFragments() == null) {
            return false;
        }

        return (fm.getFragments().size() == 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_list_activity);

        // Only a fresh start adds the fragment. On recreation the fragment manager restores it,
        // and the exit flag keeps its value.
        if (savedInstanceState == null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fl_list, SettingsListFragment.newInstance(getIntent()));
            t.commit();
            executePendingTransitions(getSupportFragmentManager());

            exitPending = false;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A raised exit flag closes the activity as soon as it resumes.
        if (exitPending) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // not saving any instance state
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Releasing the back key still records a pending exit when the extra is set and one
        // fragment is present.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && checkExitAfterSettings()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}

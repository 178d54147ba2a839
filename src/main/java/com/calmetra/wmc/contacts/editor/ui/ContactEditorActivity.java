package com.calmetra.wmc.contacts.editor.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Activity that manages the contact editor view
 */
public class ContactEditorActivity extends BaseActivity {

    /**
     * Constructor
     */
    public ContactEditorActivity() {
        // The simple class name is used as the fragment tag when the editor fragment is added in
        // onCreate.
        TAG = ContactEditorActivity.class.getSimpleName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If savedInstanceState is not null, the activity has restarted since its UI is already
        // configured, all we need to do is return, otherwise we need to setup the UI just like we
        // would if it was the first time the activity was created
        if (savedInstanceState == null) {

            // Initialize the view
            final ContactEditorFragment contentFragment = ContactEditorFragment.newInstanceFromIntent(getIntent());
            // The editor fragment is built from the launching intent, so its arguments come from
            // whoever started this activity.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, contentFragment, TAG).commit();

        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The cast assumes the content fragment is a BaseFragment; anything else throws
        // ClassCastException here.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Key-up goes to the fragment first, and the activity's default handling runs only if the
        // fragment declines it.
        if (fragment != null && fragment.consumeKeyEvent(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}

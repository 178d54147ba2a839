/*
 * Hosts a ComposerFragment as the whole screen content, built by the subclass through
 * registerBackgroundDataReceiver. It gives that fragment the first claim on key-up events before
 * normal activity handling.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.os.Bundle;
import android.view.KeyEvent;

import com.calmetra.wmc.application.ui.BaseActivity;

public abstract class BaseChatComposerActivity extends BaseActivity {

    /**
     *************************************************************************************************
     * PRIVATE METHODS
     *************************************************************************************************
     */

    private ComposerFragment contentFragment() {
        // Returns null when nothing sits in the content container; the cast assumes any fragment
        // there is a ComposerFragment.
        return (ComposerFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     *************************************************************************************************
     * OVERRIDEN METHODS
     *************************************************************************************************
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start: after recreation the fragment manager
        // restores it, and adding again would put a second composer in the content container.
        if (savedInstanceState == null) {
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, registerBackgroundDataReceiver());
            transaction.commit();
            executePendingTransitions(getSupportFragmentManager());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The fragment can consume the key by returning true; if it is absent or declines, the
        // event goes to the default handler.
        if(contentFragment() != null && contentFragment().consumeMenuEvent(keyCode))
            return true;
        else
            return super.onKeyUp(keyCode, event);
    }

    /**
     * Creates the {@link ComposerFragment} shown as this activity's content.
     *
     * @return  {@link ComposerFragment} instance.
     */
    protected abstract ComposerFragment registerBackgroundDataReceiver();
}

package com.calmetra.wmc.mediaexchange.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Activity that hosts the media exchange fragment
 */
public class MediaExchangeActivity extends BaseActivity
{
    public MediaExchangeActivity()
    {
        TAG = "MediaExchangeActivity";
    }

    /**
     * Returns the MediaExchangeFragment that is being used to show the media exchange content
     *
     * @return The MediaExchangeFragment that is being used to show the media exchange content
     */
    public MediaExchangeFragment getFragment()
    {
        // The fragment is looked up in the content container; this returns null until onCreate has
        // added it or the fragment manager has restored it.
        return (MediaExchangeFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment, so it is added only on first
        // creation to avoid a second copy.
        if (savedInstanceState == null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, MediaExchangeFragment.newInstance(getIntent().getExtras()));
            ft.commit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The fragment gets the first chance at every key. Only keys it does not consume reach the
        // default handling.
        if (getFragment().consumeMenuEvent(keyCode))
        {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}

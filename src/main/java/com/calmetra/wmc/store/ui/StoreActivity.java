/*
 * Hosts the store screen. On first creation it turns off automatic store updates and installs a
 * StoreFragment built from the launch intent as the content. Key-up events go to that fragment
 * first, so back can collapse its search.
 */
package com.calmetra.wmc.store.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.PreferencesProvider;

public class StoreActivity extends BaseActivity
{
  public StoreActivity()
  {
    TAG = "StoreActivity";
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Skipped on recreation because the fragment manager restores the existing fragment, and
    // adding another would stack a duplicate.
    if (savedInstanceState == null)
    {
      PreferencesProvider.getDefaultPreferences().disableAutomaticStoreUpdates();
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.replace(android.R.id.content, StoreFragment.newInstance(getIntent()));
      fragmentTransaction.commit();
    }
  }

  @Override
  public boolean onKeyUp(int keycode, KeyEvent event)
  {
    BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    return (fragment != null && fragment.consumeMenuEvent(keycode)) || super.onKeyUp(keycode, event);
  }
}

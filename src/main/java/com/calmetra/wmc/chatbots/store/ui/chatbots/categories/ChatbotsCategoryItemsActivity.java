/*
 * Bare host activity that, on first creation only, puts a category items fragment built from the
 * launching intent into the window's content view. After recreation the restored fragment is kept.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.categories;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

public class ChatbotsCategoryItemsActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(android.R.id.content, ChatbotsCategoryItemsFragment.fromIntent(getIntent()));
      transaction.commit();
    }
  }
}

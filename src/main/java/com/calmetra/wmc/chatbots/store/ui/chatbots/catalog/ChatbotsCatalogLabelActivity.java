/*
 * Hosts one labelled chatbot list, such as top, recommended or new, in its own activity. onCreate
 * sets the layout and toolbar, and on a fresh start it puts a label fragment built from the
 * launching intent into the container. The toolbar title comes from the store label extra, and the
 * toolbar offers search and a back button that finishes this activity.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.catalog;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.IntentCreator;

public class ChatbotsCatalogLabelActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bot_store_catalogue_label_activity);
    setupToolbar();
    // On recreation the fragment manager restores the existing fragment; replacing it here would
    // throw that state away for a new instance.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.container, ChatbotsCatalogLabelFragment.fromIntent(getIntent()));
      transaction.commit();
    }
  }
  
  private void setupToolbar() {
    CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
    String label = getIntent().getStringExtra("com.galsavik.join.intent.extra.EXTRA_STORE_LABEL");
    // Label values other than the three matched here leave the toolbar title as the layout set it.
    switch (label) {
      case "top":
        toolbar.setTitle(R.string.store_items_top);
        break;
      case "bots_recommended":
        toolbar.setTitle(R.string.store_items_recommended);
        break;
      case "new":
        toolbar.setTitle(R.string.store_items_new);
        break;
    }
    // The same search menu and handler as the catalog fragment, so search behaves alike on both
    // screens.
    toolbar.inflateMenu(R.menu.bot_store_menu);
    toolbar.setOnMenuItemClickListener(this);
    toolbar.setNavigationListener(new CatalogActivityBackListener(this));
  }
  
  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    if (menuItem.getItemId() != R.id.action_search) {
      return false;
    }
    startActivity(IntentCreator.ChatbotIntents.chatbotSearch(this));
    return true;
  }
}

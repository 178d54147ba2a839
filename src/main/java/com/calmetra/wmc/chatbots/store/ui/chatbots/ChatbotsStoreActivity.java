/*
 * Shows the chatbot store screen by putting a tabs fragment, built from the launching intent, in
 * place as the activity's whole content.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

public class ChatbotsStoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation, because on recreation the fragment manager restores
        // the earlier fragment itself and a replace would swap it for a fresh one.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, ChatbotsTabsFragment.create(getIntent()));
            transaction.commit();
        }
    }
}

/*
 * Hosts the bot picker by placing a ChatbotPickerFragment in the fl_fragment container of the
 * store layout on a fresh start.
 */
package com.calmetra.wmc.chatbots.picker;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;

public class ChatbotPickerActivity extends BaseActivity
{

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.bots_store_activity );

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second one on top.
        if ( savedInstanceState == null )
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace( R.id.fl_fragment, ChatbotPickerFragment.newInstance() );
            transaction.commit();
            executePendingTransitions( getSupportFragmentManager() );
        }
    }
}

package com.calmetra.wmc.chatbots.details;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * This activity hosts the chatbot details view for the service id that IntentCreator puts in its intent.
 */
public class ChatbotDetailsActivity extends BaseActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // A restored activity keeps its restored fragment.
        if ( savedInstanceState == null )
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace( android.R.id.content,
                ChatbotDetailsFragment.newInstance( getIntent() ) );
            transaction.commit();
        }
    }
}

/*
 * Checks the report intent and opens ChatbotReportFragment in the content area. The peer URI comes
 * from a serializable extra, and missing extras or a missing peer throw IllegalArgumentException.
 * A URI that ChatbotsUtils does not accept as a chatbot closes the activity instead.
 */
package com.calmetra.wmc.chatbots.report;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.utils.ActivityUtils;

/**
 * This activity corresponds to the Report contact view.
 */
public class ChatbotReportActivity extends BaseActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // The checks run only on first creation, because on recreation the fragment manager
        // restores the fragment.
        if ( savedInstanceState == null )
        {
            if ( getIntent().getExtras() == null )
            {
                throw new IllegalArgumentException( "ReportContact: Extras are not valid" );
            }

            URI peer = ( URI ) getIntent().getExtras().getSerializable( "com.galsavik.join.intent.extra.PHONE_NUMBER" );
            if ( peer == null )
            {
                throw new IllegalArgumentException( "ReportContact: Peer is not valid" );
            }

            // A non-chatbot peer ends the activity without throwing, and no fragment is added.
            if ( !ChatbotsUtils.isChatbotUri( peer ) )
            {
                ActivityUtils.finishActivity( this );
                return;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace( android.R.id.content,
                ChatbotReportFragment.newInstance( getIntent() ) );
            transaction.commit();
        }
    }
}

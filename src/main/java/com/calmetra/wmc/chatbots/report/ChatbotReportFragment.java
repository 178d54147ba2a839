/*
 * Report screen for a chatbot peer, built on ReportContactFragment. The bot is looked up from the
 * peer URI in onActivityCreated and again on each onResume, and selectedReason then draws its
 * avatar, name, verified icon and display-name line. While listeners are registered, the fragment
 * also receives chatbot cache results, and a result with a different bot replaces the stored one
 * and schedules a refresh through runWhenReady. Submitting a report builds a ReportObject and
 * sends it through ReportTask.reportBot with a ReportContactCallback.
 */
package com.calmetra.wmc.chatbots.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import unnamed.CallerNameFormatter;
import unnamed.Chatbot;
import unnamed.ChatbotCacheListener;
import unnamed.ImageLoader;
import unnamed.ListItemModel;
import unnamed.ReportContactFragment;
import unnamed.ReportObject;
import unnamed.UiLog;

public class ChatbotReportFragment extends ReportContactFragment implements ChatbotCacheListener
{
    private Chatbot bot;

    @Override
    protected CharSequence getDisplayName()
    {
        CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
        builder.setPeer( peer );
        return CallerNameFormatter.format( builder );
    }

    @Override
    protected String getReportedNumber()
    {
        // This reads bot directly, so it relies on onActivityCreated or onResume having set it
        // first.
        return bot.getServiceId();
    }

    @Override
    protected void registerListener()
    {
        // This add must stay paired with the remove in unregisterListener so the cache listener
        // lasts only as long as the parent's listeners.
        super.registerListener();
        ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener( this );
    }

    @Override
    protected void unregisterListener()
    {
        super.unregisterListener();
        ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener( this );
    }

    @UiThread
    protected void selectedReason()
    {
        ListItemModel.Builder itemBuilder = new ListItemModel.Builder();
        // The placeholder resources come from the current theme's attributes. The bot's icon is
        // the load key, and the image goes into avatarView.
        itemBuilder.setIconRes( ThemeAttributes.INSTANCE.getResourceId( R.attr.avatarBotPlaceholder ) );
        itemBuilder.setTitleRes( ThemeAttributes.INSTANCE.getResourceId( R.attr.avatarBotErrorPlaceholder ) );
        itemBuilder.setKey( bot.getIcon() );
        itemBuilder.setImageView( avatarView );
        ListItemModel item = itemBuilder.build();

        ImageLoader.getInstance().load( item );

        ChatbotUsernameResolver.ChatbotLookup lookup = new ChatbotUsernameResolver.ChatbotLookup();
        lookup.setChatbot( bot );
        nameView.setText( ChatbotUsernameResolver.getUsername( lookup ) );

        // The else branch clears the end drawable because this method runs again after refreshes,
        // and a bot that is no longer verified would otherwise keep the icon.
        if ( bot.isVerified() )
        {
            nameView.setCompoundDrawablesWithIntrinsicBounds( 0, 0,
                ThemeAttributes.INSTANCE.getResourceId( R.attr.chatbotStoreVerifiedIcon ), 0 );
        }
        else
        {
            nameView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );
        }

        String username = ChatbotsUtils.getChatbotDisplayName( bot );
        // TextUtils.isEmpty counts null as empty, so a missing display name hides the second line
        // instead of leaving it blank.
        if ( TextUtils.isEmpty( username ) )
        {
            subnameView.setVisibility( View.GONE );
        }
        else
        {
            subnameView.setText( username );
            subnameView.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // The bot is resolved here so that the getters and report calls have it before the first
        // resume.
        bot = ChatbotsUtils.getChatbotForUri( peer );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.report_contact_fragment, container, false );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The bot is looked up again on each resume so that changes made while paused show up
        // before selectedReason redraws.
        bot = ChatbotsUtils.getChatbotForUri( peer );
        selectedReason();
    }

    public static ChatbotReportFragment newInstance( Intent intent )
    {
        ChatbotReportFragment fragment = new ChatbotReportFragment();
        // The intent is handled when the fragment is built, before any lifecycle callback runs.
        fragment.handleIntent( intent );
        return fragment;
    }

    @Override
    protected void submitReport( String peerId, String number, int reason, String comment )
    {
        ReportObject report = new ReportObject( peerId, number, reason, comment );
        // The callback keeps a reference to this fragment so the outcome of the report can come
        // back to it.
        new ReportTask( report ).reportBot( new ReportContactCallback( this ) );
    }

    @Override
    public void onResult( @NonNull Chatbot bot )
    {
        // A result equal to the current bot is dropped, so an unchanged bot causes no redraw.
        if ( this.bot.equals( bot ) )
        {
            UiLog.debug( logTag, "onChatbotChanged. Bot has not changed, discard event." );
            return;
        }

        this.bot = bot;
        // The redraw is not run directly here. It goes to runWhenReady, wrapped in a
        // ReportFragmentRefreshCallback built on this fragment.
        runWhenReady( new ReportFragmentRefreshCallback( this, this ) );
    }
}

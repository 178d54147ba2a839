/*
 * Builds the preference rows for a chatbot details screen and passes setting changes back to the
 * hosting fragment. Each factory method fills a ClickableOption or a CustomPopupBuilder with one
 * of the marker strings and a handler or content object that holds the chatbot or its URI, then
 * returns it as a PreferenceItem. notifySettingChanged is the way back: it hands a marker to a
 * ChatbotOptionAction that the fragment runs through runWhenReady.
 */
package com.calmetra.wmc.chatbots.details;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ClickableOption;
import unnamed.Chatbot;
import unnamed.CloseListener;
import unnamed.CustomPopupBuilder;
import unnamed.PreferenceItem;
import unnamed.UiLog;

public final class ChatbotDetailsSettingsBuilder
{

    /**
     * With SOURCE retention the compiler drops this annotation, so it cannot be read by reflection
     * at runtime.
     */
    @Retention( RetentionPolicy.SOURCE )
    public @interface DetailsSettingMarker
    {
    }

    /**
     * Each marker is set as the label or title of its item; three markers are package-visible,
     * while the message sound marker is private to this class.
     */
    static final String MARKER_SHARE_LOCATION = "chatbot_share_my_location";

    private static final String MARKER_MESSAGE_SOUND = "chatbot_message_sound";

    static final String MARKER_ADD_TO_CONTACTS = "chatbot_add_to_contacts";

    static final String MARKER_SEND_READ_NOTIFICATION = "send_read_notification";

    /**
     * The URI goes to ShareLocationSetting, which is set as the click handler; the title and
     * subtitle string resources are passed through withDepth and withPriority.
     */
    static PreferenceItem createShareLocationSetting( @NonNull URI uri )
    {
        ClickableOption option = new ClickableOption();
        option.withLabel( MARKER_SHARE_LOCATION );
        option.withDepth( R.string.setting_chatbot_share_my_location_title );
        option.withPriority( R.string.setting_chatbot_share_my_location_subtitle );
        option.withHandler( new ShareLocationSetting( uri ) );
        return option;
    }

    /**
     * Message sound uses a popup builder rather than a clickable option, with a RingtoneSetting
     * content object that holds both the chatbot and its URI.
     */
    static PreferenceItem createMessageSoundSetting( @NonNull Chatbot chatbot, @NonNull URI uri )
    {
        CustomPopupBuilder builder = new CustomPopupBuilder();
        builder.setTitle( MARKER_MESSAGE_SOUND );
        builder.setDuration( R.string.setting_chatbot_notification_ringtone_title );
        builder.setContent( new RingtoneSetting( chatbot, uri ) );
        return builder;
    }

    /**
     * This is the only public factory, and unlike share location it passes no subtitle resource.
     */
    public static PreferenceItem createReadNotificationSetting( final URI uri )
    {
        ClickableOption option = new ClickableOption();
        option.withLabel( MARKER_SEND_READ_NOTIFICATION );
        option.withDepth( R.string.setting_chatbot_send_read_notification );
        option.withHandler( new ReadNotificationSetting( uri ) );
        return option;
    }

    static void notifySettingChanged( Fragment fragment, String marker )
    {
        // The fragment must be both a BaseFragment and a CloseListener. Null fails both instanceof
        // tests, so null or any other fragment is logged and dropped with no action.
        if ( !( fragment instanceof BaseFragment ) || !( fragment instanceof CloseListener ) )
        {
            UiLog.warnMessage( "ChatbotDetailsSettingsBuilder",
                "notifyChange: Invalid fragment!" );
            return;
        }

        BaseFragment baseFragment = ( BaseFragment ) fragment;
        // The same object is passed twice, once as BaseFragment and once as Fragment, and the
        // action goes to runWhenReady rather than being run directly.
        baseFragment.runWhenReady( new ChatbotOptionAction( baseFragment, fragment, marker ) );
    }

    /**
     * Add to contacts needs only the chatbot, not a URI.
     */
    static PreferenceItem createAddToContactsSetting( @NonNull Chatbot chatbot )
    {
        CustomPopupBuilder builder = new CustomPopupBuilder();
        builder.setTitle( MARKER_ADD_TO_CONTACTS );
        builder.setDuration( R.string.chat_more_option_add_contact );
        builder.setContent( new AddContactSetting( chatbot ) );
        return builder;
    }
}

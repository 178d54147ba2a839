/*
 * Stores a custom notification sound per contact and per chatbot service id as JSON strings in the
 * default preferences, and reads or sets the system default notification sound and ringtone
 * through RingtoneManager. Every lookup reloads and reparses the whole stored map, and every
 * change loads the map, edits one entry, writes the whole map back, then tells
 * NotificationChannelUtils so channel sounds follow. Both stores use the shape
 * {"ringtones":[...]}, where each element holds "ringtone_uri" plus either a "contact" object or a
 * "service_id" string. Contact-book changes hand a cleanup task to TaskExecutors.
 */
package unnamed;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of Contact Ringtones Manager
 */
public class CustomRingtonesManager implements UriProvider, ConfigListener
{
    /**
     * Static, so it is read once when the class is loaded and shared by every instance; all
     * RingtoneManager and channel calls made from here use it.
     */
    private static Context context = COMLibApp.getContext();

    /**
     * Registering here is what makes onContactsChanged fire, so any instance created starts
     * receiving address-book changes at once.
     */
    public CustomRingtonesManager()
    {
        // Listen for contacts changes
        ContactManager.getInstance().addAddressBookListener( this );
    }

    /**
     * Reads currently known chatbot ring tones
     */
    private HashMap< String, Uri > loadChatbotRingtones()
    {
        // A fresh map on every call, so callers may edit it freely; an empty map means nothing is
        // stored or the stored JSON could not be read.
        final HashMap< String, Uri > contactsMap = new HashMap<>();
        try
        {
            // The "" default means a missing key and an empty stored value both end in the
            // empty-map result.
            final String prefs = PreferencesProvider
                    .getDefaultPreferences()
                    .getString( COMLibApp.getContext(),
                            "chatbots_custom_notifications", "" );

            if( !TextUtils.isEmpty( prefs ) )
            {
                // parseChatbotRingtones fills the map in order, so when element 3 of 5 is
                // malformed the exception stops it and the first two entries are still returned
                // after the error is logged.
                parseChatbotRingtones( new JSONObject( prefs ), contactsMap );
            }
        }
        catch( JSONException e )
        {
            UiLog.error( "CustomRingtonesManagerImpl", "chatbotReadFromPreferences", e );
        }
        return contactsMap;
    }

    /**
     * Reads currently known contact ring tones
     *
     * @return map of contact to ringtone
     */
    final HashMap< ContactKey, Uri > loadContactRingtones()
    {
        UiLog.debug( "CustomRingtonesManagerImpl", "readFromPreferences()" );

        final HashMap< ContactKey, Uri > contactsMap = new HashMap<>();
        try
        {
            // Contact ringtones use their own dedicated preference accessors, not the "chatbot"
            // string key.
            final String prefs = PreferencesProvider
                    .getDefaultPreferences()
                    .readContactRingtones();

            if( !TextUtils.isEmpty( prefs ) )
            {
                // A malformed element aborts parsing partway, leaving the entries parsed before it
                // in the returned map.
                parseContactRingtones( new JSONObject( prefs ), contactsMap );
            }
        }
        catch( JSONException e )
        {
            UiLog.error( "CustomRingtonesManagerImpl", "readFromPreferences", e );
        }
        return contactsMap;
    }

    /**
     * Sets the default notification sound
     *
     * @param alertUri notification sound
     */
    @Override
    public void setDefaultUri( final Uri alertUri )
    {
        // The system setting is changed first so that the channel update below works from the new
        // notification sound.
        RingtoneManager.setActualDefaultRingtoneUri( context, RingtoneManager.TYPE_NOTIFICATION, alertUri );

        // Apply to channels
        NotificationChannelUtils.updateChannelsRingtoneForUri( context, alertUri );
    }

    /**
     * Retrieves the current default ringtone
     *
     * @return the ringtone uri
     */
    @Override
    public Uri getVideoUri()
    {
        // Reads the system ringtone (TYPE_RINGTONE); the result can be null, and getPhotoUri adds
        // the fallback to the platform default.
        return RingtoneManager
                .getActualDefaultRingtoneUri( context, RingtoneManager.TYPE_RINGTONE );
    }

    /**
     * Retrieves the general chatbot notification sound
     *
     * @return the notification uri
     */
    @Override
    public Uri getFileUri()
    {
        // The null default makes an absent key land in the fallback branch below.
        final String uriString = PreferencesProvider
                .getDefaultPreferences()
                .getString( COMLibApp.getContext(), "chatbots_general_notification", ( String )null );

        // Chatbots without their own general sound use the same sound as contacts: the current
        // notification sound, else the platform default.
        if( TextUtils.isEmpty( uriString ) )
        {
            // use  "contact" as fallback
            return getContactUri();
        }

        return Uri.parse( uriString );
    }

    /**
     * Retrieves the notification sound, falling back to the system default
     *
     * @return the notification uri
     */
    @Override
    public Uri getContactUri()
    {
        // null when no notification sound is set in the system settings.
        final Uri uri = getActualNotificationSound();
        if( uri != null )
        {
            return uri;
        }

        // Fallback so this method returns the platform default URI rather than null when no sound
        // is set.
        return RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );
    }

    /**
     * Provides currently set notification ringtone
     */
    public Uri getActualNotificationSound()
    {
        return RingtoneManager
                .getActualDefaultRingtoneUri( context, RingtoneManager.TYPE_NOTIFICATION );
    }

    /**
     * Stores the general chatbot sound that getFileUri reads back; value must be non-null because
     * toString() is called on it.
     */
    @Override
    public void setCurrentUri( final @NonNull Uri value )
    {
        PreferencesProvider.getDefaultPreferences().putString( COMLibApp.getContext(),
                "chatbots_general_notification", value.toString() );
    }

    /**
     * Converts contact ringtones to JSON, removing each converted entry from the map
     */
    private JSONObject contactsToJson( final HashMap< ContactKey, Uri > contactsMap ) throws JSONException
    {
        // Converted entries are removed from the passed map through the iterator, so afterwards it
        // holds only entries that failed; for example 3 entries with one failing give a JSON array
        // of 2 and a map of 1.
        final JSONObject root = new JSONObject();

        final JSONArray contactsCollection = new JSONArray();

        final Iterator< Map.Entry< ContactKey, Uri > > it = contactsMap.entrySet().iterator();
        while( it.hasNext() )
        {
            final Map.Entry< ContactKey, Uri > pair = it.next();

            final JSONObject element = new JSONObject();
            try
            {
                // toJson or put can throw; the continue below skips both adding the element and
                // the removal.
                element.put( "contact", pair.getKey().toJson() );
                element.put( "ringtone_uri", pair.getValue().toString() );

                contactsCollection.put( element );
            }
            catch( JSONException e )
            {
                // Just skip it
                continue;
            }

            // Removing through the iterator is what lets entries be dropped during the loop
            // without a ConcurrentModificationException.
            it.remove();
        }
        // JSONObject.put returns the same object, so this returns root holding the array.
        return root.put( "ringtones", contactsCollection );
    }

    /**
     * Sets the default ringtone
     *
     * @param uri ringtone
     */
    @Override
    public void deleteUri( final Uri uri )
    {
        // Sets the system default ringtone, then updates the incoming call channel's sound to match.
        RingtoneManager.setActualDefaultRingtoneUri( context, RingtoneManager.TYPE_RINGTONE, uri );

        // Only the channel with this id gets the new ringtone.
        NotificationChannelUtils.updateChannelsRingtone( context, uri, "INCOMING_CALLS_NOTIFICATION_CHANNEL" );
    }


    /**
     * Retrieves the ringtone, falling back to the system default
     *
     * @return the ringtone uri
     */
    @Override
    public Uri getPhotoUri()
    {
        // Prefers the ringtone set in the system settings and uses the platform default only when
        // that is null.
        final Uri controlled = getVideoUri();
        if( controlled != null )
        {
            return controlled;
        }

        return RingtoneManager.getDefaultUri( RingtoneManager.TYPE_RINGTONE );
    }


    private void parseContactRingtones( final JSONObject json, final HashMap< ContactKey, Uri > output ) throws JSONException
    {
        // Clearing first means the map ends up holding only what this JSON contains.
        output.clear();

        // A missing "ringtones" array, or a missing "contact" or "ringtone_uri" in an element,
        // throws and stops the loop.
        final JSONArray ja = json.getJSONArray( "ringtones" );
        for( int i = 0; i < ja.length(); i++ )
        {
            final JSONObject obj = ja.getJSONObject( i );

            // If two elements hold equal contact keys, the later one replaces the earlier.
            output.put( new ContactKey( obj.getJSONObject( "contact" ) ), Uri.parse( obj.getString( "ringtone_uri" ) ) );

        }
    }

    /**
     * Writes contact ring list to the Settings
     *
     * @param contactsMap contact ringtones
     * @return whether writing succeeded
     */
    final boolean writeContactRingtones( final HashMap< ContactKey, Uri > contactsMap )
    {
        UiLog.debug( "CustomRingtonesManagerImpl", "writeToPreferences()" );

        try
        {
            // A JSONException from building the array skips the write below, so the stored string
            // is left as it was and false is returned.
            final JSONObject json = contactsToJson( contactsMap );

            final String prefsString = ( json == null ) ? null : json.toString();

            // The whole list is written back each time, replacing the previous stored string.
            PreferencesProvider.getDefaultPreferences().putContactRingtones( prefsString );

            return true;
        }
        catch( JSONException e )
        {
            UiLog.error( "CustomRingtonesManagerImpl", "writeToPreferences", e );

            return false;
        }
    }

    /**
     * Edits one chatbot entry: a null alertUri removes the service id, a non-null one adds or
     * replaces it.
     */
    @Override
    public void addEntry( @NonNull final String serviceId,
                          @NonNull final URI uri,
                          @Nullable final Uri alertUri,
                          @NonNull final CompletionCallback callback )
    {
        final HashMap< String, Uri > contactsMap = loadChatbotRingtones();
        if( alertUri == null && contactsMap.containsKey( serviceId ) )
        {
            contactsMap.remove( serviceId );
        }
        else if( alertUri != null )
        {
            contactsMap.put( serviceId, alertUri );
        }

        // The map is written even when nothing changed, for example a null alertUri for a service
        // id that was never stored.
        writeChatbotRingtones( contactsMap );

        UiLog.debug( "CustomRingtonesManagerImpl", "Chatbot alert ringtone changed: serviceId:" + serviceId );

        // The callback runs before the channel update below; this method calls it without a null
        // check.
        callback.onComplete();

        // something has changed, call notification handler to update channels tone
        NotificationChannelUtils.updateOrCreateChannelRingtone( COMLibApp.getContext(), uri, alertUri );
    }

    /**
     * Writes chatbot ring list to the Settings
     *
     * @param contactsMap chatbot ringtones
     */
    private void writeChatbotRingtones( final HashMap< String, Uri > contactsMap )
    {
        try
        {
            final JSONObject json = chatbotsToJson( contactsMap );

            final String prefsString = ( json == null ) ? null : json.toString();

            PreferencesProvider
                    .getDefaultPreferences()
                    .putString( COMLibApp.getContext(), "chatbots_custom_notifications", prefsString );
        }
        catch( JSONException e )
        {
            UiLog.error( "CustomRingtonesManagerImpl", "chatbotWriteToPreferences", e );
        }
    }

    /**
     * Returns null when no sound is stored for the service id; each call reloads and parses the
     * preference.
     */
    @Override
    public Uri findUri( @NonNull final String serviceId )
    {
        final HashMap< String, Uri > contactsMap = loadChatbotRingtones();
        if( contactsMap.containsKey( serviceId ) )
        {
            return contactsMap.get( serviceId );
        }

        return null;
    }


    /**
     * Updates the Ringtone of the Assigned Target
     *
     * @param alertUri path
     * @param contact target contact
     */
    @Override
    public void saveWithUri( final Contact contact, final Uri alertUri, final CompletionCallback callback )
    {
        // A null contact returns at once, and the callback is not called.
        if( null == contact )
        {
            return;
        }

        saveWithTarget( contact.getLookupUri(), alertUri, callback );
    }

    /**
     * Updates the Ringtone of the Assigned Target
     *
     * @param alertUri path
     * @param contactRef target key
     */
    @Override
    public void saveWithTarget( final ContactKey contactRef, final Uri alertUri, final CompletionCallback callback )
    {
        UiLog.debug( "CustomRingtonesManagerImpl", "updateContactNotificationSound()" );

        // A null reference also returns without calling the callback.
        if( contactRef == null )
        {
            UiLog.debug( "CustomRingtonesManagerImpl", "Contact reference is null, uri:" + alertUri );
            return;
        }
        final HashMap< ContactKey, Uri > contactsMap = loadContactRingtones();
        // Same rule as addEntry: null removes the entry, non-null adds or replaces it.
        if( alertUri == null && contactsMap.containsKey( contactRef ) )
        {
            contactsMap.remove( contactRef );
        }
        else if( alertUri != null )
        {
            contactsMap.put( contactRef, alertUri );
        }

        writeContactRingtones( contactsMap );

        UiLog.debug( "CustomRingtonesManagerImpl", "Contact alert ringtone changed: contactID:" + contactRef.getContactId() + "uri:" + alertUri );

        // Unlike addEntry, the callback may be null here.
        if( callback != null )
        {
            callback.onComplete();
        }

        // something has changed, call notification handler to update channels tone
        NotificationChannelUtils.updateContactRingtone( COMLibApp.getContext(), contactRef.getContactId(), alertUri );
    }

    /**
     * Retrieves matching Ringtone of a target source
     *
     * @param contact target
     */
    @Override
    public Uri resolveUri( final Contact contact )
    {
        UiLog.debug( "CustomRingtonesManagerImpl", "getContactNotificationSound(Contact)" );

        if( null == contact )
        {
            return null;
        }

        // The contact's lookup URI is the key used in the stored contact map.
        return getContactRingtone( contact.getLookupUri() );
    }

    /**
     * Searches a specific Ringtone
     */
    public Uri getContactRingtone( final ContactKey contactRef )
    {
        // Null when there is no reference or no stored sound; callers then choose their own
        // default.
        if( contactRef == null )
        {
            return null;
        }

        UiLog.debug( "CustomRingtonesManagerImpl",
                "getContactNotificationSound(ContactReference) contactID: " + contactRef.getContactId()
                        + " | LookupKey: " + contactRef.getLookupKey() );

        // Each lookup loads and parses the whole stored list, so repeated calls each pay that
        // cost.
        final HashMap< ContactKey, Uri > contactsMap = loadContactRingtones();
        if( contactsMap.containsKey( contactRef ) )
        {
            return contactsMap.get( contactRef );
        }

        return null;
    }

    /**
     * Converts chatbot ringtones to JSON, removing each converted entry from the map
     */
    private JSONObject chatbotsToJson( final HashMap< String, Uri > contactsMap ) throws JSONException
    {
        // Same scheme as contactsToJson: converted entries are removed from the map and failed
        // ones stay in it.
        final JSONObject root = new JSONObject();

        final JSONArray contactsCollection = new JSONArray();

        final Iterator< Map.Entry< String, Uri > > it = contactsMap.entrySet().iterator();
        while( it.hasNext() )
        {
            final Map.Entry< String, Uri > pair = it.next();

            final JSONObject element = new JSONObject();
            try
            {
                element.put( "service_id", pair.getKey() );
                // String.valueOf writes the text "null" for a null value instead of throwing.
                element.put( "ringtone_uri", String.valueOf( pair.getValue() ) );

                contactsCollection.put( element );
            }
            catch( JSONException e )
            {
                // Just skip it
                continue;
            }

            it.remove();
        }
        return root.put( "ringtones", contactsCollection );
    }

    /**
     * Parses the chatbot ringtones
     *
     * @param json     stored ringtones
     * @param clipSets map to fill
     */
    private void parseChatbotRingtones( final JSONObject json, final HashMap< String, Uri > clipSets ) throws JSONException
    {
        // Clearing first means the map ends up holding only what this JSON contains.
        clipSets.clear(); // ensure the map is cleaned

        final JSONArray ja = json.getJSONArray( "ringtones" );
        for( int i = 0; i < ja.length(); i++ )
        {
            final JSONObject obj = ja.getJSONObject( i );

            // A missing "service_id" or "ringtone_uri" throws and aborts the loop; a repeated
            // service id keeps the last URI.
            clipSets.put( obj.getString( "service_id" ), Uri.parse( obj.getString( "ringtone_uri" ) ) );

        }
    }

    @Override
    public void onContactsChanged()
    {
        // The cleanup is given this manager and runs as a task through TaskExecutors rather than
        // inside this callback.
        TaskExecutors.launchSafely( new CustomRingtonesCleanupTask( this ) );
    }
}

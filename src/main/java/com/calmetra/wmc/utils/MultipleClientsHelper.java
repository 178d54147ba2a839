/*
 * Finds other installed apps that declare themselves clients of the same messaging service through
 * a boolean application meta-data flag, and picks out the one that is switched on by reading its
 * shared-preferences XML with XmlSettingsReader. getOtherJoynClients gathers the candidates from
 * the package manager, findEnabledClientPackage narrows them to an enabled one, and
 * launchOtherClientSettings uses that package to open the settings screen named in its meta-data.
 * Callers reach the dialog through showMultipleClientsDialogFor or handleMultipleClients, which
 * both go to handleMultipleClientsWithFirstRun. That method asks hasMultipleClients first, then
 * builds the dialog config with NotNowListener and DisableClientListener callbacks and hands it to
 * DialogManager.
 */
package com.calmetra.wmc.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiLog;

public class MultipleClientsHelper
{
    /**
     * Searches for an enabled joyn client on the device
     *
     * @return Package of the found enabled client or null equivalent
     * if there is none.
     */
    private static String findEnabledClientPackage()
    {
        final Set<ApplicationInfo> joynApps = getOtherJoynClients();
        // The candidates come from a HashSet, so iteration order is unspecified; if more than one
        // app reads as enabled, which package is returned is not fixed.
        for ( ApplicationInfo joynAppInfo : joynApps )
        {
            if ( joynAppInfo.packageName.equals( COMLibApp.getContext().getPackageName() ) || joynAppInfo.metaData == null )
            {
                continue;
            }
            if ( joynAppInfo.metaData.getBoolean( "gsma.joyn.client", false ) )
            {
                // The path points into the other app's data directory, and the app is skipped
                // silently unless the file exists and is readable.
                File preferencesFile = new File( joynAppInfo.dataDir + "/shared_prefs/gsma.joyn.preferences.xml" );
                if ( preferencesFile.isFile() && preferencesFile.canRead() )
                {
                    try ( BufferedInputStream inputStream = new BufferedInputStream( new FileInputStream( preferencesFile ) ) )
                    {
                        // readSettingValue looks only at the first boolean child of the map root.
                        // For example, a first entry with the enabled key and value "true" gives
                        // "true", and this package is returned. An entry with another name gives
                        // "", and a missing value gives null; both parse to false, so the loop
                        // moves on to the next app.
                        boolean result = Boolean.parseBoolean( XmlSettingsReader.readSettingValue( inputStream, "map", "boolean" ) );
                        preferencesFile.deleteOnExit();
                        if ( result )
                        {
                            return joynAppInfo.packageName;
                        }
                    }
                    catch ( IOException e )
                    {
                        // Read and parse failures are logged and the next candidate is tried;
                        // other exceptions are not caught here.
                        UiLog.errorMessage( "MultipleClients", e.getMessage() );
                    }
                    catch ( XmlPullParserException e )
                    {
                        UiLog.errorMessage( "MultipleClients", e.getMessage() );
                    }
                }
            }
        }

        return null;
    }

    /**
     * Retrieves a set of application info for all other joyn clients installed
     * on the device.
     *
     * @return Set of installed clients or an empty set if none are found.
     */
    private static Set<ApplicationInfo> getOtherJoynClients()
    {
        final Set<ApplicationInfo> joynApps = new HashSet<ApplicationInfo>();
        // GET_META_DATA is needed for the metaData bundle to be filled in; without it every app
        // would have null metaData and be skipped.
        final List<ApplicationInfo> appInfoList = COMLibApp.getContext().getPackageManager().getInstalledApplications( PackageManager.GET_META_DATA );
        for ( ApplicationInfo joynAppInfo : appInfoList )
        {
            // The app's own package and apps without meta-data are left out, and the flag defaults
            // to false when the key is absent, so the set holds only apps that explicitly declare
            // it true.
            if ( joynAppInfo.metaData == null || joynAppInfo.packageName.equals( COMLibApp.getContext().getPackageName() ) )
            {
                continue;
            }
            if ( joynAppInfo.metaData.getBoolean( "gsma.joyn.client", false ) )
            {
                joynApps.add( joynAppInfo );
            }
        }
        return joynApps;
    }

    /**
     * Verifies if there are multiple clients and shows a dialog if is true
     *
     * @param fragment The fragment
     * @return true if dialog was shown or false if not
     */
    public static boolean showMultipleClientsDialogFor( androidx.fragment.app.Fragment fragment )
    {
        // A null fragment returns false without any check. Otherwise its activity is passed on as
        // is, always as a non-first-run call.
        return fragment != null && handleMultipleClientsWithFirstRun( fragment.getActivity(), false );
    }

    public static boolean handleMultipleClients( FragmentActivity activityContext )
    {
        return handleMultipleClientsWithFirstRun( activityContext, false );
    }

    public static boolean handleMultipleClientsWithFirstRun( FragmentActivity activityContext, final boolean isFirstRun )
    {
        UiLog.debug( "MultipleClients", "start handling multiple clients" );
        // The return value tells the caller whether a dialog request was handed to DialogManager,
        // and that happens only when hasMultipleClients returns true.
        if ( hasMultipleClients() )
        {
            UiLog.debug( "MultipleClients", "multiple clients found create dialog, is first run: " + isFirstRun );
            DialogManager.get().createDialogFromRequest( createMultipleClientsDialog( activityContext, isFirstRun ) );
            return true;
        }
        return false;
    }

    public static ListItemConfig createMultipleClientsDialog( final Activity activity, final boolean isFirstRun )
    {
        ListItemConfig.Builder builder = new ListItemConfig.Builder( 0, 2 );
        builder.setPrefix( "Multiple joyn clients" );
        // The title strings come from the given activity, while the button labels below come from
        // the application context.
        builder.setSubject( activity.getString( R.string.app_name ) );
        builder.setTitle( activity.getString( R.string.dialog_multiple_clients ) );
        builder.setPriority( true, 0 );
        // isFirstRun is passed on so that choosing "not now" during first run can also close the
        // current activity.
        builder.addSecondaryItem( COMLibApp.getContext().getString( R.string.not_now ), 0, new NotNowListener( isFirstRun ) );
        builder.addSecondaryItem( COMLibApp.getContext().getString( R.string.dialog_disable ), 2, new DisableClientListener( activity ) );

        return builder.build();
    }

    /**
     * Starts the settings activity from the joyn client that is enabled.
     */
    static void launchOtherClientSettings( final Activity activity )
    {
        final Set<ApplicationInfo> joynApps = getOtherJoynClients();
        // When no enabled client is found, activePkg is null, no package matches, and the method
        // returns without doing anything.
        final String activePkg = findEnabledClientPackage();

        for ( ApplicationInfo joynAppInfo : joynApps )
        {
            if ( !joynAppInfo.packageName.equals( activePkg ) )
            {
                continue;
            }

            if ( joynAppInfo.metaData == null )
            {
                UiLog.warnMessage( "MultipleClients", "launchOtherClientSettings | Failed trying to launch the active joyn app: Bundle is null." );
                return;
            }

            // The meta-data value is used as the intent action, not as a component class name, so
            // the other app must register its settings activity for that action.
            final String settingsClass = joynAppInfo.metaData.getString( "gsma.joyn.settings.activity" );
            if ( TextUtils.isEmpty( settingsClass ) )
            {
                UiLog.warnMessage( "MultipleClients", "launchOtherClientSettings | Failed trying to launch the active joyn app: Settings class not found." );
                return;
            }

            try
            {
                Intent intent = new Intent( settingsClass );
                // NEW_TASK lets the other app's screen open in its own task, and NO_HISTORY keeps
                // it off the back stack once the user leaves it.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
                activity.startActivity( intent );
            }
            catch ( Exception e )
            {
                // Any failure to start the activity, such as no matching activity, is only logged.
                UiLog.errorMessage( "MultipleClients", "Failed trying to launch the active joyn app: " + e.getMessage() );
            }
        }
    }

    /**
     * Checks if there are multiple clients of Joyn. This function has no dynamic content, so it will
     * have always the same output (hasMultipleClients == false).
     *
     * @return False, always.
     */
    public static boolean hasMultipleClients()
    {
        return false;
    }

}

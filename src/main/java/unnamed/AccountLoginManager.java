package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.settings.AppSettings;
import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one session controller per login mode and provides access to them.
 */
public class AccountLoginManager
{
    /**
     * Cache of managers keyed by login mode. getAll and findByAccountType also lock on it;
     * getOrCreate does not.
     */
    private static final Map< Integer, BaseSessionController > instances = new ConcurrentHashMap<>();

    /* cached login mode, -1 while not loaded */
    private static int cachedLoginMode = -1;

    /**
     * Marks a login mode value
     */
    public @interface LoginMode
    {
    }

    /**
     * Retrieves all the managers created so far.
     *
     * @return list of created managers (never <code>null</code>).
     */
    public static List< BaseSessionController > getAll()
    {
        synchronized( instances )
        {
            return new ArrayList<>( instances.values() );
        }
    }

    /**
     * Attempts to locate a cached instance for the specified login mode, and
     * if none exists, creates it.
     * <p>
     * The newly created instance will be set on cache.
     *
     * @param loginMode the login mode
     * @return the manager for the login mode
     */
    private static BaseSessionController getOrCreate( final @LoginMode int loginMode )
    {
        // Check and create are separate steps. createManager puts the new instance into the cache
        // itself.
        BaseSessionController manager = instances.get( loginMode );

        if( manager == null )
        {
            manager = createManager( loginMode );
            instances.put( loginMode, manager );
        }
        return manager;
    }

    /**
     * Retrieves the manager for login mode 2
     * <p>
     * Calling this method has the side effect of creating the corresponding instance and put it on cache.
     *
     * @return the manager
     */
    public static ExtensionLoginManager getPrimaryManager()
    {
        // The cast relies on createManager returning ExtensionLoginManager.getInstance() for mode
        // 2.
        return ( ExtensionLoginManager )getOrCreate( 2 );
    }

    /**
     * The extension account's manager (login mode 2), as getPrimaryManager.
     */
    public static ExtensionLoginManager getExtension()
    {
        return getPrimaryManager();
    }

    /**
     * The default provisioning manager, as getDefaultManager.
     */
    public static ProvisioningController getDefault()
    {
        return getDefaultManager();
    }

    /**
     * Gets the validated loginMode
     *
     * @return the login mode
     */
    public static int getLoginMode()
    {
        // cachedLoginMode is only ever set to 1 in this class. The result is therefore 2 on
        // debuggable builds and 1 otherwise.
        final int configuredLoginMode = loadLoginMode();
        int loginMode = configuredLoginMode;
        switch( loginMode )
        {
            case 0:
                break;

            case 1:
                // Mode 1 is upgraded to 2 on debuggable builds.
                if( WmcApplication.getInstance().isDebuggable() )
                {
                    loginMode = 2;
                }
                break;

            case 2:
                break;

            // Unknown modes are logged but returned unchanged.
            default:
                UiLog.warnMessage( "AccountLoginManager", "getLoginMode | Invalid login mode. | loginMode=" + loginMode );
                break;
        }
        return loginMode;
    }

    /**
     * Get account login mode, check for cached value first
     *
     * @return the account login mode, 1 by default
     */
    @SuppressLint( "WrongConstant" )
    private static int loadLoginMode()
    {
        // -1 marks not loaded. The first call fixes the value at 1 for the rest of the process.
        if( cachedLoginMode == -1 )
        {
            cachedLoginMode = 1;
        }

        return cachedLoginMode;
    }

    /**
     * Creates the manager for the specified login mode.
     *
     * @param loginMode the login mode
     * @return the created manager
     */
    private static BaseSessionController createManager( final @LoginMode int loginMode )
    {
        // Mode 0 gets the manual manager and 2 the extension manager. Every other value, including
        // 1, gets the default manager. The instance is cached before onReady, so lookups made
        // during onReady already find it.
        BaseSessionController manager;
        switch( loginMode )
        {
            case 0:
                manager = ManualLoginManager.clearInvalidSipInstances();
                break;

            case 2:
                manager = ExtensionLoginManager.getInstance();
                break;

            default:
                manager = AcsJioLoginManager.getInstance();
                break;
        }
        // Set on cache
        instances.put( loginMode, manager );

        // Call onReady
        manager.onReady();
        return manager;
    }

    /**
     * Retrieves the manager for the account type, if it was already created.
     * <p>
     * Calling this method does not have side effects.
     *
     * @param type the account type
     * @return the manager, or <code>null</code> if it was not created yet.
     */
    @Nullable
    public static BaseSessionController findByAccountType( final @AccountType int type )
    {
        BaseSessionController rv = null;

        // Returns the first match in the map's iteration order. If several managers share an
        // account type, which one is returned is not fixed.
        synchronized( instances )
        {
            for( Integer integer : instances.keySet() )
            {
                if( instances.get( integer ).getAccountType() == type )
                {
                    rv = instances.get( integer );
                    break;
                }
            }
        }

        return rv;
    }

    /**
     * Returns the default provisioning manager for the configured login mode.
     *
     * @return the Default Provisioning Controller
     */
    public static ProvisioningController getDefaultManager()
    {
        final int configuredLoginMode = loadLoginMode();
        int userType = 1;
        switch( configuredLoginMode )
        {
            case 0:
                break;
            case 1:
            case 2:
                // The mapping is inverted: login modes 1 and 2 use cache key 0, while mode 0 and
                // unknown modes use key 1. The cast requires the manager under that key to be a
                // ProvisioningController.
                userType = 0;
                break;
            default:
                UiLog.warnMessage( "AccountLoginManager", "getDefault | Invalid login mode. | loginMode=" + configuredLoginMode );
                break;
        }

        return ( ProvisioningController )getOrCreate( userType );
    }

    /**
     * State of the mobile service, read from the default manager.
     */
    public static JioServiceStatus getJioStatus()
    {
        return new JioServiceStatus( getDefaultManager() );
    }

    /**
     * State of the extension service, read from the manager for login mode 2.
     */
    public static JseServiceStatus getJseStatus()
    {
        return new JseServiceStatus( getPrimaryManager() );
    }

    /**
     * Starts the login managers. A manager whose account is not loaded yet waits for it and
     * starts once the account manager reports it ready.
     */
    public static StartHandler getLoginHandler()
    {
        return () -> {
            getDefaultManager().initialize( false );
            getPrimaryManager().initialize( false );
        };
    }

    /**
     * Adds the JIO (type 0) and JSE (type 1) accounts to the account manager when they are
     * missing, then creates and loads them. AccountManager2.removeAccount is the manager's
     * create-and-load call.
     */
    public static StartHandler getAccountHandler()
    {
        return () -> {
            final AccountManager2 accountManager = AccountManager.getInstance();
            final String[] names = { "ACCOUNT_JIO", "ACCOUNT_JSE" };
            for( int type = 0; type < names.length; type++ )
            {
                Account account = accountManager.getAccountById( names[type] );
                if( account == null )
                {
                    account = new Account( names[type], type );
                    // The engine asks the user through the account's profile and reads its settings
                    // (native objects, made only with the engine loaded).
                    account.updateProfile( type == 1 ? new DefaultUserInputHandler() : new UserInputExtension(),
                            COMLibApp.isCOMLibLoaded() ? new AppSettings( account ) : null );
                    accountManager.addAccount( account );
                }
                accountManager.removeAccount( account );
            }
        };
    }
}

/*
 * Tracks whether given application packages are installed, enabled or disabled, and reports
 * changes to PlatformService.onApplicationInstallStateChanged. registerAppInstallStateReceiver
 * keeps one reference-counted receiver per appId in the static sMap and registers it for package
 * added, removed and changed broadcasts. unregisterAppInstallStateReceiver drops one reference and
 * unregisters the receiver when the last one is released. Each receiver caches the last state it
 * saw, starting from the state at construction, so onReceive forwards only real transitions.
 */
package com.dortatra.wcl.sdk.platform;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PatternMatcher;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

import java.util.HashMap;

class ApplicationMonitor extends BroadcastReceiver
{

	/* --------------------------------------------------------------------------
	 * Constants
	 * --------------------------------------------------------------------------
	 */
	
	public static final int APP_INSTALL_STATE_NOTAVAILABLE = 0;
	public static final int APP_INSTALL_STATE_NOTFOUND     = 1;
	public static final int APP_INSTALL_STATE_ENABLED      = 2;
	public static final int APP_INSTALL_STATE_DISABLED     = 3;

	
	private static final String TAG = "COMLib.ApplicationMonitor";

	private static final PackageManager sPackageManager;
	private static final HashMap<String, ApplicationMonitor> sMap;

	static
	{
		sPackageManager = COMLibApp.getContext().getPackageManager();
		sMap            = new HashMap<String, ApplicationMonitor>();
    }

	static void init()
	{
    }

	/**
	 * Only COMPONENT_ENABLED_STATE_DISABLED maps to DISABLED, and every other setting maps to
	 * ENABLED. Any exception, such as the one getApplicationEnabledSetting throws for an unknown
	 * package, leaves the NOTFOUND default.
	 */
	static int getApplicationInstallState(String appId)
	{
		int state = APP_INSTALL_STATE_NOTFOUND;
		
		try
		{
			int appState = sPackageManager.getApplicationEnabledSetting(appId);
	
			switch (appState)
			{
				case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
					state = APP_INSTALL_STATE_DISABLED;
					break;
					
				default:
					state = APP_INSTALL_STATE_ENABLED;
			}
		}
		catch (Exception ex)
		{
		}				
		
		return state;
	}
	
	@SuppressLint("NewApi")
	static void registerAppInstallStateReceiver(String  appId)
	{
		ApplicationMonitor  appMonitor;
		
		// Lookup and insert happen under one lock so repeated registrations of an appId share a
		// single receiver. For example, two calls leave count=2 with one system registration.
		synchronized (sMap) 
		{
			appMonitor = sMap.get(appId);
			
			if (appMonitor != null)
			{
				appMonitor.mCounter++;
				
				ReportManagerAPI.debug(TAG, "already registered, increase counter | appId=" + appId + ", count=" + appMonitor.mCounter);
				
				return;
			}
			
			appMonitor = new ApplicationMonitor(appId);
			sMap.put(appId, appMonitor);
		}
		
		IntentFilter filter = new IntentFilter();
		
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);

		filter.addDataScheme("package");
		
		// From KitKat the filter also matches the package name literally. On older releases every
		// package broadcast arrives, and onReceive filters by name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			filter.addDataSchemeSpecificPart(appId, PatternMatcher.PATTERN_LITERAL);
		}
		
        COMLibApp.getContext().registerReceiver(appMonitor, filter);
		
		ReportManagerAPI.debug(TAG, "register | appId=" + appId + ", count=" + appMonitor.mCounter);
	}
	
	public static void unregisterAppInstallStateReceiver(String  appId)
	{
		ApplicationMonitor  appMonitor;
		
		synchronized (sMap) 
		{
			appMonitor = sMap.get(appId);
			
			if (appMonitor != null)
			{
				// A counter above 1 only drops a reference. At 1 the entry is removed and the
				// receiver unregistered below. An unknown appId makes remove a no-op and returns
				// at the null check.
				if (appMonitor.mCounter > 1)
				{
					appMonitor.mCounter--;
	
					ReportManagerAPI.debug(TAG, "already registered, decrease counter | appId=" + appId + ", count=" + appMonitor.mCounter);
					
					return;
				}
			}
			
			sMap.remove(appId);
		}
		
		// nothing was registered for this application
		if (appMonitor == null) return;
		
		COMLibApp.getContext().unregisterReceiver(appMonitor);
		
		ReportManagerAPI.debug(TAG, "unregister | appId=" + appId + ", count=" + appMonitor.mCounter);
	}
	
	
	/* --------------------------------------------------------------------------
	 * Public methods
	 * --------------------------------------------------------------------------
	 */

	ApplicationMonitor(String appId)
	{
		mAppId           = appId;
		// Seeds the cached state, so the first broadcast is compared against the state at
		// registration time.
		mAppInstallState = getApplicationInstallState(mAppId);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		final String  data = intent.getDataString();
		
		if (data == null || !data.startsWith("package:")) return;
		
		// check if our target application was affected by the Intent
		// (Additional filtering based on the app ID was done, but just in case the filter fails)
		//
		String pkgName = data.replace("package:", "");
		
		if (!pkgName.equals(mAppId)) return;
		
		String action = intent.getAction();
		int    newState;
		
		// A removal is reported as NOTFOUND without querying the package manager. Added and
		// changed actions re-read the enabled setting.
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action))
		{
			newState = APP_INSTALL_STATE_NOTFOUND;
		}
		else
		{
			newState = ApplicationMonitor.getApplicationInstallState(mAppId);
		}
		
		ReportManagerAPI.debug(TAG, "onReceive | mAppId=" + mAppId + ", state=" + newState + ", lastState=" + mAppInstallState + ", action=" + action + ", data=" + intent.getData());
		
		// Only transitions are forwarded, so a CHANGED broadcast that leaves the package enabled
		// produces no callback.
		if (newState != mAppInstallState)
		{
			mAppInstallState = newState;
			PlatformService.onApplicationInstallStateChanged(mAppId, newState);
		}
				
	}

	/* --------------------------------------------------------------------------
	 * Instance variables
	 * --------------------------------------------------------------------------
	 */
	
	final String  mAppId;
	     int      mAppInstallState;
	     /**
	      * Starts at 1 for the registration that created this receiver.
	      */
	     int      mCounter = 1;
	
}

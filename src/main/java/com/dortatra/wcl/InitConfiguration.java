/*
 * Holds initialization settings in mutable fields that are filled through setters, only some of
 * which have matching getters. The fields are protected in a final class, so apart from the
 * getters only code in the same package reads them. Only the device info path, log size and SIM
 * binding flag have explicit defaults; the rest stay null or false until set.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.asset.FileStoreAsset;

import java.util.List;

public final class InitConfiguration
{
	/**
	 * Each new instance builds its own default path from a bundled asset; setDeviceInfoFilePath
	 * replaces it.
	 */
	protected FileStorePath mDeviceInfoFilePath = FileStoreAsset.create("comlib/device-info.xml");
	protected String mDbDir;
	protected FileStorePath mDbGlobalOriginalFilePath;
	protected FileStorePath mDbUserOriginalFilePath;
	protected FileStorePath mDbReportOriginalFilePath;
	protected String mDbKey;
	protected List<String> mDbPreviousKeys;
	protected String mLogDir;
	protected String mLogKey;
	/**
	 * 5 * 1024 * 1024 gives 5,242,880 as the default.
	 */
	protected int mLogSize = 5 * 1024 * 1024;
	protected boolean mSIMCardBinded = false;
	protected FileStorePath mCACertsFilePath;
	protected String mCertPassword;
	protected FileStorePath mLocalConfigFilePath;
	protected String mLocalConfigPassword;
	protected boolean mResetOnEncryptFail;
	/**
	 * Unlike the protected fields, this and mAllowEarlyInit are private and can be read only
	 * through their getters.
	 */
	private String mIPCPackageName;
	private boolean mAllowEarlyInit;

	public void setAllowEarlyInit(boolean allowEarlyInit)
	{
		mAllowEarlyInit = allowEarlyInit;
	}

	public boolean getAllowEarlyInit()
	{
		return mAllowEarlyInit;
	}

	public void setIPCPackageName(final String packageName)
	{
		mIPCPackageName = packageName;
	}

	public String getIPCPackageName()
	{
		return mIPCPackageName;
	}

	public void setDeviceInfoFilePath(FileStorePath deviceInfoFilePath)
	{
		mDeviceInfoFilePath = deviceInfoFilePath;
	}

	public FileStorePath getDeviceInfoFilePath()
	{
		return mDeviceInfoFilePath;
	}

	public void setDbDir(String dbDir)
	{
		mDbDir = dbDir;
	}

	public void setDbOriginalGlobalFilePath(FileStorePath dbOriginalGlobalFilePath)
	{
		mDbGlobalOriginalFilePath = dbOriginalGlobalFilePath;
	}

	public void setDbOriginalUserFilePath(FileStorePath dbOriginalUserFilePath)
	{
		mDbUserOriginalFilePath = dbOriginalUserFilePath;
	}

	public void setDbOriginalReportFilePath(FileStorePath dbOriginalReportFilePath)
	{
		mDbReportOriginalFilePath = dbOriginalReportFilePath;
	}

	public void setDbKey(String dbKey)
	{
		mDbKey = dbKey;
	}

	public void setDbPreviousKeys(List<String> dbPreviousKeys)
	{
		// Stores the caller's list reference, so later changes the caller makes to that list stay
		// visible here.
		mDbPreviousKeys = dbPreviousKeys;
	}

	public void setLogDir(String logDir)
	{
		mLogDir = logDir;
	}

	public void setLogKey(String logKey)
	{
		mLogKey = logKey;
	}

	public void setLogSize(int logSize)
	{
		// Stores any int as given, including zero or negative values, and replaces the 5,242,880
		// default.
		mLogSize = logSize;
	}

	public void setSIMCardBinded(boolean simCardBinded)
	{
		mSIMCardBinded = simCardBinded;
	}

	public void setCACertsFilePath(FileStorePath caCertsFilePath)
	{
		mCACertsFilePath = caCertsFilePath;
	}

	public void setCertPassword(String certPassword)
	{
		mCertPassword = certPassword;
	}

	public void setLocalConfigFilePath(FileStorePath localConfigFilePath)
	{
		mLocalConfigFilePath = localConfigFilePath;
	}

	public FileStorePath getLocalConfigFilePath()
	{
		return mLocalConfigFilePath;
	}

	public void setLocalConfigPassword(String localConfigPassword)
	{
		mLocalConfigPassword = localConfigPassword;
	}

	/**
	 * Sets whether the database is reset when encryption fails.
	 *
	 * @param enabled Enabled or not.
	 */
	public void setResetOnEncryptFailEnabled(final boolean enabled)
	{
		// Stays false unless enabled here.
		mResetOnEncryptFail = enabled;
	}

	/**
	 * Gets whether the database is reset when encryption fails.
	 *
	 * @return - True if enabled, False otherwise.
	 */
	public boolean getResetOnEncryptFailEnabled()
	{
		return mResetOnEncryptFail;
	}
}

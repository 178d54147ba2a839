/*
 * AppSettings for an account whose isPrimaryDevice always returns true; everything else is
 * inherited.
 */
package com.calmetra.wmc.settings.ui;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.settings.AppSettings;

public class PrimaryDeviceAppSettings extends AppSettings
{
    public PrimaryDeviceAppSettings(Account account)
    {
        super(account);
    }

    @Override
    public boolean isPrimaryDevice()
    {
        return true;
    }
}

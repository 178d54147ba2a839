// Job 23: contact sync with the system (AuthenticatorActivity adds the app's sync account)
package com.calmetra.wmc.contacts.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.ContactsContract;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorActivityTest
{
    @Test
    public void addingTheAccountFromSystemSettingsCreatesASyncedContactsAccount()
    {
        AuthenticatorActivity activity = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        // The account is created by a message the activity posts to itself 500 ms after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.galsavik.join");
        assertEquals(1, accounts.length);
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], ContactsContract.AUTHORITY));
        assertTrue(activity.isFinishing());
    }
}

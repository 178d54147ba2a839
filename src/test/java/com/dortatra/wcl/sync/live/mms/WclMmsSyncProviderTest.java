// Job 35: MMS sync (the manifest's WclMmsSyncProvider links a network MMS id to the device's id)
package com.dortatra.wcl.sync.live.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric builds the app from its manifest, so the provider registered for this authority
 * answers the resolver's calls in the test's process.
 */
@RunWith(RobolectricTestRunner.class)
public class WclMmsSyncProviderTest
{
    @Test
    public void storedLinkIsFoundFromEitherId()
    {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String authority = "content://com.galsavik.join.mmssync";
        ContentValues link = new ContentValues();
        link.put("networkId", "net-7");
        link.put("nativeId", "42");
        // Stores one link, network id net-7 to native id 42; the insert must return a non-null
        // Uri.
        assertNotNull(resolver.insert(Uri.parse(authority), link));

        // Going by the two queries, the path names the column to return, then the column to match
        // and its value: here nativeId where networkId is net-7.
        try (Cursor c = resolver.query(Uri.parse(authority + "/nativeId/networkId/net-7"), null, null, null, null))
        {
            assertTrue(c.moveToFirst());
            assertEquals("42", c.getString(c.getColumnIndexOrThrow("nativeId")));
        }
        // The reverse lookup asks for networkId where nativeId is 42, so one stored row must
        // answer from either id.
        try (Cursor c = resolver.query(Uri.parse(authority + "/networkId/nativeId/42"), null, null, null, null))
        {
            assertTrue(c.moveToFirst());
            assertEquals("net-7", c.getString(c.getColumnIndexOrThrow("networkId")));
        }
    }
}

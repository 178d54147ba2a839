/*
 * Checks once, by querying the contacts Data table, whether the HAS_PHONE_NUMBER column exists,
 * and keeps the answer in a static field for later calls. A missing column or a null cursor yields
 * false and logs a warning.
 */
package com.calmetra.wmc.contacts;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.dortatra.wcl.COMLibApp;

import unnamed.UiLog;

/**
 * Checks for platform differences in access to contact data.
 */
public class ContactsCompatibilityHelper {

    /**
     * Cached result of the check for the Data.HAS_PHONE_NUMBER column.
     */
    private static Boolean phoneNumberSupport = null;

    /**
     * The flag is set to false before the query, so a null cursor leaves the cached answer false;
     * a null projection returns all columns, which is what makes the column index check
     * meaningful.
     */
    public static boolean hasPhoneNumberColumn ()
    {
        if ( phoneNumberSupport != null )
        {
            return phoneNumberSupport;
        }

        phoneNumberSupport = false;

        Cursor cursor = COMLibApp.getContext ().getContentResolver ().query (
                ContactsContract.Data.CONTENT_URI, null, null, null, null);

        if ( cursor != null )
        {
            if ( cursor.getColumnIndex (ContactsContract.Data.HAS_PHONE_NUMBER) >= 0 )
            {
                phoneNumberSupport = true;
            }

            if ( !cursor.isClosed () )
            {
                cursor.close ();
            }
        }

        UiLog.debug ("AndroidContactsCompatibilityHelper", "hasDataHasPhoneNumbers |  HAS_PHONE_NUMBER=" +
                                                           ContactsContract.Data.HAS_PHONE_NUMBER + " | " +
                                                           "sHasDataHasPhoneNumbers=" + phoneNumberSupport);

        if ( !phoneNumberSupport )
        {
            UiLog.warnMessage ("AndroidContactsCompatibilityHelper", "hasDataHasPhoneNumbers |  HAS_PHONE_NUMBER=" +
                                                                     ContactsContract.Data.HAS_PHONE_NUMBER);
        }

        return phoneNumberSupport;
    }
}

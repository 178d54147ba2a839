/*
 * Provides a sync adapter whose onPerformSync only writes a debug log entry. Syncs run for the
 * account therefore finish without reading or writing anything through the provider.
 */
package com.calmetra.wmc.contacts.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import unnamed.UiLog;

/*
 * {@link AbstractThreadedSyncAdapter} implementation that only logs when a sync is performed.
 */
public class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {

    public ContactsSyncAdapter( Context context ) {
        // The true flag makes the base class handle initialization sync requests itself, marking
        // the account syncable when its syncable state is still unknown.
        super(context, true);
        UiLog.debug("ContactSyncAdapter", "ContactSyncAdapter | adapter created");
    }

    @Override
    public void onPerformSync( Account account,
                               Bundle extras,
                               String authority,
                               ContentProviderClient provider,
                               SyncResult syncResult ) {
        UiLog.debug("ContactSyncAdapter", "onPerformSync | Synchronizing contacts called");
    }
}

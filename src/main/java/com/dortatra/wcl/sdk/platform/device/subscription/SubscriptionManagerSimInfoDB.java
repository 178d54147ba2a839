/*
 * Maps between SIM slots and subscription ids by reading the siminfo table of the telephony
 * content provider. The constructor probes the table's columns and throws, so the factory can move
 * on, when the provider is absent or has neither a sim_id nor a slot column. It keeps the chosen
 * column name, a two-column projection and their cursor indexes for later lookups. Each lookup
 * runs a fresh query and closes its cursor in a finally block.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SubscriptionManagerSimInfoDB extends SubscriptionManagerBase {

    private static final String TAG = "COMLib.SubscriptionManagerSimInfoDB";

    private static final Uri PROVIDER = Uri.parse("content://telephony/siminfo");
    /**
     * Tried in this order; the first column the table has becomes the slot column.
     */
    private static final String[] SIM_ID_COLUMN_NAMES = new String[] { "sim_id", "slot" };

    private ContentResolver mResolver;

    /**
     * Column indexes of _id and the slot column, read once in the constructor. They hold for every
     * lookup cursor because those queries use the same projection.
     */
    private int mId;
    private int mSlotId;
    private String mSlotIdColumn;
    private String[] mProjection;

    public SubscriptionManagerSimInfoDB(Context app_context) throws Exception
    {
        super(TAG);

        mResolver = app_context.getContentResolver();

        Cursor cursor = null;

        try
        {
            // The selection 0 <> 0 matches no row, so the query returns only the column layout.
            cursor = mResolver.query(PROVIDER, null, "0 <> 0", null, null);
            if (cursor == null)
            {
                throw (new Exception("not supported"));
            }

            for (String item : SIM_ID_COLUMN_NAMES)
            {
                if (cursor.getColumnIndex(item) != -1)
                {
                    mSlotIdColumn = item;
                    break;
                }
            }
            if (mSlotIdColumn == null)
            {
                String column_names = "";
                for (String item : cursor.getColumnNames())
                {
                    column_names += item + " ";
                }
                // The message lists the columns that were found, separated by spaces.
                throw (new Exception("not supported [" + column_names.trim() + "]"));
            }

            mProjection = new String[] { "_id", mSlotIdColumn };

            // The probe cursor is closed before the variable is reused, since the finally block
            // only closes the cursor it holds last.
            cursor.close(); cursor = null;
            cursor = mResolver.query(PROVIDER, mProjection, "0 <> 0", null, null);
            mId = cursor.getColumnIndexOrThrow("_id");
            mSlotId = cursor.getColumnIndexOrThrow(mSlotIdColumn);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    @Override
    public int getSlotId(int subscriptionId)
    {
        // Negative ids return -1 without a query; otherwise the id is appended to the table URI to
        // address a single row.
        if (subscriptionId < 0) { return -1; }

        Cursor cursor = null;
        try
        {
            cursor = mResolver.query(ContentUris.withAppendedId(PROVIDER, subscriptionId), mProjection, null, null, null);
            if (cursor == null) { return -1; }

            if (cursor.moveToNext())
            {
                // Only the first row is read; the finally block still closes the cursor after this
                // return.
                return cursor.getInt(mSlotId);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return -1;
    }

    @Override
    public int getSubscriptionId(int slotId)
    {
        if (slotId < 0) { return -1; }

        Cursor cursor = null;
        try
        {
            // The selection compares the slot column to the number, e.g. slot 1 with a slot column
            // gives "slot == 1"; the _id of the first matching row is returned.
            cursor = mResolver.query(PROVIDER, mProjection, mSlotIdColumn + " == " + slotId, null, null);
            if (cursor == null) { return -1; }

            if (cursor.moveToNext())
            {
                return cursor.getInt(mId);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return -1;
    }
}

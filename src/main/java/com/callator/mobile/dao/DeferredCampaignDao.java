package com.callator.mobile.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callator.mobile.model.DeferredCampaignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Campaigns kept for the next unlock (table "DeferredCampaign"), oldest first.
 */
public class DeferredCampaignDao extends AbstractDao<DeferredCampaignInfo> {

    public DeferredCampaignDao(Context ctx) {
        super(ctx);
    }

    public void save(final DeferredCampaignInfo info) {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                info.setId(db.insert(getTableName(), null, convertToContentValues(info)));
                return null;
            }
        });
    }

    public List<DeferredCampaignInfo> findAll() {
        return doInTransaction(new DatabaseCallback<List<DeferredCampaignInfo>>() {
            @Override
            public List<DeferredCampaignInfo> execute(SQLiteDatabase db) {
                Cursor c = db.query(getTableName(), null, null, null, null, null, "added_time, _id");
                try {
                    return convertFromCursor(c);
                } finally {
                    c.close();
                }
            }
        });
    }

    public void delete(final DeferredCampaignInfo info) {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                db.delete(getTableName(), "_id = ?", new String[]{String.valueOf(info.getId())});
                return null;
            }
        });
    }

    @Override
    protected List<DeferredCampaignInfo> convertFromCursor(Cursor c) {
        List<DeferredCampaignInfo> list = new ArrayList<>();
        while (c.moveToNext()) {
            DeferredCampaignInfo info = new DeferredCampaignInfo(c.getLong(c.getColumnIndexOrThrow("campaign_id")),
                    c.getLong(c.getColumnIndexOrThrow("added_time")), c.getInt(c.getColumnIndexOrThrow("delayed")) != 0);
            info.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
            list.add(info);
        }
        return list;
    }

    @Override
    protected ContentValues convertToContentValues(DeferredCampaignInfo info) {
        ContentValues v = new ContentValues();
        v.put("campaign_id", info.getAdCampaignId());
        v.put("added_time", info.getAddedTime());
        v.put("delayed", info.isDelayed() ? 1 : 0);
        return v;
    }

    @Override
    protected String getTableName() {
        return "DeferredCampaign";
    }
}

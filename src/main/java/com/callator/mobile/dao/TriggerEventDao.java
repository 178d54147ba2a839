package com.callator.mobile.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callator.mobile.model.ad.trigger.events.AdTriggerEvent;
import com.callator.mobile.model.ad.trigger.events.AdTriggerEventType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Trigger events waiting to be reported (table "TriggerEvent").
 */
public class TriggerEventDao extends AbstractDao<AdTriggerEvent> {

    public TriggerEventDao(Context ctx) {
        super(ctx);
    }

    public void add(final AdTriggerEvent event) {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                event.setId(db.insert(getTableName(), null, convertToContentValues(event)));
                return null;
            }
        });
    }

    public List<AdTriggerEvent> findAll() {
        return doInTransaction(new DatabaseCallback<List<AdTriggerEvent>>() {
            @Override
            public List<AdTriggerEvent> execute(SQLiteDatabase db) {
                Cursor c = db.query(getTableName(), null, null, null, null, null, "date, _id");
                try {
                    return convertFromCursor(c);
                } finally {
                    c.close();
                }
            }
        });
    }

    public void delete(final AdTriggerEvent event) {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                db.delete(getTableName(), "_id = ?", new String[]{String.valueOf(event.getId())});
                return null;
            }
        });
    }

    @Override
    protected List<AdTriggerEvent> convertFromCursor(Cursor c) {
        List<AdTriggerEvent> events = new ArrayList<>();
        while (c.moveToNext()) {
            AdTriggerEvent event = new AdTriggerEvent(AdTriggerEventType.valueOf(c.getString(c.getColumnIndexOrThrow("type"))),
                    new Date(c.getLong(c.getColumnIndexOrThrow("date"))));
            event.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
            events.add(event);
        }
        return events;
    }

    @Override
    protected ContentValues convertToContentValues(AdTriggerEvent event) {
        ContentValues v = new ContentValues();
        v.put("type", event.getType().name());
        v.put("date", event.getDate().getTime());
        return v;
    }

    @Override
    protected String getTableName() {
        return "TriggerEvent";
    }
}

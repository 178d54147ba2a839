package com.callator.mobile.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.callator.mobile.model.Ad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The downloaded campaigns (table "Ad"). A terminated campaign stays in the table but is no longer found.
 */
public class AdsDao extends AbstractDao<Ad> {

    public AdsDao(Context ctx) {
        super(ctx);
    }

    public Ad findById(final long id) {
        List<Ad> ads = query("_id = ? AND terminated = 0", new String[]{String.valueOf(id)});
        return ads.isEmpty() ? null : ads.get(0);
    }

    /** Active (not terminated) campaigns, best priority first. */
    public List<Ad> findAll() {
        return query("terminated = 0", null);
    }

    public List<Ad> findInboxAds() {
        return query("terminated = 0 AND inbox = 1", null);
    }

    public List<Ad> getAdsByIds(List<Long> campaignIds) {
        if (campaignIds == null || campaignIds.isEmpty()) {
            return new ArrayList<>();
        }
        String[] args = new String[campaignIds.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(campaignIds.get(i));
        }
        String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
        return query("terminated = 0 AND campaign_id IN (" + marks + ")", args);
    }

    public void save(final Ad ad) {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                db.insertWithOnConflict(getTableName(), null, convertToContentValues(ad), SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            }
        });
    }

    public void update(final Ad ad) {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                db.update(getTableName(), convertToContentValues(ad), "_id = ?", new String[]{String.valueOf(ad.getId())});
                return null;
            }
        });
    }

    public void terminateAd(final Ad ad) {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                ContentValues v = new ContentValues();
                v.put("terminated", 1);
                db.update(getTableName(), v, "_id = ?", new String[]{String.valueOf(ad.getId())});
                return null;
            }
        });
    }

    private List<Ad> query(final String selection, final String[] args) {
        return doInTransaction(new DatabaseCallback<List<Ad>>() {
            @Override
            public List<Ad> execute(SQLiteDatabase db) {
                Cursor c = db.query(getTableName(), null, selection, args, null, null, "priority DESC, _id");
                try {
                    return convertFromCursor(c);
                } finally {
                    c.close();
                }
            }
        });
    }

    @Override
    protected List<Ad> convertFromCursor(Cursor c) {
        List<Ad> ads = new ArrayList<>();
        while (c.moveToNext()) {
            Ad ad = new Ad();
            ad.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
            ad.setCampaignId(c.getLong(c.getColumnIndexOrThrow("campaign_id")));
            ad.setOfferText(c.getString(c.getColumnIndexOrThrow("offer_text")));
            ad.setNotificationHeader(c.getString(c.getColumnIndexOrThrow("notification_header")));
            ad.setHotKey(c.getString(c.getColumnIndexOrThrow("hot_key")));
            ad.setDisplayFormat(c.getString(c.getColumnIndexOrThrow("display_format")));
            ad.setContentPath(c.getString(c.getColumnIndexOrThrow("content_path")));
            ad.setClickUrl(c.getString(c.getColumnIndexOrThrow("click_url")));
            ad.setHumanReadableTags(c.getString(c.getColumnIndexOrThrow("tags")));
            ad.setTriggerTypeCodes(c.getString(c.getColumnIndexOrThrow("trigger_types")));
            ad.setPhoneNumbers(c.getString(c.getColumnIndexOrThrow("phone_numbers")));
            ad.setWifiSsids(c.getString(c.getColumnIndexOrThrow("wifi_ssids")));
            ad.setPackageNames(c.getString(c.getColumnIndexOrThrow("package_names")));
            ad.setSmsKeywords(c.getString(c.getColumnIndexOrThrow("sms_keywords")));
            ad.setMinCallDuration(c.getLong(c.getColumnIndexOrThrow("min_call_duration")));
            ad.setOverlaySize(c.getInt(c.getColumnIndexOrThrow("overlay_size")));
            ad.setRatio(c.getFloat(c.getColumnIndexOrThrow("ratio")));
            ad.setAdStart(toDate(c, "ad_start"));
            ad.setAdEnd(toDate(c, "ad_end"));
            ad.setLastSeen(toDate(c, "last_seen"));
            ad.setViews(c.getInt(c.getColumnIndexOrThrow("views")));
            ad.setMaxViews(c.getInt(c.getColumnIndexOrThrow("max_views")));
            ad.setSaved(c.getInt(c.getColumnIndexOrThrow("saved")) != 0);
            ad.setFavourite(c.getInt(c.getColumnIndexOrThrow("favourite")) != 0);
            ad.setInbox(c.getInt(c.getColumnIndexOrThrow("inbox")) != 0);
            ad.setPriority(c.getInt(c.getColumnIndexOrThrow("priority")));
            ads.add(ad);
        }
        return ads;
    }

    private static Date toDate(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : new Date(c.getLong(i));
    }

    @Override
    protected ContentValues convertToContentValues(Ad ad) {
        ContentValues v = new ContentValues();
        v.put("_id", ad.getId());
        v.put("campaign_id", ad.getCampaignId());
        v.put("offer_text", ad.getOfferText());
        v.put("notification_header", ad.getNotificationHeader());
        v.put("hot_key", ad.getHotKey());
        v.put("display_format", ad.getDisplayFormat());
        v.put("content_path", ad.getContentPath());
        v.put("click_url", ad.getClickUrl());
        v.put("tags", ad.getHumanReadableTags());
        v.put("trigger_types", ad.getTriggerTypeCodes());
        v.put("phone_numbers", ad.getPhoneNumbers());
        v.put("wifi_ssids", ad.getWifiSsids());
        v.put("package_names", ad.getPackageNames());
        v.put("sms_keywords", ad.getSmsKeywords());
        v.put("min_call_duration", ad.getMinCallDuration());
        v.put("overlay_size", ad.getOverlaySize());
        v.put("ratio", ad.getRatio());
        v.put("ad_start", ad.getAdStart() == null ? null : ad.getAdStart().getTime());
        v.put("ad_end", ad.getAdEnd() == null ? null : ad.getAdEnd().getTime());
        v.put("last_seen", ad.getLastSeen() == null ? null : ad.getLastSeen().getTime());
        v.put("views", ad.getViews());
        v.put("max_views", ad.getMaxViews());
        v.put("saved", ad.getSaved() ? 1 : 0);
        v.put("favourite", ad.isFavourite() ? 1 : 0);
        v.put("inbox", ad.isInbox() ? 1 : 0);
        v.put("priority", ad.getPriority());
        v.put("terminated", 0);
        return v;
    }

    @Override
    protected String getTableName() {
        return "Ad";
    }
}

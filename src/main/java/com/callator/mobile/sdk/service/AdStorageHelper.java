package com.callator.mobile.sdk.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;

import com.callator.mobile.configuration.AppConfiguration;
import com.callator.mobile.utils.StringUtils;
import com.callator.mobile.utils.job.ServiceStarter;
import com.callator.mobile.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stores ad resources, campaign resource mappings, failing downloads, tracking records and
 * survey responses in the local SQLite database.
 */
public class AdStorageHelper {
    private static final String TAG = "AdStorageHelper";

    /**
     * Age limit for failing downloads in getOldFailingRecords. MAX_RECORD_AGE_DAYS is the limit
     * used for tracking records.
     */
    private static final int OLD_RECORD_AGE_DAYS = 5;
    private static final int MAX_RECORD_AGE_DAYS = 5;
    private static final int TRACKING_RECORD_LIMIT = 100;
    
    public static final int MAX_RESPONSE_RECORD_COUNT = 50;
    
    private static final int DEFAULT_UNUSED_RESOURCE_DAYS = 3;
    
    private static final AdStorageHelper INSTANCE = new AdStorageHelper();
    
    private SQLiteDatabase database;
    
    private AdStorageHelper() {}
    
    /**
     * Keeps only the newest MAX_RESPONSE_RECORD_COUNT rows by ROWID. LIMIT -1 means no upper bound
     * in SQLite, so every row after the first 50 in descending order is deleted. With 53 rows, the
     * 3 lowest ROWIDs go. It runs on the connection passed in, so it joins the caller's open
     * transaction.
     */
    private void trimSurveyResponses(SQLiteDatabase database) {
        database.execSQL(
            String.format(Locale.US, "DELETE FROM %s WHERE ROWID IN (SELECT ROWID FROM %s ORDER BY ROWID DESC LIMIT -1 OFFSET %d)",
            "surveyresponse",
            "surveyresponse",
            MAX_RESPONSE_RECORD_COUNT
        ));
        
    }

    public static AdStorageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Records an ad resource.
     * 
     * @param context The context to use
     * @param campaignId The ID of the campaign this resource is associated with
     * @param resourceId The ID of the resource
     * @param key The key to store for the resource (e.g. banner, wallpaper-1)
     * @return True if a new record was added, false otherwise
     */
    public boolean addCampaignResourceRecord(Context context, long campaignId, String resourceId, String key) {
        boolean success;
        
        try {
            SQLiteDatabase db = getDatabase(context);
            
            ContentValues values = new ContentValues();
            
            values.put("campaignid", campaignId);
            values.put("resourceid", resourceId);
            values.put("pkey", key);
            
            // insert reports failures, including constraint conflicts, by returning -1 rather than
            // throwing. False can therefore come from that return or from the catch below.
            long rowId = db.insert("cresources", null, values);
            
            success = rowId != -1;
        } catch (SQLiteException ex) {
            Logger.d(TAG, String.format("addCampaignResourceRecord(): record for %s already exists", resourceId));
            Logger.logException(ex);

            success = false;
        }
        
        Logger.d(TAG, String.format("addCampaignResourceRecord(): %s inserted = %b", resourceId, success));
        
        return success;
    }

    /**
     * Adds a failing download record for the next retry.
     * 
     * @param context The context to use
     * @param adInfo The info required to retry the download via the ad server
     * @return The new failing download record or -1
     */
    public long addFailingRecord(Context context, byte[] adInfo) {
        long rowId = -1;
        
        try {
            SQLiteDatabase db = getDatabase(context);
            
            ContentValues values = new ContentValues();
            
            // Stored in milliseconds since the epoch. getOldFailingRecords divides it by 1000
            // before comparing ages.
            values.put("creationdate", System.currentTimeMillis());
            values.put("addata", adInfo);
            
            rowId = db.insert("failingdownload", null, values);
            Logger.d(TAG, "addFailingRecord(): rowId==" + rowId);
        } catch (SQLiteException ex) {
            Logger.d(TAG, "addFailingRecord(): exception");
            Logger.logException(ex);
        }
        
        return rowId;
    }
    
    /**
     * Records a resource that is about to be downloaded.
     * 
     * @param context The context to use
     * @param resourceId The ID of the resource
     * @param hasAdhocId True if the resource has an ad hoc ID, false otherwise
     * @param downloadedBy Resource is temporarily downloaded for the specified standard campaign ID
     * @return True if a new record was added, false otherwise
     */
    public boolean addResourceRecord(Context context, String resourceId, boolean hasAdhocId, long downloadedBy) {
        boolean success;
        
        try {
            SQLiteDatabase db = getDatabase(context);
            
            ContentValues values = new ContentValues();
            
            values.put("resourceid", resourceId);
            values.put("hasadhocid", hasAdhocId ? 1 : 0);
            // New resources start as downloading (1). Until setResourceRecordDownloadingState
            // clears the flag, deleteExclusiveResources treats the row as removable and
            // deleteExpiredUnusedResources never stamps it as unused.
            values.put("isdownloading", 1);
            values.put("downloadedby", downloadedBy);
            
            long rowId = db.insert("resources", null, values);
            
            success = rowId != -1;
        } catch (SQLiteException ex) {
            Logger.d(TAG, String.format("addResourceRecord(): record fo %s already exists", resourceId));
            Logger.logException(ex);

            success = false;
        }
        
        Logger.d(TAG, String.format("addResourceRecord(): %s inserted = %b", resourceId, success));
        
        return success;
    }
    
    /**
     * Adds a previously generated response.
     * 
     * @return True if record added, false otherwise
     */
    public boolean addSurveyResponse(Context context, Bundle data) 
    {
        SQLiteDatabase db = null;
        boolean fSuccess = false;
        
        Logger.d(TAG, "addSurveyResponse()");
        
        try {
            db = getDatabase(context);
        
            // Insert and trim share one transaction. endTransaction in the finally block commits
            // only if setTransactionSuccessful was reached, so a failed insert or trim leaves the
            // table unchanged.
            db.beginTransaction();

            ContentValues values = new ContentValues();
            String corrId;
            
            // Input keys are camelCase (surveyId, responseId and so on), unlike the lowercase keys
            // in the Bundle returned by getFistSurveyResponseRecord.
            values.put("surveyid", 
                data.getString("surveyId"));

            values.put("responseid", 
                data.getString("responseId"));

            values.put("responseuri", 
                data.getString("responseUri"));

            corrId = data.getString("correlationId");
            // An empty or missing correlation ID is not written, rather than being stored as an
            // empty string.
            if (!TextUtils.isEmpty(corrId)) {
                values.put("correlationid",
                    corrId);
            }

            values.put("ispartial", 
                data.getBoolean("isPartial") ? 1 : 0);

            values.put("json", 
                data.getString("json"));

            long rowId = db.insert("surveyresponse", null, values);

            Logger.d(TAG, "addSurveyResponse(): rowId==" + rowId);
            
            if (rowId != -1) {
                trimSurveyResponses(db);
                db.setTransactionSuccessful();
                // The submission service is started only when a row was stored. It is started
                // before the transaction is ended in the finally block.
                ServiceStarter.instance.startService(context, SurveySubmissionJobService.class);
                fSuccess = true;
            }
        } catch (SQLiteException ex) {
            Logger.d(TAG, "addSurveyResponse(): exception");
            Logger.logException(ex);
        }
        finally  {
            // db stays null when getDatabase throws, and no transaction was begun in that case.
            if (db != null) {
                db.endTransaction();
            }
        }
        
        return fSuccess;
        
    }
    
    /**
     * Adds an event record for the next retry.
     * 
     * @param context The context to use
     * @param data The JSON data to send
     * @param creationDate The creation date of the data
     * @param correlationId The ID of the campaign the data relates to or null
     * @return The new tracking record or -1
     */
    public long addTrackingRecord(Context context, String data, Date creationDate, String correlationId) {
        long rowId = -1;
        
        try {
            SQLiteDatabase db = getDatabase(context);
            
            ContentValues values = new ContentValues();
            
            // creationDate must not be null. getTime() would throw NullPointerException, which
            // this catch does not handle.
            values.put("creationdate", creationDate.getTime());
            values.put("json", data);
            
            if (correlationId != null) {
                values.put("correlationid", correlationId);
            }
            
            rowId = db.insert("tracking", null, values);
            
            Logger.d(TAG, "addTrackingRecord(): rowId==" + rowId);
        } catch (SQLiteException ex) {
            Logger.d(TAG, "addTrackingRecord(): exception");
            Logger.logException(ex);
        }
        
        return rowId;
    }
    
    /**
     * Deletes all campaign resource records for a particular campaign.
     * 
     * @param context The context to use
     * @param campaignId The campaign ID
     */
    public void deleteCampaignResourceRecords(Context context, long campaignId) {
        try {
            SQLiteDatabase db = getDatabase(context);
            
            // campaignId is a long and is formatted into the clause directly. Every row for that
            // campaign is removed.
            db.delete(
                "cresources",
                String.format(Locale.US, "%s=%d",
                    "campaignid", campaignId), null);
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
    }
    
    /**
	 * Deletes the resource records that were downloaded by the specified campaign and either have
	 * an ad hoc ID or are still marked as downloading.
	 * 
	 * @param context The context to use
	 * @param campaignId The resources downloaded by campaignId will be deleted
	 * @return An {@link ArrayList} of deleted resource IDs
	 */
	public ArrayList<String> deleteExclusiveResources(Context context, long campaignId) {
		ArrayList<String> resourceIds = new ArrayList<String>();

		// Selects rows tied to campaignId that are either ad hoc or still marked downloading. The
		// same string drives both the query and the delete below, so the two stay in step.
		String selection = String.format(Locale.US, "%s=%d AND (%s=1 OR %s=1)",
				"downloadedby", campaignId,
				"hasadhocid",
				"isdownloading");

		Cursor cursor = null;

		try {
			SQLiteDatabase db = getDatabase(context);

			// We have to query before deleting resource records to find out which physical files will have to be deleted
			cursor = db.query("resources",
					new String[] { "resourceid" }, selection,
					null, null, null, null, null);

			while (cursor.moveToNext()) {
				String resourceId = cursor.getString(0);
				Logger.d(TAG, String.format("deleteExclusiveResources: campaignId=%d, resourceId=%s", campaignId, resourceId));
				resourceIds.add(resourceId);
			}
		} catch (SQLiteException ex) {
			Logger.logException(ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (!resourceIds.isEmpty()) {
			try {
				getDatabase(context).delete("resources", selection, null);
			} catch (SQLiteException ex) {
				Logger.logException(ex);
				// The list is emptied on failure so the caller does not remove files whose records
				// were kept.
				resourceIds.clear();
				Logger.d(TAG, "deleteExclusiveResources: Could not delete resource records");
			}
		}

		return resourceIds;
	}
    
    /**
	 * Deletes all resources that have not been used for the configured number of days.
	 * 
	 * @param context The context to use
	 * @return An {@link ArrayList} of deleted resource IDs
	 */
	public ArrayList<String> deleteExpiredUnusedResources(Context context) {
		ArrayList<String> resourceIds = new ArrayList<String>();

		// Update last unused dates
		String unusedSql = String.format(Locale.US, "UPDATE %s SET %s=%d WHERE %s=0 AND %s IS NULL AND (SELECT COUNT(%s) FROM %s WHERE %s.%s=%s.%s)=0",
				"resources",
				"bunuseddate",
				System.currentTimeMillis(),
				"isdownloading",
				"bunuseddate",
				"campaignid",
				"cresources",
				"cresources",
				"resourceid",
				"resources",
				"resourceid"
				);

		// Reset last unused dates for all resources that are used now
		String usedSql = String.format("UPDATE %s SET %s=null WHERE %s=0 AND %s IS NOT NULL AND (SELECT COUNT(%s) FROM %s WHERE %s.%s=%s.%s)>0",
				"resources",
				"bunuseddate",
				"isdownloading",
				"bunuseddate",
				"campaignid",
				"cresources",
				"cresources",
				"resourceid",
				"resources",
				"resourceid"
				);

		// bunuseddate holds milliseconds and is divided by 1000 for "unixepoch". The difference is
		// in fractional days and the test is strict. With the default of 3, a resource stamped 3
		// days 2 hours ago (about 3.08) is selected, and one stamped exactly 3 days ago is not.
		// The limit is read from configuration on every call.
		String selection = String.format(Locale.US, "%s IS NOT NULL AND (julianday()-julianday(datetime(%s/1000, \"unixepoch\")))>%d",
				"bunuseddate",
				"bunuseddate",
				AppConfiguration.getInstance().getInt("keep_unused_resources_for_days", DEFAULT_UNUSED_RESOURCE_DAYS));

		// Find expired resources which are no longer used
		String findCampaignSql = String.format("SELECT %s FROM %s WHERE %s",
				"resourceid",
				"resources",
				selection
				);

		// Reuses the selection of the query above rather than deleting by the collected IDs.
		String deleteResourceSql = String.format("DELETE FROM %s WHERE %s",
				"resources",
				selection
				);

		Cursor cursor = null;

		try {
			SQLiteDatabase db = getDatabase(context);

			// Stamps the current time in milliseconds on resources that have finished downloading,
			// carry no stamp yet and are referenced by no cresources row. A stamp is written only
			// when the column is empty, so it records when the resource was first seen unused, not
			// the latest check.
			db.execSQL(unusedSql);
			// Clears the stamp once any cresources row references the resource again, so a
			// resource that returns to use restarts its idle period. The two counts are exclusive
			// (=0 versus >0), so no row is touched by both statements.
			db.execSQL(usedSql);

			cursor = db.rawQuery(findCampaignSql, null);

			while (cursor.moveToNext()) {
				String resourceId = cursor.getString(0);
				Logger.d(TAG, String.format("deleteExpiredUnusedResources: Expired resource found with resourceId=%s", resourceId));
				resourceIds.add(resourceId);
			}
		} catch (SQLiteException ex) {
			Logger.logException(ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Rows are deleted only if the query found IDs. If the delete fails, the list is emptied
		// so callers do not remove files whose records still exist.
		if (!resourceIds.isEmpty()) {
			try {
				getDatabase(context).execSQL(deleteResourceSql);
			} catch (SQLiteException ex) {
				Logger.logException(ex);
				resourceIds.clear();
				Logger.d(TAG, "deleteExpiredUnusedResources: Could not delete unused resource records");
			}
		} else {
			Logger.d(TAG, "deleteExpiredUnusedResources: No unused resources found");
		}

		return resourceIds;
	}
    
    /**
     * @param context The context to use
     * @return An {@link ArrayList} containing all resource IDs
     */
    public ArrayList<String> getAllResources(Context context) {
        ArrayList<String> resourceIds = new ArrayList<String>();
        
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(context);
            
            cursor = db.query("resources",
                new String[] {"resourceid"},
                null, null, null, null, null, null);
            
            while (cursor.moveToNext()) {
                resourceIds.add(cursor.getString(0));
            }
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return resourceIds;
    }
    
    /**
     * @param context The context to use
     * @param campaignId The campaign ID
     * @return A map of camaign resource keys to resource IDs
     */
    public Map<String,String> getCampaignResourceMap(Context context, long campaignId) {
        HashMap<String,String> results = new HashMap<String,String>();
        
        String[] columns = new String[] {
            "pkey",
            "resourceid",
        };
        
        String selection = String.format(Locale.US, "%s=%d",
            "campaignid", campaignId);
        
        Cursor cursor = null;
        
        try {
            SQLiteDatabase db = getDatabase(context);
            
            cursor = db.query("cresources",
                columns, selection, null, null, null, null, null);
            
            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                String resourceId = cursor.getString(1);
                
                Logger.d(TAG, String.format("getCampaignResourceMap: campaignId=%d, key=%s, resourceId=%s", campaignId, key, resourceId));
                
                // If two rows share a key, the one read later replaces the earlier. Without an
                // orderBy, which one is kept is not defined.
                results.put(key, resourceId);
            }
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return results;
    }
   
    /**
     * Column list for the raw queries. convertFailingRecords reads its first two columns by
     * position.
     */
    protected String getFailingDownloadProjectionColumns() 
    {
        return StringUtils.join(Arrays.asList(AdStorageDbHelper.AdStorageContract.FailingDownload.PROJECTION_COLUMN_NAMES));
    }
    
    /**
     * Retrieves a selection of failing download data records from the database, allowing the caller to convert the
     * records as necessary.
     * 
     * @param context The context to use
     * @param converter The object responsible for building results
     * @param limit The number of records to limit the query to
     * @param results The result set to populate
     */
    public void getFailingRecords(Context context, FailingRecordConverter converter, int limit, List<?> results)
    {
        SQLiteDatabase db;
        Cursor cursor = null;
        
        Logger.d(TAG, "getFailingRecords()");
        
        try {
            db = getDatabase(context);
            
            // Newest first by failureid. A limit of 0 returns no rows.
            cursor=db.query("failingdownload", 
                AdStorageDbHelper.AdStorageContract.FailingDownload.PROJECTION_COLUMN_NAMES, 
                null, null, null, 
                null, "failureid DESC", String.valueOf(limit));
            
            convertFailingRecords(db, cursor, converter, results);
            
        } catch (SQLiteException ex) {
            Logger.logException(ex);
       } finally {
           if (cursor != null) {
               cursor.close();
           }
           
       }
       
    }
    
    /**
     * Converts the failing records beyond the newest limitCount records. Records that could
     * not be converted are removed from the database.
     * 
     * @param context Context
     * @param converter An implementation that performs the conversion
     * @param limitCount The number of newest records to skip
     * @param results The result set to populate
     */
    public void getFailingRecordsBeyondLimit(
            Context context, FailingRecordConverter converter, int limitCount, List<?> results) {
        SQLiteDatabase db;
        Cursor cursor = null;
        
        Logger.d(TAG, String.format("getFailingRecordsBeyondLimit(%d)", limitCount));
        
        try {
            db = getDatabase(context);
            
            // Skips the newest limitCount rows by ROWID and returns the rest, because LIMIT -1
            // removes the upper bound. With 12 rows and limitCount 10, the 2 oldest are converted.
            cursor=db.rawQuery(String.format(Locale.US,
                    
                    "SELECT %s FROM %s ORDER BY ROWID DESC LIMIT -1 OFFSET %d",
                    getFailingDownloadProjectionColumns(),
                    "failingdownload",
                    limitCount
                ),
                
                null);
            
            convertFailingRecords(db, cursor, converter, results);
           
           } catch (SQLiteException ex) {
               Logger.logException(ex);
           } finally {
               if (cursor != null) {
                   cursor.close();
               }
           
       }

    }
    
    /**
     * Returns the first survey response record in the form of a bundle that
     * can be directly used by
     * {@link #removeSurveyResponseRecord(Context, Bundle, boolean)}. If
     * there is no record in the DB <code>null</code> is returned.
     * @param context <code>Context</code><br>
     * @return <code>Bundle</code> containing key-value pairs that
     * correspond with the values of the first record in the DB.
     */
    public Bundle getFistSurveyResponseRecord(Context context) 
    {
        Bundle rs = null;
        
        Logger.d(TAG, "getFistSurveyResponseRecord()");
        
        Cursor cursor = null;
        
        try {
            SQLiteDatabase db = getDatabase(context);
        
            // There is no orderBy, so which row comes "first" is left to SQLite. The indices 0 to
            // 5 below follow the order of ALL_COLUMN_NAMES.
            cursor = db.query(
                "surveyresponse",
                AdStorageDbHelper.AdStorageContract.SurveyResponse.ALL_COLUMN_NAMES, /* columns */
                null, /* selection */
                null, /* selection args */
                null, /* groupBy */
                null, /* having */
                null, /* orderBy */
                "1" /* limit */
            );
            
            if (cursor.moveToFirst()) {
                rs = new Bundle();
                // Keys are lowercase to match what removeSurveyResponseRecord reads. ispartial
                // comes back as an int, not a boolean.
                rs.putString("surveyid",
                    cursor.getString(0));
                rs.putString("responseuri",
                    cursor.getString(1));
                String id = cursor.getString(2);
                rs.putString("responseid", id);
                String corrId = cursor.getString(3);
                if (!TextUtils.isEmpty(corrId)) {
                    rs.putString("correlationid",
                        corrId);
                }
                rs.putInt("ispartial",
                    cursor.getInt(4));
                rs.putString("json",
                    cursor.getString(5));
                
                Logger.d(TAG, "getFistSurveyResponseRecord(): id=" + id);
            }
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rs;
    }
    
    /**
     * Returns the first tracking record in the form of a bundle that can be
     * directly used. If there is no record in the DB <code>null</code> is returned.
     * @param context <code>Context</code><br>
     * @return <code>Bundle</code> containing key-value pairs that
     * correspond with the values of the first record in the DB.
     */
    public Bundle getFistTrackingRecord(Context context) 
    {
        Bundle rs = null;
        
        Logger.d(TAG, "getFistTrackingRecord()");
        
        Cursor cursor = null;
        
        try {
            SQLiteDatabase db = getDatabase(context);
        
            // There is no orderBy here either. Indices 0 to 3 must follow PROJECTION_COLUMN_NAMES:
            // ID, json, creation date, correlation ID.
            cursor = db.query(
                "tracking",
                AdStorageDbHelper.AdStorageContract.Tracking.PROJECTION_COLUMN_NAMES, /* columns */
                null, /* selection */
                null, /* selection args */
                null, /* groupBy */
                null, /* having */
                null, /* orderBy */
                "1" /* limit */
            );
            
            if (cursor.moveToFirst()) {
                rs = new Bundle();
                
                long trackingId = cursor.getLong(0);
                String json = cursor.getString(1);
                long creationDate = cursor.getLong(2);
                
                String cid = null;
                
                if (!cursor.isNull(3)) {
                    cid = cursor.getString(3);
                }
                
                // "trackingid" is the key removeTrackingRecord reads back. correlationid is
                // present only when the column is not null.
                rs.putLong("trackingid",
                    trackingId);
                
                rs.putString("json", json);
                rs.putLong("creationdate", creationDate);
                if (cid != null) {
                    rs.putString("correlationid", cid);
                }

                Logger.d(TAG, String.format("getFistTrackingRecord(): id=%d, data=%s", trackingId, json));
            }
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rs;
    }

    public void getOldFailingRecords(Context context, FailingRecordConverter converter, List<?> results) 
    {
        SQLiteDatabase db;
        Cursor cursor = null;
        
        Logger.d(TAG, "getOldFailingRecords()");
        
        try {
            db = getDatabase(context);
            
            // creationdate holds milliseconds, so it is divided by 1000 for "unixepoch". The test
            // is strict: a record 5 days and 1 hour old (about 5.04) qualifies, and one exactly 5
            // days old does not.
            cursor=db.rawQuery(String.format(Locale.US,
                    
                    "SELECT %s FROM %s WHERE (julianday()-julianday(datetime(%s/1000, \"unixepoch\")))>%d",
                    getFailingDownloadProjectionColumns(),
                    "failingdownload",
                    "creationdate",
                    OLD_RECORD_AGE_DAYS
                ),
                
                null);
            
            convertFailingRecords(db, cursor, converter, results);
           
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Retrieves the ID of the resource for the specified campaign ID and the specified key.
     * 
     * @param context The context to use
     * @param campaignId The ID of the campaign
     * @param key The request key
     * @return The resource ID for the key or null
     */
    public String getResourceIdForKey(Context context, long campaignId, String key) {
        String resourceId = null;
        
        Cursor cursor = null;
        
        try {
            SQLiteDatabase db = getDatabase(context);
            
            // key is bound as an argument. LIMIT 1 returns a single match when several rows share
            // the campaign and key.
            cursor = db.query("cresources",
                new String[] { "resourceid" },
                String.format(Locale.US, "%s=%d AND %s=?",
                    "campaignid", campaignId,
                    "pkey"),
                new String[] { key }, null, null, null, "1");
        
            if (cursor.moveToFirst()) {
                resourceId = cursor.getString(0);
                
                Logger.d(TAG, String.format("getResourceIdForKey(): campaignId=%d, key=%s returns %s", campaignId, key, resourceId));
            }
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return resourceId;
    }
    
    /**
     * Removes records that are either older than a certain age or beyond a certain number of records.
     */
    public void maintainTrackingRecordCount(Context context) {
        Logger.d(TAG, "maintainTrackingRecordCount(): Removing records beyond limit");
        
        try {
            SQLiteDatabase db = getDatabase(context);
            
            // Keeps the newest TRACKING_RECORD_LIMIT rows by ROWID. With 130 rows, the 30 lowest
            // ROWIDs are deleted.
            db.execSQL(String.format(Locale.US,
                "DELETE FROM %s WHERE ROWID IN (SELECT ROWID FROM %s ORDER BY ROWID DESC LIMIT -1 OFFSET %d)",
                    "tracking",
                    "tracking",
                    TRACKING_RECORD_LIMIT));
            
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
        
        Logger.d(TAG, "maintainTrackingRecordCount(): Removing old records");
        
        // This is a separate try block, so old records are still pruned when the count-based
        // delete fails. Age is measured from creationdate in milliseconds, strictly more than
        // MAX_RECORD_AGE_DAYS.
        try {
            SQLiteDatabase db = getDatabase(context);
            
            db.execSQL(String.format(Locale.US,
                "DELETE FROM %s WHERE (julianday()-julianday(datetime(%s/1000, \"unixepoch\")))>%d",
                "tracking",
                "creationdate",
                MAX_RECORD_AGE_DAYS));

        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
    }
    
    /**
     * Deletes the stored survey responses, failing downloads and tracking records when a permanent account error occurs.
     * 
     * @param context The context to use
     * 
     */
    public void onPermanentAccountError(Context context) {
        Logger.d(TAG, "onPermanentAccountError()");

        // All three deletes share one try block and no transaction. If one throws, the tables
        // after it are left as they are, while the earlier deletes stay done.
        try {
            SQLiteDatabase db = getDatabase(context);
        
            db.delete("surveyresponse", null, null);
            db.delete("failingdownload", null, null);
            db.delete("tracking", null, null);

        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
    }
    
    /**
     * Deletes the resource and campaign resource records when the subscriber is changed.
     * 
     * @param context The context to use
     * 
     */
    public void onSubscriberChanged(Context context) {
        Logger.d(TAG, "onSubscriberChanged()");
        
        try {
            // Both deletes share one try block and no transaction. If the first throws, cresources
            // is left untouched.
            SQLiteDatabase db = getDatabase(context);
        
            db.delete("resources", null, null);
            db.delete("cresources", null, null);
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
    }
    
    /**
     * Removes a failing download record.
     * 
     * @param context The context to use
     * @param failureId The ID of the record fo remove
     */
    public void removeFailingRecord(Context context, long failureId) {
        Logger.d(TAG, "removeFailingRecord()");
        
        try {
            SQLiteDatabase db = getDatabase(context);
            
            db.delete(
                "failingdownload",
                "failureid=?",
                new String[] { String.valueOf(failureId) });
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
    }
    
    /**
     * Removes survey response records from the database.
     * 
     * @param context The context to use
     * @param data Bundle that contains either a surveyid or a responseid field
     * @param allForSurvey If <code>true</code> the method deletes all records with given <code>surveyid</code>.
     * If <code>false</code> it deletes the record with given <code>responseid</code>.
     */
    public void removeSurveyResponseRecord(Context context, Bundle data, boolean allForSurvey) 
    {
        Logger.d(TAG, "removeSurveyResponseRecord()");
        
        try {
            SQLiteDatabase db = getDatabase(context);
            
            // With allForSurvey, only surveyid is read; otherwise only responseid. Both are the
            // lowercase keys produced by getFistSurveyResponseRecord.
            if (allForSurvey) {
                String surveyId = data.getString("surveyid");
                Logger.d(TAG, "removeSurveyResponseRecord(): all for surveyid=" + surveyId);
                db.delete(
                    "surveyresponse",
                    "surveyid=?",
                    new String[] { surveyId });
            }
            else {
                String id = data.getString("responseid");
                
                Logger.d(TAG, "removeSurveyResponseRecord(): responseid=" + id);
                db.delete(
                    "surveyresponse",
                    "responseid=?",
                    new String[] {id});
            }
        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
    }
    
    /**
     * Removes a tracking record from the database.
     * 
     * @param context The context to use
     * @param data The record fo remove
     */
    public void removeTrackingRecord(Context context, Bundle data) {
        Logger.d(TAG, "removeTrackingRecord()");
        
        try {
            SQLiteDatabase db = getDatabase(context);

            // Bundle.getLong returns 0 when the key is missing, so a Bundle without "trackingid"
            // deletes only a row with ID 0.
            long trackingId = data.getLong("trackingid");
            Logger.d(TAG, "removeTrackingRecord(): id=" + String.valueOf(trackingId));
            
            db.delete(
                "tracking",
                "trackingid=?",
                new String[] { String.valueOf(trackingId) });

        } catch (SQLiteException ex) {
            Logger.logException(ex);
        }
    }
    
    /**
     * Sets the downloading state of a resource to true or false.
     * 
     * @param context The context to use
     * @param resourceId The resource to update
     * @param state The downloading state to set
     * @param downloadedBy Resource is temporarily downloaded for the specified standard campaign ID
     */
    public void setResourceRecordDownloadingState(Context context, String resourceId, boolean state, long downloadedBy) {
        try {
            SQLiteDatabase db = getDatabase(context);

            ContentValues values = new ContentValues();
            values.put("isdownloading", state ? 1 : 0);
            values.put("downloadedby", downloadedBy);

            // Updates only an existing row. If none matches resourceId, nothing is created and
            // rowsUpdated is 0. downloadedby is overwritten on every call.
            int rowsUpdated = db.update("resources",
                values, "resourceid=?", new String[] { resourceId });
            
            Logger.d(TAG, String.format("setResourceRecordDownloadingState(): %s updated = %b to %b", resourceId, rowsUpdated > 0, state));
        } catch (SQLiteException ex) {
            Logger.d(TAG, String.format("setResourceRecordDownloadingState(): could not update %s record", resourceId));
            Logger.logException(ex);
        }
    }
    
    /**
     * Opens one writable database lazily and reuses it for every call. It is synchronized so that
     * concurrent first calls do not open two. If opening throws, the field stays null and the next
     * call tries again.
     */
    private synchronized SQLiteDatabase getDatabase(Context context)
            throws SQLiteException {
        if (database == null) {
            AdStorageDbHelper dbHelper = new AdStorageDbHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Reads column 0 as the record ID and column 1 as the ad data, so every projection passed in
     * must keep that order. Rows for which the converter returns false are collected and deleted
     * only after the loop has finished with the cursor. The IDs are longs, so the list reads like
     * "3,7,9". SQLite errors from the delete propagate to the caller.
     */
    private void convertFailingRecords(
            SQLiteDatabase db, 
            Cursor cursor,
            FailingRecordConverter converter,
            List<?> results) throws SQLiteException {
        List<String> deletedIds = new ArrayList<String>();

        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            byte[] addata = cursor.getBlob(1);

            Logger.d(TAG, String.format(
                    "getFailingRecords: Converting id=%d", id));

            if (!converter.onConvertFailingRecord(id, addata, results)) {
                deletedIds.add(String.valueOf(id));
            }
        }

        // Remove failing download records for which the conversion failed
        if (deletedIds.size() > 0) {
            String deletedIdsList = TextUtils.join(",", deletedIds);
            Logger.d(TAG,
                    String
                            .format(
                                    "getFailingRecords: Could not convert IDs %s",
                                    deletedIdsList));

            if (!TextUtils.isEmpty(deletedIdsList)) {
                db
                        .execSQL(String
                                .format(
                                        "DELETE FROM %s WHERE %s IN (%s)",
                                        "failingdownload",
                                        "failureid",
                                        deletedIdsList));
            }
        }
    }
}

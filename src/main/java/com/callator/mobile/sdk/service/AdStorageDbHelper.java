/*
 * Defines and maintains the local SQLite schema for survey responses, failed ad downloads,
 * tracking records, downloaded resources and the links between campaigns and resources. The
 * contract interfaces hold the table and column names used by the DDL strings below, so renaming a
 * constant changes both the schema and any code that reads the same constant. On a fresh install
 * onCreate builds every table and index. On an existing database onUpgrade replays each migration
 * step newer than the stored version, and the version 5 step also deletes resource folders and
 * files from the app's private files directory.
 */
package com.callator.mobile.sdk.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * SQLiteOpenHelper calls onCreate or onUpgrade when the database is first opened through this
 * helper, comparing the version stored in the file with DATABASE_VERSION.
 */
public class AdStorageDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run on existing installs. Each new version needs an oldVersion
     * check in onUpgrade and the matching change in onCreate, because fresh installs never run
     * onUpgrade.
     */
    public static final int DATABASE_VERSION = 6;

    public static final String DATABASE_NAME = "adstorage.db";

    public AdStorageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept only so deleteResourceDirectories can reach the app's files directory during an
        // upgrade.
        this.context = context;
    }

    /**
     * Each string array groups column names of one table in a fixed order.
     */
    public interface AdStorageContract {

        public interface SurveyResponse {
            public static final String TABLE_NAME = "surveyresponse";

            public static final String COLUMN_NAME_SURVEY_ID = "surveyid";
            public static final String COLUMN_NAME_RESPONSE_URI = "responseuri";
            public static final String COLUMN_NAME_RESPONSE_ID = "responseid";
            public static final String COLUMN_NAME_CORRELATION_ID = "correlationid";
            public static final String COLUMN_NAME_IS_PARTIAL = "ispartial";
            public static final String COLUMN_NAME_JSON = "json";

            /**
             * This order differs from the column order in CREATE_SURVEY_RESPONSE_TABLE, where
             * responseid comes first.
             */
            public static final String[] ALL_COLUMN_NAMES = {
                    COLUMN_NAME_SURVEY_ID,
                    COLUMN_NAME_RESPONSE_URI,
                    COLUMN_NAME_RESPONSE_ID,
                    COLUMN_NAME_CORRELATION_ID,
                    COLUMN_NAME_IS_PARTIAL,
                    COLUMN_NAME_JSON
            };
        }

        public interface FailingDownload {
            public static final String TABLE_NAME = "failingdownload";

            public static final String COLUMN_NAME_FAILURE_ID = "failureid";
            public static final String COLUMN_NAME_CREATION_DATE = "creationdate";
            public static final String COLUMN_NAME_AD_DATA = "addata";

            /**
             * Sorts on the AUTOINCREMENT key, newest first; SQLite never reuses such ids, so
             * descending id follows reverse insertion order.
             */
            public static final String READ_ORDER = COLUMN_NAME_FAILURE_ID + " DESC";

            public static final String[] PROJECTION_COLUMN_NAMES = {
                    COLUMN_NAME_FAILURE_ID,
                    COLUMN_NAME_AD_DATA
            };
        }

        public interface Tracking {
            public static final String TABLE_NAME = "tracking";

            public static final String COLUMN_NAME_TRACKING_ID = "trackingid";
            public static final String COLUMN_NAME_CREATION_DATE = "creationdate";
            public static final String COLUMN_NAME_CORRELATION_ID = "correlationid";
            /**
             * The Java name says DATA, but the stored column is json, the same column name
             * SurveyResponse uses.
             */
            public static final String COLUMN_NAME_DATA = "json";

            /**
             * Lists correlationid, which CREATE_TRACKING_TABLE does not define; the column exists
             * only after addCorrelationIdColumn has run, which both onCreate and the version 4
             * upgrade do.
             */
            public static final String[] PROJECTION_COLUMN_NAMES = {
                    COLUMN_NAME_TRACKING_ID,
                    COLUMN_NAME_DATA,
                    COLUMN_NAME_CREATION_DATE,
                    COLUMN_NAME_CORRELATION_ID
            };
        }

        public interface Resources {
            public static final String TABLE_NAME = "resources";

            public static final String COLUMN_NAME_RESOURCE_ID = "resourceid";
            public static final String COLUMN_NAME_HAS_ADHOC_ID = "hasadhocid";
            public static final String COLUMN_NAME_IS_DOWNLOADING = "isdownloading";
            public static final String COLUMN_NAME_DOWNLOADED_BY = "downloadedby";
            public static final String COLUMN_NAME_BECAME_UNUSED_DATE = "bunuseddate";

            public static final String[] PROJECTION_COLUMN_NAMES = {
                    COLUMN_NAME_RESOURCE_ID,
                    COLUMN_NAME_HAS_ADHOC_ID,
                    COLUMN_NAME_IS_DOWNLOADING,
                    COLUMN_NAME_DOWNLOADED_BY,
                    COLUMN_NAME_BECAME_UNUSED_DATE
            };
        }

        public interface CampaignResources {
            public static final String TABLE_NAME = "cresources";

            public static final String COLUMN_NAME_CAMPAIGN_ID = "campaignid";
            public static final String COLUMN_NAME_RESOURCE_ID = "resourceid";
            /**
             * The purpose key is not part of this table's primary key, so one campaign and
             * resource pair holds a single purpose key.
             */
            public static final String COLUMN_NAME_PURPOSE_KEY = "pkey";

            public static final String[] PROJECTION_COLUMN_NAMES = {
                    COLUMN_NAME_CAMPAIGN_ID,
                    COLUMN_NAME_RESOURCE_ID,
                    COLUMN_NAME_PURPOSE_KEY
            };
        }
    }

    /**
     * Each type and constraint fragment starts with a space, so concatenating gives e.g.
     * "surveyid" + " TEXT" + " NOT NULL" = "surveyid TEXT NOT NULL".
     */
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INTEGER = " INTEGER";
    private static final String TYPE_BLOB = " BLOB";
    private static final String CONSTRAINT_NOT_NULL = " NOT NULL";
    private static final String COLUMN_SEPARATOR = ",";

    /**
     * ON CONFLICT REPLACE means inserting a response whose responseid already exists deletes the
     * old row and stores the new one instead of failing. correlationid is the only nullable column
     * here.
     */
    private static final String CREATE_SURVEY_RESPONSE_TABLE =
            "CREATE TABLE " + AdStorageContract.SurveyResponse.TABLE_NAME + " (" +
                    AdStorageContract.SurveyResponse.COLUMN_NAME_RESPONSE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + " PRIMARY KEY ON CONFLICT REPLACE" + COLUMN_SEPARATOR +
                    AdStorageContract.SurveyResponse.COLUMN_NAME_SURVEY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.SurveyResponse.COLUMN_NAME_RESPONSE_URI + TYPE_TEXT + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.SurveyResponse.COLUMN_NAME_CORRELATION_ID + TYPE_TEXT + COLUMN_SEPARATOR +
                    AdStorageContract.SurveyResponse.COLUMN_NAME_IS_PARTIAL + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.SurveyResponse.COLUMN_NAME_JSON + TYPE_TEXT + CONSTRAINT_NOT_NULL +
                    " )";

    private static final String CREATE_SURVEY_RESPONSE_INDEX =
            "CREATE INDEX srv_resp_srv_id_idx ON " + AdStorageContract.SurveyResponse.TABLE_NAME +
                    " (" + AdStorageContract.SurveyResponse.COLUMN_NAME_SURVEY_ID + ")";

    /**
     * failureid is an AUTOINCREMENT integer key and the ad payload is stored as a BLOB.
     */
    private static final String CREATE_FAILING_DOWNLOAD_TABLE =
            "CREATE TABLE " + AdStorageContract.FailingDownload.TABLE_NAME + " (" +
                    AdStorageContract.FailingDownload.COLUMN_NAME_FAILURE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + " PRIMARY KEY AUTOINCREMENT" + COLUMN_SEPARATOR +
                    AdStorageContract.FailingDownload.COLUMN_NAME_CREATION_DATE + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.FailingDownload.COLUMN_NAME_AD_DATA + TYPE_BLOB + CONSTRAINT_NOT_NULL +
                    " )";
    private static final String CREATE_FAILING_DOWNLOAD_INDEX =
            "CREATE INDEX srv_failing_date_idx ON " + AdStorageContract.FailingDownload.TABLE_NAME +
                    " (" + AdStorageContract.FailingDownload.COLUMN_NAME_CREATION_DATE + ")";

    /**
     * Created without correlationid; both onCreate and the upgrades add it afterwards with
     * ADD_CORRELATION_ID_TO_TRACKING, so both paths end with the same four columns.
     */
    private static final String CREATE_TRACKING_TABLE =
            "CREATE TABLE " + AdStorageContract.Tracking.TABLE_NAME + " (" +
                    AdStorageContract.Tracking.COLUMN_NAME_TRACKING_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + " PRIMARY KEY AUTOINCREMENT" + COLUMN_SEPARATOR +
                    AdStorageContract.Tracking.COLUMN_NAME_CREATION_DATE + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.Tracking.COLUMN_NAME_DATA + TYPE_TEXT + CONSTRAINT_NOT_NULL +
                    " )";
    private static final String CREATE_TRACKING_INDEX =
            "CREATE INDEX srv_tracking_date_idx ON " + AdStorageContract.Tracking.TABLE_NAME +
                    " (" + AdStorageContract.Tracking.COLUMN_NAME_CREATION_DATE + ")";
    /**
     * A DELETE without WHERE empties the table but keeps it and its index. SQLite keeps the
     * AUTOINCREMENT counter in sqlite_sequence, so new trackingid values continue after the
     * deleted ones.
     */
    private static final String DELETE_TRACKING =
            "DELETE FROM " + AdStorageContract.Tracking.TABLE_NAME;

    /**
     * SQLite type names are case-insensitive, so "text" equals TEXT. The added column is nullable,
     * and rows that already exist get NULL.
     */
    private static final String ADD_CORRELATION_ID_TO_TRACKING =
            "ALTER TABLE " + AdStorageContract.Tracking.TABLE_NAME + " ADD COLUMN " +
                    AdStorageContract.Tracking.COLUMN_NAME_CORRELATION_ID + " text";

    private static final String DELETE_FAILING_DOWNLOADS =
            "DELETE FROM " + AdStorageContract.FailingDownload.TABLE_NAME;

    /**
     * Only bunuseddate may be NULL; the flag and downloadedby columns must always be set.
     */
    private static final String CREATE_RESOURCES_TABLE =
            "CREATE TABLE " + AdStorageContract.Resources.TABLE_NAME + " (" +
                    AdStorageContract.Resources.COLUMN_NAME_RESOURCE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + " PRIMARY KEY" + COLUMN_SEPARATOR +
                    AdStorageContract.Resources.COLUMN_NAME_HAS_ADHOC_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.Resources.COLUMN_NAME_IS_DOWNLOADING + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.Resources.COLUMN_NAME_DOWNLOADED_BY + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.Resources.COLUMN_NAME_BECAME_UNUSED_DATE + TYPE_INTEGER +
                    " )";

    /**
     * The composite key (campaignid, resourceid) lets a resource belong to many campaigns, but
     * only once per campaign. Without an ON CONFLICT clause, inserting a duplicate pair fails with
     * a constraint error.
     */
    private static final String CREATE_CAMPAIGN_RESOURCES_TABLE =
            "CREATE TABLE " + AdStorageContract.CampaignResources.TABLE_NAME + " (" +
                    AdStorageContract.CampaignResources.COLUMN_NAME_CAMPAIGN_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.CampaignResources.COLUMN_NAME_RESOURCE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    AdStorageContract.CampaignResources.COLUMN_NAME_PURPOSE_KEY + TYPE_TEXT + CONSTRAINT_NOT_NULL + COLUMN_SEPARATOR +
                    "PRIMARY KEY (" +
                    AdStorageContract.CampaignResources.COLUMN_NAME_CAMPAIGN_ID + COLUMN_SEPARATOR +
                    AdStorageContract.CampaignResources.COLUMN_NAME_RESOURCE_ID + ")" +
                    " )";

    /**
     * The Resources indexes below each cover a single column: the downloading flag, downloadedby,
     * the adhoc flag and the unused date.
     */
    private static final String CREATE_RESOURCES_DOWNLOADING_INDEX =
            "CREATE INDEX srv_res_is_dl_idx ON " + AdStorageContract.Resources.TABLE_NAME +
                    " (" + AdStorageContract.Resources.COLUMN_NAME_IS_DOWNLOADING + ")";

    private static final String CREATE_RESOURCES_DOWNLOADED_BY_INDEX =
            "CREATE INDEX srv_res_dl_by_idx ON " + AdStorageContract.Resources.TABLE_NAME +
                    " (" + AdStorageContract.Resources.COLUMN_NAME_DOWNLOADED_BY + ")";

    private static final String CREATE_RESOURCES_ADHOC_INDEX =
            "CREATE INDEX srv_res_adhoc_idx ON " + AdStorageContract.Resources.TABLE_NAME +
                    " (" + AdStorageContract.Resources.COLUMN_NAME_HAS_ADHOC_ID + ")";

    private static final String CREATE_RESOURCES_UNUSED_INDEX =
            "CREATE INDEX srv_res_unused_idx ON " + AdStorageContract.Resources.TABLE_NAME +
                    " (" + AdStorageContract.Resources.COLUMN_NAME_BECAME_UNUSED_DATE + ")";

    private static final String CREATE_CAMPAIGN_RESOURCES_CAMPAIGN_INDEX =
            "CREATE INDEX srv_cr_campaign_id_idx ON " + AdStorageContract.CampaignResources.TABLE_NAME +
                    " (" + AdStorageContract.CampaignResources.COLUMN_NAME_CAMPAIGN_ID + ")";

    private static final String CREATE_CAMPAIGN_RESOURCES_RESOURCE_INDEX =
            "CREATE INDEX srv_cr_resource_id_idx ON " + AdStorageContract.CampaignResources.TABLE_NAME +
                    " (" + AdStorageContract.CampaignResources.COLUMN_NAME_RESOURCE_ID + ")";

    private static final String CREATE_CAMPAIGN_RESOURCES_PURPOSE_INDEX =
            "CREATE INDEX srv_cr_purpose_key_idx ON " + AdStorageContract.CampaignResources.TABLE_NAME +
                    " (" + AdStorageContract.CampaignResources.COLUMN_NAME_PURPOSE_KEY + ")";

    private final Context context;

    /**
     * Each create helper runs its CREATE TABLE before its CREATE INDEX statements, because an
     * index can only be built on a table that exists.
     */
    private void createSurveyResponseTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SURVEY_RESPONSE_TABLE);
        db.execSQL(CREATE_SURVEY_RESPONSE_INDEX);
    }

    private void createFailingDownloadTable(SQLiteDatabase db) {
        db.execSQL(CREATE_FAILING_DOWNLOAD_TABLE);
        db.execSQL(CREATE_FAILING_DOWNLOAD_INDEX);
    }

    private void createTrackingTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TRACKING_TABLE);
        db.execSQL(CREATE_TRACKING_INDEX);
    }

    /**
     * Must run after createTrackingTable. Running it on a table that already has correlationid
     * fails with a duplicate column error.
     */
    private void addCorrelationIdColumn(SQLiteDatabase db) {
        db.execSQL(ADD_CORRELATION_ID_TO_TRACKING);
    }

    private void clearTracking(SQLiteDatabase db) {
        db.execSQL(DELETE_TRACKING);
    }

    private void clearFailingDownloads(SQLiteDatabase db) {
        db.execSQL(DELETE_FAILING_DOWNLOADS);
    }

    /**
     * Shared by onCreate and the version 5 upgrade, so both paths build identical Resources tables
     * and indexes.
     */
    private void createResourcesTable(SQLiteDatabase db) {
        db.execSQL(CREATE_RESOURCES_TABLE);
        db.execSQL(CREATE_RESOURCES_DOWNLOADING_INDEX);
        db.execSQL(CREATE_RESOURCES_DOWNLOADED_BY_INDEX);
        db.execSQL(CREATE_RESOURCES_ADHOC_INDEX);
        db.execSQL(CREATE_RESOURCES_UNUSED_INDEX);
    }

    private void createCampaignResourcesTable(SQLiteDatabase db) {
        db.execSQL(CREATE_CAMPAIGN_RESOURCES_TABLE);
        db.execSQL(CREATE_CAMPAIGN_RESOURCES_CAMPAIGN_INDEX);
        db.execSQL(CREATE_CAMPAIGN_RESOURCES_RESOURCE_INDEX);
        db.execSQL(CREATE_CAMPAIGN_RESOURCES_PURPOSE_INDEX);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // addCorrelationIdColumn depends on the tracking table, so it has to follow
        // createTrackingTable.
        createSurveyResponseTable(db);
        createFailingDownloadTable(db);
        createTrackingTable(db);
        addCorrelationIdColumn(db);
        createResourcesTable(db);
        createCampaignResourcesTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are cumulative, not exclusive. A database at version 3 runs the blocks for
        // versions 4, 5 and 6 in order: it adds correlationid, rebuilds the resource storage, then
        // empties tracking. A database at version 1 runs all five, and the table from the first
        // block is cleared and then altered by the next two.
        if (oldVersion < 2) {
            createTrackingTable(db);
        }

        if (oldVersion < 3) {
            clearTracking(db);
        }

        if (oldVersion < 4) {
            addCorrelationIdColumn(db);
        }

        // Failed download rows and resource folders from before version 5 are discarded, then the
        // two resource tables are created empty.
        if (oldVersion < 5) {
            clearFailingDownloads(db);
            deleteResourceDirectories();
            createResourcesTable(db);
            createCampaignResourcesTable(db);
        }

        if (oldVersion < 6) {
            // Empties tracking again for databases below version 6, including any created at
            // version 5.
            clearTracking(db);
        }
    }

    /**
     * Scans the top level of the files directory for folders named "res_" followed by an id that
     * contains another underscore. For "res_abc_def", lastIndexOf("_") is 7, which is greater than
     * 4, so the folder's files and the folder itself are deleted, followed by the sibling files
     * "abc_def" and "abc_def_tcs.html".
     */
    private void deleteResourceDirectories() {
        File fileDirectory = context.getFilesDir();
        if (fileDirectory.exists() && fileDirectory.isDirectory()) {
            File[] fileDirectoryList = fileDirectory.listFiles();
            for (File f : fileDirectoryList) {
                String fileName = f.getName();
                if (fileName != null && fileName.startsWith("res_") &&
                        fileName.lastIndexOf("_") > 4 &&
                        f.isDirectory()) {
                    deleteDirectoryContents(f);
                    f.delete();

                    // Index 4 skips the "res_" prefix. Ids of five characters or fewer keep their
                    // folder deletion but skip the two sibling file deletions.
                    String resourceId = fileName.substring(4);
                    if (resourceId != null && resourceId.length() > 5) {
                        File resourceFile = new File(fileDirectory, resourceId);
                        resourceFile.delete();

                        File tncFile = new File(fileDirectory, resourceId + "_tcs.html");
                        tncFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes only the direct entries of dir and does not recurse into subdirectories.
     */
    private void deleteDirectoryContents(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }
}

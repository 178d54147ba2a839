/*
 * Maps DbChatbot objects to rows of the DB_CHATBOT table, keyed by the serviceId string.
 * Properties, the CREATE TABLE text, both bindValues overloads and both readEntity methods all
 * list the same 31 columns in one order. Property ordinal n is cursor offset n and statement
 * parameter n+1. Adding, removing or reordering a column means editing every one of these
 * together. Null strings are left unbound so they are stored as NULL. Booleans, ints and the long
 * are always bound, matching their NOT NULL columns.
 */
package com.calmetra.botmanagement.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_CHATBOT".
 */
public class DbChatbotDao extends AbstractDao<DbChatbot, String> {

    /**
     * Must equal the table name written in createTable.
     */
    public static final String TABLENAME = "DB_CHATBOT";

    /**
     * Properties of entity DbChatbot.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal that readEntity adds to its offset,
         * and the last is the column name. Only this property has the primary-key flag set to
         * true.
         */
        public final static Property ServiceId = new Property(0, String.class, "serviceId", true, "serviceid");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property TermsAndConditionsUrl = new Property(2, String.class, "termsAndConditionsUrl", false, "termsandconditionsurl");
        public final static Property Icon = new Property(3, String.class, "icon", false, "icon");
        public final static Property PhoneNumber = new Property(4, String.class, "phoneNumber", false, "phonenumber");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        public final static Property ThemeBackgroundImage = new Property(6, String.class, "themeBackgroundImage", false, "themebackgroundimage");
        public final static Property ThemeColor = new Property(7, String.class, "themeColor", false, "themecolor");
        public final static Property Website = new Property(8, String.class, "website", false, "website");
        public final static Property EmailAddress = new Property(9, String.class, "emailAddress", false, "emailaddress");
        public final static Property Type = new Property(10, String.class, "type", false, "type");
        public final static Property SmsNumber = new Property(11, String.class, "smsNumber", false, "smsnumber");
        public final static Property IsFeatured = new Property(12, boolean.class, "isFeatured", false, "isfeatured");
        public final static Property IsNew = new Property(13, boolean.class, "isNew", false, "isnew");
        public final static Property Nickname = new Property(14, String.class, "nickname", false, "nickname");
        public final static Property IsVerified = new Property(15, boolean.class, "isVerified", false, "isverified");
        /**
         * The column name is not simply the lowercased property name, so any hand-written SQL must
         * use the string given here, which matches createTable.
         */
        public final static Property NumberOfSubscribers = new Property(16, int.class, "numberOfSubscribers", false, "numbersubscribers");
        public final static Property FeaturedImage = new Property(17, String.class, "featuredImage", false, "featuredimage");
        public final static Property PersistentMenu = new Property(18, String.class, "persistentMenu", false, "persistentmenu");
        public final static Property Address = new Property(19, String.class, "address", false, "address");
        /**
         * The property name and the column name are used exactly as they stand. The entity
         * accessors are getAddressCoordinates and setAddressCoordinates.
         */
        public final static Property AddressCoordinates = new Property(20, String.class, "addresCoordinates", false, "addrescoordinates");
        public final static Property WelcomeImage = new Property(21, String.class, "welcomeImage", false, "welcomeimage");
        public final static Property ShortMessage = new Property(22, String.class, "shortMessage", false, "shortmessage");
        public final static Property FirstMessage = new Property(23, String.class, "firstMessage", false, "firstmessage");
        public final static Property IsSubscribed = new Property(24, boolean.class, "isSubscribed", false, "issubscribed");
        public final static Property AllowCallABot = new Property(25, boolean.class, "allowCallABot", false, "allowcallabot");
        public final static Property InformationStatus = new Property(26, int.class, "informationStatus", false, "informationstatus");
        public final static Property Etag = new Property(27, String.class, "etag", false, "etag");
        public final static Property ExpirationDate = new Property(28, long.class, "expirationDate", false, "expirationdate");
        public final static Property AllowSubscribers = new Property(29, boolean.class, "allowSubscribers", false, "allowsubscribers");
        public final static Property AllowOperatorMessaging = new Property(30, boolean.class, "allowOperatorMessaging", false, "allowoperatormessaging");
    }

    /**
     * The config comes from the master's daoConfigMap entry for this class, and the session is the
     * one that created this DAO.
     */
    public DbChatbotDao(DaoConfig config, ChatbotDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true produces CREATE TABLE IF NOT EXISTS "DB_CHATBOT" (...), which does
        // nothing if the table exists. False produces a plain CREATE TABLE, which fails if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in ordinal order 0 to 30. serviceid is a TEXT primary key that is also
        // NOT NULL. Every boolean, int and long field is an INTEGER NOT NULL column, while the
        // string fields are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CHATBOT\" (" +
                "\"serviceid\" TEXT PRIMARY KEY NOT NULL ," + // 0: serviceId
                "\"name\" TEXT," + // 1: name
                "\"termsandconditionsurl\" TEXT," + // 2: termsAndConditionsUrl
                "\"icon\" TEXT," + // 3: icon
                "\"phonenumber\" TEXT," + // 4: phoneNumber
                "\"description\" TEXT," + // 5: description
                "\"themebackgroundimage\" TEXT," + // 6: themeBackgroundImage
                "\"themecolor\" TEXT," + // 7: themeColor
                "\"website\" TEXT," + // 8: website
                "\"emailaddress\" TEXT," + // 9: emailAddress
                "\"type\" TEXT," + // 10: type
                "\"smsnumber\" TEXT," + // 11: smsNumber
                "\"isfeatured\" INTEGER NOT NULL ," + // 12: isFeatured
                "\"isnew\" INTEGER NOT NULL ," + // 13: isNew
                "\"nickname\" TEXT," + // 14: nickname
                "\"isverified\" INTEGER NOT NULL ," + // 15: isVerified
                "\"numbersubscribers\" INTEGER NOT NULL ," + // 16: numberOfSubscribers
                "\"featuredimage\" TEXT," + // 17: featuredImage
                "\"persistentmenu\" TEXT," + // 18: persistentMenu
                "\"address\" TEXT," + // 19: address
                "\"addrescoordinates\" TEXT," + // 20: addressCoordinates
                "\"welcomeimage\" TEXT," + // 21: welcomeImage
                "\"shortmessage\" TEXT," + // 22: shortMessage
                "\"firstmessage\" TEXT," + // 23: firstMessage
                "\"issubscribed\" INTEGER NOT NULL ," + // 24: isSubscribed
                "\"allowcallabot\" INTEGER NOT NULL ," + // 25: allowCallABot
                "\"informationstatus\" INTEGER NOT NULL ," + // 26: informationStatus
                "\"etag\" TEXT," + // 27: etag
                "\"expirationdate\" INTEGER NOT NULL ," + // 28: expirationDate
                "\"allowsubscribers\" INTEGER NOT NULL ," + // 29: allowSubscribers
                "\"allowoperatormessaging\" INTEGER NOT NULL );"); // 30: allowOperatorMessaging
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbChatbot entity) {
        // A statement may be reused for many rows, so the previous entity's values are cleared
        // first. Any parameter skipped below then binds as NULL instead of keeping an old value.
        stmt.clearBindings();

        String serviceId = entity.getServiceId();
        if (serviceId != null) {
            // Statement parameters are 1-based, so ordinal 0 binds at index 1. Likewise etag,
            // ordinal 27, binds at index 28.
            stmt.bindString(1, serviceId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String termsAndConditionsUrl = entity.getTermsAndConditionsUrl();
        if (termsAndConditionsUrl != null) {
            stmt.bindString(3, termsAndConditionsUrl);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String themeBackgroundImage = entity.getThemeBackgroundImage();
        if (themeBackgroundImage != null) {
            stmt.bindString(7, themeBackgroundImage);
        }

        String themeColor = entity.getThemeColor();
        if (themeColor != null) {
            stmt.bindString(8, themeColor);
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(9, website);
        }

        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(10, emailAddress);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }

        String smsNumber = entity.getSmsNumber();
        if (smsNumber != null) {
            stmt.bindString(12, smsNumber);
        }
        // Booleans are stored as 1 or 0 in their INTEGER NOT NULL columns, and readEntity turns
        // any nonzero value back into true.
        stmt.bindLong(13, entity.isFeatured() ? 1L : 0L);
        stmt.bindLong(14, entity.isNew() ? 1L: 0L);

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(15, nickname);
        }
        stmt.bindLong(16, entity.isVerified() ? 1L: 0L);
        // The int is widened to long for bindLong, and readEntity reads it back with getInt.
        stmt.bindLong(17, entity.getNumberOfSubscribers());

        String featuredImage = entity.getFeaturedImage();
        if (featuredImage != null) {
            stmt.bindString(18, featuredImage);
        }

        String persistentMenu = entity.getPersistentMenu();
        if (persistentMenu != null) {
            stmt.bindString(19, persistentMenu);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(20, address);
        }

        String addressCoordinates = entity.getAddressCoordinates();
        if (addressCoordinates != null) {
            stmt.bindString(21, addressCoordinates);
        }

        String welcomeImage = entity.getWelcomeImage();
        if (welcomeImage != null) {
            stmt.bindString(22, welcomeImage);
        }

        String shortMessage = entity.getShortMessage();
        if (shortMessage != null) {
            stmt.bindString(23, shortMessage);
        }

        String firstMessage = entity.getFirstMessage();
        if (firstMessage != null) {
            stmt.bindString(24, firstMessage);
        }
        stmt.bindLong(25, entity.isSubscribed() ? 1L: 0L);
        stmt.bindLong(26, entity.isAllowCallABot() ? 1L: 0L);
        // informationStatus is bound as a plain integer, with no mapping of its values.
        stmt.bindLong(27, entity.getInformationStatus());

        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(28, etag);
        }
        // expirationDate is stored as the raw long with no conversion. A field value of 0 is
        // written as 0, not NULL.
        stmt.bindLong(29, entity.getExpirationDate());
        stmt.bindLong(30, entity.isAllowSubscribers() ? 1L: 0L);
        // The final index is 31, one past ordinal 30, which closes the 31 parameters the table
        // needs.
        stmt.bindLong(31, entity.isAllowOperatorMessaging() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbChatbot entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must bind
        // identical indexes and values, or rows written through the two paths would differ.
        stmt.clearBindings();

        String serviceId = entity.getServiceId();
        if (serviceId != null) {
            stmt.bindString(1, serviceId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String termsAndConditionsUrl = entity.getTermsAndConditionsUrl();
        if (termsAndConditionsUrl != null) {
            stmt.bindString(3, termsAndConditionsUrl);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String themeBackgroundImage = entity.getThemeBackgroundImage();
        if (themeBackgroundImage != null) {
            stmt.bindString(7, themeBackgroundImage);
        }

        String themeColor = entity.getThemeColor();
        if (themeColor != null) {
            stmt.bindString(8, themeColor);
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(9, website);
        }

        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(10, emailAddress);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }

        String smsNumber = entity.getSmsNumber();
        if (smsNumber != null) {
            stmt.bindString(12, smsNumber);
        }
        stmt.bindLong(13, entity.isFeatured() ? 1L : 0L);
        stmt.bindLong(14, entity.isNew() ? 1L: 0L);

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(15, nickname);
        }
        stmt.bindLong(16, entity.isVerified() ? 1L: 0L);
        stmt.bindLong(17, entity.getNumberOfSubscribers());

        String featuredImage = entity.getFeaturedImage();
        if (featuredImage != null) {
            stmt.bindString(18, featuredImage);
        }

        String persistentMenu = entity.getPersistentMenu();
        if (persistentMenu != null) {
            stmt.bindString(19, persistentMenu);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(20, address);
        }

        String addressCoordinates = entity.getAddressCoordinates();
        if (addressCoordinates != null) {
            stmt.bindString(21, addressCoordinates);
        }

        String welcomeImage = entity.getWelcomeImage();
        if (welcomeImage != null) {
            stmt.bindString(22, welcomeImage);
        }

        String shortMessage = entity.getShortMessage();
        if (shortMessage != null) {
            stmt.bindString(23, shortMessage);
        }

        String firstMessage = entity.getFirstMessage();
        if (firstMessage != null) {
            stmt.bindString(24, firstMessage);
        }
        stmt.bindLong(25, entity.isSubscribed() ? 1L: 0L);
        stmt.bindLong(26, entity.isAllowCallABot() ? 1L: 0L);
        stmt.bindLong(27, entity.getInformationStatus());

        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(28, etag);
        }
        stmt.bindLong(29, entity.getExpirationDate());
        stmt.bindLong(30, entity.isAllowSubscribers() ? 1L: 0L);
        stmt.bindLong(31, entity.isAllowOperatorMessaging() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0. The offset lets this row's columns start partway
        // through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DbChatbot readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 30, so their order must match the DbChatbot constructor's
        // parameter order. NOT NULL columns are read with no isNull check. For example, a stored
        // isFeatured of 1 gives true and 0 gives false.
        DbChatbot entity = new DbChatbot(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // serviceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // termsAndConditionsUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // themeBackgroundImage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // themeColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // website
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // emailAddress
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // smsNumber
            cursor.getShort(offset + 12) != 0, // isFeatured
            cursor.getShort(offset + 13) != 0, // isNew
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nickname
            cursor.getShort(offset + 15) != 0, // isVerified
            cursor.getInt(offset + 16), // numberOfSubscribers
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // featuredImage
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // persistentMenu
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // address
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // addressCoordinates
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // welcomeImage
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // shortMessage
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // firstMessage
            cursor.getShort(offset + 24) != 0, // isSubscribed
            cursor.getShort(offset + 25) != 0, // allowCallABot
            cursor.getInt(offset + 26), // informationStatus
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // etag
            cursor.getLong(offset + 28), // expirationDate
            cursor.getShort(offset + 29) != 0, // allowSubscribers
            cursor.getShort(offset + 30) != 0 // allowOperatorMessaging
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbChatbot entity, int offset) {
        // Overwrites every field of an existing instance from the cursor instead of allocating a
        // new one. Each column is assigned, so no stale value survives, and nullable columns set
        // null where the row holds NULL.
        entity.setServiceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTermsAndConditionsUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThemeBackgroundImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThemeColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWebsite(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmailAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSmsNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFeatured(cursor.getShort(offset + 12) != 0);
        entity.setNew(cursor.getShort(offset + 13) != 0);
        entity.setNickname(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVerified(cursor.getShort(offset + 15) != 0);
        entity.setNumberOfSubscribers(cursor.getInt(offset + 16));
        entity.setFeaturedImage(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPersistentMenu(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAddress(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAddressCoordinates(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWelcomeImage(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setShortMessage(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFirstMessage(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSubscribed(cursor.getShort(offset + 24) != 0);
        entity.setAllowCallABot(cursor.getShort(offset + 25) != 0);
        entity.setInformationStatus(cursor.getInt(offset + 26));
        entity.setEtag(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExpirationDate(cursor.getLong(offset + 28));
        entity.setAllowSubscribers(cursor.getShort(offset + 29) != 0);
        entity.setAllowOperatorMessaging(cursor.getShort(offset + 30) != 0);
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DbChatbot entity, long rowId) {
        // The key is the entity's own serviceId string, so the SQLite rowId is ignored and nothing
        // is written back to the entity.
        return entity.getServiceId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DbChatbot entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getServiceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbChatbot entity) {
        // An entity whose serviceId is null counts as keyless. Such an entity cannot be stored,
        // because serviceid is NOT NULL in the table.
        return entity.getServiceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks DbChatbot as mutable after construction. Its setters, used by the
        // in-place readEntity, depend on this.
        return true;
    }
}
